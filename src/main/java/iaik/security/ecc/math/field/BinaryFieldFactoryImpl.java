package iaik.security.ecc.math.field;

/**
 * The default factory for binary fields.
 */

class BinaryFieldFactoryImpl extends BinaryFieldFactory {
    
    /**
     * The field is defined by irreducible_ and keeps a reference to this factory.
     */
    public iaik.security.ecc.math.field.Field getField() {
        // A new field object is built on each call.
        return new Gf2nField(irreducible_, this);
    }

    
}
