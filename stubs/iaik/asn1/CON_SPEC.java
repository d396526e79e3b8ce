/*
 * Stand-in for the context-specific ASN.1 type of the outside ASN.1 library, which can't be had.
 * Always an explicit tag.
 */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERTaggedObject;

public class CON_SPEC extends ASN1Object {

  private final ASN type;

  private final ASN1Object inner;

  public CON_SPEC(int tag, ASN1Object inner) {
    this.type = new ASN(tag, true);
    this.inner = inner;
  }

  /** Returns the tagged object. */
  public Object getValue() {
    return inner;
  }

  /** The type whose tag is the context tag number. */
  public ASN getAsnType() {
    return type;
  }

  ASN1Primitive toPrimitive() {
    return new DERTaggedObject(true, type.getTag(), inner.toPrimitive());
  }
}
