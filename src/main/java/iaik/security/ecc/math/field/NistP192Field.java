package iaik.security.ecc.math.field;

/**
 * Prime field over the NIST prime p192 with fast reduction.
 *
 */
class NistP192Field extends AbstractPrimeField {
	/**
	 * Reduces a double length value modulo p192 by adding word-permuted parts
	 * of its upper half.
	 *
	 */
	protected void reduce(PrimeFieldValue2 value) {
		int[] buf = value.words;
		int[] l1 = new int[] {
				buf[6], buf[7], buf[6], buf[7], 0, 0,
		}, l2 = new int[6], l3 = new int[] {
				buf[10], buf[11], buf[10], buf[11], buf[10], buf[11],
		};

		l2[2] = buf[8];
		l2[3] = buf[9];
		l2[4] = buf[8];
		l2[5] = buf[9];

		for (int i = value.wordCount; i < value.words.length; i++) {
			value.words[i] = 0;
		}

		long quot = 0;
		long ll;
		long mask = 0xffffffffL;

		// carry is propagated from word to word
		for (int i = 0; i < value.wordCount; i++) {
			// There are only additions, so the carry is never negative and the final adjustment
			// needs only subtraction.
			ll = quot + ((value.words[i] & mask) + (l1[i] & mask) + (l2[i] & mask) + (l3[i] & mask));

			value.words[i] = (int) ll;
			quot = (ll >>> 32);
			quot = (int) quot;
		}

		value.words[value.wordCount] = (int) quot;

		// Subtraction repeats until the value compares below the modulus.
		while (simpleCompareTo(value, modulusValue) >= 0) {
			simpleSubtract(value, modulusValue);
		}
	}

	/**
	 * Creates a new NistP192Field object.
	 *
	 */
	protected NistP192Field(FieldFactory fieldFactory) {
		super(PrimeFieldFactory.p192_, fieldFactory);
	}
} // NistP192Field
