package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;

/**
 * The attribute value is a SEQUENCE that wraps a SEQUENCE of encoded OtherCertID entries. certs
 * keeps those encodings, not OtherCertID objects.
 */
public class OtherSigningCertificate implements ASN1Type
{
  //id-aa-ets-otherSigCert ::=   id-aa OTHER-SIG-CERT = { OtherSigningCertificate IDENTIFIED BY id-aa-ets-otherSigCert } 
  //id-aa OBJECT IDENTIFIER ::= {id-smime 2}
  //id-smime OBJECT IDENTIFIER ::= {iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1) pkcs9(9) 16}

  // iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1) pkcs9(9) smime(16) attributes(2) id-aa-ets-otherSigCert(19)   }

  /**
   *   OID dla atrybutu otherSigningCertificate.
   */
  public static ObjectID objectID = new ObjectID("1.2.840.113549.1.9.16.2.19", "otherSigCert");
  
  /** zawartosc sekwencji certs - sekwencja z wartosci OtherCertID. */
  private SEQUENCE certs = new SEQUENCE();

  /**
   * Konstruktor przyjmuje tablicę certyfikatów. Generuje wartosc atrybutu czyli SEKWENCE z wartosci OtherCertID dla 
   * poszczególnych certyfikatów. Dodaje je do SEQUENCE certs. 
   * 
   * @param cert
   * @throws CertificateEncodingException
   * @throws NoSuchAlgorithmException
   * @throws CodingException
   */
  public OtherSigningCertificate(X509Certificate[] cert) throws CertificateEncodingException, NoSuchAlgorithmException, CodingException
  {
    // Entries follow the order of the array and use the SHA-1 form. An empty array gives an empty
    // inner sequence.
    for (int i = 0; i < cert.length; i++)
    {
      certs.addComponent(new OtherCertID(cert[i]).toASN1Object());
    }
  }

  /**
   * Konstruktor przyjmuje tablicę certyfikatów oraz algorytm skrotu. Generuje wartosc atrybutu czyli SEKWENCE z wartosci 
   * OtherCertID dla poszczególnych certyfikatów. Dodaje je do SEQUENCE certs. 
   * 
   * @param cert
   * @throws CertificateEncodingException
   * @throws NoSuchAlgorithmException
   * @throws CodingException
   */
  public OtherSigningCertificate(X509Certificate[] cert, AlgorithmID alg) throws CertificateEncodingException, NoSuchAlgorithmException, CodingException
  {
    for (int i = 0; i < cert.length; i++)
    {
      // The same algorithm is used for every certificate.
      certs.addComponent(new OtherCertID(cert[i], alg).toASN1Object());
    }
  }
  
  public ASN1Object toASN1Object() throws CodingException
  {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(certs);
    return seq;
  }

  public void decode(ASN1Object obj) throws CodingException
  {
    SEQUENCE seq = (SEQUENCE) obj;
    // Only the first component is read into certs. Any further components are ignored.
    certs = (SEQUENCE) seq.getComponentAt(0);
  }
}
