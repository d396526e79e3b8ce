package iaik.security.ecc.ecdsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.TestSupport;
import iaik.security.ecc.interfaces.ECDSAKeyPairGenerator;
import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.math.ecgroup.ECPoint;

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
    assertTrue(priv.getS().signum() > 0 && priv.getS().compareTo(priv.getParameter().getR()) < 0);
    ECPoint g = priv.getParameter().getG();
    g.multiply(priv.getS());
    assertEquals(g.getCoordinates().toAffine(), pub.getW().getCoordinates().toAffine());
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
  void keySizesNameHiddenCurvesAndEndInTheGeneratorsError() throws Exception {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", TestSupport.provider());
    RuntimeException e = assertThrows(RuntimeException.class, () -> kpg.initialize(256));
    assertTrue(e.getMessage().startsWith("Cannot get ecc parameters for"));
    e = assertThrows(RuntimeException.class, kpg::generateKeyPair);
    assertTrue(e.getMessage().startsWith("Cannot get ecc parameters for"));
  }
}
