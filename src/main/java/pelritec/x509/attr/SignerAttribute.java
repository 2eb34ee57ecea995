package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.Attribute;
import iaik.x509.attr.AttributeCertificate;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the CHOICE between [0], a SEQUENCE OF claimed Attribute, and [1], an attribute
 * certificate. Encoding is not supported.
 */
public class SignerAttribute implements ASN1Type
{
  List<Attribute> claimedAttributes = null;
  AttributeCertificate certifiedAttributes = null;
  
  public SignerAttribute()
  {
    
  }

  /**
   * Sprawdzamy czy są dostępne deklarowane atrybuty tego podpisującego
   * 
   * @return True jeśli zawiera deklarowane atrybuty.
   */
  public boolean isClaimedAttributes()
  {
    return claimedAttributes != null;
  }

  /**
   * Sprawdzamy czy są dostępne certyfikowane atrybuty tego podpisującego
   * 
   * @return True jeśli zawiera certyfiowanae atrybuty.
   */
  public boolean isCertifiedAttributes()
  {
    return certifiedAttributes != null;
  }

  /**
   * Get claimed attributes. Claimed attributes are not certified. They
   * are easy to fake therefore should not be trusted. Use getCertifiedAttributes()
   * instead.
   * 
   * @return Claimed attributes
   */
  public List<Attribute> getClaimedAttributes()
  {
    return claimedAttributes;
  }
  
  /**
   * Get certified attributes. When non-null then this is an attribute certificate
   * that can be validated.
   * 
   * @return Certificates attributes.
   */
  public AttributeCertificate getCertifiedAttributes()
  {
    return certifiedAttributes;
  }
  
  @Override
  public void decode(ASN1Object asn1object) throws CodingException
  {
    // A null input leaves the fields unchanged and raises no error.
    if (asn1object == null) return;
    if ((asn1object instanceof SEQUENCE) == false)
      throw new CodingException("Error decoding SignerAttribute - it's not a Sequence");
    
    // Only the first component is read. Anything after the tagged choice is ignored.
    ASN1Object object = asn1object.getComponentAt(0);
    if ((object instanceof CON_SPEC) == false)
      throw new CodingException("Error decoding SignerAttribute - it's not a Sequence/ContextSpecific");
    
    CON_SPEC conSpec = (CON_SPEC) object; 
    int tag = conSpec.getAsnType().getTag();
    object = conSpec.getComponentAt(0);
    
    switch (tag)
    {
      case 0: // Claimed attributes
        if ((object instanceof SEQUENCE) == false)
          throw new CodingException("Error decoding SignerAttribute - it's not a Sequence/[0]/Sequence");
        // Only the field for the decoded choice is assigned. The other choice's field keeps any
        // earlier value, so decoding twice can leave both fields set.
        claimedAttributes = new ArrayList<Attribute>();
        int n = object.countComponents();
        for (int i = 0; i < n; i++)
        {
          ASN1Object claimedAttributeObject = object.getComponentAt(i);
          Attribute claimedAttribute = new Attribute(claimedAttributeObject);
          claimedAttributes.add(claimedAttribute);
        }
        break;
        
      case 1: // Certified attributes
        certifiedAttributes = new AttributeCertificate();
        // The tagged content is handed to the attribute certificate decoder as it is.
        certifiedAttributes.decode(object);
        break;

      default:
        throw new CodingException("Error decoding SignerAttribute - unrecognized choice number");
    }
  }
  
  @Override
  public ASN1Object toASN1Object() throws CodingException
  {
    // Throws an unchecked exception rather than CodingException, so callers that catch only
    // CodingException will not see it.
    throw new UnsupportedOperationException();
  }
  
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("{");
    // Claimed attributes take precedence when printing, and they are numbered from 1.
    if (claimedAttributes != null)
    {
      sb.append("Claimed attributes\n");
      int i = 0;
      for (Attribute attr : claimedAttributes)
      {
        sb.append("[").append(++i).append("] ").append(attr.toString()).append("\n");
      }
    }
    else if (certifiedAttributes != null)
    {
      sb.append("Certified attributes\n");
      sb.append(certifiedAttributes.toString());
    }
    sb.append("}");
    return sb.toString();
  }
}
