// Stand-in for IAIK-JCE: the base of every ASN.1 value. Each value is also a BouncyCastle
// ASN1Encodable, so DerCoder and the other stand-in classes hand it to BouncyCastle as it is.
package iaik.asn1;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;

public abstract class ASN1Object implements ASN1Encodable {
  /** The components of a SEQUENCE, SET or CON_SPEC; empty for any other value. */
  final List<ASN1Object> components = new ArrayList<>();

  /** The type, whose tag is the low five bits of the DER identifier octet. */
  public ASN getAsnType() {
    return new ASN(DerCoder.encode(this)[0] & 0x1f);
  }

  public int countComponents() {
    return components.size();
  }

  public ASN1Object getComponentAt(int index) {
    return components.get(index);
  }

  ASN1EncodableVector componentVector() {
    ASN1EncodableVector vector = new ASN1EncodableVector();
    for (ASN1Object component : components)
      vector.add(component.toASN1Primitive());
    return vector;
  }

  @Override
  public String toString() {
    return components.isEmpty() ? toASN1Primitive().toString() : components.toString();
  }
}
