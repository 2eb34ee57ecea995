// Stand-in for IAIK-JCE: IssuerSerial ::= SEQUENCE { issuer GeneralNames, serialNumber INTEGER },
// held by BouncyCastle's IssuerSerial.
package iaik.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.x509.X509Certificate;

import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bouncycastle.asn1.x509.Certificate;

public class IssuerSerial {
  private final org.bouncycastle.asn1.x509.IssuerSerial value;

  /** The certificate's issuer, as one directoryName, and its serial number. */
  public IssuerSerial(X509Certificate cert) throws CertificateEncodingException {
    Certificate c = Certificate.getInstance(cert.getEncoded());
    value = new org.bouncycastle.asn1.x509.IssuerSerial(c.getIssuer(), c.getSerialNumber().getValue());
  }

  public IssuerSerial(ASN1Object obj) throws CodingException {
    try {
      value = org.bouncycastle.asn1.x509.IssuerSerial.getInstance(DerCoder.encode(obj));
    } catch (RuntimeException e) {
      throw new CodingException("Not an IssuerSerial: " + obj);
    }
  }

  public ASN1Object toASN1Object() {
    return DerCoder.fromBC(value);
  }

  @Override
  public String toString() {
    return "issuer: " + Arrays.stream(value.getIssuer().getNames()).map(n -> n.getName().toString())
        .collect(Collectors.joining("; ")) + ", serialNumber: " + value.getSerial().getValue().toString(16);
  }
}
