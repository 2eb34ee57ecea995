// Stand-in for IAIK-JCE: a BasicOCSPResponse, read by BouncyCastle's BasicOCSPResp and kept as read.
package iaik.x509.ocsp;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;

import java.util.Date;

import org.bouncycastle.cert.ocsp.BasicOCSPResp;

public class BasicOCSPResponse {
  private ASN1Object asn1;
  private BasicOCSPResp response;

  public BasicOCSPResponse() {
  }

  public BasicOCSPResponse(byte[] encoded) throws CodingException {
    decode(DerCoder.decode(encoded));
  }

  public void decode(ASN1Object obj) throws CodingException {
    try {
      response = new BasicOCSPResp(org.bouncycastle.asn1.ocsp.BasicOCSPResponse.getInstance(DerCoder.encode(obj)));
    } catch (RuntimeException e) {
      throw new CodingException("Not a basic OCSP response: " + e.getMessage());
    }
    asn1 = obj;
  }

  public ASN1Object toASN1Object() {
    return asn1;
  }

  public byte[] getEncoded() {
    return DerCoder.encode(asn1);
  }

  public ResponderID getResponderID() throws CodingException {
    return new ResponderID(DerCoder.fromBC(response.getResponderId().toASN1Primitive()));
  }

  public Date getProducedAt() {
    return response.getProducedAt();
  }
}
