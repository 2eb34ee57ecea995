package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509CRL;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRLException;

/**
 *
 *  crlId CrlIdentifier OPTIONAL}
 *  CrlIdentifier ::= SEQUENCE {
 * 		crlissuer  Name,
 * 	    crlIssuedTime   GeneralizedTime,
 * 	    crlNumber  INTEGER OPTIONAL}
 */
public class CrlValidatedID implements ASN1Type
{
	
	/**
	 * Constructor.
	 * 
	 * @param asn1o    The ASN1Object for decoding.
	 * @exception CodingException If an error occurs.
	 */
	public CrlValidatedID(ASN1Object asn1o) throws CodingException
    {
        this.decode(asn1o);
    }
	
	/**
	 * Constructor.
	 * 
	 * @param crl    The iaik.x509.X509CRL
	 * @exception NoSuchAlgorithmException If an error occurs.
	 */
	public CrlValidatedID(X509CRL crl) throws NoSuchAlgorithmException, CRLException, CodingException
	{
		// The sha1Hash choice is a SHA-1 digest of the whole DER-encoded CRL, so its value is 20
		// bytes.
		MessageDigest md = AlgorithmID.sha1.getMessageDigestInstance();
        crlHashValue = new OCTET_STRING(md.digest(crl.getEncoded()));		
	}
	
	/**
	 * Constructor.
	 * 
	 * @param sha1Value    sha1 hash value.
	 */
	public CrlValidatedID(byte[] sha1Value)
	{
		crlHashValue = new OCTET_STRING(sha1Value);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param algID    Algorithm used to create hash value.
	 * @param hashValue    Hash value.
	 */
	public CrlValidatedID(AlgorithmID algID, byte[] hashValue)
	{
		// Sets the otherHash choice; crlHashValue stays null, and that null is what makes
		// toASN1Object take this branch.
		this.hashAlg = algID;
		this.otherHashValue = new OCTET_STRING(hashValue);
	}
	
	
	/**
	 * Decodes this CrlValidatedID from the DER encoded ASN1Object.
	 * @param obj
	 * @throws CodingException
	 */
	public void decode(ASN1Object obj) throws CodingException
	{
		SEQUENCE seq = (SEQUENCE)obj;
		// The first element tells the two hash choices apart: an OCTET STRING means sha1Hash, a
		// SEQUENCE means otherHash. If it is neither, both fields stay null and toASN1Object later
		// throws.
		if(seq.getComponentAt(0) instanceof OCTET_STRING)
		{
			this.crlHashValue = (OCTET_STRING)seq.getComponentAt(0);
		} else
		if(seq.getComponentAt(0) instanceof SEQUENCE)
		{
    		SEQUENCE otherHashAlgAndValue = (SEQUENCE)seq.getComponentAt(0);
    		
    		this.hashAlg = new AlgorithmID(otherHashAlgAndValue.getComponentAt(0));
    		this.otherHashValue = (OCTET_STRING)otherHashAlgAndValue.getComponentAt(1);
		}
		if(seq.countComponents() > 1)
		{
			this.crlIdentifier = (SEQUENCE)seq.getComponentAt(1);
		}
	}

	public byte[] getSha1HashValue() throws CodingException
	{
		try
		{
			// Null when the otherHash choice was used, which gives a NullPointerException.
			return crlHashValue.getWholeValue();
		}catch(IOException ex)
		{
			throw new CodingException(ex.getMessage());
		}
	}
	public AlgorithmID getOtherHashAlgorithm()
	{
		return hashAlg;
	}
	
	public byte[] getOtherHashValue() throws CodingException
	{
		try
		{
			return otherHashValue.getWholeValue();
		}
		catch(IOException ex)
		{
			throw new CodingException(ex.getMessage());
		}
	}
	/**
	 * Returns this CrlValidatedID as ASN1Object.
	 * 
	 * @exception CodingException If an error occurs.
	 * @return This CrlValidatedID as ASN1Object.
	 */
	public ASN1Object toASN1Object() throws CodingException
	{
		SEQUENCE seq = new SEQUENCE();
		if(crlHashValue != null)
		{
    		seq.addComponent(crlHashValue);
		}
		else
		{
			SEQUENCE otherHashAlgAndValue = new SEQUENCE();
			otherHashAlgAndValue.addComponent(hashAlg.toASN1Object());
			otherHashAlgAndValue.addComponent(otherHashValue);		
			
			seq.addComponent(otherHashAlgAndValue);
		}
		// crlIdentifier is set only by decode, when the decoded value holds one.
		if(crlIdentifier != null)
		{
			seq.addComponent(crlIdentifier);
		}
		return seq;
	}
	
	private AlgorithmID hashAlg;
	private OCTET_STRING otherHashValue = null;
	private OCTET_STRING crlHashValue = null;
	private SEQUENCE crlIdentifier;
	
}
