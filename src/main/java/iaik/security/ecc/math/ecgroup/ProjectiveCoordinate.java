package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.math.field.FieldElement;

/**
 * Provides projective coordinates for an elliptic curve. Projective coordinates
 * of points P are stored in triples (x, y, z) with the relation
 * P(x/z^2, y/z^3).
 * 
 * 
 */
class ProjectiveCoordinate extends Coordinate {

    /**
     * The z value field element.
     */
    protected FieldElement z_;

    /**
     * {@inheritDoc}
     */
    public String toString() {
	return new StringBuffer("X: ").append(x_.toString()).append("\nY: ")
		.append(y_.toString()).append("\nZ: ").append(z_.toString())
		.toString();
    }

    /**
     * {@inheritDoc}
     */
    public Coordinate toCoordinateType(int coordinateType) {

	// Each value is cloned before invert, square and multiply, because those operate on the
	// receiver and would otherwise change this point.
	if (coordinateType == CoordinateTypes.AFFINE_COORDINATES) {

	    FieldElement coord_x = (FieldElement) x_.clone();
	    FieldElement coord_y = (FieldElement) y_.clone();
	    FieldElement z = ((FieldElement) z_.clone()).invert();
	    FieldElement z2 = ((FieldElement) z.clone()).square();
	    FieldElement z3 = ((FieldElement) z.clone()).multiply(z2);
	    return new AffineCoordinate(coord_x.multiply(z2), coord_y.multiply(z3));

	} else if (coordinateType == CoordinateTypes.CHUDNOVSKY_COORDINATES) {

	    FieldElement coord_x = (FieldElement) x_.clone();
	    FieldElement coord_y = (FieldElement) y_.clone();
	    FieldElement z = (FieldElement) z_.clone();
	    FieldElement z2 = ((FieldElement) z.clone()).square();
	    FieldElement z3 = ((FieldElement) z2.clone()).multiply(z);
	    // Z2 = z^2 and Z3 = z^3 are precomputed. For example, z = 2 gives Z2 = 4 and Z3 = 8.
	    return new ExtendedProjectiveCoordinate(coord_x, coord_y, z, z2, z3);

	} else {
	    // Other types return this object itself, not a copy.
	    return this;
	}

    }

    /**
     * {@inheritDoc}
     */
    public Coordinate toAffine() {
	// Affine (x/z^2, y/z^3): with x = 8, y = 16 and z = 2, this gives (8/4, 16/8) = (2, 2). z must
	// be invertible.
	FieldElement z = ((FieldElement) z_.clone()).invert();
	FieldElement z2 = ((FieldElement) z.clone()).square();
	FieldElement z3 = ((FieldElement) z.clone()).multiply(z2);
	return new AffineCoordinate(((FieldElement) x_.clone()).multiply(z2),
		((FieldElement) y_.clone()).multiply(z3));
    }

    /**
     * {@inheritDoc}
     */
    public OCTET_STRING toASN1Object() {
	// The encoding always comes from the affine form, so every projective triple for one point
	// encodes identically.
	return toAffine().toASN1Object();
    }

    /**
     * Sets the z value to a new field element.
     * 
     * @param z
     *            the field element containing the new value.
     */
    protected void setZ(FieldElement z) {
	z_ = z;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
	return coordinateType_ + x_.hashCode() + y_.hashCode()
		+ z_.hashCode();
    }

    /**
     * Returns the z field element of this coordinate.
     * 
     * @return the z value.
     */
    public FieldElement getZ() {
	return z_;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object object) {
	if (!(object instanceof ProjectiveCoordinate)) {
	    return false;
	}
	ProjectiveCoordinate coord = (ProjectiveCoordinate) object;
	// Raw comparison: (8, 16, 2) and (2, 2, 1) are the same point but are not equal here.
	if (coord.x_.equals(x_) && coord.y_.equals(y_) && coord.z_.equals(z_)) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
	ProjectiveCoordinate newCoordinate = (ProjectiveCoordinate) super
		.clone();
	newCoordinate.x_ = (FieldElement) x_.clone();
	newCoordinate.y_ = (FieldElement) y_.clone();
	newCoordinate.z_ = (FieldElement) z_.clone();
	return newCoordinate;
    }

    /**
     * Creates new projective coordinates.
     * 
     * @param x
     *            the x value.
     * @param y
     *            the y value.
     * @param z
     *            the z value.
     */
    public ProjectiveCoordinate(FieldElement x, FieldElement y,
	    FieldElement z) {
	super(x, y, CoordinateTypes.PROJECTIVE_COORDINATES);
	z_ = z;
    }
}
