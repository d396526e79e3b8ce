/*
 * Stand-in for the DER coder of the outside ASN.1 library, which can't be had.
 * The encoding and parsing are Bouncy Castle's.
 */
package iaik.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;

public class DerCoder {

  public static byte[] encode(ASN1Object object) {
    try {
      return object.toPrimitive().getEncoded(ASN1Encoding.DER);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Parses exactly one DER object. */
  public static ASN1Object decode(byte[] encoded) throws IOException {
    try {
      return ASN1Object.fromPrimitive(ASN1Primitive.fromByteArray(encoded));
    } catch (RuntimeException e) {
      throw new IOException("Invalid DER encoding: " + e.getMessage(), e);
    }
  }

  private DerCoder() {
  }
}
