package iaik.security.ecc.math.field;

import iaik.security.ecc.parameter.ECCParameters;

import java.math.BigInteger;
import java.util.Hashtable;

/**
 * A class used to get a PrimeField-Instances.
 * 
 */
public abstract class PrimeFieldFactory implements FieldFactory {

    // protected field to store the current modulus
    protected BigInteger modulus_;

    // primes taken from ECCParameters.PRIME_P
    protected static final BigInteger p521_ = ECCParameters.PRIME_P[9];

    /**
     * Taken by index from ECCParameters.PRIME_P; p521_ is the modulus of P521Field.
     */
    protected static final BigInteger p384_ = ECCParameters.PRIME_P[8];

    protected static final BigInteger p256_ = ECCParameters.PRIME_P[7];

    protected static final BigInteger p224_ = ECCParameters.PRIME_P[3];

    protected static final BigInteger p192_ = ECCParameters.PRIME_P[0];

    // internally used for accessing the factories with the specified modulus
    private static Hashtable factoryCache = new Hashtable();

    // the class used to create new factories for moduli not in the cache
    private static Class defaultFactoryClass = PrimeFieldFactoryImpl.class;

    // setting the modulus of the factory
    protected void setModulus(BigInteger modulus) {
        modulus_ = modulus;
    }

    // allows the undefined setting of the default-factory
    public static synchronized void setDefaultFactory(Class type, BigInteger modulus) throws FieldException {

        // if the modulus ist set to null, the defaultFactory of the
        // PrimeFieldFactory ist changed! Note: every factory must define a
        // default-constructor!
        if (modulus == null) {
            // Affects only moduli not yet cached. A null type here makes later lookups of such
            // moduli fail with FieldException.
            PrimeFieldFactory.defaultFactoryClass = type;
            return;
        } else
            // we have a non null-modulus
            try {
                if (type == null){
                    // we found a null pointer for the given modulus.
                    // we remove the factory from the cache
                    factoryCache.remove(modulus);
                }
                else{
                    // we have a new factory-class that we put into the cache
                    PrimeFieldFactory factory = (PrimeFieldFactory) type.newInstance();
                    // The modulus is not set here; getInstance sets it on every lookup.
                    factoryCache.put(modulus, factory);
                }
            } catch (Exception e) {
                throw new FieldException("PrimeFieldFactory.1");
            }

    }

    // to be implemented by the single-factories
    /**
     * @return The instance of the Field.
     */
    public abstract Field getField();

    /**
     * @param modulus
     *            The modulus of the wanted PrimeField.
     * @return The instance of the required Field.
     */
    public static synchronized FieldFactory getInstance(BigInteger modulus) throws FieldException{
        
        PrimeFieldFactory factory;
        
        // taking care of unspecified modulus
        if (modulus == null)
            throw new FieldException("modulus undefined");

        try {
            // BigInteger keys compare by value, so every caller with the same modulus shares one
            // factory instance.
            if (factoryCache.containsKey(modulus)) {
                factory = (PrimeFieldFactory) factoryCache.get(modulus);
                // setting the modulus of the current factory
                factory.setModulus(modulus);
            } else {
                // checking the default-classes
                
                factory = (PrimeFieldFactory) defaultFactoryClass.newInstance();
                factory.setModulus(modulus);
                // putting a new instance to the factory cache
                factoryCache.put(modulus, factory);

            }
       } catch (Exception e) {
            throw new FieldException("PrimeFieldFactory.1");
       }
        return factory;
    }
}
