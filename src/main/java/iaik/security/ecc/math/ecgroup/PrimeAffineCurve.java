package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;

/**
 * A affine prime elliptic curve, constructed over any prime. The coordinate
 * representation is (x,y).
 * 
 * 
 */
class PrimeAffineCurve extends AbstractCurve {

    /**
     * {@inheritDoc}
     */
    public boolean useAffine() {
	return true;
    }

    /**
     * This function implements the point multiplication d * P.
     * <p>
     * <code>
     * Multiply (E, d, P) 
     * reduce d modulo the order if d &gt;= order
     * let Q = -P
     * if d is 0 return O (infinity point) if d is negative then d = -d, P = -P, Q = -Q
     * let d' = 3*d, j = bitlength(d') - 2 
     * for j &gt; 0 
     *   R = 2R 
     *   if d'[j] is 1 and d[j] is 0: R = R + P
     *   if d'[j] is 0 and d[j] is 1: R = R + Q
     *  j = j - 1 
     *  return R
     * </code>
     * 
     * @param point
     *            the point to multiply.
     * @param multiplicand
     *            the other factor.
     */
    public void multiply(ECPoint point, BigInteger multiplicand) {
	// Reducing modulo the order keeps the bit loop short. A null order leaves the multiplicand as
	// given.
	if (null != order_) {
	    if (multiplicand.compareTo(order_) >= 0) {
		multiplicand = multiplicand.mod(order_);
	    }
	}

	// let Q = P
	ECPoint q = (ECPoint) point.clone();

	// if d is 0 return O (infinity point); if d is negative then d = -d
	// and P = -P, so that Q stays the inverse of P
	switch (multiplicand.signum()) {
	case 0:
	    point.setInfinity();
	case -1:
	    multiplicand = multiplicand.negate();
	    point.invert();
	    break;
	case 1:
	    q.invert();
	}

	// let d' = 3*d j = bitlength(d') - 2
	ECPoint p = (ECPoint) point.clone();
	// Bits where 3d and d differ give the signed-digit form: +P where only 3d has the bit, -P
	// where only d has it.
	BigInteger d3 = multiplicand.multiply(Constants.BIG_THREE);
	// R starts as P, which stands for the top bit of 3d. With d = 5, 3d = 15 and the loop starts
	// at j = 2: R goes 2P, then 4P + P = 5P.
	int j = d3.bitLength() - 2;

	// for j > 0
	for (; j > 0; j--) {
	    // R = 2R
	    p.doublePoint();

	    // if exactly one of d[j] and d'[j] is 1
	    if (d3.testBit(j) && !multiplicand.testBit(j)) {
		// R = R + P
		p.addPoint(point);
	    }
	    // With d = 3, 3d = 9: at j = 1, R = 4P, and adding Q = -P leaves 3P.
	    if (!d3.testBit(j) && multiplicand.testBit(j)) {
		p.addPoint(q);
	    }
	}

	// return R
	if (p.isInfinity()) {
	    point.setInfinity();
	} else {
	    // Only x and y are copied. The point keeps its own coordinate object and so stays affine.
	    point.getCoordinates().setX(p.getCoordinates().getX());
	    point.getCoordinates().setY(p.getCoordinates().getY());
	}

    }

    /**
     * {@inheritDoc}
     */
    public void invert(ECPoint point) {
	if (point.isInfinity()) {
	    return;
	}
	// On this curve form -(x, y) = (x, -y).
	point.getCoordinates().setY(point.getCoordinates().getY().negate());
    }

    /**
     * {@inheritDoc}
     */
    public Field getField() {
	return field_;
    }

    /**
     * {@inheritDoc}
     */
    public void doublePoint(ECPoint point) {
	if (point.isInfinity()) {
	    return;
	}
	addPoint(point, point);
    }

    /**
     * {@inheritDoc}
     */
    public void addPoint(ECPoint point, ECPoint other) {

	// The sum overwrites this point's x before y is computed from the other point's x. Doubling
	// therefore needs a separate copy of the operand.
	if (other == point) {
	    other = (ECPoint) other.clone();
	}

	if (point.isInfinity()) {
	    if (other.isInfinity()) {
		// nothing
		return;
	    } else {
		point.setCoordinates((Coordinate) other.getCoordinates()
			.clone());
		point.unsetInfinity();
		return;
	    }
	}

	if (other.isInfinity()) {
	    return;
	}

	FieldElement slope = null;

	// Different x values give the chord slope (y1 - y2)/(x1 - x2).
	if (!point.getCoordinates().getX().equals(other.getCoordinates().getX())) {

	    // if C != D
	    // s = (d - b) / (c - a)
	    slope = FieldElement.sub(point.getCoordinates().getY(), other
		    .getCoordinates().getY()).divide(
		    FieldElement.sub(point.getCoordinates().getX(), other
			    .getCoordinates().getX()));

	} else if (point.getCoordinates().getY().equals(
		other.getCoordinates().getY())
		&& !other.getCoordinates().getY().isZero()) {

	    // if C == D
	    /*
	     * s = (3c 2 + A)/2d
	     */
	    slope = ((PrimeField) field_).newElement(Constants.BIG_THREE);
	    // note: slope = 3

	    slope.multiply(FieldElement.square(other.getCoordinates().getX()))
		    .add(a_);
	    // note: slope = 3c^2 + a

	    FieldElement denom = ((PrimeField) field_)
		    .newElement(Constants.BIG_TWO);

	    // Equal x with equal nonzero y gives the tangent slope (3x^2 + a)/(2y). A zero y would
	    // make 2y impossible to invert, so that case goes to infinity instead.
	    denom.multiply(other.getCoordinates().getY()).invert();
	    // note: denom = 1/2d

	    slope.multiply(denom);
	    // note: slope = (3c 2 + A)/2d

	} else {
	    // C = D, but d = -d
	    // return O
	    point.setInfinity();
	    // Equal x with y2 = -y1 are inverse points, and their sum is the point at infinity.
	    return;
	}

	// x = s^2 - c - d
	point.getCoordinates().setX(
		FieldElement.sub(FieldElement.square(slope), point
			.getCoordinates().getX()).sub(
			other.getCoordinates().getX()));

	// y = (c - x) * s - d
	point.getCoordinates().setY(
		FieldElement.sub(other.getCoordinates().getX(), point
			.getCoordinates().getX()).multiply(slope).sub(
			other.getCoordinates().getY()));
    }

    /**
     * Default constructor.
     * 
     * @param A
     *            the A parameter of the curve equation.
     * @param B
     *            the B parameter of the curve equation.
     * @param order
     *            the maximial order of the ECGroup.
     */
    PrimeAffineCurve(FieldElement A, FieldElement B, BigInteger order) {
	super();
	a_ = A;
	b_ = B;
	// The field is taken from A, so B must be an element of the same field.
	field_ = A.getField();
	order_ = order;
    }
}
