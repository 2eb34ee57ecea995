// Stand-in for IAIK-JCE: ASN.1 GeneralizedTime, made from its text, e.g. "20240102030405Z".
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERGeneralizedTime;

public class GeneralizedTime extends ASN1Object {
  private final String time;

  public GeneralizedTime(String time) {
    this.time = new DERGeneralizedTime(time).getTimeString();
  }

  @Override
  public ASN1Primitive toASN1Primitive() {
    return new DERGeneralizedTime(time);
  }

  @Override
  public String toString() {
    return time;
  }
}
