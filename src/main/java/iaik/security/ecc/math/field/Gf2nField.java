package iaik.security.ecc.math.field;

import iaik.asn1.ASN1Object;
import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * GF(2^m), where m is the degree of the irreducible polynomial f. Elements are GF2Polynomial
 * values of f's word count, and results are written back into the first argument.
 */
class Gf2nField extends AbstractField implements BinaryField {

	/**
	 * The irreducible polynomial for this field.
	 */
	protected GF2Polynomial irreducible_;

	/**
	 * The size of this field.
	 */
	protected BigInteger fieldSize_;

	/**
	 * The reduction table used to reduce squares.
	 * The table consists of 32 polynomials; the i-th one holds the tail of
	 * the irreducible polynomial shifted to the left by i bits.
	 */
	private GF2Polynomial reductionTable[];

	/**
	 * For generating the reduction table we must store the irreducible
	 * polynomial without the highest bit (x^m for GF(2^m)). We will calc this
	 * tail and store it for the table generating method.
	 */
	private int[] irreducibleTail;

	/**
	 * squareTable[i] holds the bits of the byte i spread out:
	 * bit number 0, 1, 2, 3, ... of i is bit number
	 * 0, 2, 4, 6, ... of the entry respectively.
	 */
	private final static int[] squareTable =
			{
				0x00000000, 0x00000001, 0x00000004, 0x00000005, 0x00000010, 0x00000011, 0x00000014, 0x00000015,
				0x00000040, 0x00000041, 0x00000044, 0x00000045, 0x00000050, 0x00000051, 0x00000054, 0x00000055,
				0x00000100, 0x00000101, 0x00000104, 0x00000105, 0x00000110, 0x00000111, 0x00000114, 0x00000115,
				0x00000140, 0x00000141, 0x00000144, 0x00000145, 0x00000150, 0x00000151, 0x00000154, 0x00000155,
				0x00000400, 0x00000401, 0x00000404, 0x00000405, 0x00000410, 0x00000411, 0x00000414, 0x00000415,
				0x00000440, 0x00000441, 0x00000444, 0x00000445, 0x00000450, 0x00000451, 0x00000454, 0x00000455,
				0x00000500, 0x00000501, 0x00000504, 0x00000505, 0x00000510, 0x00000511, 0x00000514, 0x00000515,
				0x00000540, 0x00000541, 0x00000544, 0x00000545, 0x00000550, 0x00000551, 0x00000554, 0x00000555,
				0x00001000, 0x00001001, 0x00001004, 0x00001005, 0x00001010, 0x00001011, 0x00001014, 0x00001015,
				0x00001040, 0x00001041, 0x00001044, 0x00001045, 0x00001050, 0x00001051, 0x00001054, 0x00001055,
				0x00001100, 0x00001101, 0x00001104, 0x00001105, 0x00001110, 0x00001111, 0x00001114, 0x00001115,
				0x00001140, 0x00001141, 0x00001144, 0x00001145, 0x00001150, 0x00001151, 0x00001154, 0x00001155,
				0x00001400, 0x00001401, 0x00001404, 0x00001405, 0x00001410, 0x00001411, 0x00001414, 0x00001415,
				0x00001440, 0x00001441, 0x00001444, 0x00001445, 0x00001450, 0x00001451, 0x00001454, 0x00001455,
				0x00001500, 0x00001501, 0x00001504, 0x00001505, 0x00001510, 0x00001511, 0x00001514, 0x00001515,
				0x00001540, 0x00001541, 0x00001544, 0x00001545, 0x00001550, 0x00001551, 0x00001554, 0x00001555,
				0x00004000, 0x00004001, 0x00004004, 0x00004005, 0x00004010, 0x00004011, 0x00004014, 0x00004015,
				0x00004040, 0x00004041, 0x00004044, 0x00004045, 0x00004050, 0x00004051, 0x00004054, 0x00004055,
				0x00004100, 0x00004101, 0x00004104, 0x00004105, 0x00004110, 0x00004111, 0x00004114, 0x00004115,
				0x00004140, 0x00004141, 0x00004144, 0x00004145, 0x00004150, 0x00004151, 0x00004154, 0x00004155,
				0x00004400, 0x00004401, 0x00004404, 0x00004405, 0x00004410, 0x00004411, 0x00004414, 0x00004415,
				0x00004440, 0x00004441, 0x00004444, 0x00004445, 0x00004450, 0x00004451, 0x00004454, 0x00004455,
				0x00004500, 0x00004501, 0x00004504, 0x00004505, 0x00004510, 0x00004511, 0x00004514, 0x00004515,
				0x00004540, 0x00004541, 0x00004544, 0x00004545, 0x00004550, 0x00004551, 0x00004554, 0x00004555,
				0x00005000, 0x00005001, 0x00005004, 0x00005005, 0x00005010, 0x00005011, 0x00005014, 0x00005015,
				0x00005040, 0x00005041, 0x00005044, 0x00005045, 0x00005050, 0x00005051, 0x00005054, 0x00005055,
				0x00005100, 0x00005101, 0x00005104, 0x00005105, 0x00005110, 0x00005111, 0x00005114, 0x00005115,
				0x00005140, 0x00005141, 0x00005144, 0x00005145, 0x00005150, 0x00005151, 0x00005154, 0x00005155,
				0x00005400, 0x00005401, 0x00005404, 0x00005405, 0x00005410, 0x00005411, 0x00005414, 0x00005415,
				0x00005440, 0x00005441, 0x00005444, 0x00005445, 0x00005450, 0x00005451, 0x00005454, 0x00005455,
				0x00005500, 0x00005501, 0x00005504, 0x00005505, 0x00005510, 0x00005511, 0x00005514, 0x00005515,
				0x00005540, 0x00005541, 0x00005544, 0x00005545, 0x00005550, 0x00005551, 0x00005554, 0x00005555
			};

