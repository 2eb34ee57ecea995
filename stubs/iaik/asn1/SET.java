// Stand-in for IAIK-JCE: ASN.1 SET OF, written in DER order.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSet;

public class SET extends ASN1Object {
  public void addComponent(ASN1Object component) {
    components.add(component);
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    return new DERSet(componentVector());
  }
}
