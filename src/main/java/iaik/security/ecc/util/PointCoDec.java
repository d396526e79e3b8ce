package iaik.security.ecc.util;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;

/**
 * This interface defines methods for encoding and decoding points.
 * 
 */
public interface PointCoDec {
   /**
    * Selects uncompressed point format (supported compression method).
    */
   public static final int UNCOMPRESSED = 1;

   /**
    * The PC identifier for uncompressed points.
    */
   public static final byte PC_UNCOMPRESSED = 4;

   /**
    * The PC identifier for compressed points.
    */
   public static final byte PC_COMPRESSED = 2;

   /**
    * Selects compressed point format (optional).
    */
   public static final int COMPRESSED = 2;

   /**
    * Returns the supported compression methods.
    * 
    * @return the union of all supported compression methods.
    */
   public int getSupportedCompressions();

   /**
    * Returns a byte[] that represents a coordinate in a variety of encoding
    * formats.
    * 
    * @param coord The coordinate to be encoded.
    * @param compressInfo Describes the desired output format.
    * @return byte[] Returns the byte[] representation of the point.
    */
   public byte[] encodePoint(AffineCoordinate coord, int compressInfo)
         throws ECCException;

   /**
    * Decodes the byte[] representation of a coordinate.
    * 
    * @param encoded Determines the way the coordinate was encoded.
    * @param curve Describes on which curve this point lies.
    */
   public AffineCoordinate decodePoint(byte[] encoded, EllipticCurve curve)
         throws ECCException;

}
