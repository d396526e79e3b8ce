package iaik.security.ecc.math.field;

import java.math.BigInteger;

/**
 * The interface for prime fields.
 * 
 */
public interface PrimeField extends Field {

    /**
     * The OID for prime fields.
     */
    public final static String PRIME_FIELD_OID = "1.2.840.10045.1.1";

    /**
     * The ID for prime fields.
     */
    public final static int PRIME_FIELD_ID = 1;

    /**
     * Creates a new element using its BigInteger representation.
     * @param b BigInteger reprenting the new element.
     * @return The field element.
     */
    public FieldElement newElement(BigInteger b);

    /**
     * Halves the given element.
     * @param fe The field element to be halved.
     */
    public void half(FieldElement fe);

    /**
     * @return The modulus of the field.
     */
    public BigInteger getModulus();

}
