package iaik.security.ecc.interfaces;

import java.security.SecureRandom;

/**
 * A key pair generator that is initialized with ECDSA domain parameters.
 */
public interface ECDSAKeyPairGenerator {
	/**
	 * The caller supplies both the curve parameters and the randomness.
	 */
	public void initialize(ECDSAParams params, SecureRandom random);
}
