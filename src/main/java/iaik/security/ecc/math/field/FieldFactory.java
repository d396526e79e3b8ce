package iaik.security.ecc.math.field;

/**
 * A factory for fields, such as {@link PrimeFieldFactory} and {@link BinaryFieldFactory}.
 */
public interface FieldFactory {

    /**
     * @return The field of this factory.
     */
    public Field getField();
}
