package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;

/**
 * Elliptic curve group for curves of the form y^2 = x^3 + ax + b over prime
 * fields.
 * 
 * Internal to the group, the points are handled using projective (Jacobian)
 * coordinates.
 * 
 */
class JacobianECGroup extends AbstractCurve {

    /**
     * Small constants as elements of the curve's field, built once in the constructor and reused
     * by every doubling and addition.
     */
    protected final FieldElement two_;

    protected final FieldElement three_;

    protected final FieldElement four_;

    protected final FieldElement eight_;

    /**
     * Points of this group are kept in Jacobian coordinates, not affine ones.
     */
    public boolean useAffine() {
        return false;
    }

    /**
     * Computes k * point and stores the result in the given point. The
     * multiplier is reduced modulo the group order first, if the order is
     * known. The bits of h = 3k and k decide whether the point or its inverse
     * is added after each doubling.
     * 
     * @param point
     *            The point a of the operation; holds the result afterwards.
     * @param k
     *            The multiplier k.
     */
    public void multiply(ECPoint point, BigInteger k) {
        // optimize the calculation: 1. Trick: reduzcieren, da: kP = (k mod
        // ordern)P
        ECPoint minus_p;
        // Only k >= order is reduced; a negative k keeps its value and is handled by the sign
        // switch below.
        if ((order_ != null) && (k.compareTo(order_) >= 0)) {
            k = k.mod(order_);
        }
        // minus_p is copied before the switch changes point, so it starts as the caller's original
        // point.
        minus_p = (ECPoint) point.clone();
        switch (k.signum()) {
        case 0:
            // we have the unit-element!
            point.setInfinity();
        case -1:
            // negate k, if k<0, put the inverse point in place, eg: P = P^-1; minus_p, a copy of
            // the original point, is then already its inverse
            k = k.negate();
            point.invert();
            break;
        case 1:
            // for all positive k!
            minus_p.invert();
            break;
        }
        // r starts as a copy of the point, which accounts for the top bit of h before the loop
        // runs.
        ECPoint r = (ECPoint) point.clone();

        // Since 3 is odd, bit 0 of h equals bit 0 of k, so neither add fires there and the loop
        // can stop at i = 1. Example: k = 5, h = 15 (1111), l = 2. At i = 2, 2P, both bits set,
        // nothing added. At i = 1, 4P, h bit set and k bit clear, P added, giving 5P. With k = 0,
        // h has no bits, l = -2 and the loop does not run.
        BigInteger h = k.multiply(Constants.BIG_THREE);
        int l = h.bitLength() - 2;
        for (int i = l; i > 0; i--) {
            r.doublePoint();
            // optimization: if h_i=1 and k_i=0 -> add P
            if (h.testBit(i)) {
                if (!k.testBit(i)) {
                    r.addPoint(point);
                }
            }
            // if h_i=0 and k_i=1 -> Subtracting means addition of P^(-1).
            if (!h.testBit(i)) {
                if (k.testBit(i)) {
                    r.addPoint(minus_p);
                }
            }
        }
        if (r.isInfinity()) {
            point.setInfinity();
            return;
        }
        // everything ended OK, set the result
        ProjectiveCoordinate rc = (ProjectiveCoordinate) r.getCoordinates();
        ProjectiveCoordinate temp = (ProjectiveCoordinate) point.getCoordinates();
        // The result is copied into the coordinates the point already holds, so the caller's point
        // object keeps its identity.
        point.getCoordinates().setX(r.getCoordinates().getX());
        point.getCoordinates().setY(r.getCoordinates().getY());
        temp.setZ(rc.getZ());
    }


    /**
     * Negates the given point.
     */
    public void invert(ECPoint a) {
        // if this is the infinity element: theres no inverse!
        if (a.isInfinity()) {
            return;
        }
        // In Jacobian coordinates the negative of (X, Y, Z) is (X, -Y, Z).
        a.getCoordinates().setY(a.getCoordinates().getY().negate());
    }

    public Field getField() {
        return field_;
    }

    /**
     * Doubles the given point in place.
     * <br>
     * Output: R = 2*P
     */
    public void doublePoint(ECPoint rEl) {
        // if a is the unit-element, then it double-operation has to return a!
        if (rEl.isInfinity()) {
            return;
        }

        // taking the coordinates separately
        FieldElement x = (FieldElement) rEl.getCoordinates().getX().clone();
        FieldElement y = (FieldElement) rEl.getCoordinates().getY().clone();
        FieldElement z = (FieldElement) ((ProjectiveCoordinate) rEl.getCoordinates()).getZ().clone();

        FieldElement s;
        FieldElement m = (FieldElement) rEl.getCoordinates().getX().clone();
        FieldElement v = (FieldElement) rEl.getCoordinates().getX().clone();
        FieldElement w;

        // newElement(size) reduces p modulo p to zero, so the right side is -3, i.e. p - 3. Then
        // 3X^2 + aZ^4 factors as 3(X - Z^2)(X + Z^2).
        if (a_.equals(((PrimeField) field_).newElement(a_.getField().getSize()).sub(three_))) {
            // a = -3: 3(x-z^2)(x+z^2)
            FieldElement z2 = FieldElement.square(z);
            w = FieldElement.sub(x, z2);
            // add changes z2 in place, so w must be computed from z2 before this line.
            v = z2.add(x);
            m = FieldElement.multiply(w, v);
            s = FieldElement.multiply(m, three_);
        } else {
            // 3X^2+aZ^4
            FieldElement a = a_;
            // The static square works on a copy, so z still holds Z for the new Z below.
            FieldElement z4a = FieldElement.square(z).square().multiply(a);
            FieldElement x2 = FieldElement.square(x);
            s = x2.multiply(three_).add(z4a);
        }
        // 2YZ
        FieldElement z_new = z.multiply(y).multiply(two_);
        // 4XY^2
        FieldElement y2 = y.square();
        FieldElement xy2 = FieldElement.multiply(x, y2);
        FieldElement fourXY2 = xy2.multiply(four_);
        // S^2-2U
        FieldElement x_new = FieldElement.square(s).sub(FieldElement.multiply(fourXY2, two_));

        // 8Y^4
        FieldElement y4 = y2.square();
        FieldElement eightY4 = y4.multiply(eight_);

        // S(U-X)-8Y^4
        FieldElement y_new = FieldElement.sub(fourXY2.sub(x_new).multiply(s), eightY4);

        rEl.getCoordinates().setX(x_new);
        rEl.getCoordinates().setY(y_new);
        ((ProjectiveCoordinate) rEl.getCoordinates()).setZ(z_new);
    }

