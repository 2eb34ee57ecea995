// Stand-in for IAIK-JCE: ASN.1 OBJECT IDENTIFIER, equal to another by its dotted value.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

public class ObjectID extends ASN1Object {
  private final String id;
  private final String name;

  public ObjectID(String id) {
    this(id, null);
  }

  public ObjectID(String id, String name) {
    this.id = new ASN1ObjectIdentifier(id).getId();
    this.name = name;
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    return new ASN1ObjectIdentifier(id);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ObjectID && ((ObjectID) other).id.equals(id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return name == null ? id : name + " (" + id + ")";
  }
}
