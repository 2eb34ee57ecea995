// Stand-in for IAIK-JCE: ASN.1 UTF8String.
package iaik.asn1;

import org.bouncycastle.asn1.DERUTF8String;

public class UTF8String extends ASN1String {
  public UTF8String(String value) {
    super(new DERUTF8String(value));
  }
}
