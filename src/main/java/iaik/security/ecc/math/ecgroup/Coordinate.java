package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.math.field.FieldElement;

/**
 * A abstract superclass of all coordinate classes. All coordinate objects for
 * an elliptic curve have to be instances of this class.
 * 
 * 
 */
public abstract class Coordinate implements Cloneable {

    /**
     * The y coordinate.
     */
    protected FieldElement y_;

    /**
     * The x coordinates.
     */
    protected FieldElement x_;

    /**
     * The coordinate type.
     * 
     * @see CoordinateTypes
     */
    protected int coordinateType_;

    /**
     * {@inheritDoc}
     */
    public String toString() {
	return new StringBuffer("X: ").append(x_.toString()).append("\nY: ")
		.append(y_.toString()).toString();
    }

    /**
     * Converts this coordinate to the coordinate type that is specified. The
     * allowed coordinate types have to be defined in subclasses of
     * {@link Coordinate}.
     * 
     * @param coordinateType
     *            a coordinate type for this curve.
     * @return a Coordinate object of the given type.
     */
    public abstract Coordinate toCoordinateType(int coordinateType);

    /**
     * Converts this coordinate to affine form. This function might get
     * expensive with projective or other coordinate types depending on the
     * conversion cost.
     * 
     * @return a coordinate in affine form (possibly this).
     */
    public abstract Coordinate toAffine();

    /**
     * Returns this point as a byte[] encoded OCTET_STRING.
     * 
     * @return the encoded string.
     */
    public abstract OCTET_STRING toASN1Object();

    /**
     * Sets the y-value field element.
     * 
     * @param y
     *            the new value.
     */
    protected void setY(FieldElement y) {
	// The reference is stored without copying. The caller must not mutate y afterwards unless it
	// means to change this point.
	y_ = y;
    }

    /**
     * Sets the x-value field element.
     * 
     * @param x
     *            the new value.
     */
    protected void setX(FieldElement x) {
	x_ = x;
    }

    /**
     * {@inheritDoc}
     */
    public abstract int hashCode();

    /**
     * Returns the y value field element.
     * 
     * @return the y value.
     */
    public FieldElement getY() {
	return y_;
    }

    /**
     * Returns the x value field element.
     * 
     * @return the x value.
     */
    public FieldElement getX() {
	return x_;
    }

    /**
     * Returns the coordinate type.
     * 
     * @return the coordinate type.
     * 
     * @see CoordinateTypes
     */
    public int getCoordinateType() {
	return coordinateType_;
    }

    /**
     * {@inheritDoc}
     */
    public abstract boolean equals(Object object);

    /**
     * {@inheritDoc}
     */
    public Object clone() {
	// Never fails in practice, because this class implements Cloneable. The null return is only
	// reached if that changes.
	try {
	    // This is a shallow copy. Subclasses must replace the field element references themselves.
	    return super.clone();
	} catch (CloneNotSupportedException cnse) {
	    cnse.printStackTrace();
	    return null;
	}
    }

    /**
     * Creates a new Coordinate object.
     * 
     * @param x
     *            the x value
     * @param y
     *            the y value
     * @param coordinateType
     *            one of {@link CoordinateTypes}.
     */
    protected Coordinate(FieldElement x, FieldElement y, int coordinateType) {
	super();
	// References are kept as given, and nothing checks that x and y belong to the same field.
	x_ = x;
	y_ = y;
	coordinateType_ = coordinateType;
    }
}
