/*
 * Raises a field element to an int power by square-and-multiply, testing the exponent's low bit
 * each round; the input element is left unchanged.
 */
package iaik.security.ecc.math.algorithms;

import iaik.security.ecc.math.field.FieldElement;

public class Power {
	
	public static FieldElement calcPow(FieldElement element, int e) {		
		FieldElement f = element.getField().getONEelement();
		FieldElement par = (FieldElement) element.clone();
		int k = 1;
		
		while(e != 0) {
			if((e & k) != 0) {
				f.multiply(par);
			}
			// The unsigned shift reads a negative exponent as its 32-bit unsigned value.
			e >>>= 1;
			if(e != 0){
				par.square();
			}				
		}
		
		return f;
	}
	
	private Power() {
	}
}
