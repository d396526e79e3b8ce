/*
 * Finds square roots of field elements. calcSQRT returns zero for zero and otherwise dispatches on
 * the field id. Prime fields go to sqrtModPrime, which picks a method by the prime's residue mod 4
 * or mod 8 and checks each candidate by squaring it. Binary fields use a randomized loop. When no
 * root is found, the result is null.
 */
package iaik.security.ecc.math.algorithms;

import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;

import java.math.BigInteger;
import java.util.Random;

public class SquareRoot {

	private static BigInteger sqrtModPrime(BigInteger value, BigInteger prime) {
		
		
		BigInteger[] divResult = prime.divideAndRemainder( Constants.BIG_FOUR );
		
		
		// For p = 3 mod 4 the quotient is (p-3)/4, so the exponent is (p+1)/4; for p = 7 and a = 2
		// this gives 2^2 = 4, and 16 mod 7 = 2.
		if (divResult[1].equals(Constants.BIG_THREE)) {
			BigInteger root = value.modPow(divResult[0].add( Constants.BIG_ONE ), prime );
			if (root.multiply( root ).mod( prime ).equals( value ))
				return root;
			else
				return null;
		}
		
		divResult = prime.divideAndRemainder( Constants.BIG_EIGHT );
		// For p = 5 mod 8, with g = (2a)^((p-5)/8) and i = 2a*g^2, the root is a*g*(i-1); for p =
		// 13 and a = 3: g = 6, i = 8, x = 3*6*7 mod 13 = 9, and 81 mod 13 = 3.
		if (divResult[1].equals( Constants.BIG_FIVE ) ) {
			BigInteger rem = value.shiftLeft( 1 )
								  .modPow( divResult[0], prime );
			
			BigInteger x = rem.multiply( rem )
						      .mod( prime )
					          .multiply( value ).shiftLeft( 1 ).mod( prime )
					          .subtract( Constants.BIG_ONE )
					          .multiply( value ).mod( prime )
					          .multiply( rem ).mod( prime );
			if (x.multiply( x ).mod( prime ).equals( value ))
				return x;
			else
				return null;
		}
		
		// What is left are primes = 1 mod 8; other remainders, such as p = 2, fall through to
		// null.
		if (divResult[1].equals( Constants.BIG_ONE ) ) {
			// general case: Lucas sequence with random P until a root is found
			BigInteger a = value;
			// The Lucas index is (p+1)/2, with Q = a.
			BigInteger endCond = prime.add( Constants.BIG_ONE ).shiftRight( 1 );
			BigInteger[] lucas = null;
			// P is drawn with java.util.Random and reduced mod p on each attempt.
			Random random = new Random();
			do {
				BigInteger p = new BigInteger(
						prime.bitLength(), random
					).mod( prime );
				

				try {
					lucas = lucasSeq(p, a, endCond, prime);
					BigInteger x;
					
					// Halves V mod p: an odd V gets p added first so that the shift divides
					// exactly.
					if ( lucas[0].testBit( 0 ) ) {
						x = lucas[0].add( prime ).mod( prime ).shiftRight( 1 ).mod( prime );
					} else {
						x = lucas[0].shiftRight( 1 ).mod( prime );
					}
					
					if (x.multiply( x ).mod( prime ).equals(a)) {
						return x;
					}
					
					// A second value strictly between 1 and p-1 ends the search with null;
					// otherwise a new P is tried.
					if ( (lucas[1].compareTo( Constants.BIG_ONE ) == 1) 
						&& (lucas[1].compareTo( prime.subtract( Constants.BIG_ONE ) ) == -1) 
					) {
						return null;
					}

				} catch (AlgorithmException e) {
					// Thrown only for an index of at most 1.
					return null;
				}
				
				
			} while (true);
						
		}

		return null;
	}

