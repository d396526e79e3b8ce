/*
 * Domain parameters for ECDSA; R is the base point order that signing and verification reduce by.
 */
package iaik.security.ecc.interfaces;

import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;

public interface ECDSAParams {
	
	public ECPoint getG();
	
	public BigInteger getR();

	
	public BigInteger getK();
	
	public BigInteger getC(); 
	
	public BigInteger getS();
	
	public String getOID();
}
