package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;

/**
 * <p>Projective cooridinate reperesentation in which the group
 * operations are defined.</p>
 * <p>Title: BinaryProjectiveECGroup</p>
 * <p>Description: Main addition and doubling algorithms are used at the
 * operations of eliptic curve e(affine point or projective point and
 * double or addition)</p>
 */
class BinaryProjectiveECGroup extends AbstractCurve
{



    /**
     * <p>Curve coefficient 'b' squared (m - 2) times, where m is the
     * order of the binary field. Used when doubling points.</p>
     */
    protected FieldElement c_;

    /**
     * <p>Returns whether these coordinates support the affine coordinate 
     * representation or not.</p>
     *
     * @return boolean
     */
    public boolean useAffine()
    {
        return false;
    }

    /**
     * <p>Multiply a Point by a integer.This is either defined for proj or affine
     * coordinates.</p>
     * <p>Algorithm M(ordinary):</p>
     * <p>INPUT: an integer k and a point P random on the curve E over F.</p>
     * <p>OUTPUT: k*P</p>
     *
     * @param p_point First input point to the operation.
     * @param a Input integer(k).
     */
    public void multiply(ECPoint p_point, BigInteger a)
    {
        if (p_point.isInfinity())
        {
            return;
        }

        // Scalars at or above the group order are reduced first, so the loop runs over at most the
        // order's bit length; a null order leaves the scalar unreduced.
        if ((this.order_ != null) && (a.compareTo(this.order_) >= 0))
        {
            a = a.mod(this.order_);
        }

        ECPoint pNeg = (ECPoint)p_point.clone();

        // A zero scalar marks the point infinite and falls into the negative case, where inverting
        // the infinite point does nothing. A negative scalar is made positive with the base
        // inverted; pNeg, a copy of the original base, is then already its inverse. Only a
        // positive scalar inverts pNeg.
        switch (a.signum())
        {
            case 0:
                p_point.setInfinity();
            case -1:
                a = a.negate();
                p_point.invert();
                break;
            case 1:
                pNeg.invert();
                break;
        }

        ECPoint pAcc = (ECPoint)p_point.clone();
        // This is a signed-digit (NAF style) ladder: where bits of 3k and k differ, the digit is
        // +1 or -1. For k = 7, h = 21 (10101b) against 00111b gives digits +1, 0, 0, -1, so 7P =
        // 8P - P.
        BigInteger h = a.multiply(Constants.BIG_THREE);

        int l = h.bitLength();

        // The top bit of h is covered by starting pAcc at P, and bit 0 is never a digit, so only
        // bits l-2 down to 1 are processed.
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

        // If the sum is infinite, its coordinates are not copied back.
        if (pAcc.isInfinity())
        {
            p_point.setInfinity();
            return;
        }

        ProjectiveCoordinate p_coord = (ProjectiveCoordinate)pAcc.getCoordinates();
        ProjectiveCoordinate coord = (ProjectiveCoordinate)p_point.getCoordinates();
        // X, Y and Z are all copied back because the projective result has a Z that is not one;
        // leaving Z unset would pair the new X and Y with the old Z.
        p_point.getCoordinates().setX(pAcc.getCoordinates().getX());
        p_point.getCoordinates().setY(pAcc.getCoordinates().getY());
        coord.setZ(p_coord.getZ());
    }

