// Stand-in for IAIK-JCE: an X.509 CRL, parsed by the JDK's CertificateFactory.
package iaik.x509;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;

import java.io.ByteArrayInputStream;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Unlike the IAIK-JCE class, which extends java.security.cert.X509CRL, this stub only holds the
 * encoding.
 */
public class X509CRL implements ASN1Type {
  private byte[] encoded;

  /** From the CRL's DER (or PEM) bytes; what is no CRL is refused. */
  public X509CRL(byte[] encoded) throws CRLException {
    try {
      this.encoded = ((java.security.cert.X509CRL) CertificateFactory.getInstance("X.509")
          .generateCRL(new ByteArrayInputStream(encoded))).getEncoded();
    } catch (CertificateException e) {
      throw new CRLException(e);
    }
  }

  public X509CRL(ASN1Object obj) throws CRLException {
    this(DerCoder.encode(obj));
  }

  public byte[] getEncoded() throws CRLException {
    return encoded.clone();
  }

  public ASN1Object toASN1Object() throws CodingException {
    return DerCoder.decode(encoded);
  }

  public void decode(ASN1Object obj) throws CodingException {
    try {
      encoded = new X509CRL(obj).encoded;
    } catch (CRLException e) {
      throw new CodingException(e.getMessage());
    }
  }
}
