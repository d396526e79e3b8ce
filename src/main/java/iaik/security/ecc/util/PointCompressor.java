package iaik.security.ecc.util;

import iaik.security.ecc.math.algorithms.AlgorithmException;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.FieldElement;

/**
 * This interface describes a point compression / decompression class.
 */
public interface PointCompressor {

   /**
    * Computes the full point from the x-coordinate of a compressed elliptic
    * curve point and the elliptic curve parameters. Since there are two points
    * on the curve with the same (valid) x-coordinate, the y-bit has to be given
    * to determine the right y-coordinate of the point.
    * @param x The x-coordinate of a point on the elliptic curve.
    * @param yBit An arbitrary bit so that the point is uniquely defined.
    * @param curve The <code>EllipticCurve</code> class the point lies on.
    * @return the uncompressed point.
    */
   public AffineCoordinate decompress(FieldElement x, int yBit,
         EllipticCurve curve) throws AlgorithmException;

   /**
    * Compresses a point. Since two points
    * <i>P<sub>1</sub></i> and <i>P<sub>2</sub></i> of an elliptic Curve with
    * the same x-coordinate <i>x<sub>P1</sub></i>=<i>x<sub>P2</sub></i>, where
    * <i>y<sub>P2</sub></i> = - <i>y<sub>P1</sub></i>, exist and both y
    * coordinates are valid, a special bit is given to determine the according
    * y-coordinate of the point.
    * @param x AffineCoordinate x-coordinate of the point to be compressed.
    * @param y y-coordinate of the point to be compressed.
    * @return byte[] the compressed point's coordinates.
    */
   public byte[] compress(FieldElement x, FieldElement y);
}
