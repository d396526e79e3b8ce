/*
 * Specializes the prime field for p256 with a reduce that replaces the generic BigInteger path.
 * Words 8 to 15 of a double-length value are rearranged into term arrays that are summed, signed,
 * with the low eight words. The result is then corrected by adding or subtracting the modulus.
 */
package iaik.security.ecc.math.field;

/**
 * Prime field over the NIST prime p256 with fast reduction.
 *
 */
class NistP256Field extends AbstractPrimeField {
	/**
	 * Reduces a double length value modulo p256 by adding and subtracting
	 * word-permuted parts of its upper half.
	 *
	 */
	protected void reduce(PrimeFieldValue2 value) {
		// buf aliases value.words, so every term array must be filled before the upper half is
		// cleared below.
		int[] buf = value.words;

		int[] l1 = new int[8], l2 = new int[8], l4 = new int[8], l6 = new int[] {
				buf[9], buf[10], buf[11], buf[13], buf[14], buf[15], buf[13], buf[8],
		}, l7 = new int[8], l8 = new int[8], l9 = new int[8], l10 = new int[8];

		l1[3] = buf[11];
		l1[4] = buf[12];
		l1[5] = buf[13];
		l1[6] = buf[14];
		l1[7] = buf[15];

		l2[3] = buf[12];
		l2[4] = buf[13];
		l2[5] = buf[14];
		l2[6] = buf[15];

		l4[0] = buf[8];
		l4[1] = buf[9];
		l4[2] = buf[10];

		l4[6] = buf[14];
		l4[7] = buf[15];

		l7[0] = buf[11];
		l7[1] = buf[12];
		l7[2] = buf[13];
		l7[6] = buf[8];
		l7[7] = buf[10];

		l8[0] = buf[12];
		l8[1] = buf[13];
		l8[2] = buf[14];
		l8[3] = buf[15];

		l8[6] = buf[9];
		l8[7] = buf[11];

		l9[0] = buf[13];
		l9[1] = buf[14];
		l9[2] = buf[15];

		l9[3] = buf[8];
		l9[4] = buf[9];
		l9[5] = buf[10];

		l9[7] = buf[12];

		l10[0] = buf[14];
		l10[1] = buf[15];

		l10[3] = buf[9];
		l10[4] = buf[10];
		l10[5] = buf[11];

		l10[7] = buf[13];

		for (int i = value.wordCount; i < value.words.length; i++) {
			value.words[i] = 0;
		}

		long quot = 0;
		long ll;
		long mask = 0xffffffffL;

		// signed carry is propagated from word to word
		for (int i = 0; i < value.wordCount; i++) {
			// l1 and l2 are counted twice, l4 and l6 once, and l7 to l10 are subtracted, so ll can
			// be negative.
			ll = quot + ((value.words[i] & mask) + (l1[i] & mask) + (l1[i] & mask) + (l2[i] & mask) + (l2[i] & mask)
					+ (l4[i] & mask) + (l6[i] & mask) - (l7[i] & mask) - (l8[i] & mask) - (l9[i] & mask) - (l10[i] & mask));

			value.words[i] = (int) ll;
			quot = (ll >>> 32);
			// The int cast sign-extends the high half, so a negative sum passes on a negative
			// carry: ll = -1 leaves the word 0xFFFFFFFF and a carry of -1.
			quot = (int) quot;
		}
		value.words[value.wordCount] = (int) quot;

		// A negative top word reads as large in the unsigned comparison, so the loop adds the
		// modulus while the comparison still reports the value at or above it.
		if (value.words[value.wordCount] < 0) {
			while (simpleCompareTo(value, modulusValue) >= 0) {
				add(value, modulusValue);
			}
		} else {
			while (simpleCompareTo(value, modulusValue) >= 0) {
				simpleSubtract(value, modulusValue);
			}
		}
	}

	/**
	 * Creates a new NistP256Field object.
	 *
	 */
	protected NistP256Field(FieldFactory fieldFactory) {
		super(PrimeFieldFactory.p256_, fieldFactory);
	}
} // NistP256Field
