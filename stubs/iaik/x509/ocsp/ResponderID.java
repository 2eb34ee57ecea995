// Stand-in for IAIK-JCE: ResponderID ::= CHOICE { byName [1] Name, byKey [2] KeyHash }.
package iaik.x509.ocsp;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;

public class ResponderID {
  private final ASN1Object asn1;

  public ResponderID(ASN1Object obj) throws CodingException {
    try {
      org.bouncycastle.asn1.ocsp.ResponderID.getInstance(obj.toASN1Primitive());
    } catch (RuntimeException e) {
      throw new CodingException("Not a ResponderID: " + obj);
    }
    asn1 = obj;
  }

  public ASN1Object toASN1Object() {
    return asn1;
  }
}
