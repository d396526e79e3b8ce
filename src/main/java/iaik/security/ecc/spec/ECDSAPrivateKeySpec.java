package iaik.security.ecc.spec;

import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * This class specifies an ECDSA private key with its associated parameters.
 */
public class ECDSAPrivateKeySpec implements KeySpec {
  /** private key s */
  private BigInteger privateScalar;
  
  /** Order of the basepoint */
  protected BigInteger r_;
  
  /** The cofactor */
  protected BigInteger k_;
  
  /** Generator point */
  protected ECPoint g_;
  
  /**
   * Returns parameter s.
   * @return The private key s.
   */
  public BigInteger getS() {
    // Returns the stored reference. BigInteger is immutable, so callers cannot change the key
    // through it.
    return this.privateScalar;
  }
  
  /**
   * Gets the parameter r.
   * @return A BigInteger representation of the parameter r.
   */
  public BigInteger getR() {
    return r_;
  }
  
  /**
   * Gets parameter k.
   * @return BigInteger Parameter K.
   */
  public BigInteger getK()  
  {
    return k_;
  }
  
  /**
   * Gets the generator point.
   * @return The generator point.
   */
  public ECPoint getG() {
    return this.g_;
  }
    
  /**
   * Sets up a new ECDSA private key specification.
   * @param s The private key value.
   * @param r The base point order
   * @param k The cofactor.
   * @param gen The generator point of the ECC group.
   */
  public ECDSAPrivateKeySpec(BigInteger s, BigInteger r, BigInteger k, ECPoint gen) {
    // Values are stored as given, without any checks. Nulls are accepted, and the scalar is not
    // checked against the order r.
    this.g_ = gen;
    this.k_  = k;
    this.r_     = r;
    this.privateScalar = s;
  }
}
