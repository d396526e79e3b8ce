package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;

import java.math.BigInteger;

/**
 * An interface for all fields, used by this library. Examples are GFn-Fields
 * and Z-Modulo-P-Fields.
 * 
 */
public interface Field {

    /**
     * Creates an ASN.1-Object containing the field data used for encoding the
     * Field.
     * @return The ASN.1-Object containing the field data.
     */
    public ASN1Object toASN1Object();

    /**
     * This method squares the given element.
     * @param fe The element to be squared.
     */
    public void square(FieldElement fe);

    /**
     * Creates a new element using the byte-representation.
     *  
     * @param bytes The internal representation of the element.  
     * @return The newly created element.
     */
    public FieldElement newElement(byte[] bytes);
    
    /**
     * This method negates the given element.
     * @param fe The element to be negated.
     */
    public void negate(FieldElement fe);
    
    /**
     * This method multiplies the first element by the second; the result is
     * stored in the first element.
     * @param fl The first element to be multiplied.
     * @param fr The second element to be multiplied.
     */
    public void multiply(FieldElement fl, FieldElement fr);
    
    /**
     * This method inverts the given element
     * @param fe The element to be inverted.
     */
    public void invert(FieldElement fe);
   
    /**
     * @return The zero element of the field.
     */
    public FieldElement getZEROelement();
    
    /**
     * @return The size of the field.
     */
    public BigInteger getSize();
    
    
    /**
     * @return The point of unity the field.
     */
    public FieldElement getONEelement();

    /**
     * The integer representation of the field.
     */
    public int getFieldId();
    
    /**
     * @return The FieldFactory that created this Field.
     */
    public FieldFactory getFieldFactory();

    /**
     * Adds the second element to the first; the result is stored in the first
     * element.
     * @param fl The first element.
     * @param fr The second element.
     */
	public void add(FieldElement fl, FieldElement fr);
    
}
