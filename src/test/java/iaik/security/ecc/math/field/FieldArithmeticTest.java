/*
 * Checks field arithmetic against independent results. Prime fields are checked against BigInteger
 * modular arithmetic and a binary field against Bouncy Castle's sect283k1 field. Further tests
 * cover batch inversion, square roots for each residue class of prime, the binary quadratic, Lucas
 * sequences, large words, binary element byte lengths and factory lookup by polynomial.
 */
package iaik.security.ecc.math.field;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.math.algorithms.Power;
import iaik.security.ecc.math.algorithms.SquareRoot;
import iaik.security.ecc.parameter.ECCParameters;

import java.math.BigInteger;
import java.time.Duration;
import java.util.Random;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.math.ec.ECCurve;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FieldArithmeticTest {

  /**
   * JUnit makes a new instance per test method by default, so each test starts from seed 1 and
   * sees fixed inputs.
   */
  private final Random random = new Random(1);

  /**
   * The factory picks the field class from p, which the first test checks by class name.
   */
  private static PrimeField primeField(BigInteger p) throws FieldException {
    return (PrimeField) PrimeFieldFactory.getInstance(p).getField();
  }

  /** Checks every operation of a prime field against BigInteger arithmetic. */
  private void checkPrimeField(PrimeField f, BigInteger p) throws Exception {
    for (int i = 0; i < 20; i++) {
      // x takes 8 bits more than p and is reduced mod p. y lies in 1..p−1, so it can be inverted
      // and divided by.
      BigInteger x = new BigInteger(p.bitLength() + 8, random).mod(p);
      BigInteger y = new BigInteger(p.bitLength(), random).mod(p.subtract(BigInteger.ONE)).add(BigInteger.ONE);
      FieldElement fx = f.newElement(x);
      FieldElement fy = f.newElement(y);
      assertEquals(x.add(y).mod(p), FieldElement.add(fx, fy).toBigInt());
      assertEquals(x.subtract(y).mod(p), FieldElement.sub(fx, fy).toBigInt());
      assertEquals(x.multiply(y).mod(p), FieldElement.multiply(fx, fy).toBigInt());
      assertEquals(x.multiply(x).mod(p), FieldElement.square(fx).toBigInt());
      assertEquals(y.modInverse(p), FieldElement.invert(fy).toBigInt());
      assertEquals(x.multiply(y.modInverse(p)).mod(p), FieldElement.divide(fx, fy).toBigInt());
      // half works on a clone so fx stays intact; it must equal x·2⁻¹ mod p.
      assertEquals(x.multiply(BigInteger.TWO.modInverse(p)).mod(p), ((FieldElement) fx.clone()).half().toBigInt());
      // y ≥ 1, so its negation is p − y without a further reduction.
      assertEquals(p.subtract(y), FieldElement.negate(fy).toBigInt());
      // Exponents run from 1000 to 1019.
      assertEquals(x.modPow(BigInteger.valueOf(i + 1000), p), Power.calcPow(fx, i + 1000).toBigInt());
      assertEquals(fx, f.newElement(fx.toByteArray()));
      // Encoding round trips must hold, and a value of x + p must be reduced to x on construction.
      assertEquals(fx, f.newElement(x.add(p)));
      assertNotEquals(fx, FieldElement.add(fx, f.getONEelement()));
    }
    assertTrue(f.getZEROelement().isZero());
    assertTrue(f.getONEelement().isOne());
    // Component 1 of the field's ASN.1 form holds p.
    assertEquals(p, f.toASN1Object().getComponentAt(1).getValue());
  }

  @Test
  void primeFieldsComputeLikeBigInteger() throws Exception {
    int[] nist = {0, 3, 7, 8, 9};
    // Names are matched by position with the PRIME_P indices above; index 4 is expected to get the
    // generic AbstractPrimeField.
    String[] classes = {"NistP192Field", "NistP224Field", "NistP256Field", "NistP384Field", "P521Field"};
    for (int i = 0; i < nist.length; i++) {
      PrimeField f = primeField(ECCParameters.PRIME_P[nist[i]]);
      assertEquals(classes[i], f.getClass().getSimpleName());
      checkPrimeField(f, ECCParameters.PRIME_P[nist[i]]);
    }
    PrimeField generic = primeField(ECCParameters.PRIME_P[4]);
    assertEquals("AbstractPrimeField", generic.getClass().getSimpleName());
    checkPrimeField(generic, ECCParameters.PRIME_P[4]);

    BigInteger p = BigInteger.valueOf(1000003);
    // The factory class is found by name and registered as the default for this small p, which
    // must then yield PrimeFieldImpl.
    PrimeFieldFactory.setDefaultFactory(Class.forName("iaik.security.ecc.math.field.GenericPrimeFieldFactory"), p);
    PrimeField impl = primeField(p);
    assertEquals("PrimeFieldImpl", impl.getClass().getSimpleName());
    checkPrimeField(impl, p);
  }

  @Test
  void binaryFieldComputesLikeAnotherImplementation() throws Exception {
    BinaryField f = (BinaryField) BinaryFieldFactory.getInstance(ECCParameters.BINARY_I[4]).getField();
    assertEquals(283, f.getOrder());
    assertEquals(BigInteger.ONE.shiftLeft(283), f.getSize());
    ECCurve ref = ECNamedCurveTable.getByName("sect283k1").getCurve();
    for (int i = 0; i < 20; i++) {
      BigInteger x = new BigInteger(283, random);
      // setBit(i) keeps y nonzero, so inversion and division are defined.
      BigInteger y = new BigInteger(283, random).setBit(i);
      FieldElement fx = f.newElement(x.toByteArray());
      FieldElement fy = f.newElement(y.toByteArray());
      assertEquals(x, fx.toBigInt());
      assertEquals(x.xor(y), FieldElement.add(fx, fy).toBigInt());
      // In characteristic 2, addition is XOR and negation leaves an element unchanged.
      assertEquals(fx, FieldElement.negate(fx));
      assertEquals(ref.fromBigInteger(x).multiply(ref.fromBigInteger(y)).toBigInteger(),
          FieldElement.multiply(fx, fy).toBigInt());
      assertEquals(ref.fromBigInteger(x).square().toBigInteger(), FieldElement.square(fx).toBigInt());
      assertEquals(ref.fromBigInteger(y).invert().toBigInteger(), FieldElement.invert(fy).toBigInt());
      assertEquals(ref.fromBigInteger(x).divide(ref.fromBigInteger(y)).toBigInteger(),
          FieldElement.divide(fx, fy).toBigInt());
      // The reference computes x⁵ as x⁴·x.
      assertEquals(ref.fromBigInteger(x).square().square().multiply(ref.fromBigInteger(x)).toBigInteger(),
          Power.calcPow(fx, 5).toBigInt());
      assertArrayEquals(fx.toByteArray(), f.newElement(fx.toByteArray()).toByteArray());
    }
    // Zero encodes to ⌈283/8⌉ = 36 bytes.
    assertEquals(36, f.getZEROelement().toByteArray().length);
    // Equal word arrays must give equal hash codes.
    assertEquals(new BinaryFieldValue(new int[] {5, 7}).hashCode(), new BinaryFieldValue(new int[] {5, 7}).hashCode());
    // The basis OID sits at component 1 of the field parameters.
    assertEquals(new iaik.asn1.ObjectID("1.2.840.10045.1.2.3.3"), f.toASN1Object().getComponentAt(1).getComponentAt(1));
  }

  @Test
  void invertsManyElementsAtOnce() throws Exception {
    PrimeField f = primeField(ECCParameters.PRIME_P[7]);
    FieldElement[] xs = new FieldElement[5];
    for (int i = 0; i < xs.length; i++) {
      xs[i] = f.newElement(new BigInteger(256, random));
    }
    FieldElement[] inverses = FieldElement.invertSimultaneous(xs);
    for (int i = 0; i < xs.length; i++) {
      // Each batch result must equal a separate inversion of the same element.
      assertEquals(FieldElement.invert(xs[i]), inverses[i]);
    }
  }

  @ParameterizedTest
  @CsvSource({"P-256, 3 mod 4", "13, 5 mod 8", "P-224, 1 mod 8", "41, 1 mod 8",
      "18446744073709551697, 1 mod 8 with 65 bits"})
  void findsSquareRootsForEveryClassOfPrime(String prime, String kind) throws Exception {
    // The two labels map to PRIME_P entries; other rows are decimal primes. For example 13 mod 8 =
    // 5 and 41 mod 8 = 1.
    BigInteger p = prime.equals("P-256") ? ECCParameters.PRIME_P[7] : prime.equals("P-224") ? ECCParameters.PRIME_P[3]
        : new BigInteger(prime);
    PrimeField f = primeField(p);
    // The root of zero must be zero and must come back within ten seconds.
    FieldElement zeroRoot = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> SquareRoot.calcSQRT(f.getZEROelement()));
    assertTrue(zeroRoot.isZero(), kind);
    for (int i = 0; i < 10; i++) {
      // r lies in 1..p−1. The root may come back as r or p − r, so its square is compared, not r.
      BigInteger r = new BigInteger(p.bitLength(), random).mod(p.subtract(BigInteger.ONE)).add(BigInteger.ONE);
      FieldElement square = f.newElement(r.multiply(r));
      FieldElement root = SquareRoot.calcSQRT(square);
      assertEquals(square, FieldElement.square(root), kind);
    }
    BigInteger nonResidue = BigInteger.TWO;
    // By Euler's criterion a^((p−1)/2) = 1 for a square, and shiftRight(1) of an odd p gives
    // (p−1)/2. The loop stops at the first non-square, for which calcSQRT must return null.
    while (nonResidue.modPow(p.shiftRight(1), p).equals(BigInteger.ONE)) {
      nonResidue = nonResidue.add(BigInteger.ONE);
    }
    assertNull(SquareRoot.calcSQRT(f.newElement(nonResidue)), kind);
  }

  @Test
  void lucasSequenceMatchesItsRecurrence() throws Exception {
    BigInteger m = BigInteger.valueOf(1000003);
    BigInteger p = BigInteger.valueOf(5);
    BigInteger q = BigInteger.valueOf(7);
    BigInteger v0 = BigInteger.TWO;
    BigInteger v1 = p;
    BigInteger qk = q;
    for (int k = 2; k <= 300; k++) {
      // V₀ = 2, V₁ = P and Vₖ = P·Vₖ₋₁ − Q·Vₖ₋₂ mod m; for example V₂ = 5·5 − 7·2 = 11. lucasSeq's
      // element 0 must match.
      BigInteger v2 = p.multiply(v1).subtract(q.multiply(v0)).mod(m);
      v0 = v1;
      v1 = v2;
      qk = qk.multiply(q).mod(m);
      BigInteger[] lucas = SquareRoot.lucasSeq(p, q, BigInteger.valueOf(k), m);
      assertEquals(v1, lucas[0], "V_" + k);
    }
  }

  @Test
  void solvesTheBinaryQuadratic() throws Exception {
    BinaryField f = (BinaryField) BinaryFieldFactory.getInstance(ECCParameters.BINARY_I[1]).getField();
    FieldElement z = f.newElement(new BigInteger(160, random).toByteArray());
    // β = z² + z always has a solution. calcSQRT on a binary element must return some s with s² +
    // s = β, which may be z or z + 1.
    FieldElement beta = FieldElement.square(z).add(z);
    FieldElement solution = SquareRoot.calcSQRT(beta);
    assertEquals(beta, FieldElement.square(solution).add(solution));
    FieldElement zero = f.getZEROelement();
    assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> SquareRoot.calcSQRT(zero)).isZero());
  }

  @Test
  void largeWordsAndZeroStayCorrectInEveryPrimeField() throws Exception {
    for (int i : new int[] {0, 3, 7, 8, 9, 4}) {
      BigInteger p = ECCParameters.PRIME_P[i];
      PrimeField f = primeField(p);
      // Values near p, all-ones words and 2⁹⁶ − 1 push the reduction's carries, and each square is
      // checked against BigInteger.
      BigInteger[] values = {p.subtract(BigInteger.ONE), p.shiftRight(1),
          BigInteger.ONE.shiftLeft(p.bitLength() - 1).subtract(BigInteger.ONE), BigInteger.ONE.shiftLeft(96).subtract(BigInteger.ONE)};
      for (BigInteger x : values) {
        assertEquals(x.multiply(x).mod(p), FieldElement.square(f.newElement(x)).toBigInt(), "P[" + i + "] " + x.toString(16));
      }
      // Negating zero must give zero, not p.
      FieldElement minusZero = FieldElement.negate(f.getZEROelement());
      assertTrue(minusZero.isZero());
      assertEquals(f.getZEROelement(), minusZero);
    }
  }

  @Test
  void binaryElementsTakeTheBytesOfTheirDegree() throws Exception {
    // x^176 + x^43 + x^2 + x + 1, the field of the X9.62 curve c2pnb176w1
    int[] poly = new int[6];
    poly[0] = 0x7;
    poly[1] = 1 << 11;
    poly[5] = 1 << 16;
    BinaryField f = (BinaryField) BinaryFieldFactory.getInstance(poly).getField();
    // Degree 176 takes 22 bytes, not the 24 of six words, so the length follows the degree.
    assertEquals(22, f.getONEelement().toByteArray().length);
    assertEquals(21, ((BinaryField) BinaryFieldFactory.getInstance(ECCParameters.BINARY_I[0]).getField())
        .getONEelement().toByteArray().length);
  }

  @Test
  void findsTheBinaryFactoryByThePolynomialsValue() throws Exception {
    // Two separate clones must return the same factory, so lookup goes by the polynomial's value,
    // not the array's identity.
    assertSame(BinaryFieldFactory.getInstance(ECCParameters.BINARY_I[2].clone()),
        BinaryFieldFactory.getInstance(ECCParameters.BINARY_I[2].clone()));
    // x^7 + x + 1, with the default class set for it alone
    int[] poly = {0x83};
    // The default class is set for this polynomial only, and finally clears it with null.
    BinaryFieldFactory.setDefaultFactory(BinaryFieldFactoryImpl.class, poly);
    try {
      assertEquals(7, ((BinaryField) BinaryFieldFactory.getInstance(poly).getField()).getOrder());
    } finally {
      BinaryFieldFactory.setDefaultFactory(null, poly);
    }
  }
}
