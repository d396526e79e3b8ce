/*
 * Signs and verifies with ECDSA over an already computed 20-byte value, which the update methods
 * collect unchanged and which is used directly as the integer e. The two init methods set the key
 * and clear the buffer. Sign and verify require exactly 20 collected bytes, reset the count and
 * compute modulo the base point order R from the key's parameters. Signatures travel as an (r, s)
 * pair that SignatureFormater packs and unpacks.
 */
package iaik.security.ecc.ecdsa;

import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.util.SignatureFormater;
import iaik.security.ecc.util.Transforms;
import iaik.security.random.SecRandom;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;

public class RawECDSA extends Signature {


	/**
	 * Set to the default source at the first signature if no generator was given.
	 */
	protected SecureRandom secureRandom_;

	protected ECPublicKey publicKey_;

	protected ECPrivateKey privateKey_;

	private int bufferLength;
	
	/**
	 * Fixed buffer for the value to sign; a 21st byte overruns it, and the update methods turn
	 * that into a SignatureException.
	 */
	private byte[] digest = new byte[20];


	protected boolean engineVerify(byte[] signature) throws SignatureException {
		if(bufferLength != 20)
			throw new SignatureException("Data has to be exactly 20 Bytes in total!");
		bufferLength = 0;
		BigInteger verS, verR ;
		try {
			SignatureFormater sf = new SignatureFormater(signature);
			verR = sf.getR();
			verS = sf.getS();
		} catch (Exception e) {
			throw new SignatureException("Invalid signature format");
		}
		
		BigInteger order = publicKey_.getParameter().getR();

		// An r or s outside [1, R-1] means an invalid signature, reported as false rather than by
		// an exception.
		if ((verR.compareTo(Constants.BIG_ONE) == -1)
				|| (verR.compareTo(order.subtract(Constants.BIG_ONE)) == 1))
			return false;

		if ((verS.compareTo(Constants.BIG_ONE) == -1)
				|| (verS.compareTo(order.subtract(Constants.BIG_ONE)) == 1))
			return false;

		// Signum 1 reads the bytes as unsigned, so a high first bit cannot make e negative.
		BigInteger bigE = new BigInteger(1, digest);

		// With w = s^-1 mod R, u1 = e*w and u2 = r*w give the point u1*G + u2*W, whose
		// x-coordinate is checked against r.
		BigInteger w = verS.modInverse(order);
		BigInteger u1 = bigE.multiply(w).mod(order);
		BigInteger u2 = verR.multiply(w).mod(order);

		ECPoint generator = publicKey_.getParameter().getG();

		
		// generator = u1 * G + u2 * W
		generator.multiply2(u1, publicKey_.getW(), u2);
		
		// The point at infinity has no x-coordinate, so the signature is rejected.
		if(generator.isInfinity())
			return false;
		
		BigInteger v = Transforms.xToBigInteger(generator);
		
		BigInteger r_v = v.mod(order);

		if (r_v.equals(verR))
			return true;
		else
			return false;
	}


	protected void engineUpdate(byte[] buf, int offset, int length)
	throws SignatureException {
		try {
			// Bytes up to the twentieth are stored before the overrun shows: after 15 bytes, an
			// update of 10 stores five more, and the failing store leaves bufferLength at 21, so a
			// later sign or verify also refuses.
			for (int i = offset; i < offset + length; i++)
				digest[bufferLength++] = buf[i];
		} catch(ArrayIndexOutOfBoundsException oobe){
			throw new SignatureException ("Data has to be exactly 20 Bytes in total!");
		}
	}

	protected void engineUpdate(byte b) throws SignatureException {
		try{
			digest[bufferLength++] = b;
		}catch (ArrayIndexOutOfBoundsException e){
			throw new SignatureException("Data has to be exactly 20 Bytes in total!");
		}
	}

	protected byte[] engineSign() throws SignatureException {
		if(bufferLength != 20)
			throw new SignatureException("Data has to be exactly 20 Bytes in total!");
		bufferLength = 0;
		
		if (privateKey_ == null)
			throw new SignatureException("No private key set");

		if (secureRandom_ == null)
			secureRandom_ = SecRandom.getDefault();

		BigInteger bigE = new BigInteger(1, digest);

		BigInteger order = privateKey_.getParameter().getR();

		BigInteger bigK, bigS, bigR;
		
		BigInteger orderMinusOne = order.subtract(Constants.BIG_ONE);
		
		// Repeats with a fresh k until both r and s are nonzero.
		do{
		// pick the ephemeral key k in [1, order - 1]
		do {
			// k is drawn from [0, 2^bits) and drawn again until it lies in [1, R-1]; for an order
			// of 11 (4 bits), the draws 0 and 11 to 15 are rejected.
			bigK = new BigInteger (order.bitLength(), secureRandom_);	
		} while ((bigK.compareTo(Constants.BIG_ONE) == -1) || (bigK.compareTo(orderMinusOne) == 1));
		
		
		// Cloned, because multiply would otherwise change the parameters' base point in place.
		ECPoint generator = (ECPoint)privateKey_.getParameter().getG().clone();
		
		generator.multiply(bigK);
		
		BigInteger v = Transforms.xToBigInteger(generator);
		
		bigR = v.mod(order);
		
		// With r = 0, s is forced to zero so the outer loop draws again.
		if(bigR.equals(Constants.BIG_ZERO))
			bigS = Constants.BIG_ZERO;
		else
			bigS = bigK.modInverse(order).multiply(bigE.add(privateKey_.getS().multiply(bigR))).mod(order);
		
		} while (bigS.equals(Constants.BIG_ZERO) || bigR.equals(Constants.BIG_ZERO) );
		
		byte[] signature = SignatureFormater.getSignature(bigR, bigS);


		// Drops the references to the nonce and the intermediate values.
		bigS = bigR = bigE = bigK = null;

		return signature;
	}

	protected void engineSetParameter(String param, Object value)
	throws InvalidParameterException {
		// Named parameters are supported neither for setting nor for getting.
		throw new InvalidParameterException("Not Implemented");
	}

	protected void engineInitVerify(PublicKey publicKey)
	throws InvalidKeyException {
		if (publicKey instanceof ECPublicKey) {
			ECPublicKey key = (ECPublicKey) publicKey;
			try {
				// The public key is checked against the order before it is used; its
				// RuntimeException becomes an InvalidKeyException.
				key.validatePublicKey();
			} catch (RuntimeException e) {
				throw new InvalidKeyException("Invalid ECDSA public key: " + e.getMessage());
			}
			this.publicKey_ = key;
			bufferLength = 0;
			return;
		}
		throw new InvalidKeyException(
				"Wrong key type (an instance of ECPublicKey required!)");
	}

	protected void engineInitSign(PrivateKey privateKey)
	throws InvalidKeyException {
		if (privateKey instanceof ECPrivateKey) {
			// The private key is accepted without any checks.
			this.privateKey_ = (ECPrivateKey) privateKey;
			bufferLength = 0;
			return;
		}
		throw new InvalidKeyException(
				"Wrong key type (an instance of ECPrivateKey required!)");
	}

	protected Object engineGetParameter(String param)
	throws InvalidParameterException {
		throw new InvalidParameterException("Not Implemented");
	}

	public RawECDSA() {
		super("RawDSA");
	
	}

}
