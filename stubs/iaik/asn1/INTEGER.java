/*
 * Stand-in for the ASN.1 INTEGER of the outside ASN.1 library, which can't be had.
 */
package iaik.asn1;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;

public class INTEGER extends ASN1Object {

  private static final ASN TYPE = new ASN(2, false);

  private final BigInteger value;

  public INTEGER(BigInteger value) {
    this.value = value;
  }

  public INTEGER(int value) {
    this(BigInteger.valueOf(value));
  }

  /** Returns the value as BigInteger. */
  public Object getValue() {
    return value;
  }

  public ASN getAsnType() {
    return TYPE;
  }

  ASN1Primitive toPrimitive() {
    return new ASN1Integer(value);
  }
}
