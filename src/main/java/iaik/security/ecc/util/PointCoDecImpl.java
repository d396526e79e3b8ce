package iaik.security.ecc.util;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.FieldElement;

/**
 * This class provides encoding and decoding methods for ECC points. Point
 * compression is supported if the iaik.security.ecc.pluggable.CompressorImpl
 * class (implementing the <code>PointCompressor</code> interface) is
 * available.
 * 
 * 
 * @see PointCompressor
 */
public class PointCoDecImpl implements PointCoDec {

   protected boolean verifyOnCurve_ = true;

   protected int supportedCompressions_;

   protected PointCompressor decompressor_;

   /**
    * Name of the class used for point compression/decompression.
    */
   private static String compressorClassName = "iaik.security.ecc.pluggable.CompressorImpl";

   /**
    * Tries to load the <code>PointCompressor</code> implementation available
    * in the <code>iaik.security.ecc.pluggable.CompressorImpl</code> class.
    * When not available point compression will not be supported.
    */
   protected PointCoDecImpl() {
      try {
         ClassLoader loader = PointCoDecImpl.class.getClassLoader();
         // A null loader means this class came from the bootstrap loader, which cannot be asked
         // directly, so a helper loads the compressor instead.
         Class cls = loader != null ? loader.loadClass(compressorClassName)
               : iaik.ecc.com.fourthpass.a.a(compressorClassName);
         if (cls != null) {
            // Any failure to find or instantiate the compressor lands in the catch below, leaving
            // only the uncompressed format and decompressor_ null.
            decompressor_ = (PointCompressor) cls.newInstance();
            // Bit union of the format flags: 1 | 2 = 3 when compression is available.
            supportedCompressions_ = UNCOMPRESSED | COMPRESSED;
         } else
            supportedCompressions_ = UNCOMPRESSED;
      } catch (Exception e) {
         supportedCompressions_ = UNCOMPRESSED;
      }
   }

   /**
    * Parses an uncompressed point.
    * 
    * @param encoded The byte[] representation of the point.
    * @param curve Describes on which curve this point lies.
    * 
    * @return The point as affine coordinate.
    */
   protected AffineCoordinate uncompressed(byte[] encoded, EllipticCurve curve)
         throws ECCException {

      // make sure we have an even encoded[] which may be split
      // into the 2 point coordinates
      if ((encoded.length - 1) % 2 != 0) {
         // An uncompressed encoding is one prefix byte plus two equal-length coordinates, so its
         // length must be odd, e.g. 65 = 1 + 32 + 32.
         throw new ECCException("Invalid encoded EC point");
      }
      // No check ties coordLen to the field size; the field's newElement receives whatever length
      // the input gives.
      int coordLen = (encoded.length - 1) / 2;

      byte[] xl = new byte[coordLen];
      byte[] yl = new byte[coordLen];
      System.arraycopy(encoded, 1, xl, 0, xl.length);
      // Both copies use xl.length, which is equal to yl.length because both are coordLen.
      System.arraycopy(encoded, 1 + coordLen, yl, 0, xl.length);

      FieldElement x = curve.getField().newElement(xl);
      FieldElement y = curve.getField().newElement(yl);
      return new AffineCoordinate(x, y);
   }

   /**
    * Turns the verification of points on the curve after decoding on or off. By
    * default the verification is turned on. It may be turned off for
    * performance reasons if the points are known to lie on the curve.
    * @param verify If true the point verification is turned on.
    */
   public void setVerifyPoint(boolean verify) {
      verifyOnCurve_ = verify;
   }

   /**
    * Returns the info of whether the point verification is performed after
    * decoding the point form the protocol representation.
    * 
    * @return boolean True, if the point verification is enabled.
    */
   public boolean getVerifyPoint() {
      return verifyOnCurve_;
   }

   /**
    * Returns the supported compression methods.
    * 
    * @return the union of all supported compression methods.
    */
   public int getSupportedCompressions() {
      return supportedCompressions_;
   }

