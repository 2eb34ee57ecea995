// Stand-in for IAIK-JCE: thrown when a value cannot be encoded or decoded.
package iaik.asn1;

public class CodingException extends Exception {
  public CodingException(String message) {
    super(message);
  }
}