	@Override
	public String toString() {
		return irreducible_.toString();
	}

	public ASN1Object toASN1Object() {

		SEQUENCE s = new SEQUENCE();
		s.addComponent(new ObjectID("1.2.840.10045.1.2"));
		SEQUENCE parameter = new SEQUENCE();
		// The degree m is encoded first, so the basis data below carries only the middle
		// exponents.
		parameter.addComponent(new INTEGER(irreducible_.getOrder()));
		/* the exponents of the irreducible polynomial in ascending order:
		{0, k, m} for the trinomial f(x) = x^m + x^k + 1 and
		{0, k1, k2, k3, m} for the pentanomial
		f(x) = x^m + x^k3 + x^k2 + x^k1 + 1 */
		int[] exponents = null;
		try {
			exponents = irreducible_.getTransformed();
		} catch (FieldException e) {
			// getTransformed throws when f has more than five terms.
			throw new RuntimeException
					("Invalid irreducible polynom: expecting trinomial " +
							"or pentamonial");
		}
		// exponents[0] is 0 and the last entry is m, so both are left out. Any other term count
		// adds no basis component.
		switch (exponents.length) {
			case 5:
				parameter.addComponent(new ObjectID("1.2.840.10045.1.2.3.3"));
				SEQUENCE s2 = new SEQUENCE();
				s2.addComponent(new INTEGER(exponents[1]));
				s2.addComponent(new INTEGER(exponents[2]));
				s2.addComponent(new INTEGER(exponents[3]));
				parameter.addComponent(s2);
				break;
			case 3:
				parameter.addComponent(new ObjectID("1.2.840.10045.1.2.3.2"));
				parameter.addComponent(new INTEGER(exponents[1]));
				break;
		}
		s.addComponent(parameter);

		return (s);
	}

	/**
	 * Calculates the square and change the given value.
	 *
	 * @param x This is the value to square and store the result in.
	 */
	public void square(FieldElement x) {
		int mask = 0xff, p, base;
		//clone the polynom
		GF2Polynomial x_new = (GF2Polynomial) ((GF2Polynomial) x.getValue()).clone();
		//generate a GF2Polynomial with double length of the x
		GF2Polynomial cTemp = new GF2Polynomial(x_new.polynom_, x_new.polynom_.length * 2);
		//use the squareTable to generate the square of x
		for (int i = 0; i < x_new.polynom_.length; i++) {
			p = x_new.polynom_[i];
			//split the 32 bit int to 4 bytes a 8 bits
			//use this just to generate the index to the spread table
			base = 2 * i;
			// Word i splits in two: its low 16 bits fill word 2i and its high 16 bits fill word 2i
			// + 1. The doubled length holds the unreduced square; every copied word is
			// overwritten.
			cTemp.polynom_[base] = (spread((p >> 8) & mask) << 16) + spread(p & mask);
			cTemp.polynom_[base + 1] = (spread((p >> 24) & mask) << 16) +
					spread((p >> 16) & mask);
		}

		FieldElement t = new FieldElement(cTemp, this);
		//the cTemp is from a higher order. Thus it must be reduced here
		reduce(t);
		cTemp = (GF2Polynomial) t.getValue();
		//adjust the length to the standard field size
		int[] tmp = new int[irreducible_.polynom_.length];
		// reduce returns untruncated when the square's degree is below m, so the result is cut to
		// the field width here. x must have at least half of f's word count.
		System.arraycopy(cTemp.polynom_, 0, tmp, 0, irreducible_.polynom_.length);
		x.setValue(new GF2Polynomial(tmp));
	}


