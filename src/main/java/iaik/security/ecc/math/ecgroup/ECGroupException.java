package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.ECCException;

/**
 * Exception thrown during elliptic curve group operations.
 */
public class ECGroupException extends ECCException {

    /** The error message header */
    public static final String HEADER = "An Exception during the elliptic curve "
	    + "group operations";

    /**
     * Creates a new ECGroupException object.
     * 
     * @param s
     *            the error message.
     */
    public ECGroupException(String s) {
	// The message is HEADER, then a newline, then s. For s = "bad" it reads HEADER + "\nbad".
	super(new StringBuffer(HEADER).append("\n").append(s).toString());
    }

}
