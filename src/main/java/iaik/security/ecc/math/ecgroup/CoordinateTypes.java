package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.PrimeField;

import java.util.Hashtable;

/**
 * This class contains constants for different coordinate types that are known
 * by this library. The default coordinates for the different fields can be set
 * here.
 * 
 * 
 */
public class CoordinateTypes {

    /**
     * For a hashtable that maps the field ids to coordinate types. This is
     * consulted when ever a ECGroup is created and no coordinate type is set.
     */
    protected static Hashtable defaultCoordinates_ = new Hashtable();

    /**
     * Points on elliptic curves in projective coordinates. A point (X,Y,Z)
     * denotes the point (X/Z^2, Y/Z^3).
     */
    public static final int PROJECTIVE_COORDINATES = 1;

    /**
     * Points on elliptic curves in mixed coordinates.
     */
    public static final int MIXED_COORDINATES = 2;

    /**
     * Points on elliptic curves in chudnowsky coordinates. A point (X,Y,Z,Z2,Z3)
     * denotes the point (X/Z2, Y/Z3).
     */
    public static final int CHUDNOVSKY_COORDINATES = 3;

    /**
     * Points on elliptic curves in affine coordinates. A point (X,Y) denotes
     * the point (X,Y).
     */
    public static final int AFFINE_COORDINATES = 0;

    /**
     * Set the default coordinates for ECfield of that type.
     * 
     * @param fieldId
     *            the field id.
     * @param coordinateType
     *            the coordinateType (an identifier of this class)
     */
    public static void setDefaultCoordinates(int fieldId, int coordinateType) {
	// This replaces any earlier mapping for fieldId. It affects every group created afterwards
	// through getDefault.
	defaultCoordinates_.put(new Integer(fieldId), new Integer(
		coordinateType));
    }

    /**
     * Returns the default coordinate type for that field.
     * 
     * @param fieldId
     *            the field id.
     * @return a coordinate type (an identifier of this class)
     */
    public static int getDefaultCoordinates(int fieldId) {
	// Hashtable is synchronized, so lookups may run concurrently with setDefaultCoordinates.
	Integer coordinateType = (Integer) defaultCoordinates_.get(new Integer(
		fieldId));
	if (coordinateType == null) {
	    // An unknown field id fails with an unchecked exception, not with ECGroupException.
	    throw new RuntimeException("Don't have default coordinates for field "
		    + fieldId);
	}
	return coordinateType.intValue();
    }

    /*
     * set the coordinate types by default: prime fields (id 1) use mixed
     * coordinates, binary fields (id 2) use projective coordinates
     */
    static {
	defaultCoordinates_.put(new Integer(PrimeField.PRIME_FIELD_ID), new Integer(
		CoordinateTypes.MIXED_COORDINATES));
	defaultCoordinates_.put(new Integer(BinaryField.BINARY_FIELD_ID), new Integer(
		CoordinateTypes.PROJECTIVE_COORDINATES));
    }

}
