package iaik.security.ecc.math.field;

import iaik.security.ecc.util.Transforms;

import java.math.BigInteger;

/**
 * This class represents a Field Value used by the PrimeField.
 * 
 */
class PrimeFieldValue implements FieldValue {

    protected BigInteger value_;

    /**
     * This method creates a String representation of the given FieldValue.
     * 
     */
    public String toString() {
        return new StringBuffer("PrimeFieldValue: ").append(value_).toString();
    }

    public byte[] toByteArray(int size) {
        // size comes from FieldElement.toByteArray, i.e. the byte length of the field size.
        return Transforms.i2osp(value_, size);
    }

    public BigInteger toBigInt() {
        // to avoid shared values, we create new BigIntegers!
        return new BigInteger(value_.toByteArray());
    }

    public boolean testBit(int n) {
        return value_.testBit(n);
    }

    void setValue(BigInteger v) {
        value_ = v;
    }

    /**
     * Checks, whether the FV is zero.
     * 
     * @return A boolen indicating, whether the FV is zero.
     */
    public boolean isZero() {
        // PrimeFieldImpl arithmetic stores results reduced modulo p, so a computed zero is held as
        // 0 and not as p.
        return value_.equals(Constants.BIG_ZERO);
    }

    /**
     * Checks, whether the FV is one.
     * 
     * @return A boolen indicating, whether the FV is one.
     */
    public boolean isOne() {
        return value_.equals(Constants.BIG_ONE);
    }

    public int hashCode() {
        return value_.hashCode();
    }

    // the FieldElement of the FieldValue can be accessed only from within the
    // correspondng field
    BigInteger getValue() {
        return value_;
    }

    public boolean equals (Object  o){
        if (o instanceof PrimeFieldValue)
            return this.value_.equals(((PrimeFieldValue) o).getValue());
        return false;
    }

    public Object clone (){
        try {
            // A shallow copy shares the BigInteger. This is enough because BigInteger is immutable
            // and setValue replaces the reference rather than changing it.
            return (PrimeFieldValue) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * sets the value of the FieldValue representation
     * 
     * @param v
     *            BigInteger representation of the the FieldValue.
     */

    PrimeFieldValue(BigInteger v) {
        value_ = v;
    }
}
