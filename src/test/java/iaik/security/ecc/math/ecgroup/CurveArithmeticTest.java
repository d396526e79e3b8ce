/*
 * Compares point arithmetic in each coordinate type, on prime and binary curves, against Bouncy
 * Castle results for the same named curves. It covers scalar and simultaneous multiplication,
 * doubling, addition, negation, infinity, coordinate conversion and precomputed tables. Helpers
 * build the base point in a chosen coordinate type and multiply a clone, so the base stays
 * unchanged. They also turn the reference point into this library's affine coordinates for
 * comparison.
 */
package iaik.security.ecc.math.ecgroup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.TestSupport;
import iaik.security.ecc.spec.ECCParameterSpec;
import iaik.security.ecc.util.Utils;

import java.math.BigInteger;
import java.util.Random;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CurveArithmeticTest {

  private static ECPoint generator(ECCParameterSpec spec, int coordinateType) throws Exception {
    // Builds the curve from the spec's a, b and order in the requested coordinate type, then
    // places the base point (Gx, Gy) on it.
    EllipticCurve curve = ECGroupFactory.getInstance().getCurve(spec.getA(), spec.getB(), spec.getR(), coordinateType);
    return curve.newPoint(new AffineCoordinate(spec.getGx(), spec.getGy()));
  }

  private static Coordinate times(ECPoint p, BigInteger k) {
    // multiply changes a point in place, hence the clone.
    ECPoint q = (ECPoint) p.clone();
    q.multiply(k);
    return q.getCoordinates().toAffine();
  }

  /** k*G from another implementation, as an affine coordinate of the given curve. */
  private static Coordinate reference(String curve, ECCParameterSpec spec, BigInteger k) {
    X9ECParameters bc = ECNamedCurveTable.getByName(curve);
    // normalize makes the Bouncy Castle point affine, so its encoded x and y can become elements
    // of this library's field.
    org.bouncycastle.math.ec.ECPoint r = bc.getG().multiply(k).normalize();
    return new AffineCoordinate(spec.getGx().getField().newElement(r.getAffineXCoord().getEncoded()),
        spec.getGx().getField().newElement(r.getAffineYCoord().getEncoded()));
  }

  @ParameterizedTest
  @CsvSource({"prime256v1, 0", "prime256v1, 1", "prime256v1, 2", "secp384r1, 2", "sect163k1, 0", "sect163k1, 1", "sect283r1, 1"})
  void everyCoordinateTypeGivesTheSameMultiples(String name, int type) throws Exception {
    ECCParameterSpec spec = TestSupport.curve(name);
    ECPoint g = generator(spec, type);
    assertTrue(Utils.isOnCurve(g));
    assertTrue(Utils.orderCheck(g, spec.getR()));
    // Seeding with the type fixes the scalars per case. bitLength − 1 random bits keep each k
    // below the order n.
    Random random = new Random(type);
    for (int i = 0; i < 3; i++) {
      BigInteger k = new BigInteger(spec.getR().bitLength() - 1, random);
      assertEquals(reference(name, spec, k), times(g, k), name + " type " + type + " k " + k);
    }
    BigInteger u = BigInteger.valueOf(1234567);
    BigInteger v = BigInteger.valueOf(7654321);
    ECPoint q = (ECPoint) g.clone();
    q.multiply(BigInteger.valueOf(99));
    ECPoint sum = (ECPoint) g.clone();
    // multiply2(u, Q, v) must give u·G + v·Q. With Q = 99·G that is (1234567 + 7654321·99)·G =
    // 759012346·G.
    sum.multiply2(u, q, v);
    assertEquals(reference(name, spec, u.add(v.multiply(BigInteger.valueOf(99)))), sum.getCoordinates().toAffine());

    ECPoint twice = (ECPoint) g.clone();
    // Doubling and adding G to itself must both give 2·G, so addPoint has to notice equal inputs.
    twice.doublePoint();
    ECPoint plus = (ECPoint) g.clone();
    plus.addPoint(g);
    ECPoint three = (ECPoint) twice.clone();
    three.addPoint(g);
    assertEquals(reference(name, spec, BigInteger.TWO), twice.getCoordinates().toAffine());
    assertEquals(reference(name, spec, BigInteger.TWO), plus.getCoordinates().toAffine());
    assertEquals(reference(name, spec, BigInteger.valueOf(3)), three.getCoordinates().toAffine());
    assertTrue(Utils.isOnCurve(three));
    ECPoint minus = (ECPoint) g.clone();
    // invert yields −G, which differs from G and sums with it to infinity.
    minus.invert();
    assertFalse(minus.equals(g));
    minus.addPoint(g);
    assertTrue(minus.isInfinity());
    ECPoint zero = (ECPoint) g.clone();
    // A zero scalar must give the point at infinity.
    zero.multiply(BigInteger.ZERO);
    assertTrue(zero.isInfinity());
  }

  @ParameterizedTest
  @CsvSource({"prime192v1, 0", "prime192v1, 1", "prime192v1, 2", "sect163r2, 0", "sect163r2, 1"})
  void addsTheSamePointInfinityAndNegativeMultiples(String name, int type) throws Exception {
    ECCParameterSpec spec = TestSupport.curve(name);
    ECPoint g = generator(spec, type);
    BigInteger k = new BigInteger("123456789abcdef0123456789", 16);

    ECPoint kg = (ECPoint) g.clone();
    kg.multiply(k);
    ECPoint plusInfinity = (ECPoint) kg.clone();
    // Adding the curve's infinity point must leave kG unchanged.
    plusInfinity.addPoint(g.getCurve().newInfinityPoint());
    assertEquals(kg.getCoordinates().toAffine(), plusInfinity.getCoordinates().toAffine());
    ECPoint stale = (ECPoint) g.clone();
    // A clone of G marked infinity by setInfinity must also act as the neutral element, whatever
    // coordinates it still holds.
    stale.setInfinity();
    plusInfinity.addPoint(stale);
    assertEquals(kg.getCoordinates().toAffine(), plusInfinity.getCoordinates().toAffine());
    ECPoint noSecond = (ECPoint) g.clone();
    // A zero second scalar reduces multiply2 to k·G.
    noSecond.multiply2(k, kg, BigInteger.ZERO);
    assertEquals(kg.getCoordinates().toAffine(), noSecond.getCoordinates().toAffine());
    ECPoint orderSecond = (ECPoint) g.clone();
    // v = n makes v·G infinity, so the result is 5·G.
    orderSecond.multiply2(BigInteger.valueOf(5), g, spec.getR());
    assertEquals(reference(name, spec, BigInteger.valueOf(5)), orderSecond.getCoordinates().toAffine());

    // kG plus kG with another Z is 2kG
    ECPoint again = g.getCurve().newPoint((Coordinate) kg.getCoordinates().toAffine().clone());
    // again holds kG rebuilt from affine, so its representation differs from kg's, yet the sum
    // must be 2k·G.
    ECPoint sum = (ECPoint) kg.clone();
    sum.addPoint(again);
    assertEquals(reference(name, spec, k.add(k)), sum.getCoordinates().toAffine());
    ECPoint both = (ECPoint) g.clone();
    // Two equal points in multiply2 must give k·G + k·G = 2k·G.
    both.multiply2(k, g, k);
    assertEquals(reference(name, spec, k.add(k)), both.getCoordinates().toAffine());

    ECPoint minusK = (ECPoint) g.clone();
    // A negative scalar must act as (−k mod n), that is (n − k)·G.
    minusK.multiply(k.negate());
    assertEquals(reference(name, spec, k.negate().mod(spec.getR())), minusK.getCoordinates().toAffine());
  }

  @Test
  void multiplesNextToTheOrderAreRightOnEveryCurve() throws Exception {
    for (String[] names : iaik.security.ecc.parameter.ECCParameters.PRIME_NAMES) {
      ECCParameterSpec spec = TestSupport.curve(names[0]);
      // k = n − 2, whose multiple is −2·G, checked on every prime curve in all three types.
      BigInteger k = spec.getR().subtract(BigInteger.TWO);
      for (int type = 0; type <= 2; type++) {
        assertEquals(reference(names[0], spec, k), times(generator(spec, type), k), names[0] + " type " + type);
      }
    }
    for (String[] names : iaik.security.ecc.parameter.ECCParameters.BINARY_NAMES) {
      ECCParameterSpec spec = TestSupport.curve(names[0]);
      BigInteger k = spec.getR().subtract(BigInteger.TWO);
      // Binary curves are checked in one coordinate type only.
      assertEquals(reference(names[0], spec, k), times(generator(spec, 1), k), names[0]);
    }
  }

  @Test
  void defaultsToMixedForPrimeAndProjectiveForBinaryCurves() throws Exception {
    assertEquals(CoordinateTypes.MIXED_COORDINATES, CoordinateTypes.getDefaultCoordinates(1));
    assertEquals(CoordinateTypes.PROJECTIVE_COORDINATES, CoordinateTypes.getDefaultCoordinates(2));
    ECCParameterSpec prime = TestSupport.curve("prime192v1");
    ECCParameterSpec binary = TestSupport.curve("sect233r1");
    // getDefault picks the group implementation from the curve: WNafPointMultiplier for this prime
    // curve and BinaryProjectiveECGroup for this binary one.
    assertTrue(ECGroupFactory.getInstance().getDefault(prime.getA(), prime.getB(), prime.getR()) instanceof WNafPointMultiplier);
    assertTrue(ECGroupFactory.getInstance().getDefault(binary.getA(), binary.getB(), binary.getR()) instanceof BinaryProjectiveECGroup);
  }

  @Test
  void convertsBetweenCoordinateTypes() throws Exception {
    ECCParameterSpec spec = TestSupport.curve("prime239v3");
    ECPoint g = generator(spec, CoordinateTypes.PROJECTIVE_COORDINATES);
    g.multiply(BigInteger.valueOf(12345));
    Coordinate affine = g.getCoordinates().toAffine();
    // Conversion to Chudnovsky yields an ExtendedProjectiveCoordinate. Every path back to affine
    // must reach the same point.
    Coordinate chudnovsky = g.getCoordinates().toCoordinateType(CoordinateTypes.CHUDNOVSKY_COORDINATES);
    assertTrue(chudnovsky instanceof ExtendedProjectiveCoordinate);
    assertEquals(affine, chudnovsky.toAffine());
    assertEquals(affine, chudnovsky.toCoordinateType(CoordinateTypes.AFFINE_COORDINATES));
    Coordinate projective = chudnovsky.toCoordinateType(CoordinateTypes.PROJECTIVE_COORDINATES);
    assertTrue(projective instanceof ProjectiveCoordinate);
    assertEquals(affine, projective.toAffine());
    assertEquals(affine, affine.toCoordinateType(CoordinateTypes.CHUDNOVSKY_COORDINATES).toAffine());
    assertEquals(affine, ((AffineCoordinate) affine).toProjective().toAffine());
    // A projective point must equal the point built from its affine form on an affine-coordinate
    // curve.
    assertEquals(g, generator(spec, CoordinateTypes.AFFINE_COORDINATES).getCurve().newPoint(affine));
  }

  @Test
  void precomputedTablesGiveTheSameMultiples() throws Exception {
    ECCParameterSpec spec = TestSupport.curve("prime256v1");
    ECPoint g = generator(spec, CoordinateTypes.MIXED_COORDINATES);
    BigInteger k = new BigInteger("9f1e2d3c4b5a69788796a5b4c3d2e1f00f1e2d3c4b5a69788796a5b4c3d2e1f", 16);
    // The window size is static, shared state, so finally sets it back to 0. precomputePoints
    // builds the table for g, and the multiple must still match the reference.
    ECGroupFactory.setPrimePrecompWindowSize(4);
    try {
      assertEquals(4, ECGroupFactory.getPrimePrecompWindowSize());
      g.precomputePoints();
      assertEquals(reference("prime256v1", spec, k), times(g, k));
    } finally {
      ECGroupFactory.setPrimePrecompWindowSize(0);
    }
  }
}
