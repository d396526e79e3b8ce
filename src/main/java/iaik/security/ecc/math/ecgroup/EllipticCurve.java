package iaik.security.ecc.math.ecgroup;

import iaik.asn1.ASN1Object;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;

/**
 * An elliptic curve with the parameters a and b over a field. On construction
 * of the curve a order of the used group has to be provided. Points of the
 * curve can be created using {@link #newPoint(Coordinate)} and
 * {@link #newInfinityPoint()}.
 * 
 * 
 */
public interface EllipticCurve {

    /**
     * Returns whether this curve uses affine coordinates.
     * 
     * @return use affine coordinates?
     */
    public abstract boolean useAffine();

    /**
     * The string representation of this curve parameters.
     * 
     * @return the string.
     */
    public abstract String toString();

    /**
     * Returns the curve parameters as an ASN.1 object.
     * 
     * @return the ASN.1 object.
     */
    public abstract ASN1Object toASN1Object();

    /**
     * Creates a point object with the given coordinates.
     * 
     * @param coord
     *            the coordinates.
     * @return the new ECPoint object instance.
     */
    public abstract ECPoint newPoint(Coordinate coord);

    /**
     * Creates a addidive neutral element (infinity point).
     * 
     * @return a new point object.
     */
    public abstract ECPoint newInfinityPoint();

    /**
     * Multiplies the first point with the first integer and the second point
     * with the second integer.
     * 
     * @param one
     *            one point.
     * @param first
     *            tone integer
     * @param two
     *            the second point.
     * @param second
     *            the second integer.
     */
    public abstract void multiply2(ECPoint one, BigInteger first, ECPoint two,
	    BigInteger second);

    /**
     * Multiplies the point with a integer. After execution the point contains
     * the result.
     * 
     * @param n
     *            the multiplicand.
     * @param point
     *            the point.
     */
    public abstract void multiply(ECPoint point, BigInteger n);

    /**
     * Returns if this point multiplier precomputes values for faster generator
     * based multiplications.
     * 
     * @return true, if yes.
     */
    public abstract boolean isPrecomputePoints();

    /**
     * Returns the P = -P operation.
     * 
     * @param point
     *            the point.
     */
    public abstract void invert(ECPoint point);

    /**
     * A method to return the order of the group.
     * 
     * @return the order.
     */
    public abstract BigInteger getOrder();

    /**
     * Provides the internal field object. Usually the field object is in some
     * way connected to the Coordinate type, e.g. projective coordinates on
     * primes or polynomials over F2m.
     * 
     * @return the field object.
     * @see AffineCoordinate
     * @see ProjectiveCoordinate
     */
    public abstract Field getField();

    /**
     * The b parameter.
     * 
     * @return b.
     */
    public abstract FieldElement getB();

    /**
     * The a parameter.
     * 
     * @return a.
     */
    public abstract FieldElement getA();

    /**
     * Returns the P = P + P operation.
     * 
     * @param point
     *            the point.
     */
    public abstract void doublePoint(ECPoint point);

    /**
     * Returns the P = P + P1 operation.
     * 
     * @param p1
     *            the added point.
     * @param point
     *            the point.
     */
    public abstract void addPoint(ECPoint point, ECPoint p1);

}
