/*
 * Decodes an elliptic-curve point from octets whose first byte is a format flag, returning the
 * affine coordinates through a shared instance. An uncompressed encoding is split into equal x and
 * y halves. A compressed one passes x and the low bit of the flag to a PointDecompressor, loaded
 * by class name. A zero flag returns null for the point at infinity. The static verifyPoint flag,
 * which is true at start and shared by all callers, decides whether the result is checked with
 * Utils.isOnCurve.
 */
package iaik.security.ecc.util;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.FieldElement;

public class Octet2Point {

  private static String pointDecompressorClass = "iaik.security.ecc.pluggable.CompressorImpl";

  private static boolean verifyPoint = true;

  private static Octet2Point instance = null;

  public static final byte PC_COMPRESSED = 0x02;
  public static final byte PC_UNCOMPRESSED = 0x04;

  private AffineCoordinate decodeUncompressed(byte [] encoded, EllipticCurve curve) throws ECCException
  {
    if ((encoded.length - 1) % 2 != 0)
      throw new ECCException ("Octet2Point.3");

    // A 49-byte encoding gives two 24-byte coordinates.
    int coordinateLen = (encoded.length - 1) / 2;
    byte [] xCoord = new byte[coordinateLen],
            yCoord = new byte[coordinateLen];

    System.arraycopy(encoded, 1, xCoord, 0, xCoord.length);
    System.arraycopy(encoded, 1 + coordinateLen, yCoord, 0, xCoord.length);

    FieldElement x = curve.getField().newElement(xCoord);
    FieldElement y = curve.getField().newElement(yCoord);

    return new AffineCoordinate(x,y);
  }

  public static void setVerifyPoint(boolean newVerifyPoint) {
    verifyPoint = newVerifyPoint;
  }

  public static boolean getVerifyPoint() {
    return verifyPoint;
  }

  public AffineCoordinate getPoint(byte[] encodedPoint, EllipticCurve curve) throws ECCException {

    AffineCoordinate point = null;

    // Bit 0x04 is tested before bit 0x02, so any flag with 0x04 set, such as 0x06 or 0x07, is
    // decoded as uncompressed.
    if (( encodedPoint[0] & PC_UNCOMPRESSED) != 0) {
      point = decodeUncompressed (encodedPoint, curve);
    }
    else if ((encodedPoint[0] & PC_COMPRESSED) != 0) {
      point = decodeCompressed (encodedPoint, curve);
    }
    else if (encodedPoint[0] == 0) {
      return null; // point at infinity
    }
    else
      throw new ECCException ("Octet2Point.1");

    if (verifyPoint && !Utils.isOnCurve(curve.newPoint(point)))
      throw new ECCException ("Octet2Point.2");

    return point;
  }

  public static Octet2Point getInstance() {
    if (instance == null)
      instance = new Octet2Point();
    return instance;
  }

  private AffineCoordinate decodeCompressed(byte [] encoded, EllipticCurve curve) throws ECCException
  {
    PointDecompressor decompressor = null;
    try {
      // a.a is given the configured class name, and the class it returns is instantiated. Any
      // failure there becomes ECCException Octet2Point.4.
      Class clazz = iaik.ecc.com.fourthpass.a.a(pointDecompressorClass);
      decompressor = (PointDecompressor)clazz.newInstance();
    }catch(Exception e){
      throw new ECCException("Octet2Point.4");
    }

      // extract x-coordinate
    byte [] xCoord = new byte[encoded.length - 1];
    System.arraycopy(encoded, 1, xCoord, 0, xCoord.length);
    FieldElement x = curve.getField().newElement(xCoord);
    // get least significant bit to decide which value to decompress for y
    int ylsb = 0x00;
    // Flag 0x03 gives ylsb 1 and flag 0x02 gives 0. These choose between the two y values that fit
    // x.
    if ((encoded[0] & 0x01) != 0)
      ylsb = 0x01;

    return decompressor.decompress(x, ylsb, curve);
  }

  // singleton, use getInstance()
  protected Octet2Point() {
  }

}
