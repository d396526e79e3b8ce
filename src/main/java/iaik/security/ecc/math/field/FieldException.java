package iaik.security.ecc.math.field;

import iaik.security.ecc.ECCException;

/**
 * This Exception is thrown during math operations in fields.
 * 
 */
public class FieldException extends ECCException {

    protected static final String HEADER = "An Exception during the field arithmetics occured";

    public FieldException(String info) {
        // The message is the fixed header, a newline, then the given info.
        super(HEADER + "\n" + info);
    }
}
