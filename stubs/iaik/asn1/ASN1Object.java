/*
 * Stand-in for the ASN.1 object base class of the outside ASN.1 library, which can't be had.
 * Written from how this project calls it; DER work is handed to Bouncy Castle.
 */
package iaik.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.BERTags;

/**
 * Base of all ASN.1 values.
 */
public abstract class ASN1Object {

  /** Returns the Java value: BigInteger, byte[], String or the inner object. */
  public abstract Object getValue();

  public abstract ASN getAsnType();

  /** The Bouncy Castle form of this object, for DER encoding. */
  abstract ASN1Primitive toPrimitive();

  public int countComponents() {
    throw new UnsupportedOperationException("not a constructed type");
  }

  public ASN1Object getComponentAt(int index) {
    throw new UnsupportedOperationException("not a constructed type");
  }

  public boolean isA(ASN type) {
    return getAsnType().equals(type);
  }

  /** Converts a parsed Bouncy Castle object into this library's form. */
  static ASN1Object fromPrimitive(ASN1Primitive p) throws IOException {
    if (p instanceof ASN1Integer) {
      return new INTEGER(((ASN1Integer) p).getValue());
    }
    if (p instanceof ASN1OctetString) {
      return new OCTET_STRING(((ASN1OctetString) p).getOctets());
    }
    if (p instanceof ASN1BitString) {
      return new BIT_STRING(((ASN1BitString) p).getBytes());
    }
    if (p instanceof ASN1ObjectIdentifier) {
      return new ObjectID(((ASN1ObjectIdentifier) p).getId());
    }
    if (p instanceof ASN1Sequence) {
      SEQUENCE seq = new SEQUENCE();
      ASN1Sequence s = (ASN1Sequence) p;
      for (int i = 0; i < s.size(); i++) {
        seq.addComponent(fromPrimitive(s.getObjectAt(i).toASN1Primitive()));
      }
      return seq;
    }
    if (p instanceof ASN1TaggedObject && ((ASN1TaggedObject) p).getTagClass() == BERTags.CONTEXT_SPECIFIC) {
      ASN1TaggedObject t = (ASN1TaggedObject) p;
      return new CON_SPEC(t.getTagNo(), fromPrimitive(t.getExplicitBaseObject().toASN1Primitive()));
    }
    throw new IOException("Unsupported ASN.1 type: " + p.getClass().getName());
  }
}
