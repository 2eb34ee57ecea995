// Stand-in for IAIK-JCE: ASN.1 IA5String.
package iaik.asn1;

import org.bouncycastle.asn1.DERIA5String;

public class IA5String extends ASN1String {
  public IA5String(String value) {
    super(new DERIA5String(value));
  }
}
