/*
 * Checks ECDH through the KeyAgreement API. Both parties must derive the same bytes, and those
 * bytes must equal the x coordinate of the peer point multiplied by the private scalar, times the
 * cofactor for ECDHwithCofactor. The secret is also taken into a caller buffer at an offset and as
 * a named SecretKey. A peer key on other domain parameters has to be rejected.
 */
package iaik.security.ecc.ecdh;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import iaik.security.ecc.TestSupport;
import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ECDHTest {

  /**
   * Runs one full agreement on a new KeyAgreement: own private key, the peer's public key as the
   * single last phase, then the secret.
   */
  private static byte[] agree(String algorithm, KeyPair own, KeyPair peer) throws Exception {
    KeyAgreement ka = KeyAgreement.getInstance(algorithm, TestSupport.provider());
    ka.init(own.getPrivate());
    ka.doPhase(peer.getPublic(), true);
    return ka.generateSecret();
  }

  /**
   * The third column is the factor applied to the scalar: 1 for plain ECDH, and 4 for
   * ECDHwithCofactor on sect233k1, whose cofactor in the binary tables is 4.
   */
  @ParameterizedTest
  @CsvSource({"ECDH, prime256v1, 1", "ECDH, sect163r2, 1", "ECDHwithCofactor, sect233k1, 4"})
  void bothPartiesAgreeOnTheSharedX(String algorithm, String curve, int cofactor) throws Exception {
    KeyPair alice = TestSupport.keyPair(curve);
    KeyPair bob = TestSupport.keyPair(curve);
    byte[] secret = agree(algorithm, alice, bob);
    assertArrayEquals(secret, agree(algorithm, bob, alice));

    ECPoint shared = ((ECDSAPublicKey) bob.getPublic()).getW();
    // The expected value is built as (s * factor) * W from Alice's scalar and Bob's point; for the
    // cofactor row that is (4s) * W.
    shared.multiply(((ECDSAPrivateKey) alice.getPrivate()).getS().multiply(BigInteger.valueOf(cofactor)));
    // The comparison is byte for byte against the toByteArray form of the affine x coordinate.
    assertArrayEquals(shared.getCoordinates().toAffine().getX().toByteArray(), secret);
  }

  @Test
  void deliversTheSecretInEveryForm() throws Exception {
    KeyPair alice = TestSupport.keyPair("prime192v1");
    KeyPair bob = TestSupport.keyPair("prime192v1");
    KeyAgreement ka = KeyAgreement.getInstance("ECDH", TestSupport.provider());
    ka.init(alice.getPrivate(), TestSupport.curve("prime192v1"));
    ka.doPhase(bob.getPublic(), true);
    byte[] secret = ka.generateSecret();
    // prime192v1 has a 192-bit field, and 192 / 8 = 24 bytes.
    assertEquals(24, secret.length);

    byte[] buffer = new byte[30];
    // Writing into a 30-byte buffer from offset 3 fills bytes 3 to 26; the return value is that
    // count, and copyOfRange(3, 27) takes exactly those bytes.
    assertEquals(24, ka.generateSecret(buffer, 3));
    assertArrayEquals(secret, Arrays.copyOfRange(buffer, 3, 27));
    SecretKey des = ka.generateSecret("DESede");
    assertEquals("DESede", des.getAlgorithm());
    // A 24-byte buffer from offset 1 leaves only 23 bytes for a 24-byte secret, so
    // ShortBufferException is expected.
    assertThrows(javax.crypto.ShortBufferException.class, () -> ka.generateSecret(new byte[24], 1));
  }

  @Test
  void rejectsAPeerOnOtherDomainParameters() throws Exception {
    KeyAgreement ka = KeyAgreement.getInstance("ECDH", TestSupport.provider());
    ka.init(TestSupport.keyPair("prime192v1").getPrivate());
    KeyPair other = TestSupport.keyPair("prime192v2");
    // In the tables prime192v1 and prime192v2 share p and a but differ in b and base point, so the
    // field size matches and only the other parameters differ.
    assertThrows(InvalidKeyException.class, () -> ka.doPhase(other.getPublic(), true));
  }
}
