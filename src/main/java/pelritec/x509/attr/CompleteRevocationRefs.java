/*
 * Builds and reads the CompleteRevocationRefs structure, in which each CrlOcspRef pairs a group of
 * CRL references with a group of OCSP response references. An object holds either source groups
 * given to a constructor (crls, ocsps), which toASN1Object hashes into CrlValidatedID and
 * OcspResponsesID values, or reference groups filled by decode (crlRefs, ocspRefs), which it
 * re-encodes as they are. toASN1Object walks the two chosen lists in step and writes one
 * CrlOcspRef per index.
 */
package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.x509.X509CRL;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * CompleteRevocationRefs ::= SEQUENCE OF CrlOcspRef
 * CrlOcspRef ::= SEQUENCE {
 *   crlids   [0] CRLListID OPTIONAL,
 *   ocspids  [1] OcspListID OPTIONAL,
 *   otherRev [2] OtherRevRefs OPTIONAL
 * }
 * CRLListID ::= SEQUENCE {
 *   crls SEQUENCE OF CrlValidatedID
 * }
 * CrlValidatedID ::=  SEQUENCE {
 *   crlHash               OtherHashValue,
 *   crlIdentifier       CrlIdentifier OPTIONAL}
 * }     
 * OcspListID ::= SEQUENCE {
 *   ocspResponses SEQUENCE OF OcspResponsesID
 * }
 * OcspResponsesID ::= SEQUENCE {
 *   ocspIdentifier      OcspIdentifier,
 *   ocspRepHash             OtherHashValue OPTIONAL
 * }
 * 
 * OtherRevRefs ::= SEQUENCE {
 *   otherRevRefType OtherRevRefType, 
 *   otherRevRefs       ANY DEFINED BY otherRevRefType
 * }
 * OtherRevRefType ::= OBJECT IDENTIFIER
 */

public class CompleteRevocationRefs implements ASN1Type
{	
	public static final ObjectID CompleteRevocationRefsID = new ObjectID("1.2.840.113549.1.9.16.2.22");
		
	/**
	 * Leaves all four lists null, so toASN1Object fails with a NullPointerException, reported as a
	 * CodingException, unless decode is called first.
	 */
	public CompleteRevocationRefs()
	{		
    
	}
	
	public CompleteRevocationRefs(ASN1Object asn1o)throws CodingException
	{
		decode(asn1o);
	}
	
	/**
	 * Wraps the two raw Vectors as the single group pair of one CrlOcspRef; their elements are
	 * type-checked only when toASN1Object encodes them.
	 */
	public CompleteRevocationRefs(Vector crlVals,Vector ocspVals)
	{
		crls = new ArrayList<Collection<X509CRL>>();
		ocsps = new ArrayList<Collection<OCSPResponse>>();
		crls.add(crlVals);
		ocsps.add(ocspVals);
	}
	
	/**
	 * Group k of crlVals is paired with group k of ocspVals; if the lists differ in length, the
	 * extra groups of the longer one are not encoded.
	 */
	public CompleteRevocationRefs(List<Collection<X509CRL>> crlVals,List<Collection<OCSPResponse>> ocspVals)
	{
		crls = crlVals;
		ocsps = ocspVals;
	}
	
	public void decode(ASN1Object asn1o) throws CodingException
	{
		// Decoding fills crlRefs and ocspRefs; toASN1Object writes them back when crls and ocsps
		// are not set.
		crlRefs = new ArrayList<Collection<CrlValidatedID>>();
		ocspRefs = new ArrayList<Collection<OcspResponsesID>>();		
		SEQUENCE completeRevRefs = (SEQUENCE)asn1o;
		for(int k=0;k<completeRevRefs.countComponents();k++)
		{
			List<CrlValidatedID> crlList = new ArrayList<CrlValidatedID>();			
			List<OcspResponsesID> ocspList = new ArrayList<OcspResponsesID>();
			
			// Parts are read by position and tag: [0] is taken only from the first component, and
			// [1] only from the one after any [0]; an [2] otherRev part is not read. For example,
			// a CrlOcspRef holding only [1] fails the tag-0 test, keeps i at 0, and is then
			// matched by the second test.
			SEQUENCE crlOcspRef = (SEQUENCE)completeRevRefs.getComponentAt(k);
			
			int i = 0;			
			int size = crlOcspRef.countComponents();
			if(i<size)
			{
				if(crlOcspRef.getComponentAt(i) instanceof CON_SPEC)
				{
					CON_SPEC cs = (CON_SPEC)crlOcspRef.getComponentAt(i);
					if(cs.getAsnType().getTag() == 0)
					{
						// The CON_SPEC wraps CRLListID, whose first component is the SEQUENCE OF
						// CrlValidatedID.
						SEQUENCE crlListID = (SEQUENCE)cs.getComponentAt(0);
						SEQUENCE crlValidatedIDs = (SEQUENCE)crlListID.getComponentAt(0);
						for(int j=0;j<crlValidatedIDs.countComponents();j++)						
						{
							CrlValidatedID crlID = new CrlValidatedID(crlValidatedIDs.getComponentAt(j));
							crlList.add(crlID);
						}
						i++;
					}
				}
					
			}
			if(i<size)
			{
				if(crlOcspRef.getComponentAt(i) instanceof CON_SPEC)
				{
					CON_SPEC cs = (CON_SPEC)crlOcspRef.getComponentAt(i);
					if(cs.getAsnType().getTag() == 1)
					{
						SEQUENCE ocspListID = (SEQUENCE)cs.getComponentAt(0);
						SEQUENCE ocspResponsesIDs = (SEQUENCE)ocspListID.getComponentAt(0);
						for(int j=0;j<ocspResponsesIDs.countComponents();j++)						
						{
							OcspResponsesID ocspID = new OcspResponsesID(ocspResponsesIDs.getComponentAt(j));
							ocspList.add(ocspID);
						}
						i++;
					}
				}
					
			}
			// Both lists get one entry per CrlOcspRef, empty when that part is absent, so they
			// stay the same length and toASN1Object pairs them back by index.
			crlRefs.add(crlList);
			ocspRefs.add(ocspList);
		}
	
	}
	
