// Stand-in for IAIK-JCE: PolicyInformation ::= SEQUENCE { policyIdentifier }, without qualifiers.
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

public class PolicyInformation {
  private final ObjectID policyIdentifier;

  public PolicyInformation(ObjectID policyIdentifier) {
    this.policyIdentifier = policyIdentifier;
  }

  public ASN1Object toASN1Object() {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(policyIdentifier);
    return seq;
  }
}
