/*
 * Stand-in for the ASN.1 OCTET STRING of the outside ASN.1 library, which can't be had.
 */
package iaik.asn1;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;

public class OCTET_STRING extends ASN1Object {

  private static final ASN TYPE = new ASN(4, false);

  private final byte[] value;

  public OCTET_STRING(byte[] value) {
    this.value = value.clone();
  }

  /** Returns the octets as byte[]. */
  public Object getValue() {
    return value.clone();
  }

  public ASN getAsnType() {
    return TYPE;
  }

  ASN1Primitive toPrimitive() {
    return new DEROctetString(value);
  }

  public boolean equals(Object o) {
    return o instanceof OCTET_STRING && Arrays.equals(((OCTET_STRING) o).value, value);
  }

  public int hashCode() {
    return Arrays.hashCode(value);
  }
}
