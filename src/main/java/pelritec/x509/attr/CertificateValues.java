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

//====================================================================
//CertificateValues definition from CAdES.
//
//CertificateValues ::= SEQUENCE OF Certificate
//
//====================================================================
public class CertificateValues implements ASN1Type
{
	/** ASN.1 object ID */
	public static ObjectID  objectID = new ObjectID("1.2.840.113549.1.9.16.2" + ".23", "id-aa-ets-certValues");
	
	/**
	 * Holds the SEQUENCE OF Certificate; it stays null after the empty constructor until decode is
	 * called, so toASN1Object then returns null and getCertificates throws.
	 */
	private SEQUENCE certs;


	/**
	 * Empty contructor.
	 */
	public CertificateValues()
	{
	}
	
	
	/**
	 * Decodes a CertificateValues object from the DER encoded ASN1Object.
	 * 
	 * @param  obj             The DER encoded ASN1Object.
	 * @exception CodingException If an error occurs.
	 */
	public CertificateValues(ASN1Object obj) throws CodingException
	{
		decode(obj);
	}
	
		
	/**
	 * Constructor.
	 * 
	 * @param certs            The value of the CertificateValues.
	 * @exception CertificateException If an error occurs.
	 * @exception CodingException      If an error occurs.
	 */
	public CertificateValues(X509Certificate[] certs)
						   throws CertificateEncodingException, NoSuchAlgorithmException, CodingException
	{
		this.certs = new SEQUENCE();
		for(int i = 0; i < certs.length; i++)
		{
			// Components keep the order of the input array; a null element makes this line throw.
			this.certs.addComponent(certs[i].toASN1Object());			
		}
	}
	
	/**
	 * Constructor.
	 * 
	 * @param certs            The value of the CertificateValues.
	 * @exception CertificateException If an error occurs.
	 * @exception CodingException      If an error occurs.
	 */
	public CertificateValues(java.security.cert.X509Certificate[] certs)
					throws NoSuchAlgorithmException, CodingException, CertificateException
	{
		this.certs = new SEQUENCE();
		for(int i = 0; i < certs.length; i++)
		{
			// Each platform certificate is re-parsed from its encoding so that every component has
			// the same form as the one built from iaik certificates.
			this.certs.addComponent(new X509Certificate(certs[i].getEncoded()).toASN1Object());			
		}
	}

	
	
	
	/**
	 * Returns this CertificateValues object as ASN1Object.
	 * 
	 * @exception CodingException If an error occurs.
	 * @return This CertificateValues object as ASN1Object.
	 */
	public ASN1Object toASN1Object() throws CodingException
	{		
		return certs;
	}

	/**
	 * Decodes a CertificateValues object from the DER encoded ASN1Object.
	 * 
	 * @param obj            The DER encoded ASN1Object.
	 * @exception CodingException If an error occurs.
	 */
	public void decode(ASN1Object obj) throws CodingException
	{
		// Keeps the given object as it is, with no check of its contents; an object that is not a
		// SEQUENCE fails here with a ClassCastException, not a CodingException.
		certs = (SEQUENCE) obj;
	}
	
	/**
	 * Returns the array of X509Certificate's.
	 * @return X509Certificate[]
	 */
	public X509Certificate[] getCertificates() throws CertificateException 
	{
		// The array has one slot per component, so an empty sequence gives an empty array; a
		// component that is not a certificate fails only here, not in decode.
		X509Certificate[] certificates = new X509Certificate[certs.countComponents()];
		
		for (int i =0;i < certs.countComponents();i++)
		{
			X509Certificate cert = new X509Certificate(certs.getComponentAt(i));
			certificates[i] = cert;
		}
		return certificates;
	}
	
	
	
	

}
