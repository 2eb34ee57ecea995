package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.x509.X509Certificate;
import iaik.x509.attr.IssuerSerial;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;

//====================================================================
//ESSCertID
//
//ESSCertID ::=  SEQUENCE {
// certHash                 Hash,
// issuerSerial             IssuerSerial OPTIONAL}
// 
// Hash ::= OCTET STRING
//IssuerSerial ::= SEQUENCE {
// issuer                   GeneralNames,
// serialNumber             CertificateSerialNumber}
//IssuerSerial ::= SEQUENCE {
// issuer         GeneralNames,
// serialNumber   CertificateSerialNumber }
//
// GeneralNames ::=  SEQUENCE SIZE (1..MAX) OF GeneralName
//
//CertificateSerialNumber ::=  INTEGER
//====================================================================
public class ESSCertID implements ASN1Type
{
	/**
	 * Takes the SHA-1 digest of the encoding and keeps the issuer and serial, so issuerSerial is
	 * always present in the output for this constructor.
	 */
	public ESSCertID(X509Certificate cert) throws CertificateEncodingException,NoSuchAlgorithmException
	{
		setCertHash(cert);
		issuerSerial = new IssuerSerial(cert);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param  obj             A DER encoded ASN1Object containing a ESSCertID.
	 * @exception CodingException If an error occurs.
	 */
    public ESSCertID(ASN1Object obj) throws CodingException
	{
		decode(obj);
	}
	
	/**
	 *
	 * Computes a 160-bit SHA-1 hash value of the certificate
	 * @param cert
	 * @throws CertificateEncodingException
	 * @throws NoSuchAlgorithmException
	 */
	public void setCertHash(X509Certificate cert) throws CertificateEncodingException,NoSuchAlgorithmException
	{
		// The digest comes from the platform provider by name, unlike the other classes that use
		// AlgorithmID.sha1; either way the hash is 20 bytes.
		MessageDigest md = MessageDigest.getInstance("SHA1");		
		byte [] hash = md.digest(cert.getEncoded());
	    certHash = new OCTET_STRING(hash);
	}
		
	
	/**
	 * Gets the certificate's hash value
	 * @return The certificate's hash value.
	 */
	public OCTET_STRING getCertHash()
	{
		return certHash;
	}
	
	/**
	 * Decodes this ESSCertID from the DER encoded ASN1Object.
	 * @param obj
	 * @throws CodingException
	 */
	public void decode(ASN1Object obj) throws CodingException
	{
		int size=0;
		if(!(obj instanceof SEQUENCE))
			throw new CodingException("Error decoding ESSCertID!");		
		SEQUENCE essCertID = (SEQUENCE)obj;
		size = essCertID.countComponents();
		// An empty sequence or a first element that is not an OCTET STRING throws a runtime
		// exception, not a CodingException.
		certHash = (OCTET_STRING)essCertID.getComponentAt(0);
		// The optional issuerSerial is present only when there is a second component; otherwise it
		// stays null and is left out on output and in toString.
		if(size>1)
		{
			issuerSerial = new IssuerSerial(essCertID.getComponentAt(1));
		}
	
	}
	
	/**
	 * Returns this ESSCerID as ASN1Object.
	 * @return The ASN1Object representing this ESSCerID.
	 */
	public ASN1Object toASN1Object() throws CodingException
	{
		SEQUENCE seq = new SEQUENCE();
		seq.addComponent(certHash);
		if(issuerSerial!=null)
			seq.addComponent(issuerSerial.toASN1Object());
		return seq;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nESSCertID: ");
		sb.append("certHash: " + certHash.toString());
		if(issuerSerial!=null)
			sb.append("\nissuerSerial: " + issuerSerial.toString());
		return sb.toString();
	}
	
	
	private OCTET_STRING certHash;
	private IssuerSerial issuerSerial;
}
