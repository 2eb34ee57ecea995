// Stand-in for IAIK-JCE: an explicit context-specific tag around one value, its component 0.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERTaggedObject;

public class CON_SPEC extends ASN1Object {
  private final int tag;

  /**
   * This stub always tags explicitly, while IAIK-JCE's CON_SPEC also takes a flag for implicit
   * tagging.
   */
  public CON_SPEC(int tag, ASN1Object value) {
    this.tag = tag;
    components.add(value);
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    return new DERTaggedObject(true, tag, getComponentAt(0).toASN1Primitive());
  }

  @Override
  public String toString() {
    return "[" + tag + "] " + getComponentAt(0);
  }
}
