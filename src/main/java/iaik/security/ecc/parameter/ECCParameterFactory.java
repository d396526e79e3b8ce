package iaik.security.ecc.parameter;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class maintains the ECC parameters built into the ECC library.
 * It also provides services to add new parameters on the fly.
 * 
 * Parameters for given curves can be added to the factory using methods of this class.
 * The ECCParameterFactory is accessed using the method {@link #getInstance() }.
 * 
 * @see ECCParameterSpec
  */
public class ECCParameterFactory {
  /** Parameters indexed by names */
  private Hashtable parametersByName;
  
  /** Parameters indexed by OIDs */
  private Hashtable parametersByOid;
  
  /** Instance of the singleton */
  private static ECCParameterFactory instance;
  
  /**
   * Removes parameters associated with the supplied OID from the factory.
   * @param oid A String which identifies a new official OID assigned to 
   * the parameters we want to remove.
   * @return An ECCParameterSpec object representing the set of parameters
   * we removed. Null is returned if there were no associated parameters.
   */
  public ECCParameterSpec removeECCParameterbyOID(String oid) {
    // Only the OID index changes here. Names that point to the same spec can still be looked up by
    // name. A null OID throws NullPointerException from Hashtable.
    return (ECCParameterSpec) this.parametersByOid.remove(oid);
  }

  /**
   * Removes parameters associated with the supplied name from the factory.
   * @param name The name associated with parameters we would like to remove.
   * @return An ECCParameterSpec object representing the set of parameters
   * we removed. Null is returned if there were no associated parameters.
   */
  public ECCParameterSpec removeECCParameterbyName(String name) {
    // The name is lowercased to match how entries are stored, so removal ignores case. Only the
    // name index changes, and the OID entry stays in place.
    return (ECCParameterSpec) this.parametersByName.remove(name.toLowerCase());
  }

  /**
   * Loads all ECC Parameters that come with the ECC package.
   */
  private void loadBuiltInParameters() {
    // The PRIME_* arrays run parallel to PRIME_NAMES: index i of each must describe the same
    // curve. If any array is shorter, this loop throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < ECCParameters.PRIME_NAMES.length; i++) {
      // One spec object is shared by every alias of this curve and by its OID.
      ECCParameterSpec spec = new ECCParameterSpec(
        ECCParameters.PRIME_P[i], 
        ECCParameters.PRIME_K[i], 
        ECCParameters.PRIME_R[i], 
        ECCParameters.PRIME_S[i], 
        ECCParameters.PRIME_C[i], 
        ECCParameters.PRIME_A[i], 
        ECCParameters.PRIME_B[i], 
        ECCParameters.PRIME_GX[i], 
        ECCParameters.PRIME_GY[i], 
        ECCParameters.PRIME_OIDS[i]);

      String[] names = ECCParameters.PRIME_NAMES[i];
      for (int j = 0; j < names.length; j++) {
        try {
          // Null slots are skipped, so a curve's name list may contain gaps.
          if (names[j] != null) {
            // Names are stored lowercased, which makes lookup by name case-insensitive. Each alias
            // stores the same OID again. Later puts replace earlier ones, so a name or OID reused
            // by a later curve points to that later curve.
            this.storeParameter(names[j].toLowerCase(), ECCParameters.PRIME_OIDS[i], spec);
          }         
        } catch (ECCException e) {
          // storeParameter throws only when name and OID are both null, and the null check above
          // rules that out. The catch keeps one entry from stopping the rest of the load.
          e.printStackTrace();
        }
      }
    }

    // Binary curves load after prime curves, so on a shared name or OID the binary entry wins. The
    // BINARY_* arrays follow the same parallel-index rule as the prime ones.
    for (int i = 0; i < ECCParameters.BINARY_NAMES.length; i++) {
      ECCParameterSpec spec = new ECCParameterSpec(
        ECCParameters.BINARY_I[i], 
        ECCParameters.BINARY_K[i], 
        ECCParameters.BINARY_R[i], 
        ECCParameters.BINARY_A[i], 
        ECCParameters.BINARY_B[i], 
        ECCParameters.BINARY_GX[i], 
        ECCParameters.BINARY_GY[i], 
        ECCParameters.BINARY_OIDS[i]);

      String[] names = ECCParameters.BINARY_NAMES[i];
      for (int j = 0; j < names.length; j++) {
        try {
          if (names[j] != null) {
            this.storeParameter(names[j].toLowerCase(), ECCParameters.BINARY_OIDS[i], spec);
          }         
        } catch (ECCException e) {
          e.printStackTrace();
        }
      }

    }
  }

  /** 
   * Returns an ECCParameterSpec object representing the parameters identified
   * by a given OID.
   * @param oid A String which identifies a known official OID assigned to the parameters we request.
   * @return An ECCParameterSpec object representing the requested set of parameters.
   * If no parameters are associated with the supplied OID <code>null</code> is returned.
   * @see #getNames() 
   */
  public ECCParameterSpec getParameterByOID(String oid) {
    // OIDs are matched exactly as given, with no case folding. A null OID throws
    // NullPointerException from Hashtable.
    return (ECCParameterSpec) parametersByOid.get(oid);
  }

  /** 
   * Returns an ECCParameterSpec object representing the parameters identified
   * by a given name.
   * @param name To be found associated with the parameter set.
   * @return An ECCParameterSpec object representing the requested set of parameters.
   * If no parameters are associated with the supplied name <code>null</code> is retuned.
   * @exception NullPointerException If name is <code>null</code>.
   * @see #getNames()
   */
  public ECCParameterSpec getParameterByName(String name) {
    if (name == null) {
      throw new NullPointerException("Parameter name must not be null");
    }
    return (ECCParameterSpec) this.parametersByName.get(name.toLowerCase());
  }

  /**
   * Returns an Enumeration of Strings which represents the names of parameters managed
   * by the ECCParameterFactory. The returned names represent names that can be used to
   * obtain parameters from this factory.
   * @return An Enumeration of Strings representing the names of acessible parameters.
   * @see #getParameterByName(String)
   */
  public Enumeration getNames() { 
    // Every alias is its own lowercase key, so several names can lead to the same spec.
    return parametersByName.keys();
  }

  /**
   * Method to create or obtain an instance of a {@link ECCParameterFactory}. 
   * This class is a singleton. Therefore, only a single instance will be created.
   * @return instance The ECCParameterFactory instance.
   */
  public synchronized static ECCParameterFactory getInstance() {
    // The lock covers both construction and loading. No other getInstance caller can receive the
    // factory before the built-in parameters are in.
    if (ECCParameterFactory.instance == null) {
      ECCParameterFactory.instance  = new ECCParameterFactory();
      ECCParameterFactory.instance.loadBuiltInParameters();
    }
    return ECCParameterFactory.instance;
  }

  /** Method allowing to clean up the ECCParameterFactory. */
  public synchronized static void deleteInstance() {
    // The next getInstance builds a fresh factory holding only the built-in parameters, so
    // anything added or removed at runtime is lost. Callers still holding the old instance keep
    // using it.
    ECCParameterFactory.instance = null;
  }
  
  /** 
   * Clears all ECC Parameters managed in the repository.
   */
  public void clearAll() {
    // Built-in parameters are removed as well. They come back only when a new instance is created
    // after deleteInstance.
    this.parametersByOid.clear();
    this.parametersByName.clear();
  }

  /**
   * Stores the new ECC Parameters in the factory.
   * @param name The name associated with the newly adding parameters.
   * @param oidName The OID of the curve domain. Can be null.
   * @param ecp Parameters to add.
   * @throws ECCException If both, the name and the OID are null.
   */
  private void storeParameter(String name, String oidName, ECCParameterSpec ecp) throws ECCException {
    // Hashtable rejects null keys, so each index is written only when its key is present. A name
    // with a null OID goes into the name index only, and an OID with a null name into the OID
    // index only.
    if (oidName == null && name == null) {
      throw new ECCException("ECCParameterFactory.1");
    } else if (name != null) {
      parametersByName.put(name, ecp);
    }

    if (oidName != null) {
      parametersByOid.put(oidName, ecp);
    }
  }
  
  /**
   * Adds a new set of ECC parameters from binary fields. 
   * @param name The name associated with the parameters we would like to add.
   * @param oid The OID (as String) of the newly created parameter set. If available, 
   * it should represent an official OID.
   * @param modulus An array describing the binary field's irreducible polynomial.
   * @see iaik.security.ecc.math.field.BinaryField
   * @param cofactor The elliptic curve's co-factor.
   * @param order The order of the elliptic curve's basepoint.
   * @param a The first of two co-efficients identifying the curve. The array is organized
   * in the same way as was the modulus array.
   * @param b The second of two co-efficients identifying the curve. The array is organized
   * in the same way as was the modulus array.
   * @param bpx The x-coordinate of elliptic curves basepoint. The array is organized
   * in the same way as was the modulus array.
   * @param bpy The y-coordinate of elliptic curves basepoint. The array is organized
   * in the same way as was the modulus array.
   * @throws ECCException If both, the name and the OID parameters are null.
   */
  public void addECCParameter(String name, String oid, 
                              int[] modulus, BigInteger cofactor, 
                              BigInteger order, int[] a, 
                              int[] b, int[] bpx, int[] bpy) throws ECCException {
    ECCParameterSpec ecp = new ECCParameterSpec(modulus, cofactor, order, a, b, bpx, bpy, oid);
    // The name is lowercased before storing, to match getParameterByName. An existing entry under
    // the same name or OID is replaced.
    this.storeParameter(name == null ? null : name.toLowerCase(), oid, ecp);
  }
  
  /**
   * Adds a new set of ECC parameters from prime fields. 
   * @param name The name associated with the parameters we would like to add.
   * @param oid The OID (as String) of the newly created parameter set. If available, 
   * it should be an official OID.
   * @param modulus The prime value of the field. Must be a prime number.
   * @param cofactor The elliptic curve's co-factor.
   * @param order The order of the elliptic curve's basepoint.
   * @param s The parameter s of the curve definition.
   * @param c The parameter c of the curve definition.
   * @param a The first of two co-efficients identifying the curve.
   * @param b The second of two co-efficients identifying the curve.
   * @param bpx The x-coordinate of elliptic curves basepoint.
   * @param bpy The y-coordinate of elliptic curves basepoint.
   * @throws ECCException If both, the name and the OID parameters are null.
   */
  public void addECCParameter(String name, String oid, 
                              BigInteger modulus, BigInteger cofactor, 
                              BigInteger order, 
                              BigInteger s, BigInteger c, 
                              BigInteger a, BigInteger b, 
                              BigInteger bpx, BigInteger bpy) throws ECCException {
    ECCParameterSpec ecp = new ECCParameterSpec(modulus, cofactor, order, s, c, a, b, bpx, bpy, oid);
    // The same storing rules apply as for the binary-field variant above.
    this.storeParameter(name == null ? null : name.toLowerCase(), oid, ecp);
  }

  /** Constructs an instance of this class. */
  private ECCParameterFactory() {
    this.parametersByName = new Hashtable();
    this.parametersByOid  = new Hashtable();
  }

}
