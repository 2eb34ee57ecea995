// Stand-in for IAIK-JCE: an ASN.1 type, known by its tag.
package iaik.asn1;

public class ASN {
  private final int tag;

  ASN(int tag) {
    this.tag = tag;
  }

  public int getTag() {
    return tag;
  }

  /** A SEQUENCE OF the values' ASN.1 forms, in the order given. */
  public static ASN1Object createSequenceOf(ASN1Type[] values) throws CodingException {
    SEQUENCE seq = new SEQUENCE();
    for (ASN1Type value : values)
      seq.addComponent(value.toASN1Object());
    return seq;
  }
}
