package iaik.security.ecc.math.field;

/**
 * Factory for generic prime fields.
 *
 */
class GenericPrimeFieldFactory extends PrimeFieldFactory
{
    /**
     * Returns a instance of <code>PrimeField</code> using the the given modulus.
     * 
     * @return a prime field
     */
    public Field getField()
    {
        // Uses the modulus set on this factory; no NIST prime is special-cased here.
        return new PrimeFieldImpl(modulus_, this);
    }
} // GenericPrimeFieldFactory
