// Stand-in for IAIK-JCE: an OCSPResponse, read by BouncyCastle and kept as read.
package iaik.x509.ocsp;

import iaik.asn1.CodingException;

import org.bouncycastle.asn1.ocsp.ResponseBytes;

public class OCSPResponse {
  private final byte[] encoded;
  /** The basic response inside; null when the response carries none. */
  private BasicOCSPResponse response;

  public OCSPResponse(byte[] encoded) throws CodingException {
    ResponseBytes responseBytes;
    try {
      responseBytes = org.bouncycastle.asn1.ocsp.OCSPResponse.getInstance(encoded).getResponseBytes();
    } catch (RuntimeException e) {
      throw new CodingException("Not an OCSP response: " + e.getMessage());
    }
    if (responseBytes != null)
      response = new BasicOCSPResponse(responseBytes.getResponse().getOctets());
    this.encoded = encoded.clone();
  }

  public BasicOCSPResponse getResponse() {
    return response;
  }

  public byte[] getEncoded() {
    return encoded.clone();
  }
}
