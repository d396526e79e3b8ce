/*
 * Tests the provider's ECDSA KeyPairGenerator. Generated keys must satisfy 0 < s < n and W = s·G,
 * and the private key's text must hide s. The generator must accept ECDSAParameter or spec
 * initialization with a caller-supplied random, and must fail with a fixed message prefix when
 * given only a key size.
 */
package iaik.security.ecc.ecdsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.TestSupport;
import iaik.security.ecc.interfaces.ECDSAKeyPairGenerator;
import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

class KeyPairGeneratorTest {

  @ParameterizedTest
  @ValueSource(strings = {"secp384r1", "sect233r1"})
  void publicPointIsThePrivateScalarTimesG(String curve) throws Exception {
    KeyPair kp = TestSupport.keyPair(curve);
    ECDSAPrivateKey priv = (ECDSAPrivateKey) kp.getPrivate();
    ECDSAPublicKey pub = (ECDSAPublicKey) kp.getPublic();
    // The private scalar s must lie in 1..n−1.
    assertTrue(priv.getS().signum() > 0 && priv.getS().compareTo(priv.getParameter().getR()) < 0);
    ECPoint g = priv.getParameter().getG();
    // multiply changes g in place, so g then holds s·G, which must match W in affine form.
    g.multiply(priv.getS());
    assertEquals(g.getCoordinates().toAffine(), pub.getW().getCoordinates().toAffine());
    // toString of the private key must not reveal the scalar.
    assertFalse(priv.toString().contains(priv.getS().toString()));
  }

  @Test
  void initializesFromDomainParametersAndARandom() throws Exception {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", TestSupport.provider());
    ECDSAParameter params = new ECDSAParameter(TestSupport.curve("prime239v1"));
    ((ECDSAKeyPairGenerator) kpg).initialize(params, new SecureRandom());
    KeyPair kp = kpg.generateKeyPair();
    assertEquals(params, ((ECDSAPublicKey) kp.getPublic()).getParameter());
  }

  @Test
  void initializesFromASpecAndTheGivenRandom() throws Exception {
    BigInteger[] scalars = new BigInteger[2];
    for (int i = 0; i < 2; i++) {
      // Two SHA1PRNG instances seeded alike before any output give the same bytes. Equal scalars
      // therefore show the generator draws from the random it was given.
      SecureRandom seeded = SecureRandom.getInstance("SHA1PRNG");
      seeded.setSeed(new byte[] {1, 2, 3});
      KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", TestSupport.provider());
      kpg.initialize(TestSupport.curve("sect163k1"), seeded);
      KeyPair kp = kpg.generateKeyPair();
      assertEquals(TestSupport.curve("sect163k1").getR(), ((ECDSAPublicKey) kp.getPublic()).getParameter().getR());
      scalars[i] = ((ECDSAPrivateKey) kp.getPrivate()).getS();
    }
    assertEquals(scalars[0], scalars[1]);
  }

  @Test
  void keySizesNameHiddenCurvesAndEndInTheGeneratorsError() throws Exception {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", TestSupport.provider());
    // A bare key size makes initialize throw with this prefix.
    RuntimeException e = assertThrows(RuntimeException.class, () -> kpg.initialize(256));
    assertTrue(e.getMessage().startsWith("Cannot get ecc parameters for"));
    // generateKeyPair after that failed initialize must fail with the same prefix.
    e = assertThrows(RuntimeException.class, kpg::generateKeyPair);
    assertTrue(e.getMessage().startsWith("Cannot get ecc parameters for"));
  }
}
