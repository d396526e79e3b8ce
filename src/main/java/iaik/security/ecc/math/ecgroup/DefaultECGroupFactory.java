package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;

/**
 * Constructs a default factory for elliptic curve groups. Each curve must be
 * provided using explicit parameters.
 * 
 * 
 */
class DefaultECGroupFactory extends ECGroupFactory {

    /**
     * {@inheritDoc}}
     */
    public EllipticCurve getDefault(FieldElement a, FieldElement b,
	    BigInteger order) throws ECGroupException {
	// The coordinate type comes from CoordinateTypes. An unmapped field id throws RuntimeException
	// before any curve is built.
	return getCurve(a, b, order, CoordinateTypes.getDefaultCoordinates(a
		.getField().getFieldId()));
    }

    /**
     * Creates a new EllipticCurve object. This object uses projective
     * coordinates.
     * 
     * @param a
     *            the first curve parameter.
     * @param b
     *            the second curve parameter.
     * @param order
     *            the maximal group order.
     * @return the new curve.
     * @throws ECGroupException
     *             if curve is not allowed or parameters are invalid.
     */
    private EllipticCurve newProjectiveCurve(FieldElement a, FieldElement b,
	    BigInteger order) throws ECGroupException {

	if (a.getField().getFieldId() == PrimeField.PRIME_FIELD_ID) {

	    // Field id 1 maps to JacobianECGroup, and field id 2 to BinaryProjectiveECGroup. Any other
	    // id is rejected.
	    return new JacobianECGroup(a, b, order);

	} else if (a.getField().getFieldId() == BinaryField.BINARY_FIELD_ID) {

	    return new BinaryProjectiveECGroup(a, b, order);

	} else {

	    throw new ECGroupException("SimpleECGroupFactory.1");

	}
    }

    /**
     * Creates a new EllipticCurve object. This object uses affine coordinates.
     * 
     * @param a
     *            the first curve parameter.
     * @param b
     *            the second curve parameter.
     * @param order
     *            the maximal group order.
     * @return the new curve.
     * @throws ECGroupException
     *             if curve is not allowed or parameters are invalid.
     */
    private EllipticCurve newAffineCurve(FieldElement a, FieldElement b,
	    BigInteger order) throws ECGroupException {

	if (a.getField().getFieldId() == PrimeField.PRIME_FIELD_ID) {

	    // The same field-id split as for projective curves, using the affine implementations.
	    return new PrimeAffineCurve(a, b, order);

	} else if (a.getField().getFieldId() == BinaryField.BINARY_FIELD_ID) {

	    return new BinaryAffineECGroup(a, b, order);

	} else {

	    throw new ECGroupException("SimpleECGroupFactory.1");

	}
    }

    /**
     * {@inheritDoc}
     */
    public EllipticCurve getCurve(FieldElement a, FieldElement b,
	    BigInteger order, int coordinateType) throws ECGroupException {

	if (coordinateType == CoordinateTypes.AFFINE_COORDINATES) {

	    return newAffineCurve(a, b, order);

	} else if (coordinateType == CoordinateTypes.PROJECTIVE_COORDINATES) {

	    return newProjectiveCurve(a, b, order);

	} else if (coordinateType == CoordinateTypes.MIXED_COORDINATES) {

	    // Mixed coordinates use WNafPointMultiplier without checking the field id here.
	    return new WNafPointMultiplier(a, b, order);

	} else {

	    // CHUDNOVSKY_COORDINATES has no case, so asking for it ends here.
	    throw new ECGroupException("Unknown coordinate type "
		    + coordinateType);
	}
    }

}
