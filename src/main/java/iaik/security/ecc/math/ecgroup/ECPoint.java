package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.ECCException;
import iaik.security.ecc.util.PointFormatter;

import java.math.BigInteger;

/**
 * A point on an elliptic curve. A point provides group operations. Points
 * reference the curve that they are part of and are created by a
 * {@link EllipticCurve} instance.
 * 
 * 
 */
public class ECPoint implements Cloneable {

    /**
     * The coordinates of this point; may be null for the infinity point.
     */
    private Coordinate coordinates;

    /**
     * True if this point represents the curve at infinity point.
     */
    protected boolean isInfinity_ = false;

    /**
     * The curve this point belongs to. The group operations are delegated to
     * it.
     */
    protected EllipticCurve curve_;

    /**
     * Sets this point to regular, unset infinity point flag.
     * 
     */
    public void unsetInfinity() {
	// Only the flag changes. Coordinates must already have been set, or toString and hashCode will
	// fail on null.
	isInfinity_ = false;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
	// Infinity is decided by the flag alone. Coordinates may still be present, or may be null when
	// the point was built as infinity.
	if (isInfinity_) {
	    return "Infinity";
	} else {
	    return coordinates.toString();
	}
    }

    /**
     * Convert the coordinates of this point to the coordinate type. Note that
     * this method may change the type of the coordinate of that point. The
     * method may do nothing when this coordinate type is not supported by the
     * curve.
     * 
     * @param coordinateType
     *            an identifier of {@link CoordinateTypes}.
     */
    void convertCoordinates(int coordinateType) {
	// Already in the requested type: the existing object is kept, with no conversion and no copy.
	if (coordinateType == coordinates.getCoordinateType()) {
	    return;
	}
	coordinates = coordinates.toCoordinateType(coordinateType);
    }

    /**
     * Returns this point as a byte[] encoded OCTET_STRING.
     * 
     * @return the encoded string.
     */
    public OCTET_STRING toASN1Object() {
	if (isInfinity_) {
	    /*
	     * The point at infinity is encoded as a single zero byte.
	     */
	    byte[] infinity = new byte[1];
	    return new OCTET_STRING(infinity);
	} else {
	    return coordinates.toASN1Object();
	}
    }

    /**
     * Sets this point to the infinity point of the group.
     * 
     */
    public void setInfinity() {
	isInfinity_ = true;
    }

    /**
     * Sets the coordinates.
     * 
     * @param coordinates
     *            the new coordinates.
     */
    public void setCoordinates(Coordinate coordinates) {
	this.coordinates = coordinates;
    }

    /**
     * This method precomputes values for fast successive multiplication.
     * 
     */
    public void precomputePoints() {
	((WNafPointMultiplier) curve_).precomputePoints(this);
    }

    /**
     * Sets this point to n * this + m * g. Curves of type
     * {@link WNafPointMultiplier} compute this jointly; for other curves each
     * point is multiplied individually and the results are added.
     * 
     * @param n
     *            the integer for this point
     * @param g
     *            the point
     * @param m
     *            the integer for g
     */
    public void multiply2(BigInteger n, ECPoint g, BigInteger m) {
	// In the fallback this point and a clone of g are multiplied separately and then added, so g
	// itself is left unchanged.
	if (curve_ instanceof WNafPointMultiplier) {
	    ((WNafPointMultiplier) curve_).multiply2(this, n, g, m);
	} else {
	    curve_.multiply(this, n);
	    ECPoint m2 = (ECPoint) g.clone();
	    curve_.multiply(m2, m);
	    this.addPoint(m2);
	}

    }

    /**
     * Multiplies the point with a integer. After execution the point contains
     * the result.
     * 
     * @param n
     *            the multiplicand.
     */
    public void multiply(BigInteger n) {
	curve_.multiply(this, n);
    }

    /**
     * Returns if this ECPoint is the infinity point.
     * 
     * @return 'true', if this point is the infinity point, 'false' otherwise.
     */
    public boolean isInfinity() {
	return isInfinity_;
    }

    /**
     * The P = -P operation.
     */
    public void invert() {
	curve_.invert(this);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
	// Every infinity point contributes 1, and the curve hash is added so equal points on different
	// curves usually hash apart.
	return (isInfinity_ ? 1 : coordinates.hashCode()) + curve_.hashCode();
    }

    /**
     * The group to whom this point belongs.
     * 
     * @return the curve object.
     */
    public EllipticCurve getCurve() {
	return curve_;
    }

    /**
     * Returns the {@link Coordinate} objects of this point.
     * 
     * @return the coodinates.
     */
    public Coordinate getCoordinates() {
	return coordinates;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object object) {
	if (!(object instanceof ECPoint)) {
	    return false;
	}
	ECPoint point = (ECPoint) object;
	// Two infinity points are equal whatever their curves are.
	if (point.isInfinity()) {
	    if (isInfinity_) {
		return true;
	    } else {
		return false;
	    }
	}
	if (isInfinity_) {
	    return false;
	}
	if (!(curve_.equals(point.curve_))) {
	    return false;
	}
	// Different coordinate classes are compared in affine form. Same-class coordinates are
	// compared raw, so two projective triples for one point with different z are unequal.
	if (!coordinates.getClass().equals(point.getCoordinates().getClass())) {
	    // convert them first to affine
	    Coordinate coord1 = coordinates.toAffine();
	    Coordinate coord2 = point.coordinates.toAffine();
	    return coord1.equals(coord2);
	} else {
	    return coordinates.equals(point.getCoordinates());
	}
    }

    /**
     * The P = P + P operation.
     */
    public void doublePoint() {
	curve_.doublePoint(this);
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
	try {
	    ECPoint point = (ECPoint) super.clone();
	    // An infinity point's coordinates, if any, stay shared with the clone. The curve is always
	    // shared.
	    if (!isInfinity_)
		point.coordinates = (Coordinate) coordinates.clone();
	    return point;
	} catch (CloneNotSupportedException cnse) {
	    cnse.printStackTrace();
	    return null;
	}
    }

    /**
     * The P = P + P1 operation.
     * 
     * @param p1
     *            the added point.
     */
    public void addPoint(ECPoint p1) {
	curve_.addPoint(this, p1);
    }

    /**
     * Construction via a byte encoding.
     * 
     * @param bytes
     *            the bytes to create a point object from.
     * @param curve
     *            a curve object describing the group of the point.
     * @exception ECCException
     *                if the encoding is invalid.
     */
    public ECPoint(byte[] bytes, EllipticCurve curve) throws ECCException {
	curve_ = curve;
	// A null result from the decoder means the encoding was the point at infinity.
	coordinates = PointFormatter.getInstance().getPointCodec()
		.decodePoint(bytes, curve_);
	if (coordinates == null) {
	    isInfinity_ = true;
	} else {
	    isInfinity_ = false;
	    if (!curve_.useAffine()) {
		// Non-affine curves get their points in projective form. This assumes the decoder returns
		// AffineCoordinate.
		coordinates = ((AffineCoordinate) coordinates).toProjective();
	    }
	}

    }

    /**
     * Constructs the inifinity point.
     * 
     * @param curve
     *            the curve.
     */
    ECPoint(EllipticCurve curve) {
	super();
	isInfinity_ = true;
	curve_ = curve;
    }

    /**
     * Constructs a new regular point.
     * 
     * @param coordinates
     *            the coordinates.
     * @param curve
     *            the curve object.
     */
    ECPoint(Coordinate coordinates, EllipticCurve curve) {
	super();
	this.coordinates = coordinates;
	curve_ = curve;
	isInfinity_ = false;
    }
}