	public ASN1Object toASN1Object() throws CodingException
	{
		try
		{
			SEQUENCE completeRevRefs = new SEQUENCE();
			Iterator<? extends Collection<?>> crlsIter = (crls != null ? crls : crlRefs).iterator();
			Iterator<? extends Collection<?>> ocspsIter = (ocsps != null ? ocsps : ocspRefs).iterator();
			while(crlsIter.hasNext() && ocspsIter.hasNext())
			{
				Collection<?> crlsElement = crlsIter.next();
				Collection<?> ocspsElement = ocspsIter.next();
				SEQUENCE crlOcspRef = new SEQUENCE();
				// A null group omits the [0] part, and so does an empty one, since no CON_SPEC is
				// added when nothing was collected. A CrlOcspRef with neither part is still
				// written as an empty SEQUENCE.
				if(crlsElement!=null)
				{
					SEQUENCE crlValidatedID = new SEQUENCE();
					SEQUENCE crlListID = new SEQUENCE();
					Iterator<?> i = crlsElement.iterator();
					while(i.hasNext())
					{
						Object o = i.next();
						// Decoded references are re-encoded unchanged; any other element is cast
						// to X509CRL and hashed, so an element of another type fails with a
						// ClassCastException reported as a CodingException.
						if(o instanceof CrlValidatedID)
							crlValidatedID.addComponent(((CrlValidatedID)o).toASN1Object());
						else
							crlValidatedID.addComponent(new CrlValidatedID((X509CRL)o).toASN1Object());
					}
					if(crlValidatedID.countComponents() > 0)
					{
						crlListID.addComponent(crlValidatedID);
						crlOcspRef.addComponent(new CON_SPEC(0, crlListID));
					}
				}
				if(ocspsElement!=null)
				{
					SEQUENCE ocspResponsesID = new SEQUENCE();
					SEQUENCE ocspListID = new SEQUENCE();
					Iterator<?> i = ocspsElement.iterator();
					while(i.hasNext())
					{
						Object o = i.next();
						// Elements are checked at run time because a raw Vector from the other
						// constructor may hold BasicOCSPResponse objects, and a decoded object holds ids.
						if(o instanceof OcspResponsesID)
							ocspResponsesID.addComponent(((OcspResponsesID)o).toASN1Object());
						else if(o instanceof OCSPResponse)
							ocspResponsesID.addComponent(new OcspResponsesID((OCSPResponse)o).toASN1Object());
						else
							ocspResponsesID.addComponent(new OcspResponsesID((BasicOCSPResponse)o).toASN1Object());
					}
					if(ocspResponsesID.countComponents() > 0)
					{
						ocspListID.addComponent(ocspResponsesID);
						crlOcspRef.addComponent(new CON_SPEC(1, ocspListID));
					}					
				}
				completeRevRefs.addComponent(crlOcspRef);
			}
			return completeRevRefs;
		}catch(Exception ex)
		{
			throw new CodingException(ex.getMessage());
		}
	}

	/**
	 * Returns only decoded references; for an object built by a source constructor and never
	 * decoded, this is null.
	 */
	public List<Collection<CrlValidatedID>> getCRLRefs()
	{		
		return crlRefs;
	}
	
	public List<Collection<OcspResponsesID>> getOCSPRefs()
	{
		return ocspRefs;
	}
	
	/**
	 * Set by the source constructors, and used by toASN1Object in preference to the decoded
	 * references whenever it is non-null.
	 */
	private List<Collection<X509CRL>> crls;
	private List<Collection<OCSPResponse>> ocsps;
	
	private List<Collection<CrlValidatedID>> crlRefs;
	private List<Collection<OcspResponsesID>> ocspRefs;

}
