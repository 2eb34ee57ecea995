// Stand-in for IAIK-JCE: ASN.1 BMPString.
package iaik.asn1;

import org.bouncycastle.asn1.DERBMPString;

public class BMPString extends ASN1String {
  public BMPString(String value) {
    super(new DERBMPString(value));
  }
}
