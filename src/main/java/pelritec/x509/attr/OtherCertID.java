/*
 * Identifies one X.509 certificate by a digest of its DER encoding plus, when present, its issuer
 * name and serial number. The digest takes one of two shapes: a bare SHA-1 OCTET STRING, or an
 * algorithm identifier paired with a value computed by that algorithm. The constructors fill the
 * digest through setCertHash and then build the issuer-serial from the same certificate, while
 * decode fills the same fields from an ASN.1 SEQUENCE. toASN1Object and identifiesCert both check
 * the SHA-1 field first, so when it is set they ignore the algorithm/value pair.
 */
package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;
import iaik.x509.attr.IssuerSerial;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;

public class OtherCertID implements ASN1Type
{
  /**
   * Bare SHA-1 form; when non-null it takes precedence in both encoding and matching.
   */
  private OCTET_STRING sha1Hash;

  private AlgorithmID hashAlgorithm;
  private OCTET_STRING hashValue;

  /**
   * Stays null when a decoded SEQUENCE holds only the hash component.
   */
  private IssuerSerial issuerSerial;
  
  /**
   * Konstruktor przyjmuje obiekt certyfikatu i oblicza jego hasz stosujc SHA1.
   * 
   * @param cert
   * @throws CertificateEncodingException
   * @throws NoSuchAlgorithmException
   */
  public OtherCertID(X509Certificate cert) throws CertificateEncodingException, NoSuchAlgorithmException
  {
    setCertHash(cert);
    issuerSerial = new IssuerSerial(cert);
  }

  /**
   * Konstruktor przyjmuje obiekt certyfikatu, algorytm skrotu oraz oblicza jego hasz.
   * 
   * @param cert
   * @param alg
   * @throws CertificateEncodingException
   * @throws NoSuchAlgorithmException
   */
  public OtherCertID(X509Certificate cert, AlgorithmID alg) throws CertificateEncodingException, NoSuchAlgorithmException
  {
    setCertHash(cert, alg);
    issuerSerial = new IssuerSerial(cert);  
  }
  
  /**
   * Konstruktor przyjmuje obiekt ASN.1 do dekodowania
   * 
   * @param obj
   * @throws CodingException
   */
  public OtherCertID(ASN1Object obj) throws CodingException
  { 
    decode(obj);
  }

  public void decode(ASN1Object obj) throws CodingException
  {
    SEQUENCE seq = (SEQUENCE) obj;
    int size = seq.countComponents();
    // The hash is component 0, so a SEQUENCE of size 2 yields the IssuerSerial from component 1,
    // and size 1 leaves issuerSerial untouched.
    int i = 1;

    // A nested SEQUENCE means algorithm plus value, and an OCTET STRING means a bare SHA-1 digest;
    // any other type sets neither hash field.
    if(seq.getComponentAt(0) instanceof SEQUENCE)
    {
      SEQUENCE otherHash = (SEQUENCE) seq.getComponentAt(0);
      
      hashAlgorithm =  new AlgorithmID(otherHash.getComponentAt(0));
      hashValue = (OCTET_STRING) otherHash.getComponentAt(1);
    }
    else if(seq.getComponentAt(0) instanceof OCTET_STRING)
    {
      sha1Hash = (OCTET_STRING) seq.getComponentAt(0);
    }
    if (size > i)
    {
      issuerSerial = new IssuerSerial(seq.getComponentAt(i));
    }
  }

  public void setCertHash(X509Certificate cert) throws CertificateEncodingException, NoSuchAlgorithmException
  {
    // The digest covers the full encoding from getEncoded, so the same certificate always yields
    // the same 20-byte value.
    MessageDigest md = MessageDigest.getInstance("SHA1");
    // ustawiamy skrot dla certyfikatu na hasz wylicznoy z jego kodowania SHA1
    byte[] hash = md.digest(cert.getEncoded());
    sha1Hash = new OCTET_STRING(hash);
  }

  public byte[] getOtherHashValue() throws CodingException
  {
    try
    {
      // Returns null instead of throwing when only the SHA-1 form is held.
      if (this.hashValue == null)
      {
        return null;
      }
      return this.hashValue.getWholeValue();
    }
    catch (IOException e)
    {
      // An IOException from reading the octets is rethrown as CodingException, keeping only its
      // message.
      throw new CodingException(e.getMessage());
    }
  }
  
  public byte[] getSha1HashValue() throws CodingException
  {
    try
    {
      if (this.sha1Hash == null)
      {
        return null;
      }
      return this.sha1Hash.getWholeValue();
    }
    catch (IOException e)
    {
      throw new CodingException(e.getMessage());
    }
  }
  
  public AlgorithmID getOtherHashAlgorithm()
  {
    return this.hashAlgorithm;
  }
  
  public IssuerSerial getIssuerSerial()
  {
    return issuerSerial;
  }

  public void setCertHash(X509Certificate cert, AlgorithmID hashAlgorithm) throws CertificateEncodingException, NoSuchAlgorithmException
  {
    this.hashAlgorithm = hashAlgorithm;
    // The provider is looked up by the AlgorithmID's string form; an unknown name throws
    // NoSuchAlgorithmException after hashAlgorithm has already been assigned.
    MessageDigest md = MessageDigest.getInstance(hashAlgorithm.toString());
    byte[] hash = md.digest(cert.getEncoded());
    hashValue = new OCTET_STRING(hash);
  }

  public ASN1Object toASN1Object() throws CodingException
  {
    SEQUENCE seq = new SEQUENCE();

    // At most one hash shape is written; with neither set, the SEQUENCE holds only the
    // issuer-serial, or nothing at all.
    if(sha1Hash != null)
    {
      seq.addComponent(sha1Hash);
    }else if(hashAlgorithm != null)
    {
      SEQUENCE otherHash = new SEQUENCE();
      otherHash.addComponent(hashAlgorithm.toASN1Object());
      otherHash.addComponent(hashValue);
      seq.addComponent(otherHash);
    }
    
    if (issuerSerial != null)
    {
      seq.addComponent(issuerSerial.toASN1Object());
    }
    return seq;
  }
  
  public boolean identifiesCert(X509Certificate cert) throws CertificateEncodingException, NoSuchAlgorithmException, CodingException
  {
    try
    {
      // Recomputes the digest of cert's encoding and compares the bytes exactly; the issuer-serial
      // is never consulted when matching.
      if(sha1Hash!= null)
      {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        byte[] hash = md.digest(cert.getEncoded());
        if(Arrays.equals(sha1Hash.getWholeValue(), hash))
        {
          return true;
        }else return false;
      }else if(hashValue== null)
      {
        // With no digest of either shape there is nothing to compare, so nothing matches.
        return false;
      }else
      {
        // A decoded identifier naming an unknown digest throws NoSuchAlgorithmException rather
        // than returning false.
        MessageDigest md = MessageDigest.getInstance(hashAlgorithm.toString());
        byte[] hash = md.digest(cert.getEncoded());
        if(!Arrays.equals(hashValue.getWholeValue(), hash))
        {
          return false;
        }else return true;
      }
    }
    catch (IOException e)
    {
      throw new CodingException(e.getMessage());
    }
  }
  

  @Override
  public String toString()
  {
    // Renders only the issuer-serial, giving an empty string when it is null.
    StringBuffer sb = new StringBuffer();
    
    if(issuerSerial != null )
    {
      if(sb.toString().equals("") == false)
        sb.append(", ");
      
      sb.append(issuerSerial.toString());
    }
    
    return sb.toString();
  }
}
