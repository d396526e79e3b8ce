/*
 * Stand-in for the ASN.1 SEQUENCE of the outside ASN.1 library, which can't be had.
 */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

public class SEQUENCE extends ConstructedType {

  private static final ASN TYPE = new ASN(16, false);

  public ASN getAsnType() {
    return TYPE;
  }

  ASN1Primitive toPrimitive() {
    return new DERSequence(toVector());
  }
}
