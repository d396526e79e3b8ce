package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;
import iaik.asn1.ConstructedType;
import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * The Field-Class for all Elements of the Z-modulo-p-Fields.
 * 
 */
class PrimeFieldImpl extends AbstractField implements PrimeField {

    // the order of the field
    protected BigInteger modulus_;

    public String toString() {
        return modulus_.toString();
    }

    /**
     * Creates an ASN.1-Object containing the field data used for encoding the
     * ECParameters object.
     * 
     * @return The ASN.1-Object containing the field data.
     */
    public ASN1Object toASN1Object() {
        // Encoded as SEQUENCE { prime-field OID, INTEGER p }.
        ConstructedType ecPrimeField = new SEQUENCE();
        ecPrimeField.addComponent(new ObjectID(PRIME_FIELD_OID));
        ecPrimeField.addComponent(new INTEGER(modulus_));
        return ecPrimeField;
    }

    /**
     * Calculates the square of the given FieldElement.
     * 
     * @param fe
     *            The element to be squared; the result is put here.
     */
    public void square(FieldElement fe) {
        // l and r are the same object here; multiply reads the right value before writing the left
        // one.
        multiply(fe, fe);
    }

    /**
     * Creates a new FieldElement out of the given byte-array, read as an
     * unsigned big-endian number.
     * 
     * @param bytes
     *            The byte-array to be used for the creation of the new element.
     * 
     * @return A newly created element.
     */
    public FieldElement newElement(byte[] bytes) {
        // adding the null byte to make sure the FieldValue was created
        // correctly
        byte[] newbytes = new byte[bytes.length + 1];
        // The leading zero byte keeps BigInteger from reading the bytes as negative: {0x80} alone
        // is -128, but with the prefix it is 128. Unlike newElement(BigInteger), the value is not
        // reduced modulo p.
        newbytes[0] = 0;
        System.arraycopy(bytes, 0, newbytes, 1, bytes.length);
        // the FieldValue of an element is NEVER shared to any other Element
        PrimeFieldValue fv = new PrimeFieldValue(new BigInteger(newbytes));
        return new FieldElement(fv, this);
    }

    /**
     * Creates a new element using the given BigInteger
     * 
     * @param b
     *            The BigInteger to be used for the creation of the new element.
     * 
     * @return A newly created element.
     */
    public FieldElement newElement(BigInteger b) {
        // the FieldValue of an element is NEVER shared to any other Element

        return new FieldElement(new PrimeFieldValue(b.mod(modulus_)), this);
    }

    /**
     * Negates the given element.
     * 
     * @param fe
     *            The element to be negated.
     */
    public void negate(FieldElement fe) {
        PrimeFieldValue value = (PrimeFieldValue) fe.getValue();
        // mod keeps the result in [0, p): with p = 7, 3 becomes 4 and 0 stays 0.
        value.setValue(value.getValue().negate().mod(modulus_));
    }

    /**
     * Multiplies the left element by the right one; the result is put into
     * the left element.
     * 
     * @param l
     *            The left element.
     * @param r
     *            The right element.
     */
    public void multiply(FieldElement l, FieldElement r) {
        // both elements must belong to the same field!
        PrimeFieldValue left = (PrimeFieldValue) l.getValue();
        BigInteger right = ((PrimeFieldValue) r.getValue()).getValue();

        // setting values
        left.setValue(left.getValue().multiply(right).mod(modulus_));
    }

    /**
     * Inverts the given element.
     * 
     * @param fe
     *            The element to be inverted.
     */
    public void invert(FieldElement fe) {
        PrimeFieldValue fv = (PrimeFieldValue) fe.getValue();
        // modInverse throws ArithmeticException for the zero element.
        fv.setValue(fv.getValue().modInverse(modulus_));
    }

    /**
     * This method halves the given element.
     * 
     * @param fe
     *            The element to be halved.
     */
    public void half(FieldElement fe) {
        PrimeFieldValue fv = (PrimeFieldValue) fe.getValue();
        // Multiplies by the inverse of 2 modulo p, so p must be odd. With p = 7, 2^-1 = 4, and
        // half of 3 is 12 mod 7 = 5.
        fv.setValue((fv.getValue().multiply(Constants.BIG_TWO.modInverse(modulus_))).mod(modulus_));
    }

    /**
     * @return The zero element for a prime FieldValue.
     */
    public FieldElement getZEROelement() {
        return newElement(Constants.BIG_ZERO);
    }

    /**
     * @return The size of the prime field.
     */
    public BigInteger getSize() {
        return modulus_;
    }

    /**
     * @return The unit element used by the field
     */
    public FieldElement getONEelement() {
        // A new element on each call, so the caller may change it in place.
        return newElement(Constants.BIG_ONE);
    }

    public BigInteger getModulus() {
        return modulus_;
    }

    public int getFieldId() {
        return PRIME_FIELD_ID;
    }

    /**
     * This method adds the right FieldElement to the left FieldElement.
     * 
     * @param l
     *            The left element.
     * @param r
     *            The right element.
     */
    public void add(FieldElement l, FieldElement r) {
        // retrieving FieldValues for the fast operations!
        PrimeFieldValue leftPFV = (PrimeFieldValue) l.getValue();
        BigInteger rightFV = ((PrimeFieldValue) r.getValue()).getValue();

        // setting values
        leftPFV.setValue(leftPFV.getValue().add(rightFV).mod(modulus_));
    }

    // protected: created by the factories
    protected
    PrimeFieldImpl(BigInteger b, FieldFactory fieldFactory) {
        modulus_ = b;
        fieldFactory_ = fieldFactory; 
    }
}
