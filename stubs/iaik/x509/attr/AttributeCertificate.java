// Stand-in for IAIK-JCE: an attribute certificate, read by BouncyCastle's
// X509AttributeCertificateHolder.
package iaik.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;

import java.util.Arrays;

import org.bouncycastle.cert.AttributeCertificateHolder;
import org.bouncycastle.cert.X509AttributeCertificateHolder;

public class AttributeCertificate {
  private X509AttributeCertificateHolder certificate;

  public AttributeCertificate() {
  }

  public void decode(ASN1Object obj) throws CodingException {
    try {
      certificate = new X509AttributeCertificateHolder(org.bouncycastle.asn1.x509.AttributeCertificate.getInstance(DerCoder.encode(obj)));
    } catch (RuntimeException e) {
      throw new CodingException("Not an attribute certificate: " + e.getMessage());
    }
  }

  @Override
  public String toString() {
    AttributeCertificateHolder holder = certificate.getHolder();
    String holderText = holder.getIssuer() != null
        ? Arrays.toString(holder.getIssuer()) + " serialNumber " + holder.getSerialNumber().toString(16)
        : Arrays.toString(holder.getEntityNames());
    return "holder: " + holderText
        + "\nissuer: " + Arrays.toString(certificate.getIssuer().getNames())
        + "\nserialNumber: " + certificate.getSerialNumber().toString(16)
        + "\nattributes: " + Arrays.toString(Arrays.stream(certificate.getAttributes()).map(a -> a.getAttrType()).toArray());
  }
}
