package iaik.security.ecc.util;

import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.field.Constants;

import java.math.BigInteger;

/**
 * 
 * <code>Transforms</code> defines useful operations, used within the other
 * packages.
 * 
 * 
 */

public class Transforms {

   /**
    * Returns the x-coordinate of a point as BigInteger, or zero for the point
    * at infinity.
    */
   public static BigInteger xToBigInteger(ECPoint point) {
      // Infinity has no affine coordinates, so zero is returned rather than converting.
      if (point.isInfinity()) {
         return Constants.BIG_ZERO;
      }
      return point.getCoordinates().toAffine().getX().toBigInt();
   }

   /**
    * Translates the BigInteger n to a byte block of size len. n is interpreted
    * as unsigned magnitude.
    */
   public static byte[] i2osp(BigInteger n, int len) {
      byte[] norm = n.toByteArray();
      int size = norm.length;
      int offset = 0;

      // toByteArray adds a leading zero byte when the top bit of the magnitude is set; dropping it
      // leaves the pure unsigned magnitude.
      if (norm[0] == 0) { // skip the leading sign byte
         size--;
         offset++;
      }

      // Pads up to len but never truncates: a value wider than len yields a longer array than
      // requested.
      if (size < len)
         size = len;
      byte[] res = new byte[size];
      // Right-aligns the magnitude, e.g. 255 with len 4: toByteArray gives {0,255}, so size 1
      // grows to 4 and the byte lands at index 3.
      System.arraycopy(norm, offset, res, size - norm.length + offset, norm.length
            - offset);
      // New Java arrays are already zero-filled, so this loop only restates the left padding.
      for (int i = 0; i < (size - norm.length + offset); i++) {
         res[i] = (byte) 0x0;
      }
      return res;
   }

}
