package iaik.security.ecc.util;

import iaik.asn1.ConstructedType;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * This class allows to handle ECC-signatures in different formats.
 * 
 */
public class SignatureFormater {

   private BigInteger s;

   private BigInteger r;

   /**
    * Creates a signature byte[] in ASN.1 format out of the integers <b>r</b>
    * and <b>s</b>.
    * @param r The signature integer <b>r</b>.
    * @param s The signature integer <b>s</b>.
    * @return byte[] The signature structure as byte[].
    */
   public static byte[] getSignature(BigInteger r, BigInteger s) {
      ConstructedType seq = new SEQUENCE();
      seq.addComponent(new INTEGER(r));
      seq.addComponent(new INTEGER(s));
      // Produces the DER SEQUENCE { INTEGER r, INTEGER s }; BigInteger keeps the sign, so negative
      // inputs encode as negative INTEGERs.
      byte[] retVal = DerCoder.encode(seq);
      return retVal;
   }

   /**
    * Returns the integer <b>s</b> of an ECC signature.
    * @return The BigInteger <b>s</b> of an ECC signature.
    */
   public BigInteger getS() {
      return s;
   }

   /**
    * Returns the integer <b>r</b> of an ECC signature.
    * @return The BigInteger <b>r</b> of an ECC signature.
    */
   public BigInteger getR() {
      return r;
   }

   /**
    * Decodes an ASN.1 encoded signature.
    * @param signature byte[] to be decoded.
    */
   public SignatureFormater(byte[] signature) throws Exception {
      // The casts throw ClassCastException for input that is not a SEQUENCE of INTEGERs, and
      // getComponentAt fails if fewer than two components exist; extra components are ignored.
      ConstructedType seq = (SEQUENCE) DerCoder.decode(signature);
      r = (BigInteger) ((INTEGER) seq.getComponentAt(0)).getValue();
      s = (BigInteger) ((INTEGER) seq.getComponentAt(1)).getValue();
   }

}
