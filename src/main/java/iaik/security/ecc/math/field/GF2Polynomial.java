package iaik.security.ecc.math.field;

import iaik.security.ecc.util.Utils;

import java.math.BigInteger;

/**
 * Polynomial over GF(2) stored as little-endian words: word 0 holds x^0..x^31. Shifts keep the
 * array length, so bits pushed past either end are lost. The degree is cached in order_ and must
 * be reset whenever the words change.
 */
class GF2Polynomial implements FieldValue {

	/**
	 * If unset the order is set to this value.
	 */
	private final static int UNSET_ORDER = -1;
	/**
	 * The int array representation of the polynomial. Bit j of polynom_[i]
	 * is the coefficient of x^(32 * i + j).
	 */
	protected int[] polynom_;

	/**
	 * The degree of this polynomial, i.e. the position of its highest bit set
	 * to 1, or UNSET_ORDER if it has not been calculated yet.
	 */
	protected int order_ = UNSET_ORDER;

	/**
	 * Creates a new polynomial.
	 * 
	 * @param p
	 *            the int array representation of the polynomial; at most
	 *            len elements of it are copied.
	 * @param len
	 *            the length of the int array of the new polynomial
	 */
	GF2Polynomial(int[] p, int len) {
		// Words of p beyond len are dropped. If p is shorter, the remaining words stay zero, which
		// pads a value to a wider length.
		polynom_ = new int[len];
		int l = p.length;
		if (l > len) {
			l = len;
		}
		System.arraycopy(p, 0, polynom_, 0, l);
	}

	/**
	 * Creates a new polynomial from the int array. 
	 * 
	 * @param p
	 *            the int array representation of the polynomial
	 */
	public GF2Polynomial(int[] p)
	{
		this(p, p.length);
	}

	/**
	 * Calculates the order of this polynomial.
	 * 
	 * @param p
	 *            The int array representation of the polynomial
	 * @return The order of this polynomial.
	 */
	protected static int calcOrder(int p[]) {
		// The zero polynomial and the constant 1 both give order 0, since order stays 0 when no
		// bit is found. Example: {0, 0x5} finds bit 2 of word 1, so order = 32 + 2 = 34.
		int bit = 0, order = 0;
		boolean found = false;
		int i = p.length;

		while (i > 0 && !found) {
			i--;
			if (p[i] == 0) {
				continue;
			}
			/*
			 * check the top bit of p[i]
			 */
			int mask = 0x80000000;
			for (bit = 0; bit < 32; bit++) {
				if ((p[i] & mask) != 0) {
					/*
					 * We found the bit.
					 * Set value found to true so the outer loop is aborted.
					 */
					found = true;
					// bit counts down from the top, so the position inside the word is 31 - bit.
					order = i * 32 + (31 - bit);
					break;
				}
				// shift the mask to the next position
				mask >>>= 1;
			}
		}
		return order;
	}

	/**
	 * Returns the int array representation of this polynomial.
	 * 
	 * @return the int array representation of this polynomial.
	 */
	int[] getPolynom() {
		return this.polynom_;
	}

	/**
	 * Returns the exponents of the terms of this polynomial in ascending
	 * order, e.g. {0, k, m} for the trinomial x^m + x^k + 1 and
	 * {0, k1, k2, k3, m} for the pentanomial x^m + x^k3 + x^k2 + x^k1 + 1.
	 * 
	 * @return an int array containing the exponents of x.
	 * @throws FieldException if the polynomial has more than five terms
	 */
	protected int[] getTransformed() throws FieldException
	{
		// Words and bits are scanned from low to high, so the exponents come out ascending. A
		// sixth set bit throws before it is stored.
		int bit = 0, idx = 0;
		int mask;
		int pos = 0;
		int exponents[] = new int[5];

		/*
		 * collect the positions of all bits set to 1
		 */
		for (idx = 0; idx < this.polynom_.length; idx++) {
			if (this.polynom_[idx] == 0) {
				continue;
			}
			mask = 0x01;
			int value = this.polynom_[idx];
			for (bit = 0; bit < 32; bit++) {
				if ((value & mask) != 0) {
					if (pos > 4) {
						throw new FieldException("FieldException.1");
					}
					/* store the exponent of this term */
					exponents[pos++] = 32 * idx + bit;
				}
				// The value is shifted instead of the mask. The arithmetic shift keeps a word with
				// bit 31 set nonzero, so all 32 bits are tested; other words stop once no higher
				// bit remains.
				value >>= 1;
				if (value == 0) {
					break;
				}
			}
		}
		/*
		 * shrink the array to the number of exponents found
		 */
		if (pos != 5) {
			// The result has one entry per set bit, e.g. length 3 for a trinomial and 0 for the
			// zero polynomial.
			int exponentsNew[] = new int[pos];
			System.arraycopy(exponents, 0, exponentsNew, 0, pos);
			exponents = exponentsNew;
		}
		return exponents;
	}

