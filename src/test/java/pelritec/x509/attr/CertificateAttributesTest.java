/*
 * Round-trip tests for the certificate-reference attribute classes. Each test builds a value from
 * the TestData certificates, encodes it with der, and decodes the bytes back through the class's
 * ASN1Object constructor or decode method. It then compares hashes, identification results,
 * printed text and the re-encoded bytes. Hashes are recomputed from the shared DER arrays with
 * digest, so the tests hold for the fresh keys TestData makes on each run. Refusal cases check
 * that a wrong ASN.1 shape gives CodingException, or CertificateException for CertificateValues.
 */
package pelritec.x509.attr;

import static org.junit.jupiter.api.Assertions.*;
import static pelritec.x509.attr.TestData.*;

import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.PolicyInformation;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CertificateAttributesTest {
  /**
   * JCA digest names passed to TestData.digest.
   */
  private static final String SHA1 = "SHA-1", SHA256 = "SHA-256";

  /**
   * Parses DER into the JDK's certificate class, so the constructors that take
   * java.security.cert.X509Certificate can be compared with the IAIK ones on the same
   * certificates.
   */
  private static java.security.cert.X509Certificate jdk(byte[] der) throws Exception {
    return (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(der));
  }

  @Test
  void signingCertificateCarriesEachCertificateHashAndPolicies() throws Exception {
    SigningCertificate value = new SigningCertificate(new X509Certificate[] { ca(), ee() });
    value.setPolicies(new PolicyInformation[] { new PolicyInformation(new ObjectID("1.2.3.4")) });

    SigningCertificate decoded = new SigningCertificate(DerCoder.decode(der(value)));

    ESSCertID[] certs = decoded.getCerts();
    assertEquals(2, certs.length);
    // The ids keep the input order, CA then EE, and each hash is the SHA-1 of that certificate's
    // exact DER.
    assertArrayEquals(digest(SHA1, CA_DER), certs[0].getCertHash().getWholeValue());
    assertArrayEquals(digest(SHA1, EE_DER), certs[1].getCertHash().getWholeValue());
    assertEquals(1, decoded.getPolicies().countComponents());
    // Equal bytes after decoding and re-encoding show that no field, the policies included, was
    // lost or reordered.
    assertArrayEquals(der(value), der(decoded));
    // The EE serial 0x1234 is printed in hex, so the text shows 1234 rather than 4660.
    assertTrue(decoded.toString().contains("serialNumber: 1234"), decoded.toString());
    assertTrue(decoded.toString().contains("1.2.3.4"), decoded.toString());
  }

  @Test
  void essCertIdShowsHashIssuerAndSerial() throws Exception {
    ESSCertID decoded = new ESSCertID(DerCoder.decode(der(new ESSCertID(ee()))));

    assertArrayEquals(digest(SHA1, EE_DER), decoded.getCertHash().getWholeValue());
    String text = decoded.toString();
    assertTrue(text.contains(new OCTET_STRING(digest(SHA1, EE_DER)).toString()), text);
    // The issuer serial pairs the EE's issuer, the CA name, with the EE's serial in hex.
    assertTrue(text.contains("issuer: CN=Test CA,O=Pelritec, serialNumber: 1234"), text);
  }

  @Test
  void essCertIdIssuerSerialIsOptionalAndOtherTypesAreRefused() throws Exception {
    // A SEQUENCE holding only the hash: issuerSerial is optional, and the decoded value must
    // re-encode without adding it.
    SEQUENCE hashOnly = new SEQUENCE();
    hashOnly.addComponent(new OCTET_STRING(digest(SHA1, EE_DER)));
    ESSCertID decoded = new ESSCertID(hashOnly);
    assertArrayEquals(DerCoder.encode(hashOnly), der(decoded));
    assertFalse(decoded.toString().contains("issuerSerial"));

    // A one-byte OCTET STRING serves as a value that is not a SEQUENCE; all three classes must
    // refuse it with CodingException.
    OCTET_STRING notASequence = new OCTET_STRING(new byte[1]);
    assertThrows(CodingException.class, () -> new ESSCertID(notASequence));
    assertThrows(CodingException.class, () -> new SigningCertificate(notASequence));
    assertThrows(CodingException.class, () -> new CompleteCertificateRefs(notASequence));
  }

  @Test
  void otherCertIdInBothHashFormsIdentifiesOnlyItsCertificate() throws Exception {
    // The one-argument constructor gives the SHA-1 form, and passing AlgorithmID.sha256 gives the
    // other-hash form with its algorithm; each form leaves the other form's getters null.
    OtherCertID sha1 = new OtherCertID(DerCoder.decode(der(new OtherCertID(ca()))));
    OtherCertID sha256 = new OtherCertID(DerCoder.decode(der(new OtherCertID(ca(), AlgorithmID.sha256))));

    assertArrayEquals(digest(SHA1, CA_DER), sha1.getSha1HashValue());
    assertNull(sha1.getOtherHashValue());
    assertEquals(AlgorithmID.sha256.toString(), sha256.getOtherHashAlgorithm().toString());
    assertArrayEquals(digest(SHA256, CA_DER), sha256.getOtherHashValue());
    assertNull(sha256.getSha1HashValue());
    for (OtherCertID id : new OtherCertID[] { sha1, sha256 }) {
      // CA and EE are signed by one key but have different DER, so only the CA's hash matches.
      assertTrue(id.identifiesCert(ca()));
      assertFalse(id.identifiesCert(ee()));
      assertTrue(id.toString().contains("serialNumber: 1"), id.toString());
    }
  }

  @Test
  void otherCertIdWithBothFormsWritesAndChecksOnlySha1() throws Exception {
    // A SHA-256 hash of the EE is set on top of the CA's SHA-1 form, yet the encoding stays
    // identical to the SHA-1-only value and identifiesCert still goes by the CA hash.
    OtherCertID both = new OtherCertID(ca());
    both.setCertHash(ee(), AlgorithmID.sha256);

    assertArrayEquals(der(new OtherCertID(ca())), der(both));
    assertTrue(both.identifiesCert(ca()));
    assertFalse(both.identifiesCert(ee()));
  }

  @Test
  void otherSigningCertificateEncodesBackToTheSameBytes() throws Exception {
    X509Certificate[] certs = { ca(), ee() };
    OtherSigningCertificate[] values = { new OtherSigningCertificate(certs), new OtherSigningCertificate(certs, AlgorithmID.sha256) };
    String[] algorithms = { "null", "SHA-256" };
    for (int i = 0; i < values.length; i++) {
      // Decoding goes through the decode method on an instance built from an empty array, rather
      // than through a decoding constructor.
      OtherSigningCertificate decoded = new OtherSigningCertificate(new X509Certificate[0]);
      decoded.decode(DerCoder.decode(der(values[i])));

      assertArrayEquals(der(values[i]), der(decoded));
      // Component 0 of the outer SEQUENCE is the list of ids, and its component 1 is the EE's id.
      OtherCertID id = new OtherCertID(decoded.toASN1Object().getComponentAt(0).getComponentAt(1));
      assertTrue(id.identifiesCert(ee()));
      // For the default form getOtherHashAlgorithm gives null, which String.valueOf turns into the
      // text null.
      assertEquals(algorithms[i], String.valueOf(id.getOtherHashAlgorithm()));
    }
  }

  @Test
  void completeCertificateRefsFromBothFormsIdentifyTheirCertificates() throws Exception {
    CompleteCertificateRefs iaikForm = new CompleteCertificateRefs(new X509Certificate[] { ca(), ee() });
    CompleteCertificateRefs jdkForm = new CompleteCertificateRefs(
        new java.security.cert.X509Certificate[] { jdk(CA_DER), jdk(EE_DER) });
    // Both certificate forms must give byte-identical encodings.
    assertArrayEquals(der(iaikForm), der(jdkForm));

    // Copied into a list only for index access; the refs keep the input order.
    List<OtherCertID> refs = new ArrayList<>(new CompleteCertificateRefs(DerCoder.decode(der(jdkForm))).getCertificateRefs());
    assertEquals(2, refs.size());
    assertTrue(refs.get(0).identifiesCert(ca()));
    assertFalse(refs.get(0).identifiesCert(ee()));
    assertTrue(refs.get(1).identifiesCert(ee()));
    // The printed form lists each ref's issuer and its serial in hex: 1 for the CA, 1234 for the
    // EE.
    assertTrue(iaikForm.toString().matches("\\[issuer: .*serialNumber: 1, issuer: .*serialNumber: 1234\\]"),
        iaikForm.toString());
  }

  @Test
  void certificateValuesDecodeBackIntoTheCertificates() throws Exception {
    CertificateValues iaikForm = new CertificateValues(new X509Certificate[] { ca(), ee() });
    CertificateValues jdkForm = new CertificateValues(new java.security.cert.X509Certificate[] { jdk(CA_DER), jdk(EE_DER) });
    assertArrayEquals(der(iaikForm), der(jdkForm));

    X509Certificate[] certs = new CertificateValues(DerCoder.decode(der(iaikForm))).getCertificates();
    assertEquals(2, certs.length);
    // The decoded certificates give back exactly the DER they were made from.
    assertArrayEquals(CA_DER, certs[0].getEncoded());
    assertArrayEquals(EE_DER, certs[1].getEncoded());

    SEQUENCE notCertificates = new SEQUENCE();
    notCertificates.addComponent(new OCTET_STRING(CA_DER));
    // An OCTET STRING in place of a certificate fails with CertificateException, not
    // CodingException.
    assertThrows(CertificateException.class, () -> new CertificateValues(notCertificates).getCertificates());
  }
}
