package iaik.security.ecc.math.field;

import java.math.BigInteger;

/**
 * This class represents an element within a field specified by the associated
 * Field.<br>
 * <em>Note</em>: an FieldElement can only have <b>one</b> representation at
 * the same time.!
 * 
 * 
 */
public class FieldElement implements Cloneable {

    // fe value of this element is stored in this variable
    protected FieldValue value_;

    // also we need to keep reference to the field to
    // perform such operations a square, multiply, invert, etc...
    protected Field field_;

    // returns the field and the value of this element as String
    public String toString() {
        return new StringBuffer("\nField: ").append(field_.toString()).append("\nValue: ").append(value_.toString())
                .toString();
    }

    /**
     * @return The value of the element in big-endian order.
     */
    public byte[] toByteArray() {
        // Byte length is the bit length of the largest element, size - 1, rounded up to whole
        // bytes: a 256-bit prime gives 32 bytes, a 521-bit prime 66 and GF(2^176) 22.
        BigInteger order = field_.getSize().subtract(BigInteger.ONE);
        int remainder = order.bitLength() % 8;
        int length = order.bitLength() / 8;
        if (remainder > 0) {
            ++length;
        }
        return value_.toByteArray(length);
    }

    public BigInteger toBigInt() {
        return value_.toBigInt();
    }

    public boolean testBit(int n) {
        return value_.testBit(n);
    }

    /**
     * Static forms work on a copy and leave their arguments unchanged. Instance forms change this
     * element in place and return it for chaining.
     */
    public static FieldElement sub(FieldElement x, FieldElement y){
        FieldElement result = (FieldElement) x.clone();
        result.sub(y);
        return result;
    }

    public FieldElement sub (FieldElement y){
        // y is negated on a copy, so the caller's y keeps its value.
        y = (FieldElement) y.clone();
        y.negate();
        field_.add(this, y);
        return this;
    }
	
	public static FieldElement square(FieldElement tempX) {
		tempX = (FieldElement) tempX.clone();
		tempX.square();
		return tempX;
	}

	public FieldElement square() {
        field_.square (this);
        return this;
	}

    // should not be used by other classes
    void setValue(FieldValue value) {
        value_ = value;
    }

    public static FieldElement negate (FieldElement y) {
    	y = (FieldElement) y.clone();
    	y.negate();
    	return y;
    }
    
    public FieldElement negate() {
        field_.negate(this);
        return this;
    }


    public static FieldElement multiply(FieldElement x, FieldElement y) {
        x = (FieldElement) x.clone();
        x.multiply (y);
    	return x;
   	}
    
	public FieldElement multiply(FieldElement s) {
        field_.multiply (this, s);
        return this;
	}

    public boolean isZero() {
        return value_.isZero();
    }

    public boolean isOne() {
        return value_.isOne();
    }

    /**
     * This method calculates the inverses of several elements simultaneously,
     * using a single field inversion.
     * 
     * Input: field-elements a1,...ak.
     * 
     * Output: a1-1,...ak-1 Steps:
     * <ol>
     * <li>U1 := a1</li>
     * <li>for j := 2 to k do<br>
     * Uj := Uj-1* aj end do
     * </li>
     * <li>U := Uk^-1</li>
     * <li>for j := k down to 2: <br>
     * rj := U*Uj-1<br>
     * U := U*aj end do</li>
     * <li>r1 := U</li>
     * </ol>
     */
    public static FieldElement[] invertSimultaneous(FieldElement x[]) {
        // Needs at least one element; an empty array throws ArrayIndexOutOfBoundsException at
        // x[0]. One zero entry makes the product non-invertible.
        FieldElement[] ul = new FieldElement[x.length];
        FieldElement[] dul = new FieldElement[x.length];

        // calculate the products
        ul[0] = (FieldElement) x[0].clone();
        for (int i = 1; i < x.length; i++) {
            ul[i] = multiply (ul[i - 1], x[i]);
        }

        FieldElement u = (FieldElement) ul[x.length - 1].clone();
        // calculate the inverse
        u.invert();

        // Example with three elements: ul = [a1, a1a2, a1a2a3] and u = 1/(a1a2a3). Then 1/a3 =
        // u*a1a2 and u becomes 1/(a1a2). Then 1/a2 = u*a1 and u becomes 1/a1. Cost: one inversion
        // and 3(k-1) multiplications.
        for (int i = x.length - 1; i >= 1; i--) {
            // Static multiply is required here, since u and ul must keep their values for the
            // following steps.
            dul[i] = multiply (u, ul[i - 1]);
            u = multiply (u, x[i]);
        }
        dul[0] = u;
        return dul;
    }
    
	public static FieldElement invert(FieldElement tempX) {
		tempX = (FieldElement) tempX.clone();
		tempX.invert();
		return tempX;
	}
    
    /**
     * Inverts this element and returns it.
     */
    public FieldElement invert() {
        field_.invert(this);
        return this;
    }

    public int hashCode() {
        // Equal elements lie in equal fields and have equal values, so this sum agrees with
        // equals.
        return field_.hashCode() + value_.hashCode();
    }

    /**
     * Divides the fe by two. NOTICE: Throws ClassCastException, if the FieldElement does not define a Prime-Field!
     */
    public FieldElement half (){
        ((PrimeField)field_).half(this);
        return this;
    }

    FieldValue getValue() {
        return value_;
    }

    /**
     * @return The field the FieldElement is belonging to.
     */
    public Field getField() {
        return field_;
    }

    /**
     * Equality is only true, if the FieldElements represent the same element, according to
     * the definitions made by the Field specifications.
     */
    public boolean equals(Object o){
        if (o instanceof FieldElement){
            FieldElement fe = (FieldElement) o;
            // test whether the two elements are inside the same field!
            if (field_.equals(fe.getField())){
                // Values are compared only after the fields match, so the same number in two
                // different fields is not equal.
                return value_.equals(((FieldElement) o).value_);  
            }
        }
        return false;
        
    }

	public static FieldElement divide(FieldElement fl, FieldElement fr) throws FieldException {
        fl = (FieldElement) fl.clone();
        fl.divide(fr);
        return fl;
	}
    
    public FieldElement divide(FieldElement fr) {
        // The divisor is inverted on a copy, so fr is unchanged.
        fr = (FieldElement) fr.clone();
        fr.invert();
        field_.multiply (this, fr);
        return this;
	}

	public Object clone() {
        // The value is copied so that in-place operations on the clone never reach the original.
        // The field object is shared.
        return new FieldElement((FieldValue) value_.clone(), field_);
	}

    /**
     * This method adds the right fe to the left FieldElement.
     * @param fl The first element to be added.
     * @param fr The second element to be added.
     * @return The sum of the two given elements.
     */
    public static FieldElement add(FieldElement fl, FieldElement fr) {
        fl = (FieldElement) fl.clone();
        fl.add(fr);
        return fl;
    }
    
    public FieldElement add(FieldElement fr) {
        field_.add(this, fr);
        return this;
    }

    // package private: only Fields use this to create elements
    FieldElement(FieldValue v, Field f) {
        value_ = v;
        field_ = f;
    }

	
}
