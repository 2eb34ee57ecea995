// Stand-in for IAIK-JCE: the base of the ASN.1 character strings; toString gives the text.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;

public abstract class ASN1String extends ASN1Object {
  private final ASN1Primitive value;

  ASN1String(ASN1Primitive value) {
    this.value = value;
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    return value;
  }

  @Override
  public String toString() {
    return ((org.bouncycastle.asn1.ASN1String) value).getString();
  }
}
