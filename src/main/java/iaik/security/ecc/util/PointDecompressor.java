/*
 * Recovers the full affine point on a curve from x and the low bit ylsb that chooses between the
 * two y solutions.
 */
package iaik.security.ecc.util;

import iaik.security.ecc.math.algorithms.AlgorithmException;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.FieldElement;

public interface PointDecompressor {

  public AffineCoordinate decompress(FieldElement x, int ylsb, EllipticCurve curve)
      throws AlgorithmException;
}
