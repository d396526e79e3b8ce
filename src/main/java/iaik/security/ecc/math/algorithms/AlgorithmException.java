/*
 * Reports failures in field arithmetic, prefixing each message with a fixed header and a newline.
 */
package iaik.security.ecc.math.algorithms;

import iaik.security.ecc.ECCException;

public class AlgorithmException extends ECCException {

	protected static final String HEADER = "An Exception during the field calculus occured";
	
	
	public AlgorithmException(String message) {
		super(HEADER + "\n" + message);
	}		

}
