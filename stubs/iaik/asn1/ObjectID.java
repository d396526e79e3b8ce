/*
 * Stand-in for the ASN.1 OBJECT IDENTIFIER of the outside ASN.1 library, which can't be had.
 */
package iaik.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

public class ObjectID extends ASN1Object {

  private final String id;

  /** @param id the dotted form, e.g. "1.2.840.10045.2.1" */
  public ObjectID(String id) {
    this.id = new ASN1ObjectIdentifier(id).getId();
  }

  /** Returns the dotted form as String. */
  public Object getValue() {
    return id;
  }

  public ASN getAsnType() {
    return ASN.ObjectID;
  }

  ASN1Primitive toPrimitive() {
    return new ASN1ObjectIdentifier(id);
  }

  public boolean equals(Object o) {
    return o instanceof ObjectID && ((ObjectID) o).id.equals(id);
  }

  public int hashCode() {
    return id.hashCode();
  }

  public String toString() {
    return id;
  }
}