    /**
     * <p>Returns opposite of given point.</p>
     *
     * @param p_point Point which opposite must be returned.
     */
    public void invert(ECPoint p_point)
    {
        if (p_point.isInfinity())
        {
            return;
        }

        // In these coordinates the negative of (X, Y, Z) has Y replaced by X*Z + Y; addition in a
        // binary field is XOR, so applying this twice gives back the same point.
        FieldElement y1 = (FieldElement)p_point.getCoordinates().getX().clone();
        p_point.getCoordinates().setY(y1.multiply(
                                ((ProjectiveCoordinate)p_point.getCoordinates()).getZ()).add(
                        p_point.getCoordinates().getY()));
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
     *
     * @param p_point Point which must be addedto his own.
     */
    public void doublePoint(ECPoint p_point)
    {
        if (p_point.isInfinity())
        {
            return;
        }

        FieldElement xCoord = (FieldElement)p_point.getCoordinates().getX().clone();
        FieldElement yCoord = (FieldElement)p_point.getCoordinates().getY().clone();
        FieldElement zCoord = (FieldElement)((ProjectiveCoordinate)p_point.getCoordinates()).getZ().clone();
        FieldElement FE_c = (FieldElement)this.c_.clone();
        // The letters name the intermediate values of the doubling formula; C_ plus squaring twice
        // yields X' = (X + c*Z^2)^4, and the new Z is X*Z^2.
        FieldElement t0 = yCoord.multiply(zCoord);//A
        FieldElement t1 = zCoord.square();//C
        FieldElement t2 = FE_c.multiply(t1).add(xCoord).square().square();//F
        FieldElement t3 = t1.multiply(xCoord);//D
        FieldElement x2 = xCoord.square();
        yCoord = t0.add(t3).add(x2).multiply(t2).add(x2.square().multiply(t3));
        xCoord = t2;
        p_point.getCoordinates().setX(xCoord);
        p_point.getCoordinates().setY(yCoord);
        ((ProjectiveCoordinate)p_point.getCoordinates()).setZ(t3);
    }

    /**
     * <p>Returns a point = p1+p2, when p1 y p2 are arbitraries.</p>
     * <p>Algorithm A(ordinary):</p>
     * <p>INPUT: p1,p2 points on the curve E.</p>
     * <p>OUTPUT: Result point = p1+p2</p>
     *
     * @param p_point1 point The first operand (Point to be modified with the
     * result)
     * @param p_point2 point The second operand
     */
    public void addPoint(ECPoint p_point1, ECPoint p_point2)
    {
        // Equal points must be doubled: the general formula below would give T2 = 0 and report
        // infinity for them.
        if (p_point2.equals(p_point1))
        {
            if (p_point1.isInfinity())
            {
                return;
            }

            doublePoint(p_point1);
            return;
        }

        if (p_point1.isInfinity())
        {
            // Adding to infinity gives the other operand, copied so that later changes to either
            // point stay separate.
            p_point1.setCoordinates((Coordinate)p_point2.getCoordinates().clone());
            p_point1.unsetInfinity();
            return;
        }

        if (p_point2.isInfinity())
        {
            return;
        }

        FieldElement F1xCoord = (FieldElement)p_point1.getCoordinates().getX().clone();
        FieldElement F1yCoord = (FieldElement)p_point1.getCoordinates().getY().clone();
        FieldElement F1zCoord = (FieldElement)((ProjectiveCoordinate)p_point1.getCoordinates()).getZ().clone();
        FieldElement F2xCoord = (FieldElement)p_point2.getCoordinates().getX().clone();
        FieldElement F2yCoord = (FieldElement)p_point2.getCoordinates().getY().clone();
        FieldElement F2zCoord = (FieldElement)((ProjectiveCoordinate)p_point2.getCoordinates()).getZ().clone();

        FieldElement T1 = null, T2, T3, T4, T5, T6, T7, T8, T9;
        FieldElement FE_a = null;

        if (!this.a_.isZero())
        {
            FE_a = (FieldElement)this.a_.clone();
        }

        // if point2 is not affine, bring point1 to its z

        if (!((ProjectiveCoordinate)p_point2.getCoordinates()).getZ().isOne())
        {
            F2zCoord = (FieldElement)((ProjectiveCoordinate)p_point2.getCoordinates()).getZ().clone();
            FieldElement t1 = FieldElement.square(F2zCoord);
            F1xCoord = F1xCoord.multiply(t1);
            F1yCoord = F1yCoord.multiply(t1.multiply(F2zCoord));
        }

        T6 = FieldElement.square(F1zCoord);
        T2 = F1xCoord.add(FieldElement.multiply(F2xCoord, T6));
        T1 = FieldElement.multiply(F2yCoord,T6.multiply(F1zCoord));
        T1 = F1yCoord.add(T1);

        // Equal X after scaling: equal Y too (T1 zero) is the same point, which is doubled;
        // otherwise p2 = -p1, so the sum is infinity.
        if (T2.isZero())
        {
            if (T1.isZero())
            {
                doublePoint(p_point1);
                return;
            }
            p_point1.setInfinity();
            return;
        }

        T4 = F2xCoord.multiply(T1);
        T6 = F1zCoord.multiply(T2);
        T5 = T4.add(F2yCoord.multiply(T6));
        T5 = FieldElement.multiply(T5, FieldElement.square(T6));

        if (!((ProjectiveCoordinate)p_point2.getCoordinates()).getZ().isOne())
        {
            T6 = T6.multiply(F2zCoord);
        }

        T9 = FieldElement.add(T1, T6);
        T7 = T1.multiply( T9);
        T1 = FieldElement.square(T2);
        T3 = T2.multiply(T1);

        // The a*Z^2 term is added only for a non-zero curve coefficient a; FE_a is set only in
        // that case, so both checks must stay together.
        if (!this.a_.isZero())
        {
            T3 = T3.add(FE_a.multiply(FieldElement.square(T6)));
        }

        T8 = T3.add(T7);
        T9 = FieldElement.add(T9.multiply(T8), T5);
        p_point1.getCoordinates().setX(T8);
        p_point1.getCoordinates().setY(T9);
        ((ProjectiveCoordinate)p_point1.getCoordinates()).setZ(T6);
    }

    /**
     * <p>Creates an ECGroup with the pre-set values provided.</p>
     *
     * @param p_a First curve parameter.
     * @param p_b Second curve parameter.
     * @param p_o Group order.
     */
    BinaryProjectiveECGroup(FieldElement p_a, FieldElement p_b, BigInteger p_o)
    {
        // Coeficients.
        this.a_ = p_a;
        this.b_ = p_b;
        // Squaring b (m - 2) times in a field of order m gives a fourth root of b; for m = 163
        // that is 161 squarings. The doubling formula needs this value.
        this.c_ = (FieldElement)p_b.clone();

        Field f1 = p_a.getField();
        int m = ((BinaryField)f1).getOrder();

        // This runs once per group in the constructor, so doubling itself needs no squarings to
        // get it.
        for (int i = 1; i <= m - 2; ++i)
        {
            this.c_ = this.c_.square();
        }

        // Finds the field.
        this.field_ = p_a.getField();

        // Finds the order of the group.
        this.order_ = p_o;
    }
}
