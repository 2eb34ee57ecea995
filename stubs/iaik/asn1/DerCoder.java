// Stand-in for IAIK-JCE: the DER coder. BouncyCastle reads and writes the bytes; this class turns
// what it reads into the stand-in's values, and keeps any value that it does not model as read.
package iaik.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1BMPString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.ASN1VisibleString;
import org.bouncycastle.asn1.BERTags;

public final class DerCoder {
  private DerCoder() {
  }

  public static byte[] encode(ASN1Object obj) {
    try {
      return obj.toASN1Primitive().getEncoded(ASN1Encoding.DER);
    } catch (IOException e) {
      throw new IllegalStateException("DER encoding failed", e);
    }
  }

  public static ASN1Object decode(byte[] der) throws CodingException {
    try {
      return fromBC(ASN1Primitive.fromByteArray(der));
    } catch (IOException | RuntimeException e) {
      throw new CodingException("Not a DER encoded value: " + e.getMessage());
    }
  }

  /** The stand-in's value for one that BouncyCastle holds. */
  public static ASN1Object fromBC(ASN1Encodable value) {
    ASN1Primitive p = value.toASN1Primitive();
    if (p instanceof ASN1Sequence)
      return withComponents(new SEQUENCE(), ((ASN1Sequence) p).toArray());
    if (p instanceof ASN1Set)
      return withComponents(new SET(), ((ASN1Set) p).toArray());
    if (p instanceof ASN1TaggedObject && ((ASN1TaggedObject) p).getTagClass() == BERTags.CONTEXT_SPECIFIC
        && ((ASN1TaggedObject) p).isExplicit())
      return new CON_SPEC(((ASN1TaggedObject) p).getTagNo(), fromBC(((ASN1TaggedObject) p).getExplicitBaseObject()));
    if (p instanceof ASN1OctetString)
      return new OCTET_STRING(((ASN1OctetString) p).getOctets());
    if (p instanceof ASN1ObjectIdentifier)
      return new ObjectID(((ASN1ObjectIdentifier) p).getId());
    if (p instanceof ASN1GeneralizedTime)
      return new GeneralizedTime(((ASN1GeneralizedTime) p).getTimeString());
    if (p instanceof ASN1IA5String)
      return new IA5String(((ASN1IA5String) p).getString());
    if (p instanceof ASN1BMPString)
      return new BMPString(((ASN1BMPString) p).getString());
    if (p instanceof ASN1UTF8String)
      return new UTF8String(((ASN1UTF8String) p).getString());
    if (p instanceof ASN1VisibleString)
      return new VisibleString(((ASN1VisibleString) p).getString());
    // Any other type, INTEGER and BIT STRING among them, becomes this opaque value, whereas IAIK's
    // own DerCoder decodes such types into its typed classes, such as INTEGER and BIT_STRING.
    return new AsRead(p);
  }

  private static ASN1Object withComponents(ASN1Object obj, ASN1Encodable[] components) {
    for (ASN1Encodable component : components)
      obj.components.add(fromBC(component));
    return obj;
  }

  /** A value that the stand-in does not model (INTEGER, BIT STRING, an implicit tag...), kept as read. */
  private static final class AsRead extends ASN1Object {
    private final ASN1Primitive value;

    AsRead(ASN1Primitive value) {
      this.value = value;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
      return value;
    }
  }
}
