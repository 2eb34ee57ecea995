package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1String;
import iaik.asn1.ASN1Type;
import iaik.asn1.BMPString;
import iaik.asn1.CodingException;
import iaik.asn1.IA5String;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTF8String;
import iaik.asn1.VisibleString;

/**
 * Klasa implementuje SigPolicyQualifierInfo opisany w RFC5126, definiowany następująco:
 * 
 * <pre>
 * SigPolicyQualifierInfo ::= SEQUENCE {
 *   sigPolicyQualifierId  SigPolicyQualifierId, 
 *   sigQualifier          ANY DEFINED BY sigPolicyQualifierId }
 * 
 *   SigPolicyQualifierId ::= OBJECT IDENTIFIER
 * </pre>
 * 
 * 
 */
public class SigPolicyQualifierInfo implements ASN1Type
{
  /**
   * toASN1Object accepts only these two qualifier identifiers and rejects any other.
   */
  public static final ObjectID uri = new ObjectID("1.2.840.113549.1.9.16.5.1", "uri");
  public static final ObjectID unotice = new ObjectID("1.2.840.113549.1.9.16.5.2", "unotice");

  private ObjectID sigPolicyQualifierId;

  /**
   * pole używane, gdy sigPolicyQualifierId jest rowne uri
   */
  private IA5String SPuri;

  /**
   * pole używane, gdy sigPolicyQualifierId jest rowne unotice
   */
  private Object SPUserNoticeNoticeRef;
  private ASN1String SPUserNoticeExplicitText;

  public SigPolicyQualifierInfo()
  {

  }

  /**
   * Tworzy instancję obiektu SigPolicyQualifierInfo zawierającego sigPolicyQualifierId i sigQualifier.
   * 
   * @param objectID
   *     dla QualifierId == uri, jako Qualifier podajemy URI do polityki
   * @param spuri
   *     uri polityki
   * 
   * @deprecated
   *     Zachowane dla uzyskania wstecznej kompatybilności, zamiast niego należy używać odpowiedniego
   *     konstruktora SigPolicyQualifierInfo(IA5String)
   */
  @Deprecated
  public SigPolicyQualifierInfo(ObjectID objectID, IA5String spuri)
  {
    this.sigPolicyQualifierId = objectID;
    this.SPuri = spuri;
  }

  /**
   * Tworzy daną SP_Qualifier dla URI. Eliminuje ewentualne błędy podstawienia. Zapewnia że wygenerowana instancja jest
   * qualifierem URI.
   * 
   * @param spuri
   *     uri polityki
   */
  public SigPolicyQualifierInfo(IA5String spuri)
  {
    this.sigPolicyQualifierId = uri;
    this.SPuri = spuri;
  }

  /**
   * Tworzy daną SP_Qualifier dla UserNotice z polem explicitText. Eliminuje ewentualne błędy podstawienia.
   * Zapewnia że wygenerowana instancja jest UserNoticeqlifierem.
   * 
   * @param spUserNoticeExplicitText
   *     tekst informacji o polityce
   */
  public SigPolicyQualifierInfo(ASN1String spUserNoticeExplicitText)
  {
  	// A null argument also fails these instanceof checks and is rejected.
  	if (!(spUserNoticeExplicitText instanceof VisibleString) && !(spUserNoticeExplicitText instanceof BMPString) && !(spUserNoticeExplicitText instanceof UTF8String))
  	{
  		throw new IllegalArgumentException("spUserNoticeExplicitText must be VisibleString or BMPString or UTF8String");
  	}
  	
    this.sigPolicyQualifierId = unotice;
    this.SPUserNoticeExplicitText = spUserNoticeExplicitText;
  }

  /**
   * Dekoduje obiekt SigPolicyQualifierInfo z podanego obiektu ASN1Object.
   * 
   * @param obj
   *     obiekt reprezentujący obiekt ASN1.

   * @throws CodingException
   */
  public SigPolicyQualifierInfo(ASN1Object obj) throws CodingException
  {
    decode(obj);
  }

  public ObjectID getSigPolicyQualifierId()
  {
    return this.sigPolicyQualifierId;
  }

  public IA5String getSPuri()
  {
    return this.SPuri;
  }

  public ASN1String getSPUserNoticeExplicitText()
  {
    return this.SPUserNoticeExplicitText;
  }

  /**
   * Ustawia pole SPUserNoticeExplicitText
   */
  public void setSPUserNoticeExplicitText(ASN1String sPUserNoticeExplicitText)
  {
  	// No type check is done here and the qualifier id is left as it is. The text is encoded only
  	// when the id is unotice.
  	SPUserNoticeExplicitText = sPUserNoticeExplicitText;
  }
  
  /**
   * Konwersja obiektu SigPolicyQualifierInfo do ASN1Object.
   */
  public ASN1Object toASN1Object() throws CodingException
  {
    // Requires sigPolicyQualifierId to be set. The no-argument constructor leaves it null, and the
    // equals calls below would then throw NullPointerException.
    SEQUENCE seq = new SEQUENCE();

    seq.addComponent(sigPolicyQualifierId);

    if (sigPolicyQualifierId.equals(uri))
    {
      seq.addComponent(SPuri);
    }
    else if (sigPolicyQualifierId.equals(unotice))
    {
      // The UserNotice is written with explicitText only; no noticeRef is ever emitted.
      SEQUENCE unoticeSeq = new SEQUENCE();
      unoticeSeq.addComponent(SPUserNoticeExplicitText);
      seq.addComponent(unoticeSeq);
    }
    else
    {
      throw new CodingException("Niezdefiniowany sigPolicyQualifierId!");
    }

    return seq;
  }

  /**
   * Dekodowanie obiektu reprezentowanego przez komponent ASN.1 do obieku klasy SigPolicyQualifierInfo a
   * co za tym idzie do pól składowych klasy SigPolicyQualifierInfo.
   */
  public void decode(ASN1Object obj) throws CodingException
  {
    // An unrecognised qualifier id is accepted without error, and only the id is stored.
    SEQUENCE seq = (SEQUENCE) obj;

    this.sigPolicyQualifierId = (ObjectID) seq.getComponentAt(0);

    if (sigPolicyQualifierId.equals(uri))
    {
      this.SPuri = (IA5String) seq.getComponentAt(1);
    }
    else if (sigPolicyQualifierId.equals(unotice))
    {
    	SEQUENCE unoticeSeq = (SEQUENCE) seq.getComponentAt(1);
    	ASN1Object noticeRefOrexplicitText = unoticeSeq.getComponentAt(0);
    	// Any ASN1String is accepted here, which is wider than the three types the constructor
    	// allows. A noticeRef in first position is rejected.
    	if(noticeRefOrexplicitText instanceof ASN1String) SPUserNoticeExplicitText = (ASN1String) noticeRefOrexplicitText;
    	else throw new CodingException("Not supported SigPolicyQualifierInfo structure.");
    }
  }

  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("\nsigPolicyQualifierId: " + sigPolicyQualifierId);

    // The value is appended directly after the id, with no separator.
    if (sigPolicyQualifierId.equals(uri))
    {
      sb.append(this.SPuri.toString());
    }
    if (sigPolicyQualifierId.equals(unotice))
    {
      sb.append(this.SPUserNoticeExplicitText);
    }

    return sb.toString();
  }
}