	/**
	 * Reduces the FieldElement x to a value which is below the order of the
	 * irreducible polynomial of gf2n.
	 *
	 * @param x the value to reduce.
	 */
	private void reduce(FieldElement x) {
		// Each set bit x^i with i >= m is replaced by x^(i - m) times the tail, since x^m equals
		// the tail modulo f.
		GF2Polynomial cTemp = (GF2Polynomial) x.getValue();
		if (cTemp.getOrder() < this.irreducible_.getOrder()) {
			return;
		}
		int fOrder = irreducible_.getOrder();
		int offset, actBit, arrayPos;
		//Start with the highest bit the square of a reduced value can have
		int msb = 2 * fOrder - 2;
		int i = msb;
		int tableI = 0;
		// Bits go from high to low because adding a shifted tail can set bits in [m, i), which the
		// loop reaches later. Bit i itself is not cleared; it is removed by the truncation and
		// masking below.
		while (i >= fOrder) {
			/*
			 * Index of the int which holds bit i.
			 */
			actBit = i / 32;

			if (cTemp.polynom_.length - 1 < actBit) {
				i--;
				continue;
			}

			// Java takes the shift count mod 32, so this tests bit i % 32 of word actBit.
			if (((cTemp.polynom_[actBit] >> (i)) & 1) == 1) {
				/*
				 * x^i equals the tail shifted by i - fOrder, so the
				 * matching table entry is added starting at word arrayPos.
				 */
				arrayPos = (i - fOrder) / 32;
				// Example, m = 163 and i = 200: i - m = 37, so arrayPos = 1 and the entry for
				// offset = 5 is added starting at word 1.
				offset = (i - fOrder) - arrayPos * 32;
				tableI = 0;
				for (int startIdx = arrayPos; startIdx <=
						arrayPos + reductionTable[offset].polynom_.length - 1; startIdx++) {
					// Table words past the end of cTemp are dropped.
					if (startIdx <= cTemp.polynom_.length - 1) {
						cTemp.polynom_[startIdx] ^= reductionTable[offset].polynom_[tableI];
					}
					tableI++;
				}
			}
			i--;
		}
		// The result keeps f's word count. The top word is then masked to its low m % 32 bits,
		// with the shift count again taken mod 32. Example, m = 163: mask 0x7 keeps x^160..x^162.
		// When m % 32 is 0 the whole top word is cleared.
		int clone[] = new int[irreducible_.polynom_.length];
		System.arraycopy(cTemp.polynom_, 0, clone, 0, irreducible_.polynom_.length);
		cTemp = new GF2Polynomial(clone);
		/*
		 * Reduce the highest int by zeroing the upper bits.
		 */
		cTemp.polynom_[cTemp.polynom_.length - 1]
				&= (1 << fOrder) - 1;
		x.setValue(cTemp);
	}

	public FieldElement newElement(int[] array) {
		FieldElement fe;
		GF2Polynomial f = new GF2Polynomial(array);
		// Shorter arrays are zero-padded to the field width; longer ones are kept as given.
		if (f.polynom_.length < irreducible_.polynom_.length) {
			int[] tmp = new int[irreducible_.polynom_.length];
			System.arraycopy(f.polynom_, 0, tmp, 0, f.polynom_.length);
			f = new GF2Polynomial(tmp);
		}
		fe = new FieldElement(f, this);
		return fe;
	}

	public FieldElement newElement(byte[] array) {
		FieldElement fe;
		// The first byte is the most significant. bytePos starts at length % 4, so the first bytes
		// fill the partial top word. Example, 5 bytes: the first goes to the low byte of word 1
		// and the other four fill word 0 from bit 24 down. Needing more words than f returns null;
		// an empty array gives zero.
		int intPos = array.length >>> 2;
		int bytePos = array.length & 3;
		int arrayLength = intPos + ((array.length & 3) != 0 ? 1 : 0);
		if (arrayLength > irreducible_.polynom_.length) {
			return null;
		}
		int value, temp[] = new int[irreducible_.polynom_.length];
		arrayLength = array.length;
		// the first byte is the most significant one
		for (int i = 0; i < arrayLength; i++) {
			value = array[i] & 0xFF;
			bytePos--;
			if (bytePos < 0) {
				intPos--;
				bytePos = 3;
			}
			temp[intPos] |= (value << (bytePos << 3));
		}
		GF2Polynomial f = new GF2Polynomial(temp);
		fe = new FieldElement(f, this);
		return fe;
	}

