package iaik.security.ecc.ecdsa;

import iaik.asn1.ASN1Object;
import iaik.asn1.ConstructedType;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.security.ecc.ECCException;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.ecgroup.ECGroupFactory;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.BinaryFieldFactory;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeFieldFactory;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;
import java.security.InvalidParameterException;

/**
 * Domain parameters for ECDSA: base point G, its order r, an optional extra integer k and an
 * optional curve OID. Equality and hashing use only G and r.
 */
public class ECDSAParameter implements ECDSAParams {

  protected BigInteger s_;

  /**
   * The order of the base point G.
   */
  protected BigInteger r_;

  /**
   * The corresponding oid of this parameter set.
   */
  protected String oid_;

  /**
   * Additional integer.
   */
  protected BigInteger k_;

  /**
   * The base point G of the curve.
   */
  protected ECPoint g_;

  protected BigInteger c_;

  /**
   * Default value for creating oid encoded ECDSAParams.
   */
  protected static boolean DEFAULT_OID_ENCODING;

  /**
   * The current version number for ECDSAParams.
   */
  public static final INTEGER ECDSA_PARAMETER_VERSION = new INTEGER(1);

  public String toString() {
    return new StringBuffer()
        .append("BasePoint: ")
        .append(this.g_.toString())
        .append("\n")
        .append("Order: ")
        .append(this.r_.toString())
        .append("\n")
        .append("Curve: ")
        .append(this.g_.getCurve().toString())
        .toString();
  }

  /**
   * Returns a ASN1 representation of this ECDSAParameter as ASN1Object.
   *
   * @return as ASN1Object containing this ECDSAParameter.
   */
  public ASN1Object toASN1Object() {

    // The flag is static, so it switches every instance at once. A parameter set with a known OID
    // is then written as a bare ObjectID (named curve). Any other set is always written out in
    // full.
    if (DEFAULT_OID_ENCODING && (this.oid_ != null)) {

      return new ObjectID(this.oid_);
    }

    ConstructedType seq = new SEQUENCE();

    // build the sequence
    seq.addComponent(ECDSAParameter.ECDSA_PARAMETER_VERSION);

    // build the curve
    // build the field of the curve
    seq.addComponent(this.g_.getCurve().getField().toASN1Object());

    // build the parameters of the curve
    seq.addComponent(this.g_.getCurve().toASN1Object());

    // build the base point
    seq.addComponent(this.g_.toASN1Object());

    // add the order r of the base point G
    seq.addComponent(new INTEGER(this.r_));

    // k is only encoded when present. The ASN.1 constructor reads it back only when there are
    // exactly six components.
    if (this.k_ != null) {
      // add the additional integer
      seq.addComponent(new INTEGER(this.k_));
    }

    return seq;
  }

  /**
   * set the _global_ flag for getting ASN1 encoded ECDSAParameters.
   *
   * @param encodeOID true if a possibly oid should be encoded (if defined).
   */
  public static void setDefaultOIDEncoding(boolean encodeOID) {
    DEFAULT_OID_ENCODING = encodeOID;
  }

  /**
   * Must stay in step with equals: both use only G and r, so oid and k never affect the result.
   */
  public int hashCode() {
    return this.g_.hashCode() + this.r_.hashCode();
  }

  public BigInteger getS() {
    return this.s_;
  }

  public BigInteger getR() {
    return this.r_;
  }

  public String getOID() {
    return this.oid_;
  }

  public BigInteger getK() {
    return this.k_;
  }

  public ECPoint getG() {
    // return a clone because we provide write access !!!
    return (ECPoint) this.g_.clone();
  }

  /**
   * Gets the defaultOIDEncoding attribute of the ECDSAParams class.
   *
   * @return The defaultOIDEncoding value.
   */
  public static boolean getDefaultOIDEncoding() {
    return DEFAULT_OID_ENCODING;
  }

  public BigInteger getC() {
    return this.c_;
  }

  /**
   * Compares two ECDSAParameter objects.
   *
   * @param o
   *          the object to compare with
   * @return true if the objects are the same
   */

  public boolean equals(Object o) {

    if (!(o instanceof ECDSAParameter)) {
      return false;
    }

    ECDSAParameter par = (ECDSAParameter) o;

    // The oid and k are ignored, so a named set and an explicit set with the same G and r compare
    // equal.
    if (this.g_.equals(par.getG()) && this.r_.equals(par.getR())) {
      return true;
    }

    return false;
  }

