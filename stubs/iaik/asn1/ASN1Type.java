// Stand-in for IAIK-JCE: a value that turns into an ASN1Object and back.
package iaik.asn1;

public interface ASN1Type {
  ASN1Object toASN1Object() throws CodingException;

  void decode(ASN1Object obj) throws CodingException;
}
