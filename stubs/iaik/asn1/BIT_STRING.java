/*
 * Stand-in for the ASN.1 BIT STRING of the outside ASN.1 library, which can't be had.
 * Holds whole bytes only.
 */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;

public class BIT_STRING extends ASN1Object {

  private static final ASN TYPE = new ASN(3, false);

  private final byte[] value;

  public BIT_STRING(byte[] value) {
    this.value = value.clone();
  }

  /** Returns the bits as byte[]. */
  public Object getValue() {
    return value.clone();
  }

  public ASN getAsnType() {
    return TYPE;
  }

  ASN1Primitive toPrimitive() {
    return new DERBitString(value);
  }
}
