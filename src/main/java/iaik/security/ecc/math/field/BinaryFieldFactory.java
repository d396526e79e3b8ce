package iaik.security.ecc.math.field;

import java.util.Arrays;
import java.util.Hashtable;

/**
 *  This is the abstract base class for all factories of binary fields. 
 *
 */
public abstract class BinaryFieldFactory implements FieldFactory {

    /**
     * Class registered as the fallback for irreducible polynomials not yet in the cache.
     */
    static Class defaultFactoryClass = null;

    protected int[] irreducible_;

    // internally used for accessing the factories with the specified
    // irreducible, keyed by the polynomial's words as text
    private static Hashtable factoryCache = new Hashtable();

    // setting the irreducible_ of the Factory
    protected void setIrreducible(int[] irreducible) {
        irreducible_ = irreducible;
    }

    // setting the Default Factory
    public static synchronized void setDefaultFactory(Class type, int[] irreducible) {
        if (type == null) {
            factoryCache.remove(Arrays.toString(irreducible));
        } else if (irreducible == null) {
            // A null polynomial replaces the default class under the key "default".
            factoryCache.put("default", type);
        } else {
            factoryCache.put(Arrays.toString(irreducible), type);
        }
    }

    /**
     * @return The FieldFactory responsible for the given code. If the 
     * FieldFactory does not exist, it is created by using the default 
     * factories
     */
    public static synchronized FieldFactory getInstance(int[] irreducible) throws FieldException {
        BinaryFieldFactory factory;

        if (irreducible == null){
        	throw new FieldException ("irreducible polynomial undefined");
        }
    	
        try {
	        // The key is the text of the words, so an equal polynomial in another array hits too.
	        String key = Arrays.toString(irreducible);
	        Object cached = factoryCache.get(key);
	        if (cached instanceof BinaryFieldFactory) {
	            factory = (BinaryFieldFactory) cached;
	        } else {
	            // checking the default-classes: the one set for this polynomial, else "default"
	            Object type = cached != null ? cached : factoryCache.get("default");
	            factory = (BinaryFieldFactory) ((Class) type).newInstance();
	            factory.setIrreducible(irreducible);
	            // putting a new instance to the factory cache
	            factoryCache.put(key, factory);
	            
	        }
	    } catch (Exception e) {
	        // Any failure here, including a missing default class, surfaces as FieldException.
	        throw new FieldException("PrimeFieldFactory.1");
	    }
        return factory;
    }

    // will be implemented by every specialized Factory
    public abstract Field getField();

   
    
   
    static { // immediately after class construction we must define our default
        // BinaryFieldFactory
        defaultFactoryClass = BinaryFieldFactoryImpl.class;
        // factoryCache is declared above this block, so it already exists when the default is
        // stored.
        factoryCache.put("default", defaultFactoryClass);
    }
}
