/*
 * Round-trip and refusal tests for the signature-policy attribute classes. Values are encoded with
 * der, decoded back through the ASN1Object constructors and checked field by field, and inputs of
 * the wrong type or shape must throw.
 */
package pelritec.x509.attr;

import static org.junit.jupiter.api.Assertions.*;
import static pelritec.x509.attr.TestData.*;

import iaik.asn1.ASN1String;
import iaik.asn1.BMPString;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.IA5String;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTF8String;
import iaik.asn1.structures.AlgorithmID;

import java.util.List;

import org.junit.jupiter.api.Test;

class PolicyAttributesTest {
  /**
   * A URI qualifier, shared by the tests as the SPuri value.
   */
  private static final IA5String URI = new IA5String("http://example.com/policy.der");

  @Test
  void commitmentTypeIsDecodedBack() throws Exception {
    CommitmentTypeIndication decoded = new CommitmentTypeIndication(
        DerCoder.decode(der(new CommitmentTypeIndication(CommitmentTypeIndication.proofOfOrigin))));

    // Taken together, the two checks show that the identifier matches the constant it was built
    // from and not another commitment constant.
    assertEquals(CommitmentTypeIndication.proofOfOrigin, decoded.getCommitmentTypeIdentifier());
    assertNotEquals(CommitmentTypeIndication.proofOfReceipt, decoded.getCommitmentTypeIdentifier());
  }

  @Test
  void sigPolicyQualifiersAreDecodedBack() throws Exception {
    SigPolicyQualifierInfo uri = new SigPolicyQualifierInfo(DerCoder.decode(der(new SigPolicyQualifierInfo(URI))));
    assertEquals(SigPolicyQualifierInfo.uri, uri.getSigPolicyQualifierId());
    assertEquals(URI.toString(), uri.getSPuri().toString());

    SigPolicyQualifierInfo notice = new SigPolicyQualifierInfo(
        DerCoder.decode(der(new SigPolicyQualifierInfo(new UTF8String("Polityka podpisu")))));
    assertEquals(SigPolicyQualifierInfo.unotice, notice.getSigPolicyQualifierId());
    // The explicit text keeps its UTF8String type through the round trip.
    assertTrue(notice.getSPUserNoticeExplicitText() instanceof UTF8String);
    assertEquals("Polityka podpisu", notice.getSPUserNoticeExplicitText().toString());
  }

  @Test
  void sigPolicyQualifierRefusesOtherTextTypesNoticeRefsAndUnknownIds() throws Exception {
    // The cast selects the user-notice constructor. An IA5String as explicit text is refused with
    // IllegalArgumentException, while UTF8String and BMPString are accepted elsewhere in these
    // tests.
    assertThrows(IllegalArgumentException.class, () -> new SigPolicyQualifierInfo((ASN1String) URI));

    // A user notice whose first element is a SEQUENCE, the shape of a noticeRef, must be refused
    // on decoding.
    SEQUENCE noticeRef = new SEQUENCE();
    noticeRef.addComponent(new SEQUENCE());
    SEQUENCE withNoticeRef = new SEQUENCE();
    withNoticeRef.addComponent(SigPolicyQualifierInfo.unotice);
    withNoticeRef.addComponent(noticeRef);
    assertThrows(CodingException.class, () -> new SigPolicyQualifierInfo(withNoticeRef));

    // An unknown qualifier id must fail by the time the value is encoded.
    assertThrows(CodingException.class, () -> new SigPolicyQualifierInfo(new ObjectID("1.2.3"), URI).toASN1Object());
  }

  @Test
  void signaturePolicyIdGivesItsUrisOnly() throws Exception {
    byte[] hash = digest("SHA-256", "policy".getBytes());
    SignaturePolicyId value = new SignaturePolicyId(new ObjectID("1.2.616.1.113527.2.4.1.1"), AlgorithmID.sha256,
        new OCTET_STRING(hash));
    value.setSigPolicyQualifiers(new IA5String[] { URI });
    // This second call adds the BMPString notice next to the URI rather than replacing it, as the
    // count of 2 below shows.
    value.setSigPolicyQualifiers(new ASN1String[] { new BMPString("Polityka") });

    SignaturePolicyId decoded = new SignaturePolicyId(DerCoder.decode(der(value)));

    assertEquals(new ObjectID("1.2.616.1.113527.2.4.1.1"), decoded.getSigPolicyID());
    assertEquals("SHA-256", decoded.getHashAlgorithm().toString());
    assertArrayEquals(hash, decoded.getHashValue());
    assertEquals(2, decoded.getSigPolicyQualifiers().countComponents());
    // getSigQualifiers keeps only the URI qualifiers: 1 of the 2.
    List<IA5String> uris = decoded.getSigQualifiers();
    assertEquals(1, uris.size());
    assertEquals(URI.toString(), uris.get(0).toString());
    assertArrayEquals(der(value), der(decoded));
  }
}
