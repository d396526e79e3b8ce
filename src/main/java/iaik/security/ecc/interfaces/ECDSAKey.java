package iaik.security.ecc.interfaces;

/**
 * A key with ECDSA domain parameters.
 */
public interface ECDSAKey {
	/**
	 * Returns the domain parameters; tests read their OID from here.
	 */
	public ECDSAParams getParameter();
}
