package iaik.security.ecc.spec;

import iaik.security.ecc.math.ecgroup.ECPoint;

import java.math.BigInteger;
import java.security.spec.KeySpec;

/**
 * This class specifies an ECDSA public key with its associated parameters.
 */
public class ECDSAPublicKeySpec implements KeySpec {
  /** The public point W. */
  protected ECPoint w_;
  
  /** Order of the basepoint */
  protected BigInteger r_;
  
  /** The cofactor */
  protected BigInteger k_;
  
  /** Generator point */
  protected ECPoint g_;
  
  /**
   * Returns parameter W.
   * @return  The public key W.
   */
  public ECPoint getW() {
    // Returns the stored point itself, not a copy.
    return this.w_;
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
   * Creates a new ECDSA public key specification.
   * @param w The public key value.
   * @param r The base point order
   * @param k The cofactor.
   * @param g The generator point of the ECC group.
   */
  public ECDSAPublicKeySpec(ECPoint w, BigInteger r, BigInteger k, ECPoint g) {
    // Values are stored as given, without any checks. w is not verified to lie on the curve of g
    // or to have order r.
    this.g_ = g;
    this.k_  = k;
    this.r_       = r;
    this.w_     = w;
  }
}
