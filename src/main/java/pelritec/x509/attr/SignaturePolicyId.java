package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1String;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.IA5String;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.util.ArrayList;

/**
 *   Klasa implementuje SignaturePolicyId obiektu opisanego w RFC5126, definiowanego następująco:
 *   SignaturePolicyId ::= SEQUENCE {
 *     sigPolicyId           SigPolicyId, 
 *     sigPolicyHash         SigPolicyHash, 
 *     sigPolicyQualifiers   SEQUENCE SIZE (1..MAX) OF
 *           SigPolicyQualifierInfo OPTIONAL}
 *   SigPolicyId ::= OBJECT IDENTIFIER
 *   SigPolicyHash ::= OtherHashAlgAndValue
 */
public class SignaturePolicyId implements ASN1Type
{
  /**
   *  OID dla atrybutu SignaturePolicyId.
   */
  public static ObjectID objectID = new ObjectID("1.2.840.113549.1.9.16.2.15", "sigPolicyId");

  /**
   * Encoded as SEQUENCE { policy OID, SEQUENCE { algorithm, hash value }, optional qualifiers }.
   */
  private ObjectID sigPolicyId;

  private AlgorithmID hashAlgorithm;
  private OCTET_STRING hashValue;

  /**
   * Holds already encoded SigPolicyQualifierInfo entries. Null means the optional field is left
   * out of the encoding.
   */
  private SEQUENCE sigPolicyQualifiers;

  /**
   * Pusty konstruktor.
   */
  public SignaturePolicyId()
  {

  }

  /**
   * Konstruktor z zakodowanymi parametrami
   * 
   * @param objectID
   *     OID/URN polityki
   * @param hashAlgorithm
   *     algorytm skrótu
   * @param hashValue
   *     wartość skrótu polityki
   */
  public SignaturePolicyId(ObjectID objectID, AlgorithmID hashAlgorithm, OCTET_STRING hashValue)
  {
    this.sigPolicyId = objectID;

    this.hashAlgorithm = hashAlgorithm;
    this.hashValue = hashValue;
  }

  /**
   * Konstruktor przyjmujący obiekt ASN1Object i dekodujący dane.
   * 
   * @param obj
   * @throws CodingException
   */
  public SignaturePolicyId(ASN1Object obj) throws CodingException
  {
    decode(obj);
  }

  /**
   * Metoda generuje SEQUENCE qualifierów dla UserNotice.
   * 
   * @param SPUserNoticeExplicitText
   *     tekst bedący objaśnieniem polityki
   * @throws CodingException
   *     błąd kodowania sygnaturyPolicyId
   */
  public void setSigPolicyQualifiers(ASN1String[] SPUserNoticeExplicitText) throws CodingException
  {
    // Both setters append to the existing sequence. Repeated calls accumulate, and URI and notice
    // entries can be mixed.
    if (sigPolicyQualifiers == null)
    {
      sigPolicyQualifiers = new SEQUENCE();
    }

    // An empty array still creates the sequence, so toASN1Object then writes an empty qualifier
    // list.
    for (int i = 0; i < SPUserNoticeExplicitText.length; i++)
    {
      // An unsupported string type throws IllegalArgumentException part way through, leaving the
      // entries already added in place.
      sigPolicyQualifiers.addComponent(new SigPolicyQualifierInfo(SPUserNoticeExplicitText[i]).toASN1Object());
    }
  }

  /**
   * Metoda generuje SEQUENCE qualifierów dla URI.
   * 
   * @param spuri
   *     adres URI danej polityki
   * @throws CodingException
   */
  public void setSigPolicyQualifiers(IA5String[] spuri) throws CodingException
  {
    if (sigPolicyQualifiers == null)
    {
      sigPolicyQualifiers = new SEQUENCE();
    }

    for (int i = 0; i < spuri.length; i++)
    {
      sigPolicyQualifiers.addComponent(new SigPolicyQualifierInfo(SigPolicyQualifierInfo.uri, spuri[i]).toASN1Object());
    }
  }

  public SEQUENCE getSigPolicyQualifiers()
  {
    return this.sigPolicyQualifiers;
  }

  /**
   * hashValue must have been set by the constructor or by decode, otherwise this throws
   * NullPointerException.
   */
  public byte[] getHashValue() throws IOException
  {
    return hashValue.getWholeValue();
  }

  public AlgorithmID getHashAlgorithm()
  {
    return hashAlgorithm;
  }

  public ObjectID getSigPolicyID()
  {
    return sigPolicyId;
  }

  /**
   * Pobiera adresy URI polityki z obiektów SigPolicyQualifierInfo.
   * 
   * @return
   *     lista adresów URI wskazanej polityki
   * @throws CodingException
   */
  public ArrayList<IA5String> getSigQualifiers() throws CodingException
  {
  	// Every entry is decoded on each call. User-notice entries give no URI and are skipped, while
  	// an entry with a noticeRef makes this throw CodingException.
  	SEQUENCE seq = getSigPolicyQualifiers();
  	ArrayList<IA5String> spuris = new ArrayList<IA5String>();
  	
  	if (seq != null)
  	{
	    for (int i = 0; i < seq.countComponents(); i++)
	    {
    		SigPolicyQualifierInfo spqi = new SigPolicyQualifierInfo(seq.getComponentAt(i));
	    	if (spqi.getSPuri() != null) spuris.add(spqi.getSPuri());
	    }
	  }
    
    return spuris;
  }

  public ASN1Object toASN1Object() throws CodingException
  {
    SEQUENCE seq = new SEQUENCE();

    seq.addComponent(sigPolicyId);
    SEQUENCE sigPolicyHash = new SEQUENCE();
    // sigPolicyId, hashAlgorithm and hashValue must all be set. The empty constructor leaves them
    // null.
    sigPolicyHash.addComponent(hashAlgorithm.toASN1Object());
    sigPolicyHash.addComponent(hashValue);
    seq.addComponent(sigPolicyHash);
    if (sigPolicyQualifiers != null)
    {
      seq.addComponent(sigPolicyQualifiers);
    }
    return seq;
  }

  /**
   * Metoda dekoduje obiekt z ASN.1 do modułów obiektu klasy SigPolicyId.
   */
  public void decode(ASN1Object obj) throws CodingException
  {
    SEQUENCE seq = (SEQUENCE) obj;
    int size = seq.countComponents();
    // Index 2 is the optional qualifier sequence. Components after it are ignored.
    int i = 2;
    sigPolicyId = (ObjectID) seq.getComponentAt(0);

    SEQUENCE sigPolicyHash = (SEQUENCE) seq.getComponentAt(1);
    hashAlgorithm = new AlgorithmID(sigPolicyHash.getComponentAt(0));
    hashValue = (OCTET_STRING) sigPolicyHash.getComponentAt(1);

    if (size > i)
    {
      // The sequence is stored without checking its entries. They are decoded only by
      // getSigQualifiers.
      sigPolicyQualifiers = (SEQUENCE) seq.getComponentAt(i);
    }
  }

  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("\nsigPolicyId: " + this.sigPolicyId);
    sb.append("\nhashAlgorithm: " + this.hashAlgorithm);
    sb.append("\nhashValue: " + this.hashValue.toString(true));
    if (sigPolicyQualifiers != null)
    {
      for (int i = 0; i < sigPolicyQualifiers.countComponents(); i++)
      {
        sb.append("sigPolicyQulifier " + i + ": " + this.sigPolicyQualifiers.getComponentAt(i).toString());
      }
    }
    return sb.toString();
  }
}