	/**
	 * In characteristic 2, -y equals y.
	 */
	public void negate(FieldElement y) {
		//nothing to negate here
	}

	/**
	 * multiplication in the polynom ring
	 * @param a first multiplicand -> in this variable is the result of multiplication
	 * @param b second multiplicand
	 */
	public void multiply(FieldElement a, FieldElement b)
	{
		GF2Polynomial t = (GF2Polynomial) a.getValue();
		GF2Polynomial b_val = (GF2Polynomial) b.getValue();
		//word and bit of the highest term of the irreducible polynomial
		int topBit = irreducible_.getOrder() >>> 5;
		int mask = 1 << (irreducible_.getOrder() & 31);

		//init a temp polynomial with the length of the irreducible
		int tmp[] = new int[irreducible_.polynom_.length];
		GF2Polynomial cTemp = new GF2Polynomial(tmp);

		// A zero a has order 0, so a single step runs and the product is zero.
		int pos = t.getOrder() >>> 5;
		int bit = 1 << (t.getOrder() & 31);
		for (int i = t.getOrder(); i >= 0; i--) {
			cTemp.shiftLeft(1);
			if ((cTemp.polynom_[topBit] & mask) != 0) {
				xorInto(cTemp, irreducible_);
			}
			if ((t.polynom_[pos] & bit) != 0) {
				xorInto(cTemp, b_val);
			}

			bit >>>= 1;
			// Crossing a word boundary restarts at bit 31 of the next lower word.
			if (bit == 0) {
				pos--;
				bit = 0x80000000;
			}
		}
		//store the product in a
		a.setValue(cTemp);
	}

	/**
	 * Inverts x in this field and stores the result in x.
	 *
	 * @param x the value to invert.
	 */
	public void invert(FieldElement x)
	{
		//set g1 = 1, g2 = 0, u = x, v = f
		int tmp[] = new int[1];
		// Euclid over GF(2)[x], keeping g1*x = u and g2*x = v modulo f. When u reaches degree 0 it
		// is 1, so g1 is the inverse. A zero input also has order 0, so the loop never runs and 1
		// is returned.
		tmp[0] = 1;
		GF2Polynomial g1 = new GF2Polynomial(tmp, irreducible_.polynom_.length);
		tmp[0] = 0;
		GF2Polynomial g2 = new GF2Polynomial(tmp, irreducible_.polynom_.length);
		GF2Polynomial u = (GF2Polynomial) ((GF2Polynomial) x.getValue()).clone();
		GF2Polynomial v = (GF2Polynomial) irreducible_.clone();

		while (u.getOrder() != 0) {
			//while u !=1
			//j=order(u)-order(v)
			int j = u.getOrder() - v.getOrder();
			// Swapping keeps deg(u) >= deg(v), so j is non-negative and the XOR below cancels u's
			// top term.
			if (j < 0) {
				GF2Polynomial g_temp = u;
				u = v;
				v = g_temp;
				g_temp = g1;
				g1 = g2;
				g2 = g_temp;
				j = -j;
			}
			GF2Polynomial v_temp = (GF2Polynomial) v.clone();
			v_temp.shiftLeft(j);
			xorInto(u, v_temp);

			// The same shift and XOR on g1 keeps g1*x = u.
			GF2Polynomial g_temp = (GF2Polynomial) g2.clone();
			g_temp.shiftLeft(j);
			xorInto(g1, g_temp);
		}
		x.setValue(g1);
	}

	/**
	 * Calculates the table for reduction of the square calculation.
	 *
	 * @return The precomputed reduction table for this field.
	 */
	private GF2Polynomial[] buildReductionTable() {
		GF2Polynomial[] calcTable = new GF2Polynomial[32];
		GF2Polynomial tmp = new GF2Polynomial(irreducibleTail);
		// Word count that still holds the tail after a shift by 31 bits. Example: a tail of degree
		// 7 gives (7 + 31) / 32 + 1 = 2 words, enough for degree 38.
		int actOrder = (tmp.getOrder() + 31) / 32 + 1;
		//+1 to avoid shiftOverflows
		calcTable[0] = new GF2Polynomial(irreducibleTail, actOrder);
		// Entry i is the tail shifted left by i bits; reduce picks it by offset.
		for (int i = 1; i < 32; i++) {
			calcTable[i] = (GF2Polynomial) calcTable[i - 1].clone();
			calcTable[i].shiftLeft(1);
		}
		return calcTable;
	}

