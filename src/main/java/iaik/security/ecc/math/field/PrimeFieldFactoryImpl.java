package iaik.security.ecc.math.field;

/**
 * Factory for prime fields with fast reduction for the NIST primes.
 *
 */
class PrimeFieldFactoryImpl extends PrimeFieldFactory {
	/**
	 * Returns a instance of <code>PrimeField</code> using the the given modulus.
	 *
	 * @return a prime field
	 */
	public Field getField() {
		// == compares references, so only the exact BigInteger constants of PrimeFieldFactory
		// select a fast field; an equal value built elsewhere gets the generic AbstractPrimeField.
		if (modulus_ == PrimeFieldFactory.p192_)
			return new NistP192Field(this);
		if (modulus_ == PrimeFieldFactory.p224_)
			return new NistP224Field(this);
		if (modulus_ == PrimeFieldFactory.p256_)
			return new NistP256Field(this);
		if (modulus_ == PrimeFieldFactory.p384_)
			return new NistP384Field(this);
		if (modulus_ == PrimeFieldFactory.p521_)
			return new P521Field(this);

		return new AbstractPrimeField(modulus_, this);
	}
} // PrimeFieldFactoryImpl
