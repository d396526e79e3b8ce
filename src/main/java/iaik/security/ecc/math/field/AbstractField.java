package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;

import java.math.BigInteger;

/**
 * An abstract class for all implementations of the field-interface, used
 * within the ECC-Software-package.
 * 
 */

abstract class AbstractField implements Field {
    
    protected FieldFactory fieldFactory_;
    
    /**
     * Creates an ASN.1-Object containing the field data used for encoding the
     * ECParameters object.
     * 
     * @return The ASN.1-Object containing the field data.
     */
    public abstract ASN1Object toASN1Object();
    
    /**
     * This method squares the given element.
     * 
     * @param fe
     *            The element to be squared.
     */
    public abstract void square(FieldElement fe);

    /**
     * Creates a new element using the byte-array.
     * 
     * @param bytes
     *            The byte-array to be used.
     * @return The newly created element.
     */
    public abstract FieldElement newElement(byte[] bytes);

    /**
     * This method negates the given element.
     * 
     * @param fe
     *            The element to be negated.
     */
    public abstract void negate(FieldElement fe);

    /**
     * This method multiplies two given elements; the result is stored in the
     * left element.
     * 
     * @param left
     *            The left element to be multiplied.
     * @param right
     *            The right element to be multiplied.
     */
    public abstract void multiply(FieldElement left, FieldElement right);

    /**
     * This method inverts the given element
     * 
     * @param fe
     *            The element to be inverted.
     */
    public abstract void invert(FieldElement fe);

    public int hashCode(){
        // Depends on the field id only, so fields of one kind but different size share a hash.
        // This stays consistent with equals.
        return this.getFieldId();
    }
    
    /**
     * @return The zero element of the field.
     */
    public abstract FieldElement getZEROelement();

    /**
     * @return The size of the field.
     */
    public abstract BigInteger getSize();
    
    /**
     * @return The point of unity the field.
     */
    public abstract FieldElement getONEelement();

    /**
     * @return A commonly known ID of the Field. 
     */
	public abstract int getFieldId();
    
    /**
     * @return The FieldFactory responsible for creating this Field. 
     */
    public FieldFactory getFieldFactory(){
        return fieldFactory_; 
    }
    
    /**
     * Two fields are said to be equal, if their field-id's and their size values are equal.
     * @param o The object to be compared.
     * 
     */
    public boolean equals (Object o){
        if (o instanceof Field)
        {
           Field b;
            // Fields match by id and size only, so two instances with the same modulus count as
            // equal.
            if ((b= (Field) o).getFieldId() == this.getFieldId())
                // now we take care of equality between the sizes
                return b.getSize().equals(this.getSize());
            else
                return false;
        }
        return false;
        
    }

	public abstract void add(FieldElement fl, FieldElement fr);

}
