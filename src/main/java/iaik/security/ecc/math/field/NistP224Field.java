package iaik.security.ecc.math.field;

/**
 * Prime field over the NIST prime p224 with fast reduction.
 *
 */
class NistP224Field extends AbstractPrimeField {
	/**
	 * Reduces a double length value modulo p224 by adding and subtracting
	 * word-permuted parts of its upper half.
	 *
	 */
	protected void reduce(PrimeFieldValue2 value) {
		// buf aliases value.words; words 7 to 13 are copied into the term arrays before the upper
		// half is cleared.
		int[] buf = value.words;

		int[] l1 = new int[7], l2 = new int[7], l3 = new int[] {
				buf[7], buf[8], buf[9], buf[10], buf[11], buf[12], buf[13],
		}, l4 = new int[7];

		l1[3] = buf[7];
		l1[4] = buf[8];
		l1[5] = buf[9];
		l1[6] = buf[10];

		l2[3] = buf[11];
		l2[4] = buf[12];
		l2[5] = buf[13];

		l4[0] = buf[11];
		l4[1] = buf[12];
		l4[2] = buf[13];

		for (int i = value.wordCount; i < value.words.length; i++) {
			value.words[i] = 0;
		}

		long quot = 0;
		long ll;
		long mask = 0xffffffffL;

		// signed carry is propagated from word to word
		for (int i = 0; i < value.wordCount; i++) {
			ll = quot + ((value.words[i] & mask) + (l1[i] & mask) + (l2[i] & mask) - (l3[i] & mask) - (l4[i] & mask));

			value.words[i] = (int) ll;
			quot = (ll >>> 32);
			quot = (int) quot;
		}
		// The final signed carry goes to words[wordCount], which the compare, add and subtract
		// below all include.
		value.words[value.wordCount] = (int) quot;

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
	 * Creates a new NistP224Field object.
	 *
	 */
	protected NistP224Field(FieldFactory fieldFactory) {
		super(PrimeFieldFactory.p224_, fieldFactory);
	}
} // NistP224Field
