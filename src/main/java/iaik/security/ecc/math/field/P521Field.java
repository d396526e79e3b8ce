package iaik.security.ecc.math.field;

/**
 * A prime field with an optimized reduction for the modulus p521_.
 */

class P521Field extends AbstractPrimeField {
	
	
	
	protected void reduce(PrimeFieldValue2 v){
		
	    // upper part: the value shifted right by (wordCount - 1) * 32 + 9 bits
		PrimeFieldValue2 v2 = new PrimeFieldValue2(v.wordCount); 

		// copying the value to help decomposing the fe
		for (int i = 0; i < v.wordCount; i++) v2.words[i] = v.words[i+v.wordCount-1];
		v2.shiftRight(9);
		
		// nulling out the remaining bits/words
		for (int i = v.wordCount; i < v.words.length; i++) v.words[i] = 0;

	    // keeping only the lower 9 bits of the top word
		v.words[v.wordCount-1] &= 511;

		long carry = 0, temp=0; 
		long lmask = 0xFFFFFFFFl;
		for (int i = 0; i < v.wordCount; i++){
			// Masking with lmask adds the words as unsigned 32-bit values, so carry is only 0 or
			// 1.
			temp = (v.words[i] & lmask) + (v2.words[i] & lmask) + carry;
			v.words[i] = (int) temp;
			carry = temp >>> 32;
		}
		
		// storing the final carry
		v.words[v.wordCount] = (int) carry;
		// subtracting the modulus until the value is reduced
		while (simpleCompareTo(v, modulusValue) >= 0)
			simpleSubtract(v, modulusValue);

	}

	
	protected P521Field(FieldFactory ff){
		super (PrimeFieldFactory.p521_, ff);
	}
	 
}
