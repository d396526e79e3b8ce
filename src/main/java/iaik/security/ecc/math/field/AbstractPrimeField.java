/*
 * Implements prime field arithmetic on PrimeFieldValue2 word arrays that are twice the modulus
 * word count long, so raw products fit before reduction. Public FieldElement operations unwrap the
 * value, run a protected in-place routine (add, multiply, square) and bring the result back below
 * the modulus. That last step is either one subtraction or a call to reduce, which uses
 * BigInteger.mod unless a subclass overrides it.
 */
package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;
import iaik.asn1.ConstructedType;
import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * Prime field with word-based arithmetic and generic reduction.
 *
 */
class AbstractPrimeField extends AbstractField implements PrimeField {
	/**
	 * The modulus in word representation.
	 *
	 */
	PrimeFieldValue2 modulusValue;

	/**
	 * The modulus.
	 *
	 */
	BigInteger modulus;

	/**
	 * Bit length of the modulus.
	 *
	 */
	int bitLength;

	private final long WORD_MASK = 0xFFFFFFFFL;

	public String toString() {
		return modulus.toString();
	} // toString

	/**
	 * Encodes the field as SEQUENCE of the prime field OID and the modulus.
	 *
	 */
	public ASN1Object toASN1Object() {
		ConstructedType seq = new SEQUENCE();
		seq.addComponent(new ObjectID("1.2.840.10045.1.1"));
		seq.addComponent(new INTEGER(modulus));

		return seq;
	} // toASN1Object

	public void square(FieldElement x) {
		PrimeFieldValue2 val = (PrimeFieldValue2) x.getValue();
		square(val);
		reduce(val);
	}

	/**
	 * Squares the value without reduction.
	 *
	 */
	protected void square(PrimeFieldValue2 a) {
		// Sized from the modulus, so a must have the same word count as the field.
		PrimeFieldValue2 tmp_result = new PrimeFieldValue2(modulusValue.wordCount);

		int a_length = a.wordCount;
		int[] a_words = a.words;
		int[] tmp = tmp_result.words;
		long t;

		// First pass adds each cross product a[i]*a[j] with i<j once; row i's final carry goes
		// into word i+n, which no earlier row has reached.
		for (int i = 0; i < a_length; i++) {
			t = 0;

			for (int j = i + 1; j < a_length; j++) {
				long ll = (tmp[i + j] & WORD_MASK) + (a_words[i] & WORD_MASK) * (a_words[j] & WORD_MASK) + t;
				tmp[i + j] = (int) ll;
				t = ll >>> 32;
			}

			tmp[i + a_length] = (int) t;
		}

		t = 0;
		long ll;

		// Second pass doubles the cross products and adds each word's square on the diagonal; for
		// a = [x0, x1] this yields x0² + 2·x0·x1·2^32 + x1²·2^64.
		for (int i = 0; i < a_length + a_length; i += 2) {
			ll = (a_words[i >> 1] & WORD_MASK);
			ll = ll * ll;
			long lo = (ll & WORD_MASK) + ((tmp[i] & WORD_MASK) << 1) + t;
			tmp[i] = (int) lo;
			ll = (ll >>> 32) + (lo >>> 32) + ((tmp[i + 1] & WORD_MASK) << 1);
			tmp[i + 1] = (int) ll;
			t = ll >>> 32;
		}

		a.words = tmp_result.words;
	} // square(PrimeFieldValue2)

	/**
	 * Subtracts value2 from value in place, without reduction.
	 *
	 */
	protected void simpleSubtract(PrimeFieldValue2 value, PrimeFieldValue2 value2) {
		// Borrow is 0 or -1 and is folded into the next word's difference; the loop also covers
		// the carry word at index wordCount.
		long ll, borrow = 0;

		for (int i = 0; i < value.wordCount + 1; i++) {
			ll = (value.words[i] & WORD_MASK) - (value2.words[i] & WORD_MASK) + borrow;
			value.words[i] = (int) ll;
			borrow = (ll < 0) ? -1 : 0;
		}
	} // simpleSubtract

	/**
	 * Compares two values as unsigned words.
	 *
	 * @return 0 equality, 1 for value2 smaller than value, -1 else
	 *
	 */
	protected int simpleCompareTo(PrimeFieldValue2 value, PrimeFieldValue2 value2) {
		// Starts at the carry word above the significant words, so a carry left there by add is
		// compared too.
		for (int i = value.wordCount; i >= 0; i--) {
			if ((value.words[i] & WORD_MASK) > (value2.words[i] & WORD_MASK)) {
				return 1;
			}

			if ((value.words[i] & WORD_MASK) < (value2.words[i] & WORD_MASK)) {
				return -1;
			}
		}

		return 0;
	}

	/**
	 * Reduces the value modulo the field modulus.
	 *
	 */
	protected void reduce(PrimeFieldValue2 value) {
		// Converts the whole double-length array, so unreduced products and squares are reduced
		// correctly.
		value.words = new PrimeFieldValue2(value.toBigInt().mod(modulus), modulusValue.wordCount).words;
	}

	public FieldElement newElement(byte[] bytesIN) {
		PrimeFieldValue2 val = new PrimeFieldValue2(bytesIN, modulusValue.wordCount);
		return new FieldElement(val, this);
	}