  /**
   * Creates the domain parameters from a parameter spec.
   *
   * @param spec
   *          the curve parameters
   * @param coordType
   *          the coordinate type of the curve
   * @exception ECCException
   *              if spec is null
   */
  public ECDSAParameter(ECCParameterSpec spec, int coordType) throws ECCException {
    // The spec is dereferenced right after this, so a null spec has to be rejected here.
    if (spec == null) {
      throw new ECCException("ECCException.1");
    }

    this.r_ = spec.getR();
    this.k_ = spec.getK();
    this.oid_ = spec.getOID();

    // create the curve
    EllipticCurve curve = ECGroupFactory.getInstance().getCurve(spec.getA(), spec.getB(),
        this.r_, coordType);

    // generate the EC Point G
    this.g_ = curve.newPoint(new AffineCoordinate(spec.getGx(), spec.getGy()));

    if (curve.isPrecomputePoints()) {

      // Take care: precomputation points of the same curve are shared !
      ((ECPoint) this.g_.clone()).precomputePoints();
    }
  }

  /**
   * Creates the domain parameters using the default coordinates of the field.
   *
   * @param spec
   *          the curve parameters
   * @exception ECCException
   *              if the parameters cannot be created
   */
  public ECDSAParameter(ECCParameterSpec spec) throws ECCException {

    this(spec, CoordinateTypes.getDefaultCoordinates(spec.getA().getField().getFieldId()));
  }

  /**
   * constructor for package private uses only. (eg signature)
   */
  ECDSAParameter(ECPoint g, BigInteger r, BigInteger k) {
    // g is stored as given, not copied, and oid stays null. toASN1Object therefore always emits
    // the explicit sequence for these objects.
    this.g_ = g;
    this.r_ = r;
    this.k_ = k;
  }

  ECDSAParameter(ECPoint g, BigInteger r) {
    this.g_ = g;
    this.r_ = r;
    this.k_ = null;
  }

  /**
   * Copies the values of the given parameters.
   *
   * @param parameter
   *          ECDSAParams
   */
  ECDSAParameter(ECDSAParams parameter) {
    // When the source is an ECDSAParameter, getG hands back a clone, so the two objects do not
    // share the point.
    this.g_ = parameter.getG();
    this.r_ = parameter.getR();
    this.k_ = parameter.getK();
    this.oid_ = parameter.getOID();
  }

  /**
   * Empty constructor for derived classes.
   */
  protected ECDSAParameter() {
    // just for derived classes
  }

