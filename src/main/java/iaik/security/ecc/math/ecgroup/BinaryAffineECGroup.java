package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.FieldException;

import java.math.BigInteger;

/**
 * <p>Affine cooridinate reperesentation in which the group operations 
 * are defined.</p> 
 *
 */
class BinaryAffineECGroup extends AbstractCurve
{

    /**
     * <p>Returns whether these coordinates support the affine coordinate 
     * representation or not.</p>
     *
     * @return boolean
     */
    public boolean useAffine()
    {
        return true;
    }

    /**
     * <p>Multiply a Point by a integer.This is either defined for proj or affine
     * coordinates.</p>
     * <p>Algorithm M(ordinary):</p>
     * <p>INPUT: an integer k and a point P random on the
     * curve E over F.
     * </p>
     * <p>OUTPUT: k*P</p>
     *
     * @param p_point point First input point to the operation.
     * @param a integer integer input(k).
     */
    public void multiply(ECPoint p_point, BigInteger a)
    {
        if (p_point.isInfinity())
        {
            return;
        }

        if ((this.order_ != null) && (a.compareTo(this.order_) >= 0))
        {
            // A scalar at or above the order is reduced so the ladder loops no longer than needed.
            a = a.mod(this.order_);
        }

        ECPoint pNeg = (ECPoint)p_point.clone();

        // Unlike the projective group, a zero scalar returns at once with the point infinite.
        switch (a.signum())
        {
            case 1:
                pNeg.invert();
                break;
            case 0:
                p_point.setInfinity();
                return;
            case -1:
                a = a.negate();
                p_point.invert();
                break;
        }

        ECPoint pAcc = (ECPoint)p_point.clone();
        // Bits where 3k and k differ give the signed digits; pNeg, the negated base, is added for
        // -1 digits.
        BigInteger h = a.multiply(Constants.BIG_THREE);

        int l = h.bitLength();

        for (int i = l - 2; i > 0; --i)
        {
            pAcc.doublePoint();

            if (h.testBit(i) && (!a.testBit(i)))
            {
                pAcc.addPoint(p_point);
            }

            if ((!h.testBit(i)) && a.testBit(i))
            {
                pAcc.addPoint(pNeg);
            }
        }

        if (pAcc.isInfinity())
        {
            p_point.setInfinity();
            return;
        }

        // Affine coordinates carry no Z, so X and Y are the whole result.
        p_point.getCoordinates().setX(pAcc.getCoordinates().getX());
        p_point.getCoordinates().setY(pAcc.getCoordinates().getY());
    }

    /**
     * <p>Returns opposite of given point.</p>
     * <p>Algorithm I(ordinary)</p>
     *
     * @param p_point2Inv Point which opposite must be returned
     */
    public void invert(ECPoint p_point2Inv)
    {
        // The negative of affine (x, y) on a binary curve is (x, x + y). There is no infinity
        // check, so the point must not be infinite.
        FieldElement coordx = (FieldElement)p_point2Inv.getCoordinates().getX().clone();
        p_point2Inv.getCoordinates().setY(coordx.add(p_point2Inv.getCoordinates()
                        .getY()));
    }

    /**
     * <p>Returns field of which use the group.</p>
     */
    public Field getField()
    {
        return this.field_;
    }

    /**
     * <p>Returns a point = 2(P) for any arbitrary point p.</p>
     * <p>Algorithm D(ordinary):</p>
     * <p>INPUT: point to be doubled</p>
     * <p>OUTPUT: the doubled point</p>
     *
     * @param p_point2Double Point to be doubled
     */
    public void doublePoint(ECPoint p_point2Double)
    {
        if (p_point2Double.isInfinity())
        {
            return;
        }

        // Passing the same object twice makes addPoint use the tangent (doubling) branch.
        addPoint(p_point2Double, p_point2Double);
    }

