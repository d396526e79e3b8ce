/*
 * Private ECDSA key; S is the secret scalar used when signing.
 */
package iaik.security.ecc.interfaces;

import java.math.BigInteger;
import java.security.PrivateKey;

public interface ECDSAPrivateKey extends PrivateKey, ECDSAKey {
	public BigInteger getS();
}
