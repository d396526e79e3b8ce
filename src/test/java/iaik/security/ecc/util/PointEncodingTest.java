/*
 * Tests the encoding and decoding of points on prime and binary curves. It covers the uncompressed
 * and compressed octet forms, the point at infinity and on-curve verification, and checks results
 * against Bouncy Castle. It also tests the DER signature and integer helpers. Some tests change
 * process-wide settings (the default compression method and the verify flags) and reset them in
 * finally blocks, so later tests see the defaults.
 */
package iaik.security.ecc.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.TestSupport;
import iaik.security.ecc.ecdsa.ECDSAParameter;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.spec.ECCParameterSpec;

import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.ECGroupFactory;
import iaik.security.ecc.math.field.BinaryFieldFactory;
import iaik.security.ecc.math.field.Field;

import java.math.BigInteger;
import java.time.Duration;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

class PointEncodingTest {

  @ParameterizedTest
  @CsvSource({"prime256v1, 32", "sect163k1, 21"})
  void encodesAndDecodesUncompressedPoints(String curveName, int coordinateLength) throws Exception {
    ECCParameterSpec spec = TestSupport.curve(curveName);
    ECPoint g = new ECDSAParameter(spec).getG();
    EllipticCurve curve = g.getCurve();

    byte[] encoded = (byte[]) g.toASN1Object().getValue();
    // The uncompressed form is one prefix byte followed by X and Y, so 1 + 2*32 = 65 bytes for
    // prime256v1 and 43 for sect163k1.
    assertEquals(1 + 2 * coordinateLength, encoded.length);
    assertEquals(PointCoDec.PC_UNCOMPRESSED, encoded[0]);
    assertArrayEquals(spec.getGx().toByteArray(), java.util.Arrays.copyOfRange(encoded, 1, 1 + coordinateLength));
    assertEquals(g, new ECPoint(encoded, curve));
    // Octet2Point is a second decoder, and it must give the same Y as the ECPoint decoding.
    assertEquals(spec.getGy(), Octet2Point.getInstance().getPoint(encoded, curve).getY());

    ECPoint infinity = curve.newInfinityPoint();
    // Infinity encodes as the single byte 0. ECPoint decodes it back to infinity, while
    // Octet2Point returns null.
    assertArrayEquals(new byte[] {0}, (byte[]) infinity.toASN1Object().getValue());
    assertTrue(new ECPoint(new byte[] {0}, curve).isInfinity());
    assertNull(Octet2Point.getInstance().getPoint(new byte[] {0}, curve));

    // Flipping the low bit of Y puts the bytes off the curve, so both decoders must throw while
    // verification is on.
    encoded[encoded.length - 1] ^= 1;
    final byte[] offCurve = encoded;
    assertThrows(ECCException.class, () -> new ECPoint(offCurve, curve));
    assertThrows(ECCException.class, () -> Octet2Point.getInstance().getPoint(offCurve, curve));
    // Verification is turned off on both the shared codec and Octet2Point's static flag. The
    // off-curve bytes then decode with X unchanged, and finally turns both flags back on.
    PointCoDec codec = PointFormatter.getInstance().getPointCodec();
    ((PointCoDecImpl) codec).setVerifyPoint(false);
    Octet2Point.setVerifyPoint(false);
    try {
      assertEquals(spec.getGx(), new ECPoint(offCurve, curve).getCoordinates().toAffine().getX());
      assertEquals(spec.getGx(), Octet2Point.getInstance().getPoint(offCurve, curve).getX());
    } finally {
      ((PointCoDecImpl) codec).setVerifyPoint(true);
      Octet2Point.setVerifyPoint(true);
    }
    // Five bytes with the uncompressed prefix are the wrong length for the curve and must be
    // rejected.
    assertThrows(ECCException.class, () -> new ECPoint(new byte[] {4, 1, 2, 3, 4}, curve));
  }

  @ParameterizedTest
  @ValueSource(strings = {"prime256v1", "secp224r1", "sect163k1", "sect233k1"})
  void compressesPointsLikeAnotherImplementation(String name) throws Exception {
    ECPoint g = new ECDSAParameter(TestSupport.curve(name)).getG();
    X9ECParameters bc = ECNamedCurveTable.getByName(name);
    // The compression default is shared by every later encoding, so finally sets it back to
    // UNCOMPRESSED.
    PointFormatter.getInstance().setDefaultCompressionMethod(PointCoDec.COMPRESSED);
    try {
      for (int k = 1; k <= 8; k++) {
        // The point is cloned because multiply changes it in place, and g must stay the generator
        // for the next k.
        ECPoint p = (ECPoint) g.clone();
        p.multiply(BigInteger.valueOf(k));
        byte[] ours = (byte[]) p.toASN1Object().getValue();
        // Each k·G for k = 1 to 8 must match Bouncy Castle's compressed bytes exactly and must
        // decode back to the same affine point.
        assertArrayEquals(bc.getG().multiply(BigInteger.valueOf(k)).getEncoded(true), ours, name + " " + k);
        assertEquals(p.getCoordinates().toAffine(), new ECPoint(ours, g.getCurve()).getCoordinates().toAffine());
      }
    } finally {
      PointFormatter.getInstance().setDefaultCompressionMethod(PointCoDec.UNCOMPRESSED);
    }
  }

