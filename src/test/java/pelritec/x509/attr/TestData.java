/*
 * Builds the shared test inputs once, in the static initializer, with BouncyCastle and fresh EC
 * keys. The inputs are a self-issued CA certificate, an end-entity certificate, a CRL, an OCSP
 * response and an attribute certificate, all signed by the CA key. Tests read the DER arrays
 * directly or take fresh IAIK objects parsed from them through the accessors. They use der and
 * digest to encode values and to recompute hashes.
 */
package pelritec.x509.attr;

import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.RoleSyntax;
import org.bouncycastle.asn1.x509.X509AttributeIdentifiers;
import org.bouncycastle.cert.AttributeCertificateHolder;
import org.bouncycastle.cert.AttributeCertificateIssuer;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v2AttributeCertificateBuilder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.CertificateStatus;
import org.bouncycastle.cert.ocsp.OCSPRespBuilder;
import org.bouncycastle.cert.ocsp.RespID;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/** The tests' inputs, made with BouncyCastle: two certificates, a CRL, an OCSP response, an attribute certificate. */
final class TestData {
  static final Date PRODUCED_AT = new Date(1704164645000L); // 2024-01-02 03:04:05 UTC
  static final X500Name CA_NAME = new X500Name("CN=Test CA,O=Pelritec");
  /**
   * Shared arrays filled once by the static block; a test that changed one would change the input
   * of every later test.
   */
  static final byte[] CA_DER, EE_DER, CRL_DER, OCSP_DER, ATTR_CERT_DER;

  static {
    try {
      // New keys on every run mean the signatures, and with them every hash of these DER arrays,
      // differ between runs, so tests compare against recomputed digests rather than fixed values.
      KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
      KeyPair ca = generator.generateKeyPair(), ee = generator.generateKeyPair();
      // One signer made from the CA's private key signs every object, the CA certificate itself
      // included.
      ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(ca.getPrivate());
      // Validity runs from one day, 86400000 ms, before PRODUCED_AT to one day after it.
      Date from = new Date(PRODUCED_AT.getTime() - 86400000L), to = new Date(PRODUCED_AT.getTime() + 86400000L);
      X509CertificateHolder caCert = new JcaX509v3CertificateBuilder(CA_NAME, BigInteger.ONE, from, to, CA_NAME,
          ca.getPublic()).build(signer);
      // The EE serial 0x1234, which is 4660 in decimal, is the 1234 that the tests look for in
      // printed text.
      X509CertificateHolder eeCert = new JcaX509v3CertificateBuilder(CA_NAME, BigInteger.valueOf(0x1234), from, to,
          new X500Name("CN=Test Signer"), ee.getPublic()).build(signer);
      CA_DER = caCert.getEncoded();
      EE_DER = eeCert.getEncoded();
      X509v2CRLBuilder crl = new X509v2CRLBuilder(CA_NAME, from);
      // One revoked entry, serial 10, which matches neither certificate.
      crl.addCRLEntry(BigInteger.TEN, from, CRLReason.keyCompromise);
      CRL_DER = crl.build(signer).getEncoded();
      // Identifies the EE by a SHA-1 CertificateID under the CA.
      CertificateID id = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1),
          caCert, eeCert.getSerialNumber());
      // A successful response with GOOD status, the responder given by the CA name and producedAt
      // set to PRODUCED_AT; the null adds no certificate chain.
      OCSP_DER = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, new BasicOCSPRespBuilder(new RespID(CA_NAME))
          .addResponse(id, CertificateStatus.GOOD).build(signer, null, PRODUCED_AT)).getEncoded();
      // The holder is the EE certificate and the issuer is the CA name; the certificate has serial
      // 77 and one role attribute.
      ATTR_CERT_DER = new X509v2AttributeCertificateBuilder(new AttributeCertificateHolder(eeCert),
          new AttributeCertificateIssuer(CA_NAME), BigInteger.valueOf(77), from, to)
          .addAttribute(X509AttributeIdentifiers.id_at_role, new RoleSyntax("signer")).build(signer).getEncoded();
    } catch (Exception e) {
      // Any failure makes class initialization fail, so every test that uses TestData errors.
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Each call parses a new object from the shared DER.
   */
  static X509Certificate ca() throws Exception {
    return new X509Certificate(CA_DER);
  }

  static X509Certificate ee() throws Exception {
    return new X509Certificate(EE_DER);
  }

  static X509CRL crl() throws Exception {
    return new X509CRL(CRL_DER);
  }

  static OCSPResponse ocsp() throws Exception {
    return new OCSPResponse(OCSP_DER);
  }

  static byte[] der(ASN1Type value) throws CodingException {
    return DerCoder.encode(value.toASN1Object());
  }

  static byte[] digest(String algorithm, byte[] data) throws Exception {
    return MessageDigest.getInstance(algorithm).digest(data);
  }
}