	/**
	 * Returns the hex value of i as a String, without leading zeroes.
	 * 
	 * @param i
	 * The int value to transform.
	 * @return the hex representation of i
	 */
	static String toPaddedHex(int i)
	{
		//convert this number to binary
		String hex = Integer.toBinaryString(i);
		//add leading zeroes as necessary
		while (hex.length() < 32) {
			hex = "0" + hex;
		}
		//convert to hex
		hex = Integer.toHexString(i);
		return hex;
	}

	public String toString() {
		String result = "";
		for (int i = 0; i < this.polynom_.length; i++) {
			// Each word is prepended, so the most significant word is printed first.
			result = toPaddedHex(polynom_[i]) + " " + result;
		}
		return "Polynomial: " + result;
	}

	public byte[] toByteArray(int fieldsize) {
		// Writes the low fieldsize bytes big-endian: the low byte of word 0 goes last and bytes
		// above fieldsize are dropped. Example: {0x11223344} with fieldsize 3 gives {0x22, 0x33,
		// 0x44}. fieldsize must not exceed 4 times the word count.
		byte b[] = new byte[fieldsize];
		boolean exit = false;
		int j = 0;
		int i = 0;
		int base;
		while (!exit) {
			base = 4 * i;
			for (j = 0; j < 4; j++) {
				if (base + j < fieldsize) {
					int mask = 0xff << (j << 3);
					b[fieldsize - 1 - base - j]
							= (byte) ((this.polynom_[i] & mask) >>> (j << 3));
				} else {
					exit = true;
				}
			}
			i++;
		}
		return b;
	}

	public BigInteger toBigInt() {
		BigInteger bi = BigInteger.valueOf(0);
		for (int i = 0; i < this.polynom_.length; i++) {
			// Masking with 0xFFFFFFFFL reads the word as unsigned; otherwise a word with bit 31
			// set would be sign-extended and subtract.
			bi = bi.add( BigInteger.valueOf(0xFFFFFFFFl & this.polynom_[i])
					.shiftLeft(32 * i));
		}
		return bi;
	}

