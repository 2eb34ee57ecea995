package pelritec.x509.attr;

import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

//====================================================================
//CommitmentTypeIndication
//
//CommitmentTypeIndication ::= SEQUENCE {
// commitmentTypeId   CommitmentTypeIdentifier,
// ...--
//}
//
//CommitmentTypeIdentifier ::= OBJECT IDENTIFIER
public class CommitmentTypeIndication implements ASN1Type
{
	/** ASN.1 object ID */
	public static ObjectID  objectID = new ObjectID("1.2.840.113549.1.9.16.2" + ".16", "commitmentType");
	/**
	 * Commitment type values that can be passed to the ObjectID constructor; all six share one arc
	 * and differ only in the last number.
	 */
	public static ObjectID  proofOfOrigin = new ObjectID("1.2.840.113549.1.9.16.6" + ".1", "proofOfOrigin");
	public static ObjectID  proofOfReceipt = new ObjectID("1.2.840.113549.1.9.16.6" + ".2", "proofOfReceipt");
	public static ObjectID  proofOfDelivery = new ObjectID("1.2.840.113549.1.9.16.6" + ".3", "proofOfDelivery");
	public static ObjectID  proofOfSender = new ObjectID("1.2.840.113549.1.9.16.6" + ".4", "proofOfSender");
	public static ObjectID  proofOfApproval = new ObjectID("1.2.840.113549.1.9.16.6" + ".5", "proofOfApproval");
	public static ObjectID  proofOfCreation = new ObjectID("1.2.840.113549.1.9.16.6" + ".6", "proofOfCreation");

	
	/**
	 * Only the identifier is kept; any qualifiers after it in the encoded SEQUENCE are dropped.
	 */
	private ObjectID commitmentTypeIdentifier;


	/**
	 * Constructor
	 * @param oid The commitment type identifier.
	 */
	public CommitmentTypeIndication(ObjectID oid)
	{
		this.commitmentTypeIdentifier = oid;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param  obj             A DER encoded ASN1Object containing a CommitmentTypeIndication.
	 * @exception CodingException If an error occurs.
	 */
	public CommitmentTypeIndication(ASN1Object obj) throws CodingException
	{
		decode(obj);
	}
	
		
	/**
	 * Returns the commitmentTypeIdentifier.
	 * @return ObjectID of the commitment type indication.
	 */
	public ObjectID getCommitmentTypeIdentifier()
	{
		return commitmentTypeIdentifier;
	}
	
	/**
	 * Returns this CommitmentTypeIndication object as ASN1Object.
	 * 
	 * @exception CodingException If an error occurs.
	 * @return This CommitmentTypeIndication object as ASN1Object.
	 */
	public ASN1Object toASN1Object() throws CodingException
	{		
		SEQUENCE seq;

		/*
		 * CommitmentTypeIndication ::= SEQUENCE {
		 *  commitmentTypeId   CommitmentTypeIdentifier,
		 *  ...--
		 * }
		 */
		seq = new SEQUENCE();		
		// Writes only the identifier, so a round trip through decode and toASN1Object loses the
		// qualifier fields.
		seq.addComponent(commitmentTypeIdentifier);		
		return seq;		
	}

	/**
	 * Decodes a CommitmentTypeIndication from the DER encoded ASN1Object.
	 * 
	 * @param obj            The DER encoded ASN1Object.
	 * @exception CodingException If an error occurs.
	 */
	public void decode(ASN1Object obj) throws CodingException
	{
		SEQUENCE seq = (SEQUENCE)obj;
		// Reads just the first component; an empty sequence or a first element that is not an OID
		// throws a runtime exception rather than a CodingException.
		commitmentTypeIdentifier = (ObjectID) seq.getComponentAt(0);

	}
	
}