   /**
    * Writes an coordinate to a byte[] in a variety of encoding formats.
    * 
    * @param coord The coordinate to be encoded.
    * @param compressionFormat Describes the desired output format.
    * 
    * @return byte[] Returns The byte[] representation of the point.
    */
   public byte[] encodePoint(AffineCoordinate coord, int compressionFormat)
         throws ECCException {
      byte[] result;

      // UNCOMPRESSED takes priority: a format value with both bits set (3) always produces an
      // uncompressed encoding.
      if ((compressionFormat & UNCOMPRESSED) != 0) {
         byte[] xl = coord.getX().toByteArray();
         byte[] yl = coord.getY().toByteArray();
         // Each coordinate's toByteArray length is used as is, so the decoder's equal-halves split
         // only works if both arrays have the same length.
         result = new byte[1 + xl.length + yl.length];
         System.arraycopy(xl, 0, result, 1, xl.length);
         System.arraycopy(yl, 0, result, 1 + xl.length, yl.length);
         result[0] = PC_UNCOMPRESSED;
      } else if ((compressionFormat & supportedCompressions_) != 0) {
         if (decompressor_ == null) {
            throw new ECCException(
                  "Cannot  compress point (point compression not enabled)");
         }
         // The compressor is expected to write its own prefix byte; this branch does not set
         // result[0].
         result  = decompressor_.compress(coord.getX(), coord.getY());
      } else {
         throw new ECCException("Point compression not supported");
      }

      return result;
   }

   /**
    * Parses a points encoding into an affine coordinate.
    * 
    * @param encoded The byte[] representation of the point.
    * @param curve Describes on which curve this point lies.
    * @return the decoded coordinate, or null if the encoding denotes the point
    *         at infinity.
    */
   public AffineCoordinate decodePoint(byte[] encoded, EllipticCurve curve)
         throws ECCException {
      AffineCoordinate result = null;

      // The prefix is tested bitwise, so 0x04 and any byte with bit 2 set (such as 0x06 or 0x07)
      // go to the uncompressed path before the compressed test is reached.
      if ((encoded[0] & PC_UNCOMPRESSED) != 0) {
         result = uncompressed(encoded, curve);
      } else if ((encoded[0] & PC_COMPRESSED) != 0) {
         result = compressed(encoded, curve);
      } else if (encoded[0] == 0x00) {
         // A zero prefix encodes the point at infinity; it returns before the on-curve check,
         // which would otherwise receive a null coordinate.
         return null;
      } else {
         throw new ECCException("Invalid encoded EC Point");
      }
      // Verification runs after both decode paths, so compressed points are checked as well as
      // uncompressed ones.
      if (verifyOnCurve_) {
         if (!Utils.isOnCurve(curve.newPoint(result))) {
            throw new ECCException("decoded point is not on the curve");
         }
      }
      return result;
   }

   /**
    * Decodes a compressed ECC-point.
    * 
    * @param encoded The byte[] representation of the point.
    * @param curve Describes on which curve this point lies.
    */
   protected AffineCoordinate compressed(byte[] encoded, EllipticCurve curve)
         throws ECCException {
      if (decompressor_ == null) {
         throw new ECCException(
               "Cannot decode compressed point (point compression not enabled)");
      }

      // Everything after the prefix byte is taken as x; an empty tail gives a zero-length array to
      // the field.
      byte[] xl = new byte[encoded.length - 1];
      System.arraycopy(encoded, 1, xl, 0, xl.length);
      FieldElement x = curve.getField().newElement(xl);

      int yBit = 0;
      // The low bit of the prefix selects the y-coordinate: 0x02 gives yBit 0, 0x03 gives yBit 1.
      if ((encoded[0] & 1) != 0) {
         yBit = 1;
      }
      return decompressor_.decompress(x, yBit, curve);
   }

}
