// Stand-in for IAIK-JCE: ASN.1 VisibleString.
package iaik.asn1;

import org.bouncycastle.asn1.DERVisibleString;

public class VisibleString extends ASN1String {
  public VisibleString(String value) {
    super(new DERVisibleString(value));
  }
}
