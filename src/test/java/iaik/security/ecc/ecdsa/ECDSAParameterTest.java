/*
 * Checks that ECDSA domain parameters survive their ASN.1 encoding. It covers the explicit form
 * for a prime and two binary curves, binary reduction polynomials with a term in a word's top bit,
 * and the named-curve OID form while the static OID flag is set. It also checks that equality
 * ignores the coordinate type. Each test builds an ECDSAParameter from a TestSupport spec or from
 * a hand-made curve, encodes it, decodes the result and compares.
 */
package iaik.security.ecc.ecdsa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.security.ecc.ECCException;
import iaik.security.ecc.TestSupport;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.ecgroup.ECGroupFactory;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.BinaryFieldFactory;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.util.PointCoDec;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ECDSAParameterTest {

  @ParameterizedTest
  @CsvSource({
      "prime239v2, 1.2.840.10045.1.1, ",
      "sect233k1, 1.2.840.10045.1.2, 1.2.840.10045.1.2.3.2",
      "sect163r2, 1.2.840.10045.1.2, 1.2.840.10045.1.2.3.3"})
  void decodesItsExplicitAsn1Form(String curve, String fieldOid, String basisOid) throws Exception {
    ECCParameterSpec spec = TestSupport.curve(curve);
    ECDSAParameter param = new ECDSAParameter(spec);
    ASN1Object asn1 = param.toASN1Object();
    // The explicit form must be a six-component sequence. Component 1 is the field description,
    // and its first element is the field-type OID.
    assertEquals(6, asn1.countComponents());
    ASN1Object field = asn1.getComponentAt(1);
    assertEquals(new ObjectID(fieldOid), field.getComponentAt(0));
    // CsvSource turns the empty third column of the prime row into null, so only the binary rows
    // check the basis OID, found at component 1 of the field's second component.
    if (basisOid != null) {
      assertEquals(new ObjectID(basisOid), field.getComponentAt(1).getComponentAt(1));
    }

    ECDSAParameter decoded = new ECDSAParameter(asn1);
    assertEquals(param, decoded);
    assertEquals(spec.getR(), decoded.getR());
    assertEquals(spec.getK(), decoded.getK());
    // BigInteger.toString gives the order in decimal, and toString of the decoded parameter must
    // contain it.
    assertTrue(decoded.toString().contains(spec.getR().toString()));
  }

  @ParameterizedTest
  @CsvSource({"103, 31, 0, 0", "67, 1, 10, 31"})
  void decodesExplicitPolynomialsWithATermAtAWordsTopBit(int m, int k1, int k2, int k3) throws Exception {
    // The polynomial is held as little-endian 32-bit words, with m/32 + 1 of them so bit m fits.
    // For m = 103 that is 4 words, and bit 103 lands in word 3 at position 7.
    int[] poly = new int[m / 32 + 1];
    for (int bit : new int[] {0, k1, k2, k3, m}) {
      // bit >>> 5 picks the word and bit & 31 the position inside it. Bit 31 sets a word's sign
      // bit, which both rows do. Repeated zeros in a trinomial row only set bit 0 again.
      poly[bit >>> 5] |= 1 << (bit & 31);
    }
    Field f = BinaryFieldFactory.getInstance(poly).getField();
    EllipticCurve curve = ECGroupFactory.getInstance().getDefault(f.getONEelement(),
        f.newElement(new byte[] {0x5a, 0x17, 0x42}), null);
    ECPoint g = null;
    // Tries x = 2, 3, … as a one-byte compressed point. An ECCException means no point has that x,
    // so the loop goes on until one decodes.
    for (int x = 2; g == null; x++) {
      try {
        g = new ECPoint(new byte[] {PointCoDec.PC_COMPRESSED, (byte) x}, curve);
      } catch (ECCException notOnCurve) {
        // try the next x
      }
    }
    // These two numbers only have to survive encoding; after decoding, only the polynomial and the
    // base point are compared.
    ECDSAParameter param = new ECDSAParameter(g, BigInteger.valueOf(1234567), BigInteger.ONE);
    ECDSAParameter decoded = new ECDSAParameter(param.toASN1Object());
    // The decoded words must match exactly, so a top-bit word that changed sign or was dropped
    // would fail here.
    assertArrayEquals(poly, ((BinaryField) decoded.getG().getCurve().getField()).getIrreduciblePolynom());
    assertEquals(g.getCoordinates().toAffine(), decoded.getG().getCoordinates().toAffine());
  }

  @Test
  void namesItsCurveByOidWhenAsked() throws Exception {
    ECDSAParameter param = new ECDSAParameter(TestSupport.curve("secp521r1"));
    try {
      // The flag is static and shared, so finally resets it. While it is set, the whole encoding
      // equals the curve's OID.
      ECDSAParameter.setDefaultOIDEncoding(true);
      assertEquals(new ObjectID("1.3.132.0.35"), param.toASN1Object());
    } finally {
      ECDSAParameter.setDefaultOIDEncoding(false);
    }
  }

  @Test
  void buildsTheSameParametersInEveryCoordinateType() throws Exception {
    ECCParameterSpec spec = TestSupport.curve("prime256v1");
    ECDSAParameter affine = new ECDSAParameter(spec, CoordinateTypes.AFFINE_COORDINATES);
    for (int type : new int[] {CoordinateTypes.PROJECTIVE_COORDINATES, CoordinateTypes.MIXED_COORDINATES}) {
      ECDSAParameter other = new ECDSAParameter(spec, type);
      // Parameters built in other coordinate types must still be equal, and their base points must
      // agree once made affine.
      assertEquals(affine, other);
      assertEquals(affine.getG().getCoordinates().toAffine(), other.getG().getCoordinates().toAffine());
    }
    assertFalse(affine.equals(new ECDSAParameter(TestSupport.curve("prime192v1"))));
    // A null spec must raise ECCException.
    assertThrows(ECCException.class, () -> new ECDSAParameter(null, CoordinateTypes.AFFINE_COORDINATES));
  }
}