	/**
	 * Walks n's bits from the most significant one, updating v and w as a pair and Q1 and Q2 as
	 * running products of q, and returns {v, Q1}; n must be greater than 1.
	 */
	public static BigInteger[] lucasSeq(BigInteger p, BigInteger q, BigInteger n,
			BigInteger modulus) throws AlgorithmException {
		if (Constants.BIG_ONE.compareTo( n ) != -1) 
			 throw new AlgorithmException("SquareRoot.2");
		
		
		BigInteger v = Constants.BIG_TWO; 
		BigInteger w = p;
		
		BigInteger Q1 = Constants.BIG_ONE;
		BigInteger Q2 = Constants.BIG_ONE;
		
		byte[] binaryValues = n.toByteArray();
		int bitSize = n.bitLength();
		
		int bitNumber = 0;
		// toByteArray adds a leading zero sign byte when the top bit is set, and that byte is
		// skipped.
		if ( binaryValues[bitNumber] == 0) {
			bitNumber++;
		}
		
		// Selects n's highest bit within its first byte: n = 7 gives 1 << 2, and n = 128 (bytes 00
		// 80, zero skipped) gives 1 << 7.
		int mask = 1 << ( (bitSize - 1) & 7 );
		
		// walk the bits of n from the most significant one
		for ( int i = bitSize; i > 0 ; i-- ) {
			Q1 = (Q1.multiply( Q2 )).mod( modulus );

			if ( ( binaryValues[bitNumber] & mask ) != 0 ) {
				Q2 = (q.multiply( Q1 )).mod( modulus );
				v =  ((v.multiply( w ))
						.subtract( (p.multiply( Q1 )).mod( modulus ) )
			    	).mod( modulus ) ;

				w = ( (w.pow( 2 )).subtract( Q2.shiftLeft( 1 ) ) ).mod( modulus );
				
			} else {
				Q2 = Q1;
				w = ( v.multiply( w ).subtract( p.multiply( Q2 ).mod( modulus ) ) ).mod( modulus );
				v = ( (v.pow( 2 ).subtract( Q2.shiftLeft( 1 ) ) ).mod( modulus ) );
			}
			mask = mask >>> 1;
			// After bit 0 of a byte, it moves on to the next byte's top bit.
			if (mask == 0) {
				bitNumber++;
				mask = 128;
			}
		}
		
		return new BigInteger[] {v, Q1} ;
	}

	
	/**
	 * Zero is its own root. Both branches return null when no root exists. Field ids other than 1
	 * and 2 throw.
	 */
	public static FieldElement calcSQRT(FieldElement a) throws AlgorithmException {
		if (a.isZero()) {
			return (FieldElement) a.clone();
		}
		switch(a.getField().getFieldId()) {
		case 1: // prime field
			return sqrtPrimeField(a);
		case 2: // binary field
			return sqrtBinaryField(a);
		default:
			throw new AlgorithmException("SquareRoot.1");
		}
	}
	
	private static FieldElement sqrtPrimeField(FieldElement element) {
		// The field's size serves as the prime modulus.
		BigInteger root = sqrtModPrime(element.toBigInt(), element.getField().getSize());
		
		if (root == null) 
			return null;
		
		return ((PrimeField) element.getField()).newElement(root);
	}
	
	/**
	 * The field order is used as the bit length m of elements, and each attempt draws a random
	 * element t below 2^m.
	 */
	private static FieldElement sqrtBinaryField(FieldElement element) {
		BinaryField field = (BinaryField) element.getField();
		byte [] zeroBytes = new byte[1];
		
		int bitSize = field.getOrder();
		
		int numFirstBytes = bitSize >>> 3;
		
		int numLastBits = (bitSize & 7);
		
		if(numLastBits != 0) {
			numFirstBytes++;						
		}
		
		FieldElement root , foundRoot = null ;
		
		Random random;
		random = new Random();
		
		do {	
			byte[] randomBytes = new byte[numFirstBytes];
			random.nextBytes(randomBytes);
			// Clears the unused high bits of the first byte: for m = 163, 21 bytes are drawn and
			// 0xFF >>> 5 keeps 3 bits; an m divisible by 8 keeps all eight.
			randomBytes[0] &= (0xFF >>> ((8 - numLastBits) & 0x7) );
			
			FieldElement elemValue = field.newElement(randomBytes);
				
			FieldElement n_root = field.newElement(zeroBytes); 
			
			FieldElement b = (FieldElement) element.clone();
			// Runs m-1 rounds of b = b^2 + a, so b ends as a + a^2 + a^4 + ... + a^(2^(m-1)); each
			// round the candidate is squared and gets the squared b times t added.
			for(int i = 1; i < bitSize; i++) {
				b.square();
				FieldElement x = FieldElement.multiply(b, elemValue);
				n_root.square().add(x);
				b.add(element);
			}
			
			// A nonzero sum means no result, returned as null.
			if(!b.isZero())
				return null;				
						
			// retry while the candidate satisfies z^2 + z == 0
			root = FieldElement.square(n_root);
			root.add(n_root);
			foundRoot = n_root;
		} while (root.isZero());
		
		return foundRoot;
	}	

	private SquareRoot() {
	}

}
