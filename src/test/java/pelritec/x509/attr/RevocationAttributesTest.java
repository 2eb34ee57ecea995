/*
 * Round-trip tests for the revocation-reference and revocation-value attribute classes, built from
 * the TestData CRL and OCSP response. Each value is encoded with der, decoded again, and checked
 * by its SHA-1 hashes, responder id, producedAt time and re-encoded bytes. The last test checks
 * which parts an empty list leaves out and that something other than a CRL is refused.
 */
package pelritec.x509.attr;

import static org.junit.jupiter.api.Assertions.*;
import static pelritec.x509.attr.TestData.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509CRL;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.cert.ocsp.RespID;
import org.junit.jupiter.api.Test;

class RevocationAttributesTest {
  private static final String SHA1 = "SHA-1";

  /**
   * DER of the responder id by name that TestData's OCSP response was built with, to compare with
   * each decoded responder id.
   */
  private static byte[] responderDer() throws Exception {
    return new RespID(CA_NAME).toASN1Primitive().getEncoded();
  }

  @Test
  void crlValidatedIdInEachFormIsReadBack() throws Exception {
    // A CrlValidatedID made from the CRL holds the SHA-1 of its exact DER, and one made from that
    // SHA-1 value must encode to the same bytes.
    CrlValidatedID fromCrl = new CrlValidatedID(DerCoder.decode(der(new CrlValidatedID(crl()))));
    assertArrayEquals(digest(SHA1, CRL_DER), fromCrl.getSha1HashValue());

    CrlValidatedID fromSha1 = new CrlValidatedID(DerCoder.decode(der(new CrlValidatedID(digest(SHA1, CRL_DER)))));
    assertArrayEquals(der(fromCrl), der(fromSha1));

    byte[] sha256 = digest("SHA-256", CRL_DER);
    // The two-argument form holds a hash made with another algorithm, here SHA-256, and keeps the
    // algorithm with it.
    CrlValidatedID other = new CrlValidatedID(DerCoder.decode(der(new CrlValidatedID(AlgorithmID.sha256, sha256))));
    assertEquals("SHA-256", other.getOtherHashAlgorithm().toString());
    assertArrayEquals(sha256, other.getOtherHashValue());
  }

  @Test
  void crlValidatedIdKeepsItsCrlIdentifier() throws Exception {
    // Built with BouncyCastle to add the optional crlIdentifier after the hash: issuer name, issue
    // time and CRL number 7. Decoding and re-encoding must give these bytes back, so the
    // identifier, its INTEGER included, is kept.
    byte[] encoded = new DERSequence(new ASN1Encodable[] { new DEROctetString(digest(SHA1, CRL_DER)),
        new DERSequence(new ASN1Encodable[] { CA_NAME, new DERGeneralizedTime(PRODUCED_AT), new ASN1Integer(7) }) })
        .getEncoded();

    assertArrayEquals(encoded, der(new CrlValidatedID(DerCoder.decode(encoded))));
  }

  @Test
  void ocspResponsesIdFromEitherResponseForm() throws Exception {
    OCSPResponse response = ocsp();
    BasicOCSPResponse basic = response.getResponse();
    OcspResponsesID fromResponse = new OcspResponsesID(DerCoder.decode(der(new OcspResponsesID(response))));
    OcspResponsesID fromBasic = new OcspResponsesID(DerCoder.decode(der(new OcspResponsesID(basic))));

    // From the full response the hash covers all of OCSP_DER; from the basic response it covers
    // only the basic response's encoding.
    assertArrayEquals(digest(SHA1, OCSP_DER), fromResponse.getSha1HashValue());
    assertArrayEquals(digest(SHA1, basic.getEncoded()), fromBasic.getSha1HashValue());
    for (OcspResponsesID id : new OcspResponsesID[] { fromResponse, fromBasic }) {
      assertArrayEquals(responderDer(), DerCoder.encode(id.getResponderID().toASN1Object()));
      // Both forms must carry the same responder and the PRODUCED_AT instant as a GeneralizedTime.
      assertEquals("20240102030405Z", id.getProducedAt().toString());
    }
  }

