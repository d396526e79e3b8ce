package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.ECCException;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.util.PointFormatter;

/**
 * Affine coordinates of a curve point. A point is described by the tuple
 * (x, y).
 */
public class AffineCoordinate extends Coordinate implements Cloneable {

    /**
     * {@inheritDoc}
     */
    public String toString() {
	return new StringBuffer("X: ").append(x_.toString()).append("\nY: ")
		.append(y_.toString()).toString();
    }

    /**
     * Converts this point to projective coordinates. The z- value is one.
     * 
     * @return a new ProjectiveCoordinate object.
     */
    public ProjectiveCoordinate toProjective() {
	// The point at z = 1 is (x/1^2, y/1^3) = (x, y), so the affine values can be reused unchanged.
	FieldElement z = this.getX().getField().getONEelement();
	return new ProjectiveCoordinate(this.getX(), this.getY(), z);
    }

    /**
     * {@inheritDoc}
     */
    public Coordinate toCoordinateType(int coordinateType) {
	if (coordinateType == CoordinateTypes.PROJECTIVE_COORDINATES) {
	    FieldElement z = this.getX().getField().getONEelement();
	    return new ProjectiveCoordinate(this.getX(), this.getY(), z);
	} else if (coordinateType == CoordinateTypes.CHUDNOVSKY_COORDINATES) {
	    FieldElement z = this.getX().getField().getONEelement();
	    // One ONE element is shared as Z, Z2 and Z3. This holds because 1^2 = 1^3 = 1.
	    return new ExtendedProjectiveCoordinate(this.getX(), this.getY(), z, z, z);
	} else {
	    return this;
	}
    }

    /**
     * {@inheritDoc}
     */
    public Coordinate toAffine() {
	return this;
    }

    /**
     * {@inheritDoc}
     */
    public OCTET_STRING toASN1Object() {
	// Callers get an unchecked RuntimeException rather than ECCException, because the Coordinate
	// contract declares no checked exception here.
	try {
	    PointFormatter pf = PointFormatter.getInstance();
	    byte[] encoded = pf.getPointCodec().encodePoint(this,
		    pf.getDefaultCompressionMethods());
	    return new OCTET_STRING(encoded);
	} catch (ECCException ecce) {
	    throw new RuntimeException("Cannot encode coordinates "
		    + ecce.toString());
	}
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
	// The coordinate type is part of the hash. This stays consistent with equals, which only
	// accepts AffineCoordinate.
	return coordinateType_ + x_.hashCode() + y_.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object object) {
	if (!(object instanceof AffineCoordinate)) {
	    return false;
	}
	AffineCoordinate coord = (AffineCoordinate) object;
	if (coord.x_.equals(x_) && coord.y_.equals(y_)) {
	    return true;
	} else {
	    return false;
	}

    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
	// x and y are deep-copied, so in-place field arithmetic on the clone never reaches this
	// object.
	AffineCoordinate newCoordinate = (AffineCoordinate) super.clone();
	newCoordinate.x_ = (FieldElement) x_.clone();
	newCoordinate.y_ = (FieldElement) y_.clone();
	return newCoordinate;
    }

    /**
     * Creates a new AffineCoordinate object. The objects have to have the
     * correct types for this curve. More precisely, the should be elements of
     * the same field (i.e. have the same field discription polynomial). No
     * consistency check can be performed at this point. It is the
     * responsibility of the caller to ensure that the coordinates are elements
     * of the correct field.
     * 
     * @param x
     *            the x coordinate
     * @param y
     *            the y coordinate
     */
    public AffineCoordinate(FieldElement x, FieldElement y) {
	// x and y are stored by reference, not copied. Later in-place changes to them alter this
	// point.
	super(x, y, CoordinateTypes.AFFINE_COORDINATES);
    }

}
