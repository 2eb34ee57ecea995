// Stand-in for IAIK-JCE: ASN.1 SEQUENCE (and SEQUENCE OF).
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

public class SEQUENCE extends ASN1Object {
  public void addComponent(ASN1Object component) {
    components.add(component);
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    return new DERSequence(componentVector());
  }
}
