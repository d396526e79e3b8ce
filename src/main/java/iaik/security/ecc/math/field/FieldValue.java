package iaik.security.ecc.math.field;

import java.math.BigInteger;

/**
 * An interface for fe values (Extension to Cloneable!). The value of an
 * FieldElement is only used internally and will never be shown as some value.
 * So each type of field handles it's own value handling strategy.
 * 
 */
interface FieldValue extends Cloneable {

    /**
     * @return The byte representation of the value with the given length.
     */
    public byte[] toByteArray(int size);

    /**
     * @return The BigInteger representation of the value.
     */
    public BigInteger toBigInt();

    /**
     * @return <em>true</em> is the FieldValue represents the Zero-Element.
     */
    public boolean isZero();

    /**
     * @return <em>true</em> is the FieldValue represents the Unit-Element.
     */
    public boolean isOne();

    /**
     * @return <em>true</em> if the bit n of the value is set.
     */
    public boolean testBit(int n);

    /**
     * FieldElement.hashCode adds this value, so it must agree with equals.
     */
    public int hashCode();

    /**
     * Equality: two FV-Objects are equal, if and only if the same field element was used to create the FV. IMPORTANT: the classes implementing this method must be ready to cast other Objects to their own type!!!
     */
    public boolean equals(Object o);

    /**
     * The clone mechanism was introduced to avoid object changes of the element
     * value during operations.
     */
    public Object clone();

}
