/*
 * Gives tests one way to get the registered provider, a named curve from the parameter factory and
 * a fresh key pair on that curve. Key pairs come from the same public JCA calls a caller uses.
 */
package iaik.security.ecc;

import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.provider.ECCProvider;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.Security;

/** Reaches the provider and the built-in curves the way a caller does. */
public final class TestSupport {

  public static Provider provider() {
    // Registration runs before every lookup by name, so no test depends on another having
    // registered first.
    ECCProvider.addAsProvider();
    return Security.getProvider("IAIK_ECC");
  }

  public static ECCParameterSpec curve(String name) {
    return ECCParameterFactory.getInstance().getParameterByName(name);
  }

  public static KeyPair keyPair(String curveName) throws Exception {
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", provider());
    kpg.initialize(curve(curveName));
    // A new generator is initialized on each call, so each call returns its own pair.
    return kpg.generateKeyPair();
  }

  private TestSupport() {
  }
}
