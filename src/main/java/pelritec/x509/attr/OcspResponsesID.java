package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.GeneralizedTime;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ResponderID;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * OcspResponsesID ::= SEQUENCE {
 *   ocspIdentifier      OcspIdentifier,
 *   ocspRepHash 	 OtherHashValue OPTIONAL}
 * OcspIdentifier ::= SEQUENCE {
 *   ocspResponderID     ResponderID , #iaik.x509.ocsp.ResponderID
 *   producedAt          GeneralizedTime}
 * OtherHashValue ::= OCTET STRING
 */
public class OcspResponsesID implements ASN1Type
{
	public static final String DEFAULT_PATTERN = "yyyyMMddHHmmss";
	
	
    public OcspResponsesID(ASN1Object obj) throws CodingException
	{
		decode(obj);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param  ocspResp             iaik.x509.ocsp.OCSPResponse
	 * @exception CodingException If an error occurs.
	 */
	public OcspResponsesID(OCSPResponse ocspResp) throws CodingException, NoSuchAlgorithmException
	{		
		// Re-parses the inner basic response from its encoding to read the responder ID and
		// producedAt; the hash still covers the whole outer OCSPResponse.
		BasicOCSPResponse basic = new BasicOCSPResponse(ocspResp.getResponse().getEncoded());
		ocspIdentifier = new SEQUENCE();
		ocspIdentifier.addComponent(basic.getResponderID().toASN1Object());
		ocspIdentifier.addComponent(getGeneralizedTime(basic.getProducedAt()));
		MessageDigest md = AlgorithmID.sha1.getMessageDigestInstance();
        ocspHashValue = new OCTET_STRING(md.digest(ocspResp.getEncoded()));		
	}
	
	/**
	 * Constructor.
	 * 
	 * @param  basicOCSPResp             iaik.x509.ocsp.BasicOCSPResponse
	 * @exception CodingException If an error occurs.
	 */	
	public OcspResponsesID(BasicOCSPResponse basicOCSPResp) throws CodingException, NoSuchAlgorithmException
	{
    	ocspIdentifier = new SEQUENCE();
    	ocspIdentifier.addComponent(basicOCSPResp.getResponderID().toASN1Object());
    	ocspIdentifier.addComponent(getGeneralizedTime(basicOCSPResp.getProducedAt()));
		MessageDigest md = AlgorithmID.sha1.getMessageDigestInstance();
        // This hash covers only the basic response, so the two constructors give different hashes
        // for the same response.
        ocspHashValue = new OCTET_STRING(md.digest(basicOCSPResp.getEncoded()));		
	}

	
	
	/**
	 * Decodes this OcspResponsesID from the DER encoded ASN1Object.
	 * @param obj
	 * @throws CodingException
	 */
	public void decode(ASN1Object obj) throws CodingException
	{
		// ocspIdentifier is kept undecoded; the getters parse its components only when they are
		// called.
		SEQUENCE seq = (SEQUENCE)obj;
		int size = seq.countComponents();
		
		ocspIdentifier = (SEQUENCE)seq.getComponentAt(0);
		// ocspRepHash is optional; when it is absent, getSha1HashValue throws a
		// NullPointerException.
		if(size>1)
		{
			ocspHashValue = (OCTET_STRING)seq.getComponentAt(1);
		}
	}

	/**
	 * Returns this OcspResponsesID as ASN1Object.
	 * 
	 * @exception CodingException If an error occurs.
	 * @return This OcspResponsesID as ASN1Object.
	 */
	public ASN1Object toASN1Object() throws CodingException
	{
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(ocspIdentifier);		
		if(ocspHashValue!=null)
		{
			seq.addComponent(ocspHashValue);
		}
		return seq;
		
	}
	
	public byte[] getSha1HashValue() throws CodingException
	{
		try
		{
			return ocspHashValue.getWholeValue();
		}catch(IOException ex)
		{
			throw new CodingException(ex.getMessage());
		}
	}
	
	/**
	 * Returns the ocspResponderID.
	 * @return ResponderID.
	 */
	public ResponderID getResponderID() throws CodingException
	{
		return new ResponderID(ocspIdentifier.getComponentAt(0));
	}
	
	/**
	 * Returns the producedAt time.
	 * @return GeneralizedTime.
	 */
	public GeneralizedTime getProducedAt()
	{
		return (GeneralizedTime)ocspIdentifier.getComponentAt(1);
	}
	
	/**
	 * Converts the date to a UTC GeneralizedTime.
	 * @param date
	 * @return The GeneralizedTime for the given date.
	 */
	private GeneralizedTime getGeneralizedTime(Date date)
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		// Forcing UTC and appending Z gives for example 20240102030405Z with whole seconds,
		// dropping milliseconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_PATTERN);
    	dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String str = dateFormat.format(date)+"Z";
		return new GeneralizedTime(str);
	}
		
	
	private SEQUENCE ocspIdentifier;
	private OCTET_STRING ocspHashValue = null;
}