	/**
	 * Computes the tail of the irreducible polynomial, i.e. the irreducible
	 * polynomial without its highest term x^m.
	 *
	 * @return an int array containing the tail of the irreducible polynomial.
	 */
	private int[] computeTail() {
		// Assumes x^m lies in the last word. Subtracting 1 << order clears that set bit; Java
		// takes the shift mod 32, giving bit m % 32.
		int[] m = irreducible_.polynom_.clone();
		int size = 0;
		int order = irreducible_.getOrder();
		//clear the highest bit in the last int
		m[irreducible_.polynom_.length - 1] =
				irreducible_.polynom_[irreducible_.polynom_.length - 1] - (1 << order);
		//size is the index of the highest non-zero int of the tail
		if (m[irreducible_.polynom_.length - 1] == 0) {
			// Finds the highest nonzero word below the top one. If all are zero, size stays 0 and
			// the tail is a single zero word.
			for (int j = irreducible_.polynom_.length - 2; j >= 0; j--) {
				if (irreducible_.polynom_[j] != 0) {
					size = j;
					break;
				}
			}
		} else {
			size = irreducible_.polynom_.length - 1;
		}

		int[] clone = new int[size + 1];
		System.arraycopy(m, 0, clone, 0, size + 1);
		return clone;
	}

	/**
	 * Calculates the sum which is the bitwise xor operation of x and y.
	 *
	 * @param x the summand, which later holds the sum
	 * @param y the second summand
	 */
	public void add(FieldElement x, FieldElement y) {
		xorInto((GF2Polynomial) x.getValue(), (GF2Polynomial) y.getValue());
	}

	/**
	 * Bitwise Xor operation of result and x. This means:
	 * result = result xor x;
	 *
	 * @param result the holder to store the xor value.
	 * @param x      the second operand.
	 */
	private void xorInto(GF2Polynomial result, GF2Polynomial x) {
		// Only the shorter length is XORed, so extra words of x are ignored. result's cached order
		// is cleared because its words changed.
		int end = result.polynom_.length;
		if (x.polynom_.length < end) {
			end = x.polynom_.length;
		}
		for (int i = 0; i < end; i++) {
			result.polynom_[i] ^= x.polynom_[i];
		}
		result.clearOrder();
	}

	/**
	 * Creates a new GF(2^n) field with the given polynomial.
	 *
	 * @param irreducible the coefficients of f(x).
	 * @param parent      the parent factory for this field.
	 */
	protected Gf2nField(int[] irreducible, FieldFactory parent) {
		this.irreducible_ = new GF2Polynomial(irreducible);
		super.fieldFactory_ = parent;

		// The tail must exist before the table is built from it.
		irreducibleTail = computeTail();
		reductionTable = buildReductionTable();
	}

	public FieldElement getZEROelement() {
		int tmp[] = new int[irreducible_.polynom_.length];
		GF2Polynomial p = new GF2Polynomial(tmp);
		return new FieldElement(p, this);
	}

	/**
	 * Return the spread integer of i. See spread table.
	 *
	 * @param i index in the spread table.
	 * @return the spread integer of i. See spread table.
	 */
	private int spread(int i) {
		return squareTable[i];
	}

	public FieldElement getONEelement() {
		int tmp[] = new int[irreducible_.polynom_.length];
		tmp[0] = 1;
		GF2Polynomial p = new GF2Polynomial(tmp);
		return new FieldElement(p, this);
	}

	/**
	 * Returns the number of elements of this field, 2^m.
	 *
	 * @return the size of this field.
	 */
	public BigInteger getSize() {
		//set fieldSize_ if it is not already set
		if (fieldSize_ == null) {
			// 2^m, computed once and cached.
			fieldSize_ = BigInteger.valueOf(2).
					pow(irreducible_.getOrder());
		}
		return fieldSize_;
	}

	public int getOrder() {
		return irreducible_.getOrder();
	}


	/**
	 * Returns the int array representation of the irreducible polynomial.
	 *
	 * @return the int array representation of the irreducible polynomial.
	 */
	public int[] getIrreduciblePolynom() {
		return this.irreducible_.getPolynom();
	}

	public int getFieldId() {
		return BINARY_FIELD_ID;
	}

}
