// Stand-in for IAIK-JCE: an X.509 certificate, parsed by the JDK's CertificateFactory.
package iaik.x509;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Unlike the IAIK-JCE class, which extends java.security.cert.X509Certificate, this stub only
 * wraps one.
 */
public class X509Certificate {
  private final java.security.cert.X509Certificate certificate;

  /** From the certificate's DER (or PEM) bytes; what is no certificate is refused. */
  public X509Certificate(byte[] encoded) throws CertificateException {
    certificate = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(encoded));
  }

  public X509Certificate(ASN1Object obj) throws CertificateException {
    this(DerCoder.encode(obj));
  }

  public byte[] getEncoded() throws CertificateEncodingException {
    return certificate.getEncoded();
  }

  public ASN1Object toASN1Object() throws CertificateEncodingException, CodingException {
    return DerCoder.decode(getEncoded());
  }
}
