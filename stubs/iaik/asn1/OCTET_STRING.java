// Stand-in for IAIK-JCE: ASN.1 OCTET STRING.
package iaik.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.util.encoders.Hex;

public class OCTET_STRING extends ASN1Object {
  private final byte[] value;

  public OCTET_STRING(byte[] value) {
    this.value = value.clone();
  }

  public byte[] getWholeValue() throws IOException {
    return value.clone();
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    return new DEROctetString(value);
  }

  @Override
  public String toString() {
    return toString(false);
  }

  /** The value in hex: whole, or else its first 32 bytes followed by "..." when it is longer. */
  public String toString(boolean whole) {
    if (whole || value.length <= 32)
      return Hex.toHexString(value);
    return Hex.toHexString(value, 0, 32) + "...";
  }
}