  /**
   * constructor used from ECPrivateKey
   */
  ECDSAParameter(ASN1Object obj) throws InvalidParameterException {
    // Expected layout: version, field ID, curve (a, b), encoded base point, order r, optional k.
    // Every failure, including cast and index errors, ends up as an InvalidParameterException.
    try {
      int len = obj.countComponents();
      // Fewer than five components cannot hold version, field, curve, point and order.
      if (len < 5) {
        throw new InvalidParameterException("Invalid ECDSA Domain Parameters");
      }

      // 1. we get the version number
      BigInteger version = (BigInteger) obj.getComponentAt(0).getValue();

      // Only version 1 is accepted.
      if (!version.equals(ECDSA_PARAMETER_VERSION.getValue())) {
        throw new InvalidParameterException(
            "No ECDSA Domain Parameter: wrong parameter version");
      }

      // get the field
      ASN1Object fSeq = (SEQUENCE) obj.getComponentAt(1);

      Field f;
      // The field ID's first component selects the field type: prime field or characteristic-two
      // field.
      if (fSeq.getComponentAt(0).equals(new ObjectID("1.2.840.10045.1.1"))) {

        // we have an prime field
        f = PrimeFieldFactory
            .getInstance(((BigInteger) fSeq.getComponentAt(1).getValue()))
            .getField();

      } else {
        // we have an binary field !!!

        if (!fSeq.getComponentAt(0).equals(new ObjectID("1.2.840.10045.1.2"))) {
          throw new InvalidParameterException("Unknown field oid");
        }

        // get the m parameter
        ASN1Object dSeq = (SEQUENCE) fSeq.getComponentAt(1);

        BigInteger m = (BigInteger) dSeq.getComponentAt(0).getValue();

        // This limits m to 1..2^30-1, so m+1 fits in an int and intValue() below is exact.
        if (m.signum() <= 0 || m.bitLength() >= 31) {
          throw new InvalidParameterException("Invalid field degree");
        }

        // check here for the base representation
        ObjectID baseRepr = (ObjectID) dSeq.getComponentAt(1);

        BigInteger[] terms;
        // Basis OIDs: the first (GNB) is refused, the second carries one trinomial term and the
        // third carries three pentanomial terms.
        if (baseRepr.equals(new ObjectID("1.2.840.10045.1.2.3.1"))) {
          throw new InvalidParameterException("GNB base representations not supported");

        } else if (baseRepr.equals(new ObjectID("1.2.840.10045.1.2.3.2"))) {
          // Trinomial specified (k)
          terms = new BigInteger[1];
          terms[0] = (BigInteger) dSeq.getComponentAt(2).getValue();
        } else if (baseRepr.equals(new ObjectID("1.2.840.10045.1.2.3.3"))) {
          // pentanomial specified (k1,k2,k3)
          terms = new BigInteger[3];

          ASN1Object pentanomial = (SEQUENCE) dSeq.getComponentAt(2);
          terms[0] = (BigInteger) pentanomial.getComponentAt(0).getValue();
          terms[1] = (BigInteger) pentanomial.getComponentAt(1).getValue();
          terms[2] = (BigInteger) pentanomial.getComponentAt(2).getValue();

        } else {
          throw new InvalidParameterException("unknown base representation");
        }

        for (int i = 0; i < terms.length; i++) {
          // Every middle term must lie in 1..m-1. Its bit then falls strictly between the constant
          // bit and the x^m bit, and its intValue() is exact.
          if (terms[i] == null || terms[i].signum() <= 0 || terms[i].compareTo(m) >= 0) {
            throw new InvalidParameterException("Invalid field polynomial term");
          }
        }

        {
          // create the field polynomial.

          // --- create the array ---------------
          int highterm = m.intValue() + 1;
          // Bit i of the reduction polynomial goes to word i/32, bit i%32. The array needs m+1
          // bits: m=163 gives highterm=164, highInt=5, highBit=4, so 6 words.
          int highInt = highterm >>> 5;
          int highBit = highterm & 31;

          int[] g;
          if (highBit != 0) {
            // we have one more int (but only partially used)
            g = new int[highInt + 1];
          } else {
            g = new int[highInt];
          }

          // set the lowest bit
          g[0] = 1;

          // set the highest bit
          if (--highBit < 0) {
            // Moves the top bit from count to index: for m=163, bit 163 lands in word 5, bit 3.
            // For m=159, highBit 0 becomes 31 in word 4.
            highBit = 31;
          }

          g[g.length - 1] |= (1 << highBit);

          // set the intermediate terms
          for (int j = 0; j < terms.length; j++) {
            // The +1 and --bit steps give the same result as t/32 and t%32. For t=31: term 32
            // leads to word 0, bit 31.
            int term = (terms[j].intValue()) + 1;
            int intnum = term >>> 5; // term / 32
            int bit = term & 31; // term % 32

            if (--bit < 0) {
              bit = 31;
              intnum--;
            }

            g[intnum] |= (1 << bit);
          }

          f = BinaryFieldFactory.getInstance(g).getField();
        }
      }

      // check here for the optional parameter
      if (len == 6) {
        // Exactly six components means k is present. Any other count leaves k null.
        this.k_ = (BigInteger) obj.getComponentAt(5).getValue();
      } else {
        this.k_ = null;
      }

      // 2. get the curve
      ASN1Object cSeq = (SEQUENCE) obj.getComponentAt(2);

      // Only a and b are read from the curve sequence; any further component is ignored.
      FieldElement a = f.newElement((byte[]) ((OCTET_STRING) cSeq.getComponentAt(0)).getValue());
      FieldElement b = f.newElement((byte[]) ((OCTET_STRING) cSeq.getComponentAt(1)).getValue());

      EllipticCurve curve = ECGroupFactory.getInstance().getDefault(a, b, null);

      // 3. get the basePoint
      OCTET_STRING pointStr = (OCTET_STRING) obj.getComponentAt(3);

      // The base point is decoded against the curve built just above, which is why the field must
      // be parsed first.
      this.g_ = new ECPoint((byte[]) pointStr.getValue(), curve);

      if (curve.isPrecomputePoints()) {

        // Take care: precomputation points of the same curve are shared !
        ((ECPoint) this.g_.clone()).precomputePoints();
      }

      // 4. get the order r of the base point
      this.r_ = (BigInteger) obj.getComponentAt(4).getValue();
    } catch (Exception e) {
      // The cause is printed to standard error and only its text goes into the new exception; it
      // is not attached as a cause.
      e.printStackTrace();

      throw new InvalidParameterException("Invalid ECDSA domain parameters" + e);
    }
  }
}
