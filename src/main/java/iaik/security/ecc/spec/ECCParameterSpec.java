package iaik.security.ecc.spec;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.BinaryFieldFactory;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.math.field.PrimeFieldFactory;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Contains a set of ECC Parameters.
 * These are elliptic curve, field and generator basepoint parameters.
 * Also contains an assigned OID.
 * 
 * @see iaik.security.ecc.parameter.ECCParameterFactory
 * @see iaik.security.ecc.spec.ECDSAPublicKeySpec
 * @see iaik.security.ecc.spec.ECDSAPrivateKeySpec
 */
public class ECCParameterSpec implements AlgorithmParameterSpec {
  protected int t_;
  /** Parameter s */
  protected BigInteger s_;
  
  /** Order of the basepoint */
  protected BigInteger r_;
  
  /** The field modulus */
  protected FieldElement p_;
  
  /** The OID of the parameters. */
  protected String oid_;
  
  /** The co-factor. */
  protected BigInteger k_;
  
  /** The y co-ordinate of the basepoint. */
  protected FieldElement gy_;
  
  /** The x co-ordinate of the basepoint. */
  protected FieldElement gx_;
  
  /** Parameter c */
  protected BigInteger c_;
  
  /** The b-coefficient of the curve. */
  protected FieldElement b_;
  
  /** The a-coefficient of the curve. */
  protected FieldElement a_;
  
  /** A string representation of this specification. */
  public String toString() {
    // Only a, b, the basepoint and its order are printed. p, k, s, c and the OID are left out.
    StringBuffer r = new StringBuffer();
    
    r.append("The curve parameter a: \n");
    r.append("-----------------------\n"); 
    r.append(this.a_);
    r.append("\n\n");
    
    r.append("The curve parameter b: \n");
    r.append("-----------------------\n");
    r.append(this.b_);
    r.append("\n\n");
    
    r.append("The base point's x coordinate gx: \n");
    r.append("----------------------------------\n");
    r.append(this.gx_);
    r.append("\n\n");
    
    r.append("The base point's y coordinate gy: \n");
    r.append("----------------------------------\n");
    r.append(this.gy_);
    r.append("\n\n");
    
    r.append("The base point's order: \n"); 
    r.append("------------------------\n");
    r.append(this.r_);
    r.append("\n\n");
    
    return r.toString();
  }

  /** Gets parameter s
   * @return BigInteger Parameter S.
   */
  public BigInteger getS()  
  {
    // Returns null for specs built from a binary field, because that constructor never sets s or
    // c.
    return s_;
  }
  
  /**
   * Gets the parameter r.
   * @return A BigInteger representation of the parameter r.
   */
  public BigInteger getR() {
    return r_;
  }
  
  
  /**
   * Gets parameter p (modulus).
   * @return FieldElement Parameter P.
   */
  public FieldElement getP()  
  {
    return p_;
  }
  
  /**
   * Gets parameter oid_.
   * @return String Parameter OID(object identifier).
   */
  public String getOID()  
  {
    return oid_;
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
   * Gets parameter gy.
   * @return FieldElement Parameter Gy.
   */
  public FieldElement getGy()  
  {
    return gy_;
  }
  
  /**
   * Gets parameter gx.
   * @return FieldElement Parameter Gx.
   */
  public FieldElement getGx()  
  {
    return gx_;
  }
  
  public BigInteger getC() {
    // Returns null for binary-field specs, as getS does.
    return this.c_;
  }
  
  
  /**
   * Gets parameter b.
   * @return FieldElement Parameter B.
   */
  public FieldElement getB()  
  {
    // Returns the stored element itself. FieldElement operations such as square change it in
    // place, so callers that compute with it must clone it first, as CompressorImpl does.
    return b_;
  }
  
  
  /**
   * Gets parameter a.
   * @return FieldElement Parameter A.
   */
  public FieldElement getA()  
  {
    return a_;
  }
  
  
  /**
   * Constructs a prime field elliptic curve parameters.
   * @param p The modulus <i>p</i> to construct the finite prime field.
   * @param k The co-factor.
   * @param r The order of the basepoint
   * @param s The parameter s.
   * @param c The parameter c.
   * @param a Parameter a of the curve equation.
   * @param b Parameter b of the curve equation.
   * @param gx The x-coordinate of the basepoint.
   * @param gy The y-coordinate of the basepoint.
   * @param oid The OID associated with this set of parameters.
   */
  public ECCParameterSpec(BigInteger p, BigInteger k, BigInteger r, 
                          BigInteger s, BigInteger c, 
                          BigInteger a, BigInteger b, 
                          BigInteger gx, BigInteger gy, String oid) {
    try {
      // Every curve value becomes an element of the prime field defined by p, so all of them share
      // one field.
      Field f = PrimeFieldFactory.getInstance(p).getField();
      
      this.p_  = ((PrimeField) f).newElement(p);
      this.k_  = k;
      this.r_  = r;
      this.s_ = s;
      this.c_ = c;
      
      this.a_  = ((PrimeField) f).newElement(a);
      this.b_  = ((PrimeField) f).newElement(b);
      this.gx_ = ((PrimeField) f).newElement(gx);
      this.gy_ = ((PrimeField) f).newElement(gy);
      this.oid_ = oid;
    } catch (Throwable e) {
      // Any failure, checked or unchecked, surfaces as a RuntimeException, so the constructor
      // declares no exceptions. The message carries the cause's text, but the cause itself is not
      // attached.
      throw new RuntimeException("Could not create ECCParameterSpec" + e.toString());
    }
  }
  
  /**
   * Constructs a binary field elliptic curve parameters.
   * 
   * @param m The representation of the irreducible polynomial
   * that defines the binary field.
   * @param k The co-factor.
   * @param r The order of the basepoint
   * @param a Parameter a of the curve equation.
   * @param b Parameter b of the curve equation.
   * @param gx The x-coordinate of the basepoint.
   * @param gy The y-coordinate of the basepoint.
   * @param oid The OID associated with this set of parameters.  
   */
  public ECCParameterSpec(int[] m, BigInteger k, BigInteger r, 
                        int[] a, int[] b, int[] gx, int[] gy, String oid) {
    try {
      Field f = BinaryFieldFactory.getInstance(m).getField();
      
      // The polynomial array m both defines the field and is stored, as an element, in p_.
      this.p_  = ((BinaryField) f).newElement(m);
      this.k_  = k;
      this.r_  = r;
      this.a_  = ((BinaryField) f).newElement(a);
      this.b_  = ((BinaryField) f).newElement(b);
      this.gx_ = ((BinaryField) f).newElement(gx);
      this.gy_ = ((BinaryField) f).newElement(gy);
      // s_ and c_ are never set here and stay null.
      this.oid_ = oid;
    } catch (Throwable e) {
      throw new RuntimeException("Could not create ECCParameterSpec" + e.toString());
    }
  }
}