  @Test
  void completeRevocationRefsPairCrlAndOcspIds() throws Exception {
    // Two pairs of lists, matched by position: the first pair has one CRL and the second none, and
    // each has one OCSP response.
    List<Collection<X509CRL>> crls = Arrays.asList(Collections.singletonList(crl()), Collections.emptyList());
    List<Collection<OCSPResponse>> ocsps = Arrays.asList(Collections.singletonList(ocsp()),
        Collections.singletonList(ocsp()));
    ASN1Object encoded = new CompleteRevocationRefs(crls, ocsps).toASN1Object();
    // The second pair has no CRL ids, so its encoding holds a single component, the OCSP ids, and
    // leaves the empty CRL list out.
    assertEquals(1, encoded.getComponentAt(1).countComponents());
    CompleteRevocationRefs lists = new CompleteRevocationRefs(DerCoder.decode(DerCoder.encode(encoded)));

    assertEquals(2, lists.getCRLRefs().size());
    CrlValidatedID crlId = lists.getCRLRefs().get(0).iterator().next();
    assertArrayEquals(digest(SHA1, CRL_DER), crlId.getSha1HashValue());
    // After decoding, the second pair is still there with an empty CRL list, so the pair positions
    // survive.
    assertTrue(lists.getCRLRefs().get(1).isEmpty());
    for (Collection<OcspResponsesID> pair : lists.getOCSPRefs()) {
      OcspResponsesID ocspId = pair.iterator().next();
      assertArrayEquals(digest(SHA1, OCSP_DER), ocspId.getSha1HashValue());
      assertArrayEquals(responderDer(), DerCoder.encode(ocspId.getResponderID().toASN1Object()));
      assertEquals("20240102030405Z", ocspId.getProducedAt().toString());
    }
    assertArrayEquals(DerCoder.encode(encoded), der(lists));

    // The Vector constructor takes a CRL and a BasicOCSPResponse as plain objects and makes one
    // pair of them.
    Vector<Object> crlVector = new Vector<>(List.of(crl())), ocspVector = new Vector<>(List.of(ocsp().getResponse()));
    CompleteRevocationRefs vectors = new CompleteRevocationRefs(DerCoder.decode(der(new CompleteRevocationRefs(crlVector, ocspVector))));
    assertEquals(1, vectors.getCRLRefs().get(0).size());
    // The OCSP id made from a basic response hashes that basic response's encoding, not OCSP_DER.
    assertArrayEquals(digest(SHA1, ocsp().getResponse().getEncoded()),
        vectors.getOCSPRefs().get(0).iterator().next().getSha1HashValue());
  }

  @Test
  void revocationValuesDecodeBackIntoCrlsAndResponses() throws Exception {
    BasicOCSPResponse basic = ocsp().getResponse();
    RevocationValues values = new RevocationValues(new ArrayList<>(List.of(crl())), new ArrayList<>(List.of(basic)));
    // Decoding goes through the decode method on an empty instance.
    RevocationValues decoded = new RevocationValues();
    decoded.decode(DerCoder.decode(der(values)));

    // The CRL and the basic response come back with the exact DER they were made from.
    assertArrayEquals(CRL_DER, decoded.getCRLs().get(0).getEncoded());
    assertArrayEquals(basic.getEncoded(), decoded.getOCSPs().get(0).getEncoded());
    assertArrayEquals(der(values), der(decoded));
  }

  @Test
  void revocationValuesLeaveEmptyListsOutAndRefuseWhatIsNoCrl() throws Exception {
    // With both lists empty the SEQUENCE has no components; with only OCSP responses it has one,
    // tagged [1].
    assertEquals(0, new RevocationValues().toASN1Object().countComponents());
    SEQUENCE ocspOnly = (SEQUENCE) new RevocationValues(new ArrayList<>(), List.of(ocsp().getResponse())).toASN1Object();
    assertEquals(1, ocspOnly.countComponents());
    assertEquals(1, ocspOnly.getComponentAt(0).getAsnType().getTag());

    SEQUENCE notCrls = new SEQUENCE();
    notCrls.addComponent(new OCTET_STRING(CRL_DER));
    SEQUENCE encoded = new SEQUENCE();
    // A [0] list whose element is an OCTET STRING rather than a CRL must be refused with
    // CodingException.
    encoded.addComponent(new CON_SPEC(0, notCrls));
    assertThrows(CodingException.class, () -> new RevocationValues().decode(encoded));
  }
}
