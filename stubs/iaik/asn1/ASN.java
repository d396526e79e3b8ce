/*
 * Stand-in for the ASN.1 type tag class of the outside ASN.1 library, which can't be had.
 * Written from how this project calls it.
 */
package iaik.asn1;

/**
 * An ASN.1 type: a tag number, universal or context-specific.
 */
public class ASN {

  public static final ASN NULL = new ASN(5, false);

  public static final ASN ObjectID = new ASN(6, false);

  private final int tag;

  private final boolean contextSpecific;

  ASN(int tag, boolean contextSpecific) {
    this.tag = tag;
    this.contextSpecific = contextSpecific;
  }

  public int getTag() {
    return tag;
  }

  public boolean equals(Object o) {
    return o instanceof ASN && ((ASN) o).tag == tag && ((ASN) o).contextSpecific == contextSpecific;
  }

  public int hashCode() {
    return contextSpecific ? -tag : tag;
  }
}
