package iaik.security.ecc.math.field;

import java.math.BigInteger;

/**
 * The Constant class includes the constants used within the field package.
 * 
 * NOT INTENDED TO BE INSTANCIATED!
 * 
 */
public class Constants {

    // the BigInteger counterparts of the integers 0-5 and 8, to speed up the
    // operations
    public final static BigInteger BIG_ZERO = BigInteger.valueOf(0);

    /**
     * Shared immutable values, so callers avoid creating new BigIntegers for these small numbers.
     */
    public final static BigInteger BIG_ONE = BigInteger.valueOf(1);

    public final static BigInteger BIG_TWO = BigInteger.valueOf(2);

    public final static BigInteger BIG_THREE = BigInteger.valueOf(3);

    public final static BigInteger BIG_FOUR = BigInteger.valueOf(4);

    public final static BigInteger BIG_FIVE = BigInteger.valueOf(5);
    
    public final static BigInteger BIG_EIGHT = BigInteger.valueOf(8);
   
    
    /**
     * Private so that only the static constants are used.
     */
    private Constants() {

    }

}
