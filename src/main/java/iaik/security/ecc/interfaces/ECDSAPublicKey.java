/*
 * Public ECDSA key exposing its point W for signature verification.
 */
package iaik.security.ecc.interfaces;

import iaik.security.ecc.math.ecgroup.ECPoint;

import java.security.PublicKey;

public interface ECDSAPublicKey extends ECDSAKey, PublicKey {
	public ECPoint getW();	
}
