package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.PolicyInformation;
import iaik.x509.X509Certificate;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;

/**
 * Signing certificate attribute (ESSCertID sequence with optional policies).
 */
public class SigningCertificate implements ASN1Type {
	/**
	 * Holds one encoded ESSCertID per certificate, in the order given to setCerts.
	 */
	private SEQUENCE certs;

	/**
	 * Stays null unless setPolicies or decode sets it; toASN1Object then omits it.
	 */
	private SEQUENCE policies;

	/**
	 * Konstruktor tworzący atrybut SigningCertificate z tablicy certyfikatów
	 * @param certificates - tablica certyfikatów
	 * @throws CertificateEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws CodingException
	 */
	public SigningCertificate(X509Certificate[] certificates)
			throws CertificateEncodingException, NoSuchAlgorithmException,
			CodingException {
		setCerts(certificates);
	}

	/**
	 * Konstruktor dekodujący atrybut SigningCertificate z ASN.1
	 * @param obj - obiekt ASN.1 z atrybutem SigningCertificate
	 * @throws CodingException
	 */
	public SigningCertificate(ASN1Object obj) throws CodingException {
		decode(obj);
	}
	/**
	 * Ustawia tablice certyfikatów
	 * @param certificates - tablica certyfikatów
	 * @throws CertificateEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws CodingException
	 */
	public void setCerts(X509Certificate[] certificates)
			throws CertificateEncodingException, NoSuchAlgorithmException,
			CodingException {
		certs = new SEQUENCE();
		// A null array throws NullPointerException; an empty array gives an empty certs sequence.
		for (int i = 0; i < certificates.length; i++) {
			ESSCertID essCertID = new ESSCertID(certificates[i]);
			certs.addComponent(essCertID.toASN1Object());
		}
	}
	/**
	 * Zwraca tablice certyfikatów
	 * @return ESSCertID[]
	 * @throws CodingException 
	 */
	public ESSCertID[] getCerts() throws CodingException {
		// Each element is decoded again from ASN.1 on every call, so the returned objects are new
		// each time.
		ESSCertID[] essCertID = new ESSCertID[certs.countComponents()];
		for (int i = 0; i < certs.countComponents(); i++) {
			essCertID[i] = new ESSCertID(certs.getComponentAt(i));
		}
		return essCertID;
	}
	/**
	 * Ustawia polityki
	 * @param policyInformation
	 * @throws CodingException
	 */
	public void setPolicies(PolicyInformation[] policyInformation)
			throws CodingException {
		policies = new SEQUENCE();
		for (int i = 0; i < policyInformation.length; i++) {
			policies.addComponent(policyInformation[i].toASN1Object());
		}
	}
	/**
	 * Zwraca polityki
	 * @return SEQUENCE
	 */
	public SEQUENCE getPolicies() {
		return policies;
	}
	/**
	 * Dekodowanie z ASN.1
	 */
	public void decode(ASN1Object obj) throws CodingException {
		// Only the outer type is checked; components are cast to SEQUENCE, so a different type
		// there throws ClassCastException rather than CodingException.
		if (!(obj instanceof SEQUENCE))
			throw new CodingException("Error decoding SigningCertificate");
		
		SEQUENCE seq = (SEQUENCE) obj;
		
		final int certsPos = 0, policiesPos = 1;
		
		// A sequence with no components fails on reading position 0.
		int size = seq.countComponents();
		
		// certyfikaty...
		certs = (SEQUENCE) seq.getComponentAt(certsPos);
		// polityki (opcjonalne)...
		// Policies are read only when a second component exists; otherwise the previous value of
		// policies is kept.
		if (policiesPos < size)
			policies = (SEQUENCE) seq.getComponentAt(policiesPos);
		
	}
	/**
	 * Enkodowanie do ASN.1
	 */
	public ASN1Object toASN1Object() throws CodingException {		
		SEQUENCE seq = new SEQUENCE();
		// Order matters: certs first, then the optional policies, matching the positions decode
		// reads.
		seq.addComponent(certs);
		if (policies != null)
			seq.addComponent(policies);
		return seq;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("SIGNING CERTIFICATE: ");
		
		ESSCertID essCertID = null;
		for (int i = 0; i < certs.countComponents(); i++) {
			// Entries that fail to decode are skipped silently so the rest still print.
			try {
				essCertID = new ESSCertID(certs.getComponentAt(i));
				sb.append(essCertID.toString());
			} catch (CodingException e) {}
		}
		
		if (policies != null)
			for (int i = 0; i < policies.countComponents(); i++) 
				sb.append(policies.getComponentAt(i).toString());

		return sb.toString();
	}
}
