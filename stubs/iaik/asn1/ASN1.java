/*
 * Stand-in for the ASN.1 holder of the outside ASN.1 library, which can't be had.
 */
package iaik.asn1;

import java.io.IOException;

/**
 * An ASN.1 object together with its DER encoding.
 */
public class ASN1 {

  private final ASN1Object object;

  private final byte[] encoded;

  public ASN1(byte[] encoded) throws IOException {
    this.object = DerCoder.decode(encoded);
    this.encoded = encoded.clone();
  }

  public ASN1(ASN1Object object) {
    this.object = object;
    this.encoded = DerCoder.encode(object);
  }

  public byte[] toByteArray() {
    return encoded.clone();
  }

  public ASN1Object toASN1Object() {
    return object;
  }
}
