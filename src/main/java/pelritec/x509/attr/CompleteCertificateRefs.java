/*
 * Holds a list of OtherCertID references to certificates and converts it to and from an ASN.1
 * SEQUENCE OF OtherCertID. The certificate constructors add one OtherCertID per certificate in
 * array order, decode appends one per SEQUENCE component, and toASN1Object writes the list back in
 * the same order. All three share the certificateRefs list.
 */
package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.x509.X509Certificate;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * <pre>
 * 
 *   CompleteCertificateRefs ::= SEQUENCE OF OtherCertID
 * 
 *   OtherCertID ::= SEQUENCE {
 *      otherCertHash  OtherHash,
 *      issuerSerial   IssuerSerial OPTIONAL }
 * 
 *   OtherHash ::= CHOICE {
 *      sha1Hash OtherHashValue,
 *      otherHash OtherHashAlgAndValue}
 * 
 *   OtherHashAlgAndValue ::= SEQUENCE {
 *      hashAlgorithm AlgorithmIdentifier,
 *      hashValue OtherHashValue}
 * 
 *   OtherHashValue ::= OCTET STRING
 *   	IssuerSerial ::= SEQUENCE {
 *      issuer        GeneralNames,
 *      serialNumber  CertificateSerialNumber }
 * </pre>
 */
public class CompleteCertificateRefs implements ASN1Type
{
	public static final ObjectID CompleteCertificateRefsID = new ObjectID("1.2.840.113549.1.9.16.2.21"); 
	
	/**
	 * A null array throws NullPointerException from the loop, and an empty array leaves the list
	 * empty.
	 */
	public CompleteCertificateRefs(X509Certificate[] certificates)throws CertificateEncodingException,NoSuchAlgorithmException
	{
        for(X509Certificate cert : certificates)
        {
        	certificateRefs.add(new OtherCertID(cert));
        }
	}
	
	public CompleteCertificateRefs(java.security.cert.X509Certificate[] certificates)throws NoSuchAlgorithmException, CertificateException, CodingException
	{
        for(java.security.cert.X509Certificate cert : certificates)
        {
        	// Re-parses the JCA certificate's DER encoding as an iaik X509Certificate, because
        	// OtherCertID is built here from the iaik type.
        	certificateRefs.add(new OtherCertID(new X509Certificate(cert.getEncoded())));
        }
	}
	
	public CompleteCertificateRefs(ASN1Object obj) throws CodingException
	{
		decode(obj);
	}
	
	/**
	 * Returns the live list, not a copy, so additions or removals by the caller change what
	 * toASN1Object encodes.
	 */
	public Collection<OtherCertID> getCertificateRefs()
	{
		return certificateRefs;
	}
	
	
	/**
	 * Decodes this CompleteCertificateRefs from the DER encoded ASN1Object.
	 * @param asn1o
	 * @throws CodingException
	 */
	public void decode(ASN1Object asn1o) throws CodingException
	{
		// Decoding appends to the existing list rather than replacing it, so decoding twice into
		// one object yields every reference twice.
		if(!(asn1o instanceof SEQUENCE))
			throw new CodingException("Error decoding CompleteCertificateRefs!");		
		SEQUENCE completeCertificateRefs = (SEQUENCE)asn1o;
		
		int size = completeCertificateRefs.countComponents();
		for(int i=0; i<size; i++)
		{
			ASN1Object obj = completeCertificateRefs.getComponentAt(i);
			OtherCertID otherCertID = new OtherCertID(obj);
			certificateRefs.add(otherCertID);			
		}
		
	
	}
	
	/**
	 * Returns this CompleteCertificateRefs as ASN1Object.
	 * @return The ASN1Object representing this CompleteCertificateRefs.
	 */
	public ASN1Object toASN1Object() throws CodingException
	{
		// Any failure while encoding a reference is rethrown as a CodingException that carries
		// only the original message; an empty list encodes as an empty SEQUENCE.
		try
		{
			SEQUENCE completeCertificateRefs = new SEQUENCE();
			
			if(certificateRefs.size()>0)
			{
				for(OtherCertID cert : certificateRefs)
				{				
					completeCertificateRefs.addComponent(cert.toASN1Object());
				}
			}
			return completeCertificateRefs;
		}catch(Exception ex)
		{
			throw new CodingException(ex.getMessage());
		}		
	}
	
	public String toString()
	{
		return Arrays.deepToString(certificateRefs.toArray());
	}
	
	
	/**
	 * Initialized at declaration, which Java runs before every constructor body, so the
	 * constructors and decode can add to it at once.
	 */
	private Collection<OtherCertID> certificateRefs = new ArrayList<OtherCertID>();
	
}