    /**
     * <p>Returns a point = p1+p2, when p1 y p2 are arbitraries.</p>
     * <p>Algorithm A(ordinary):</p>
     * <p>INPUT: point y two arbitraries</p>
     * <p>OUTPUT: a point = p1+p2</p>
     *
     * @param p_point1 point First operand
     * @param p_point2 point Second operand A
     */
    public void addPoint(ECPoint p_point1, ECPoint p_point2)
    {
        // When both operands are the same object, p2 is cloned so that its values stay unchanged
        // while p1 is overwritten.
        if (p_point1 == p_point2)
        {
            if (p_point1.isInfinity())
            {
                return;
            }

            p_point2 = (ECPoint)p_point2.clone();
        }

        if (p_point1.isInfinity())
        {
            if (p_point2.isInfinity())
            {
                return;
            }

            p_point1.setCoordinates((Coordinate)p_point2.getCoordinates().clone());
            p_point1.unsetInfinity();
            return;
        }

        if (p_point2.isInfinity())
        {
            return;
        }

        // For different x, use the chord slope lambda = (y1 + y2) / (x1 + x2); x1 + x2 is non-zero
        // here, so the division can go ahead.
        if  (!p_point1.getCoordinates().getX().equals(p_point2.getCoordinates().getX()))
        {
            FieldElement lambda = FieldElement.add(p_point1.getCoordinates().getY(),
                            p_point2.getCoordinates().getY())
                    .divide(FieldElement.add(p_point1.getCoordinates().getX(),
                                    p_point2.getCoordinates().getX()));
            p_point1.getCoordinates().setX(FieldElement.add(this.a_,
                            FieldElement.square(lambda))
                    .add(lambda).add(p_point1.getCoordinates().getX())
                    .add(p_point2.getCoordinates().getX()));
            // This reads the new x3 now stored in p1 together with p2's old x, which is why p2
            // must not be the same object as p1.
            p_point1.getCoordinates().setY(FieldElement.add(p_point1.getCoordinates().getX(),
                            p_point2.getCoordinates().getX())
                    .multiply(lambda).add(p_point1.getCoordinates().getX())
                    .add(p_point2.getCoordinates().getY()));
            return;
        }

        // Equal x with equal y and x not zero is a doubling; equal x with other y, or x zero,
        // means the sum is infinity.
        if (p_point1.getCoordinates().getY().equals(p_point2.getCoordinates().getY()) &&
                (!p_point2.getCoordinates().getX().isZero()))
        {
            FieldElement lambda = FieldElement.add(p_point2.getCoordinates().getY(),
                            p_point2.getCoordinates().getX());

            try
            {
                // Lambda is x + y/x. If the division throws, a message is printed and the slope
                // falls back to the value computed above.
                lambda = FieldElement.divide(p_point2.getCoordinates().getY(),
                                             p_point2.getCoordinates().getX());
            }
            catch (FieldException ex1)
            {
                System.out.println("FieldElement Not Invertible");
            }

            lambda = FieldElement.add(p_point1.getCoordinates().getX(),
                                      lambda);
            p_point1.getCoordinates().setX(FieldElement.add(this.a_,
                            FieldElement.square(lambda)).add(lambda));
            p_point1.getCoordinates()
                    .setY(FieldElement.add(FieldElement.multiply(lambda,
                    p_point1.getCoordinates().getX()),
                    p_point1.getCoordinates().getX())
                    .add(FieldElement.square(p_point2.getCoordinates().getX())));
            return;
        }

        p_point1.setInfinity();
    }

    /**
     * <p>Creates an ECGroup with the pre-set values provided.</p>
     *
     * @param p_a First curve parameter.
     * @param p_b Second curve parameter.
     * @param p_o Group order.
     */
    BinaryAffineECGroup(FieldElement p_a, FieldElement p_b, BigInteger p_o)
    {
        // Coeficients.
        this.a_ = p_a;
        this.b_ = p_b;

        // Finds the field.
        this.field_ = p_a.getField();

        // Finds the order of the group.
        this.order_ = p_o;
    }
}