	/**
	 * A method similar to BigInteger.testBit()
	 * @param bitNbr the bit number to test. 0 is the lsb
	 * @return true if the bit is set otherwise false.
	 */
	public boolean testBit(int bitNbr) {
		// The word index is bitNbr / 32 and the bit within it is bitNbr % 32. Bits past the array
		// read as 0. A negative bitNbr becomes a huge unsigned index and also returns false.
		int idx = bitNbr >>> 5;
		bitNbr &= 31;
		if (idx >= this.polynom_.length) {
			return false;
		}
		if ((this.polynom_[idx] & (1 << bitNbr)) == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Shifts this polynomial to the right by i places. An eventual carry is
	 * discarded.
	 * 
	 * @param i
	 *            the number of places this polynomial is shifted to the right
	 */
	public void shiftRight(int i)
	{
		/*
		 * this method changes the polynomial and thus resets the order.
		 */
		this.order_ = UNSET_ORDER;

		// Whole words are moved first, then the remaining i % 32 bits.
		if (i > 31) {
			int words = i >>> 5;
			int pnew[] = new int[this.polynom_.length];

			if (words < this.polynom_.length) {
				System.arraycopy(this.polynom_, words,
						pnew, 0, this.polynom_.length - words);
			}
			this.polynom_ = pnew;
			i &= 31;
		}

		// i == 0 must be skipped: Java takes shift counts mod 32, so a shift by 32 - i = 32 would
		// shift by nothing and break the mask and carry.
		if (i > 0) {
			int mask = 0xFFFFFFFF >>> (32 - i);
			int tmp;
			int carry = 0;
			int carryOut = 0;

			for (int j = this.polynom_.length - 1; j >= 0; j--) {
				// The low i bits of word j move into the top of word j - 1, and bits leaving word
				// 0 are lost. Example, i = 4: word 0x0000000F passes carry 0xF0000000 down.
				tmp = this.polynom_[j] & mask;
				this.polynom_[j] >>>= i;
				this.polynom_[j] |= carry;
				carry = tmp << (32 - i);
			}
		}
	}

	/**
	 * Shifts this polynomial to the left by i places. An eventual carry is
	 * discarded.
	 * 
	 * @param i
	 *            the bits this polynomial will be shifted to the left
	 */
	public void shiftLeft(int i)
	{
		/*
		 * this method changes the polynomial and thus resets the order.
		 */
		this.order_ = UNSET_ORDER;

		if (i > 31) {
			int words = i >>> 5;
			i &= 31;
			int pnew[] = new int[this.polynom_.length];
			if (words < this.polynom_.length) {
				System.arraycopy(this.polynom_, 0, pnew, words,
						this.polynom_.length - words);
			}
			this.polynom_ = pnew;
		}

		if (i > 0) {
			int tmp;
			int carry = 0;
			int carryOut = 0;

			for (int j = 0; j < this.polynom_.length; j++) {
				// The top i bits of word j become the low bits of word j + 1, and bits leaving the
				// last word are lost.
				tmp = this.polynom_[j] >>> (32 - i);
				this.polynom_[j] <<= i;
				this.polynom_[j] |= carry;
				carry = tmp;
			}
		}
	}

	/**
	 * Tests if this polynomial is 0.
	 * 
	 * @return true, if this polynomial is 0.
	 */
	public boolean isZero()
	{
		for (int i = 0; i < this.polynom_.length; i++) {
			if (this.polynom_[i] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests if this polynomial is 1.
	 * 
	 * @return true, if this polynomial is 1.
	 */
	public boolean isOne()
	{
		for (int i = this.polynom_.length - 1; i > 0; i--) {
			if (this.polynom_[i] != 0) {
				return false;
			}
		}
		if (this.polynom_[0] != 1) {
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Sum of the words plus the length agrees with equals, which requires equal length and
		// equal words.
		int code = this.polynom_.length;
		for (int i = 0; i < this.polynom_.length; i++) {
			code = code + this.polynom_[i];
		}
		return code;
	}

	/**
	 * Resets the order.
	 */
	void clearOrder() {
		order_ = UNSET_ORDER;
	}

	public int getOrder() {
		// The cached order is valid only while polynom_ is unchanged; code that writes polynom_
		// directly must call clearOrder.
		if (order_ == UNSET_ORDER) {
			order_ = calcOrder(polynom_);
		}
		return order_;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof GF2Polynomial)) {
			return false;
		}
		GF2Polynomial other = (GF2Polynomial) obj;

		// Equal values with different word counts compare unequal.
		if (other.polynom_.length != this.polynom_.length) {
			return false;
		}
		return Utils.equalsBlock(polynom_, other.polynom_);
	}

	public Object clone() {
		GF2Polynomial f;
		try {
			f = (GF2Polynomial) super.clone();
			// The words are copied so the clone can be changed in place without touching this
			// polynomial. The cached order comes along with the clone.
			int clone[] = new int[polynom_.length];
			System.arraycopy(polynom_, 0, clone, 0, clone.length);
			f.polynom_ = clone;
			return f;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}
}
