/*
 * Tests for SignerAttribute decoding and SignerLocation encoding. The decode helper passes each
 * SignerAttribute input through DER bytes first, so the class sees values as DerCoder reads them.
 * SignerLocation is checked on the attribute it builds, down to its tags and trimmed texts.
 */
package pelritec.x509.attr;

import static org.junit.jupiter.api.Assertions.*;
import static pelritec.x509.attr.TestData.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTF8String;
import iaik.asn1.structures.Attribute;

import org.junit.jupiter.api.Test;

class SignerAttributesTest {
  /**
   * Wraps the value in an explicit context tag numbered by the choice, inside a SEQUENCE, then
   * encodes and decodes it before running decode on a new SignerAttribute.
   */
  private static SignerAttribute decode(int tag, ASN1Object value) throws CodingException {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(new CON_SPEC(tag, value));
    SignerAttribute attribute = new SignerAttribute();
    attribute.decode(DerCoder.decode(DerCoder.encode(seq)));
    return attribute;
  }

  @Test
  void signerAttributeDecodesClaimedAttributes() throws Exception {
    SEQUENCE claimed = new SEQUENCE();
    claimed.addComponent(new Attribute(new ObjectID("2.5.4.12"), new ASN1Object[] { new UTF8String("Prezes") }).toASN1Object());

    SignerAttribute attribute = decode(0, claimed);

    assertTrue(attribute.isClaimedAttributes());
    assertFalse(attribute.isCertifiedAttributes());
    assertEquals(1, attribute.getClaimedAttributes().size());
    // Each claimed attribute is printed on its own line as its type and values, numbered from 1.
    assertEquals("{Claimed attributes\n[1] 2.5.4.12: [Prezes]\n}", attribute.toString());
  }

  @Test
  void signerAttributeDecodesAnAttributeCertificate() throws Exception {
    // Choice [1] carries the DER of TestData's attribute certificate.
    SignerAttribute attribute = decode(1, DerCoder.decode(ATTR_CERT_DER));

    assertTrue(attribute.isCertifiedAttributes());
    assertFalse(attribute.isClaimedAttributes());
    String text = attribute.toString();
    assertTrue(text.startsWith("{Certified attributes\n"), text);
    // The holder was built from the EE certificate, so it is shown by that certificate's issuer
    // and its serial, 0x1234.
    assertTrue(text.contains("holder: [CN=Test CA,O=Pelritec] serialNumber 1234"), text);
    assertTrue(text.contains("issuer: [CN=Test CA,O=Pelritec]"), text);
    // The attribute certificate's serial 77 is printed in hex as 4d, and its one attribute is the
    // role attribute TestData added.
    assertTrue(text.contains("serialNumber: 4d"), text);
    assertTrue(text.contains("attributes: [2.5.4.72]"), text);
  }

  @Test
  void signerAttributeRefusesOtherChoicesAndShapes() throws Exception {
    // Refused here: choice [2], [0] around a non-SEQUENCE, [1] around an ordinary certificate, an
    // untagged element, and a value that is not a SEQUENCE.
    assertThrows(CodingException.class, () -> decode(2, new SEQUENCE()));
    assertThrows(CodingException.class, () -> decode(0, new UTF8String("x")));
    assertThrows(CodingException.class, () -> decode(1, DerCoder.decode(EE_DER)));
    SEQUENCE untagged = new SEQUENCE();
    untagged.addComponent(new SEQUENCE());
    assertThrows(CodingException.class, () -> new SignerAttribute().decode(untagged));
    assertThrows(CodingException.class, () -> new SignerAttribute().decode(new UTF8String("x")));
  }

  @Test
  void signerLocationWritesItsFieldsInOrder() throws Exception {
    // Texts are trimmed and blank or null lines are dropped, so these four lines give two.
    Attribute attribute = new SignerLocation(" PL ", "Warszawa", new String[] { "ul. Prosta 1", " ", null, " 00-001 " })
        .getAttribute();

    ASN1Object seq = attribute.toASN1Object();
    assertEquals(new ObjectID("1.2.840.113549.1.9.16.2.17"), seq.getComponentAt(0));
    ASN1Object location = seq.getComponentAt(1).getComponentAt(0);
    // Country, locality and postal address are written in that order, as [0], [1] and [2].
    assertEquals(3, location.countComponents());
    for (int tag = 0; tag < 3; tag++)
      assertEquals(tag, location.getComponentAt(tag).getAsnType().getTag());
    assertEquals("PL", location.getComponentAt(0).getComponentAt(0).toString());
    // Component 0 of a tagged element is its inner value, here the SEQUENCE of address lines.
    ASN1Object lines = location.getComponentAt(2).getComponentAt(0);
    assertEquals(2, lines.countComponents());
    assertEquals("00-001", lines.getComponentAt(1).toString());

    // A null country and a blank locality are both left out, leaving only the postal address,
    // tagged [2].
    ASN1Object addressOnly = new SignerLocation(null, " ", new String[] { "Rynek 1" }).getAttribute().toASN1Object()
        .getComponentAt(1).getComponentAt(0);
    assertEquals(1, addressOnly.countComponents());
    assertEquals(2, addressOnly.getComponentAt(0).getAsnType().getTag());
  }

  @Test
  void signerLocationRefusesSevenLinesOrNothing() {
    // Seven address lines must be refused, and so must a location with nothing left after
    // trimming.
    assertThrows(CodingException.class, () -> new SignerLocation("PL", null, new String[] { "1", "2", "3", "4", "5", "6", "7" }));
    assertThrows(CodingException.class, () -> new SignerLocation(null, " ", new String[] { " ", null }));
  }
}