    /**
     * This method adds the given point a to the point rEl; the result is
     * stored in rEl.
     */
    public void addPoint(ECPoint rEl, ECPoint a) {
        // Equal points cannot go through the chord formula below, so they are doubled instead.
        if (a.equals(rEl)) {
            // this means, that we have a double-operation!
            if (rEl.isInfinity()){
                //double the unit-element returns the unit-element!
                return;
            }
            rEl.doublePoint();
            return;
        }

        if (rEl.isInfinity()) {
            // rEl receives its own copy, so later in-place changes to rEl do not reach a.
            rEl.setCoordinates((Coordinate) a.getCoordinates().clone());
            rEl.unsetInfinity();
            return;
        }
        if (a.isInfinity()) {
            return;
        }
       
        
        // now, taking the coordinates
        FieldElement x1 = (FieldElement) rEl.getCoordinates().getX().clone();
        FieldElement y1 = (FieldElement) rEl.getCoordinates().getY().clone();
        FieldElement z1 = (FieldElement) ((ProjectiveCoordinate) rEl.getCoordinates()).getZ().clone();
        FieldElement x2 = (FieldElement) a.getCoordinates().getX().clone();
        FieldElement y2 = (FieldElement) a.getCoordinates().getY().clone();
        FieldElement z2 = null;

        // U1 = X1*Z2^2 and S1 = Y1*Z2^3; both are skipped when a has Z = 1.
        if (!((ProjectiveCoordinate) a.getCoordinates()).getZ().isOne()) {
            z2 = (FieldElement) ((ProjectiveCoordinate) a.getCoordinates()).getZ().clone();
            FieldElement z2Square = FieldElement.square(z2);
            x1 = x1.multiply(z2Square);
            y1 = y1.multiply(z2Square.multiply(z2));

        }
        FieldElement z1Square = FieldElement.square(z1);
        FieldElement u2 = x2.multiply(z1Square);
        FieldElement s2 = y2.multiply(z1Square.multiply(z1));

        // H = U1 - U2 and R = S1 - S2.
        FieldElement h = FieldElement.sub(x1, u2);
        FieldElement r = FieldElement.sub(y1, s2);
        if (h.isZero()) {
            // the same x: the same point (R zero too) is doubled, inverse points sum to infinity
            if (r.isZero()) {
                rEl.doublePoint();
                return;
            }
            rEl.setInfinity();
            return;
        }
        
        FieldElement twoX1 = x1.multiply(two_);
        FieldElement twoY1 = y1.multiply(two_);
        // T = 2U1 - H = U1 + U2, and M = 2S1 - R = S1 + S2.
        FieldElement u = twoX1.sub(h);
        FieldElement s = twoY1.sub(r);
        // Must use the same test as above, since z2 is set only when a's Z is not one.
        if (!((ProjectiveCoordinate) a.getCoordinates()).getZ().isOne()) {
            z1 = z1.multiply(z2);
        }
        // Z3 = Z1*Z2*H. h is read here before h.multiply(h2) below turns it into H^3.
        FieldElement z_new = z1.multiply(h);
        FieldElement h2 = FieldElement.square(h);
        FieldElement h3 = h.multiply(h2);
        // V = T*H^2; h2 is no longer needed, so it is modified in place.
        FieldElement vH = h2.multiply(u);
        FieldElement Rsquare = FieldElement.square(r);
        // X3 = R^2 - V. Rsquare comes from a copy, so r is still R for Y3.
        FieldElement x_new = Rsquare.sub(vH);
        // 2*Y3 = R*(V - 2*X3) - M*H^3. vH is changed only after X3 has been taken from it. The
        // final halving uses the field's inverse of two.
        FieldElement y_new =  FieldElement.sub(r.multiply (vH.sub(FieldElement.multiply(x_new, two_))), h3.multiply(s)).divide(two_);
        rEl.getCoordinates().setX(x_new);
        rEl.getCoordinates().setY(y_new);
        ((ProjectiveCoordinate) rEl.getCoordinates()).setZ(z_new);
    }

    /**
     * All constants and the field come from a; b is expected to lie in the same field.
     */
    JacobianECGroup(FieldElement a, FieldElement b, BigInteger order) {
        a_ = a;
        b_ = b;
        field_ = a.getField();
        order_ = order;
        two_ = ((PrimeField) field_).newElement(Constants.BIG_TWO);
        three_ = ((PrimeField) field_).newElement(Constants.BIG_THREE);
        four_ = ((PrimeField) field_).newElement(Constants.BIG_FOUR);
        eight_ =((PrimeField) field_).newElement(Constants.BIG_EIGHT);
    }
}
