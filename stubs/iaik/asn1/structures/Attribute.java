// Stand-in for IAIK-JCE: Attribute ::= SEQUENCE { type OBJECT IDENTIFIER, values SET OF ANY }.
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.SET;

import java.util.Arrays;

public class Attribute {
  private final ObjectID type;
  private final ASN1Object[] values;

  public Attribute(ObjectID type, ASN1Object[] values) {
    this.type = type;
    this.values = values;
  }

  public Attribute(ASN1Object obj) throws CodingException {
    if (!(obj instanceof SEQUENCE) || obj.countComponents() != 2 || !(obj.getComponentAt(0) instanceof ObjectID)
        || !(obj.getComponentAt(1) instanceof SET))
      throw new CodingException("Not an Attribute: " + obj);
    type = (ObjectID) obj.getComponentAt(0);
    ASN1Object set = obj.getComponentAt(1);
    values = new ASN1Object[set.countComponents()];
    for (int i = 0; i < values.length; i++)
      values[i] = set.getComponentAt(i);
  }

  public ASN1Object toASN1Object() {
    SET set = new SET();
    for (ASN1Object value : values)
      set.addComponent(value);
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(type);
    seq.addComponent(set);
    return seq;
  }

  @Override
  public String toString() {
    return type + ": " + Arrays.toString(values);
  }
}
