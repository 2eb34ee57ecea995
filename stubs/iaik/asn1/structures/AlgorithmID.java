// Stand-in for IAIK-JCE: an AlgorithmIdentifier. toString gives a digest name that the JDK's
// MessageDigest takes: the name of a known digest, or else the dotted id, which the JDK takes too.
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AlgorithmID {
  public static final AlgorithmID sha1 = new AlgorithmID("1.3.14.3.2.26", "SHA-1");
  public static final AlgorithmID sha256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", "SHA-256");

  private final ObjectID algorithm;
  private final String name;
  /** Parameters as read; null when absent. */
  private ASN1Object parameters;

  private AlgorithmID(String id, String name) {
    this.algorithm = new ObjectID(id, name);
    this.name = name;
  }

  public AlgorithmID(ASN1Object obj) throws CodingException {
    if (!(obj instanceof SEQUENCE) || obj.countComponents() == 0 || !(obj.getComponentAt(0) instanceof ObjectID))
      throw new CodingException("Not an AlgorithmIdentifier: " + obj);
    algorithm = (ObjectID) obj.getComponentAt(0);
    if (obj.countComponents() > 1)
      parameters = obj.getComponentAt(1);
    String id = algorithm.toString();
    // Only SHA-1 and SHA-256 get a name in this stub. IAIK-JCE knows many more, and here these
    // stay dotted ids.
    for (AlgorithmID known : new AlgorithmID[] { sha1, sha256 })
      if (known.algorithm.equals(algorithm))
        id = known.name;
    name = id;
  }

  public ASN1Object toASN1Object() {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(algorithm);
    if (parameters != null)
      seq.addComponent(parameters);
    return seq;
  }

  public MessageDigest getMessageDigestInstance() throws NoSuchAlgorithmException {
    return MessageDigest.getInstance(name);
  }

  @Override
  public String toString() {
    return name;
  }
}
