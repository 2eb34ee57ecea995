/*
 * Builds a CMS signed attribute that records where the signer is, from a country, a locality and
 * up to six postal address lines. The constructor trims and filters the input, and it rejects the
 * input when all three parts end up empty. getAttribute then encodes each field that is present as
 * a context-tagged entry (tags 0, 1 and 2) inside a SEQUENCE. Absent fields are left out, and the
 * SEQUENCE is wrapped in an Attribute under the stored object identifier.
 */
package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTF8String;
import iaik.asn1.structures.Attribute;

import java.util.ArrayList;

/**
 * Signer location signed attribute (signerLocation).
 * 
 */
public class SignerLocation {
	private ObjectID oid = new ObjectID("1.2.840.113549.1.9.16.2.17",
			"signerLocation");
	private String countryName;
	private String localityName;
	private String postalAddress[];

	/**
	 * @param countryName
	 *            - User's country
	 * @param localityName
	 *            - User's locality
	 * @param postalAddress
	 *            - User's address (up to 6 lines)
	 * @throws CodingException
	 */
	public SignerLocation(String countryName, String localityName,
			String[] postalAddress) throws CodingException {
		if (countryName != null)
			this.countryName = countryName.trim();

		if (localityName != null)
			this.localityName = localityName.trim();

		if (postalAddress != null) {
			ArrayList<String> ps = new ArrayList<String>();

			// Null and whitespace-only lines are skipped, so {"a", " ", null} keeps only "a".
			for (int i = 0; i < postalAddress.length; i++) {
				if (postalAddress[i] != null
						&& postalAddress[i].trim().length() != 0)
					ps.add(postalAddress[i].trim());
			}

			// The limit counts only the lines that survive filtering, so eight input lines with
			// two blank ones are accepted.
			if (ps.size() > 6)
				throw new CodingException(
						"Dane atrybutu \"Adres pocztowy\" mogą być zapisane co najwyżej w sześciu wierszach.");
			else if (ps.size() > 0) {
				// When no line survives, the array stays null, and both the final check and
				// getAttribute rely on that.
				this.postalAddress = new String[ps.size()];
				ps.toArray(this.postalAddress);
			}
		}

		// A country or locality that trims to empty counts as absent, as does a missing address.
		if ((this.countryName == null || this.countryName.length() == 0)
				&& (this.localityName == null || this.localityName.length() == 0)
				&& (this.postalAddress == null))
			throw new CodingException(
					"Brak wystarczających danych do utworzenia atrybutu \"Signer Location\"");
	}

	/**
	 * Gets the signer location attribute
	 * 
	 * @return Attribute
	 */
	public Attribute getAttribute() {
		SEQUENCE seq = new SEQUENCE();
		// Empty strings are skipped here as well, which matches the constructor's rule for an
		// absent field.
		if (countryName != null && countryName.length() > 0)
			seq.addComponent(new CON_SPEC(0, new UTF8String(countryName)));
		if (localityName != null && localityName.length() > 0)
			seq.addComponent(new CON_SPEC(1, new UTF8String(localityName)));
		if (postalAddress != null) {
			SEQUENCE ps = new SEQUENCE();

			for (int i = 0; i < postalAddress.length; i++) {
				ps.addComponent(new UTF8String(postalAddress[i]));
			}

			seq.addComponent(new CON_SPEC(2, ps));
		}

		return new Attribute(oid, new ASN1Object[] { seq });
	}
}