  @Test
  void decodesTheCompressedPointWithYZero() throws Exception {
    // (1, 0) lies on sect233k1: y^2 + xy = x^3 + 1
    EllipticCurve curve = new ECDSAParameter(TestSupport.curve("sect233k1")).getG().getCurve();
    // 31 bytes are the prefix plus ceil(233/8) = 30 bytes of X, and X = 1 sits in the last byte.
    byte[] encoded = new byte[31];
    encoded[0] = PointCoDec.PC_COMPRESSED;
    encoded[30] = 1;
    // With x = 1, both sides of the curve equation are 0 in GF(2), so the decoder must find y = 0.
    // The timeout fails the test if decoding never ends.
    ECPoint p = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new ECPoint(encoded, curve));
    assertTrue(p.getCoordinates().toAffine().getY().isZero());
    assertTrue(p.getCoordinates().toAffine().getX().isOne());
  }

  @Test
  void encodesBinaryCoordinatesInTheBytesOfTheirDegree() throws Exception {
    // c2pnb176w1: x^176 + x^43 + x^2 + x + 1
    X9ECParameters bc = ECNamedCurveTable.getByName("c2pnb176w1");
    // The reduction polynomial is stored as 32-bit words, low word first. 0x7 gives x^2+x+1, bit
    // 11 of word 1 gives x^43, and bit 16 of word 5 gives x^176.
    int[] poly = {0x7, 1 << 11, 0, 0, 0, 1 << 16};
    Field f = BinaryFieldFactory.getInstance(poly).getField();
    EllipticCurve curve = ECGroupFactory.getInstance().getDefault(f.newElement(bc.getCurve().getA().getEncoded()),
        f.newElement(bc.getCurve().getB().getEncoded()), bc.getN());
    org.bouncycastle.math.ec.ECPoint bcG = bc.getG().normalize();
    ECPoint g = curve.newPoint(new AffineCoordinate(f.newElement(bcG.getAffineXCoord().getEncoded()),
        f.newElement(bcG.getAffineYCoord().getEncoded())));
    byte[] ours = (byte[]) g.toASN1Object().getValue();
    // Each coordinate takes 176/8 = 22 bytes, so 1 + 2*22 = 45. Bouncy Castle must decode these
    // bytes back to its G.
    assertEquals(45, ours.length);
    assertEquals(bcG, bc.getCurve().decodePoint(ours));
  }

  @Test
  void formatsSignaturesAndIntegers() throws Exception {
    byte[] sig = SignatureFormater.getSignature(BigInteger.valueOf(255), BigInteger.valueOf(7));
    // A DER SEQUENCE of two INTEGERs. 255 needs a leading 0x00 to stay positive, so r takes 4
    // bytes and s takes 3, for a content length of 7.
    assertArrayEquals(new byte[] {0x30, 0x07, 0x02, 0x02, 0x00, (byte) 0xff, 0x02, 0x01, 0x07}, sig);
    SignatureFormater parsed = new SignatureFormater(sig);
    assertEquals(BigInteger.valueOf(255), parsed.getR());
    assertEquals(BigInteger.valueOf(7), parsed.getS());

    assertArrayEquals(new byte[] {0, 0, 0, (byte) 0xff}, Transforms.i2osp(BigInteger.valueOf(255), 4));
    // 65536 needs 3 bytes, and asking for 2 gives all 3 instead of cutting the value.
    assertArrayEquals(new byte[] {1, 0, 0}, Transforms.i2osp(BigInteger.valueOf(65536), 2));
    ECPoint g = new ECDSAParameter(TestSupport.curve("secp224r1")).getG();
    g.doublePoint();
    BigInteger x = Transforms.xToBigInteger(g);
    assertEquals(g.getCoordinates().toAffine().getX().toBigInt(), x);
    g.setInfinity();
    // xToBigInteger maps the point at infinity to zero.
    assertEquals(BigInteger.ZERO, Transforms.xToBigInteger(g));
  }
}
