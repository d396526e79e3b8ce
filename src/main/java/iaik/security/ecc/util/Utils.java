package iaik.security.ecc.util;

import iaik.security.ecc.math.ecgroup.Coordinate;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

/**
 * This class provides some useful functionality for use by other applications
 * in the ECC package.
 * 
 */
public class Utils {

    /**
     * Returns a Set full of objects to iterate over (e.g. in domain parameter
     * generation).
     * @param arr The objects to be put into the set.
     * @return A set with the arrays content
     */
    public static Set toSet(Object[] arr) {
        HashSet result = new HashSet();
        for (int i = 0; i < arr.length; i++) {
            result.add(arr[i]);
        }
        return result;
    }

    /**
     * This method checks multiplicity of point by <code>pointOrder</code>.
     *
     * @return true if point multiplied by <code>pointOrder</code> is the point at infinity.
     */
    public static boolean orderCheck(ECPoint point, BigInteger pointOrder){
      // multiply changes the point in place, so a clone keeps the caller's point intact.
      ECPoint eq = (ECPoint) point.clone();
      eq.multiply(pointOrder);
      if (eq.isInfinity()) return true;
      return false;
    }
    
    /**
     * This method checks if a point lies on a prime curve.
     * 
     * @param  p Point to be checked
     * @return true, if the point is on the curve
     */
    private static boolean isOnPrimeCurve(ECPoint p) {
      EllipticCurve c = p.getCurve();
      Coordinate aff = p.getCoordinates().toAffine();
      FieldElement x = aff.getX();
      FieldElement y = aff.getY();
      // square and multiply mutate the receiver, which is why this works on a clone passed in by
      // isOnCurve.
      y.square(); // y^2
    
      FieldElement temp = (FieldElement)x.clone(); // x
      x.square().multiply(temp); // x^3
      // Checks the short Weierstrass form y^2 = x^3 + a*x + b.
      temp.multiply(c.getA()).add(c.getB()).add(x); // a*x + b + x^3
      return temp.equals(y);
    }

    /**
     * This method checks if a point lies on a curve.
     * 
     * @param  point Point to be checked
     * @return true, if the point is on the curve
     */
    public static boolean isOnCurve(ECPoint point) {
      if (point.isInfinity()) return true;
      if (point.getCurve().getField().getFieldId() == PrimeField.PRIME_FIELD_ID) {
        // Both checks mutate the coordinates they read, so each gets a clone of the point.
        return isOnPrimeCurve((ECPoint)point.clone());
      }
      if (point.getCurve().getField().getFieldId() == BinaryField.BINARY_FIELD_ID) {
        return isOnBinaryCurve((ECPoint)point.clone());
      }
      // Any field id other than 1 or 2 is reported as not on the curve, which makes decodePoint
      // reject it when verification is on.
      return false;
    }
    
    /**
     * This method checks if a point lies on a binary curve.
     * 
     * @param  p Point to be checked
     * @return true if the point is on the curve.
     */
    private static boolean isOnBinaryCurve(ECPoint p) {
      EllipticCurve c = p.getCurve();
      Coordinate aff = p.getCoordinates().toAffine();
      FieldElement x = aff.getX();
      FieldElement y = aff.getY();    
      FieldElement left = FieldElement.square(y);
      // y.multiply(x) changes y itself, but y is no longer needed after y^2 has been taken into
      // left.
      left.add(y.multiply(x));
      FieldElement temp = FieldElement.square(x); // x^2
      x.multiply(temp); // x^3
      temp.multiply(c.getA()).add(c.getB()); // a*x^2 + b
      x.add(temp);
      // Checks the binary curve form y^2 + x*y = x^3 + a*x^2 + b.
      return left.equals(x);
    }
    
    /**
     * Returns true if two blocks of data are equal, starting at index 0
     * 
     * @param  first first int block to be compared (indices from 0)
     * @param  second second int block to be compared (indices from 0)
     * @return true if both blocks are equal
     */
    public static boolean equalsBlock(int[] first, int[] second) {
      if (first.length != second.length)
        return false;
      return equalsBlock(first, 0, second, 0, first.length);
    }
    
    /**
     * Equality check for parts of int arrays
     * 
     * @param  first first int block to be compared
     * @param  fOffset  position to start in first block
     * @param  second second int block to be compared
     * @param  sOffset  position to start in second block
     * @param  length length of block to be compared
     * @return true if both blocks are equal
     */
    public static boolean equalsBlock(int[] first, int fOffset,
      int[] second, int sOffset, int length)
    {  
      // No bounds are checked up front; offsets plus length past either array end throw
      // ArrayIndexOutOfBoundsException.
      for (int i = 0; i < length; i++) {
        if (first[fOffset + i] != second[sOffset + i]) {
          return false;
        }
      }
      return true;
    }
}
