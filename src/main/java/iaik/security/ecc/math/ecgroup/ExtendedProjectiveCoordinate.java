package iaik.security.ecc.math.ecgroup;

import iaik.asn1.OCTET_STRING;
import iaik.security.ecc.math.field.FieldElement;

/**
 * <p>Extends projective coordinate system with three new sub fields.</p>
 *
 */
class ExtendedProjectiveCoordinate extends Coordinate
{

    /**
     * <p>Field element used for coordinate representation.</p>
     */
    protected FieldElement z3_;

    /**
     * <p>Field element used for coordinate representation.</p>
     */
    protected FieldElement z2_;

    /**
     * <p>Field element used for coordinate representation.</p>
     */
    protected FieldElement z_;

    /**
     * <p>Transforms this point to another coordinate type.</p>
     *
     * @param p_coordinateType Type to which the coordinates will be transformed.<br>
     * Possible values are:
     * <ul>
     * <li>0, <b>AFFINE</b></li>
     * <li>1, <b>PROJECTIVE</b></li>
     * </ul>
     * Any other type returns this coordinate unchanged.<br>
     * @return Coordinate object containing the x and y coordinates of this point
     * in the requested coordinate system.<br>
     */
    public Coordinate toCoordinateType(int p_coordinateType)
    {
        Coordinate result = null;

        switch (p_coordinateType)
        {
            case 0:
            {
                FieldElement ox = (FieldElement)this.x_.clone();
                FieldElement oy = (FieldElement)this.y_.clone();
                // The projective Z here is in Jacobian form: affine x = X / Z^2 and y = Y / Z^3. A
                // zero Z cannot be inverted.
                FieldElement zInv = ((FieldElement)this.z_.clone()).invert();
                FieldElement z2 = ((FieldElement)zInv.clone()).square();
                FieldElement z3 = ((FieldElement)zInv.clone()).multiply(z2);
                result = new AffineCoordinate(ox.multiply(z2), oy.multiply(z3));
                break;
            }

            case 1:
            {
                FieldElement ox = (FieldElement)this.x_.clone();
                FieldElement oy = (FieldElement)this.y_.clone();
                FieldElement oz = (FieldElement)this.z_.clone();
                // The plain projective coordinate keeps X, Y and Z and drops the cached z2 and z3.
                result = new ProjectiveCoordinate(ox, oy, oz);
                break;
            }

            default:
            {
                // Any other type gives back this same object rather than a copy.
                result = this;
                break;
            }
        }

        return result;
    }

    /**
     * <p>Transforms this point to the AFFINE coordinates.</p>
     *
     * @return Coordinate object containing the x and y coordinates of this point
     * in the AFFINE coordinate system.<br>
     */
    public Coordinate toAffine()
    {
        // This matches case 0 of toCoordinateType and is also used for the ASN.1 encoding.
        FieldElement oz = ((FieldElement)this.z_.clone()).invert();
        FieldElement z2 = ((FieldElement)oz.clone()).square();
        FieldElement z3 = ((FieldElement)oz.clone()).multiply(z2);
        FieldElement ox = (FieldElement)this.x_.clone();
        FieldElement oy = (FieldElement)this.y_.clone();

        return new AffineCoordinate(ox.multiply(z2), oy.multiply(z3));
    }

    /**
     * <p>Encodes the affine form of this coordinate as an octet string.</p>
     *
     * @return ASN.1 octet string of the affine coordinate.
     */
    public OCTET_STRING toASN1Object()
    {
        return this.toAffine().toASN1Object();
    }

    /**
     * <p>Sets the z3 field element of the coordinates.</p>
     *
     * @param a Value of the z3.
     */
    protected void setZ3(FieldElement a)
    {
        this.z3_ = a;
    }

    /**
     * <p>Sets the z2 coordinate field element of this coordinate.</p>
     *
     * @param a Value of the z2.
     */
    protected void setZ2(FieldElement a)
    {
        this.z2_ = a;
    }

    /**
     * <p>Sets the z coordinate field element of this coordinate.</p>
     *
     * @param a Value of the z.
     */
    protected void setZ(FieldElement a)
    {
        this.z_ = a;
    }

    /**
     * <p>Returns a hash code built from the coordinate type and all
     * field elements of this coordinate.</p>
     *
     * @return Hash code of this coordinate.
     */
    public int hashCode()
    {
        // All five elements must be non-null here, in equals and in clone, or a
        // NullPointerException follows.
        return (this.coordinateType_ + this.x_.hashCode() +
                this.y_.hashCode() + this.z_.hashCode() + this.z2_.hashCode() +
                this.z3_.hashCode());
    }

    /**
     * <p>Returns the z3 field element of this coordinate.</p>
     */
    public FieldElement getZ3()
    {
        return this.z3_;
    }

    /**
     * <p>Returns the z2 field element of this coordinate.</p>
     */
    public FieldElement getZ2()
    {
        return this.z2_;
    }

    /**
     * <p>Gets the z coordinate field element of this coordinate.</p>
     */
    public FieldElement getZ()
    {
        return this.z_;
    }

    /**
     * <p>Compares two <b>Extended Coordinate</b>s for equality.
     * Note that this is not the same as comparing two points, as two points may be
     * expressed in two different coordinate systems.</p>
     *
     * @param p_object Object to be compared with this Extended Coordinate.
     * @return True if (and only if) these two extended coordinates are
     * equal.
     */
    public boolean equals(Object p_object)
    {
        if (p_object instanceof ExtendedProjectiveCoordinate)
        {
            ExtendedProjectiveCoordinate temp = (ExtendedProjectiveCoordinate)p_object;

            // This compares representations, not points: the same point scaled by another Z is not
            // equal here.
            if (temp.x_.equals(this.x_) &&
                temp.y_.equals(this.y_) &&
                temp.z_.equals(this.z_) &&
                temp.z2_.equals(this.z2_) &&
                temp.z3_.equals(this.z3_))
            {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * <p>Implements a deep cloning on this projective coordinates.</p>
     *
     * @return Deeply cloned projective coordinates of this object.
     */
    public Object clone()
    {
        // The field elements are cloned one by one so that changing the clone leaves this
        // coordinate unchanged.
        ExtendedProjectiveCoordinate clone = (ExtendedProjectiveCoordinate)super.clone();

        clone.x_ = (FieldElement)this.x_.clone();
        clone.y_ = (FieldElement)this.y_.clone();
        clone.z_ = (FieldElement)this.z_.clone();
        clone.z2_ = (FieldElement)this.z2_.clone();
        clone.z3_ = (FieldElement)this.z3_.clone();

        return clone;
    }

    /**
     * <p>Constructs the <b>EXTENDED PROJECTIVE COORDINATE</b> that make up
     * this point.</p>
     *
     * @param p_x Field element used for coordinate representation.
     * @param p_y Field element used for coordinate representation.
     * @param p_z Field element used for coordinate representation.
     * @param p_z2 Field element used for coordinate representation.
     * @param p_z3 Field element used for coordinate representation.
     */
    public ExtendedProjectiveCoordinate(FieldElement p_x, FieldElement p_y,
                                        FieldElement p_z, FieldElement p_z2, FieldElement p_z3)
    {
        // 3 is the extended projective coordinate type
        super(p_x, p_y, 3);
        // z2 and z3 are stored as given; nothing here checks that they match z squared and z
        // cubed.
        this.z_ = p_z;
        this.z2_ = p_z2;
        this.z3_ = p_z3;
    }
}