	public FieldElement newElement(BigInteger value) {
		// BigInteger.mod keeps the element in [0, p), also for negative input.
		PrimeFieldValue2 val = new PrimeFieldValue2(value.mod(modulus), modulusValue.wordCount);
		return new FieldElement(val, this);
	}

	public void negate(FieldElement arg) {
		// p - 0 would give p, which is not a reduced value; any other a in [1, p-1] gives p - a in
		// that same range.
		if (arg.isZero()) {
			return;
		}
		PrimeFieldValue2 tmp = (PrimeFieldValue2) modulusValue.clone();

		simpleSubtract(tmp, (PrimeFieldValue2) arg.getValue());

		arg.setValue(tmp);
	}

	public void multiply(FieldElement a, FieldElement b) {
		PrimeFieldValue2 val1 = (PrimeFieldValue2) a.getValue();
		PrimeFieldValue2 val2 = (PrimeFieldValue2) b.getValue();

		multiply(val1, val2);

		reduce(val1);
	}

	/**
	 * Multiplies a by b in place, without reduction.
	 *
	 */
	protected void multiply(PrimeFieldValue2 a, PrimeFieldValue2 b) {
		long quot = 0, ll = 0;
		PrimeFieldValue2 tmp_result = new PrimeFieldValue2(this.modulusValue.wordCount);

		for (int i = 0; i < a.wordCount; i++) {
			ll = 0;
			quot = b.words[i] & WORD_MASK;

			for (int j = 0; j < a.wordCount; j++) {
				ll = (tmp_result.words[i + j] & WORD_MASK) + (a.words[j] & WORD_MASK) * quot + ll;
				tmp_result.words[i + j] = (int) ll;
				ll = ll >>> 32;
			}

			// The row's last carry goes to word i+n, the first column this row has not yet
			// written.
			tmp_result.words[i + tmp_result.wordCount] = (int) ll;
		}

		a.words = tmp_result.words;
	}

	public void invert(FieldElement x) {
		invert((PrimeFieldValue2) x.getValue());
	}

	protected void invert(PrimeFieldValue2 x) {
		// modInverse throws ArithmeticException when no inverse exists, as for zero.
		x.words = new PrimeFieldValue2(x.toBigInt().modInverse(modulus), x.wordCount).words;
	} // invert

	public void half(FieldElement x) {
		PrimeFieldValue2 l = (PrimeFieldValue2) x.getValue();

		// Odd x becomes even by adding the odd modulus, and (x + p)/2 < p; for p = 7 and x = 3
		// this gives 10/2 = 5, and 2·5 ≡ 3. The carry word lets shiftRight pull the addition's
		// overflow back down.
		if (!l.testBit(0)) {
			l.shiftRight(1);
		} else {
			add(l, modulusValue);
			l.shiftRight(1);
		}
	}

	public FieldElement getZEROelement() {
		PrimeFieldValue2 val = new PrimeFieldValue2(modulusValue.wordCount);
		return new FieldElement(val, this);
	}

	public BigInteger getSize() {
		return modulus;
	}

	public FieldElement getONEelement() {
		PrimeFieldValue2 val = new PrimeFieldValue2(modulusValue.wordCount);
		val.words[0] = 1;

		return new FieldElement(val, this);
	}

	public BigInteger getModulus() {
		return modulus;
	}

	/**
	 * Returns the id of prime fields.
	 *
	 */
	public int getFieldId() {
		return PRIME_FIELD_ID;
	}

	public void add(FieldElement arg1, FieldElement arg2) {
		PrimeFieldValue2 val1 = (PrimeFieldValue2) arg1.getValue();

		PrimeFieldValue2 val2 = (PrimeFieldValue2) arg2.getValue();

		add(val1, val2);

		// Both inputs are below p, so the sum is below 2p and one subtraction suffices.
		if (simpleCompareTo(val1, modulusValue) >= 0) {
			simpleSubtract(val1, modulusValue);
		}
	}

	/**
	 * Adds val2 to val1 in place, without reduction.
	 *
	 */
	protected void add(PrimeFieldValue2 val1, PrimeFieldValue2 val2) {
		// val1 + val2
		long quot = 0;

		// Each word sum plus carry fits in 33 bits; the carry out of the top word is kept in word
		// wordCount.
		for (int i = 0; i < val1.wordCount + 1; i++) {
			quot = (val1.words[i] & WORD_MASK) + (val2.words[i] & WORD_MASK) + (quot >>> 32);

			val1.words[i] = (int) quot;
		}
	}

	protected AbstractPrimeField(BigInteger modulus, FieldFactory fieldFactory_) {
		this.modulus = modulus;
		bitLength = modulus.bitLength();

		// Bit length rounded up to whole 32 bit words: 256 bits give 8 words, 521 bits give 17.
		int size = (bitLength % 32 == 0) ? (bitLength / 32) : (bitLength / 32 + 1);

		modulusValue = new PrimeFieldValue2(modulus, size);

		this.fieldFactory_ = fieldFactory_;
	} // AbstractPrimeField
} // AbstractPrimeField
