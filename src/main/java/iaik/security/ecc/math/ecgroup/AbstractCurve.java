package iaik.security.ecc.math.ecgroup;

import iaik.asn1.ASN1Object;
import iaik.asn1.ConstructedType;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;

/**
 * This class defines some common fields and methods that every elliptic curve
 * has.
 * 
 * 
 */
abstract class AbstractCurve implements EllipticCurve {

    /**
     * The maximal order of the group.
     */
    protected BigInteger order_;

    /**
     * The field on which the curve is based.
     */
    protected Field field_;

    /**
     * The elliptic curve parameter b.
     */
    protected FieldElement b_;

    /**
     * The elliptic curve parameter a.
     */
    protected FieldElement a_;

    /**
     * {@inheritDoc}
     */
    public abstract boolean useAffine();

    /**
     * {@inheritDoc}
     */
    public String toString() {
	return new StringBuffer("Elliptic curve:\na: ").append(a_.toString())
		.append("\nb: ").append(b_.toString()).toString();
    }

    /**
     * {@inheritDoc}
     */
    public ASN1Object toASN1Object() {
	// Encodes as a SEQUENCE of two OCTET STRINGs, a then b. Field and order are not included.
	ConstructedType curve = new SEQUENCE();
	curve.addComponent(new OCTET_STRING(a_.toByteArray()));
	curve.addComponent(new OCTET_STRING(b_.toByteArray()));
	return curve;
    }

    /**
     * Sets the b field element.
     * 
     * @param field
     *            the continer for the new field element value.
     */
    protected void setB(FieldElement field) {
	b_ = field;
    }

    /**
     * Sets the a field element.
     * 
     * @param field
     *            the continer for the new field element value.
     */
    protected void setA(FieldElement field) {
	a_ = field;
    }

    /**
     * {@inheritDoc}
     */
    public ECPoint newPoint(Coordinate coord) {
	// Affine input on a non-affine curve is turned into projective form with z = 1.
	if (coord instanceof AffineCoordinate) {
	    if (useAffine()) {
		return new ECPoint(coord, this);
	    } else {

		AffineCoordinate affine = (AffineCoordinate) coord;
		return new ECPoint(affine.toProjective(), this);
	    }
	} else {
	    if (useAffine()) {
		// An affine curve only accepts affine or ProjectiveCoordinate input. Projective input is
		// converted to affine.
		ProjectiveCoordinate projective = (ProjectiveCoordinate) coord;
		return new ECPoint(projective.toAffine(), this);
	    }
	    // Non-affine input on a non-affine curve is stored as given, without conversion or copy.
	    return new ECPoint(coord, this);
	}
    }

    /**
     * {@inheritDoc}
     */
    public ECPoint newInfinityPoint() {
	return new ECPoint(this);
    }

    /**
     * {@inheritDoc}
     */
    public void multiply2(ECPoint one, BigInteger first, ECPoint two,
	    BigInteger second) {
	// Each point is multiplied in place and no sum is formed. For n*P + m*Q, ECPoint.multiply2
	// adds the results itself.
	one.multiply(first);
	two.multiply(second);
    }

    /**
     * {@inheritDoc}
     */
    public abstract void multiply(ECPoint point, BigInteger n);

    /**
     * {@inheritDoc}
     */
    public boolean isPrecomputePoints() {
	return false;
    }

    /**
     * {@inheritDoc}
     */
    public abstract void invert(ECPoint point);

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
	// Uses only a and b, matching equals.
	return a_.hashCode() + b_.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    public BigInteger getOrder() {
	return order_;
    }

    /**
     * {@inheritDoc}
     */
    public abstract Field getField();

    /**
     * {@inheritDoc}
     */
    public FieldElement getB() {
	return b_;
    }

    /**
     * {@inheritDoc}
     */
    public FieldElement getA() {
	return a_;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object object) {
	if (!(object instanceof EllipticCurve)) {
	    return false;
	}
	EllipticCurve curve = (EllipticCurve) object;
	// Any EllipticCurve with the same a and b counts as equal. Field, order and coordinate form
	// are not compared.
	if (a_.equals(curve.getA()) && b_.equals(curve.getB())) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * {@inheritDoc}
     */
    public abstract void doublePoint(ECPoint point);

    /**
     * {@inheritDoc}
     */
    public abstract void addPoint(ECPoint point, ECPoint p1);

}
