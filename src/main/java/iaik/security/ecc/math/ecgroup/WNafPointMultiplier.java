/*
 * Implements point arithmetic and scalar multiplication on a short Weierstrass curve over a prime
 * field, keeping points in Jacobian coordinates where (X, Y, Z) stands for (X/Z^2, Y/Z^3).
 * addPoint and doublePoint are the primitives; multiplyWnaf, multiplyBinary, multiply2 and the
 * comb routine multiplyWithTable build on them and write their result back into the caller's
 * point. multiply picks the comb method when a static precomputation width is set, and otherwise
 * falls back to width-w NAF. Comb tables are cached per base point in a static table shared by all
 * instances, and are invalidated whenever the precomputation width changes.
 */
package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.math.field.Field;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;
import iaik.utils.NumberTheory;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class WNafPointMultiplier extends AbstractCurve {

	/**
	 * Comb width for cached fixed-base tables. The default 0 makes multiply use wNAF and makes
	 * precomputePoints do nothing. It is shared by all instances.
	 */
	private static int precompWindowSize;

	/**
	 * Maps a cloned base point to its comb table, or to noPointsMarker once that table has been
	 * invalidated; it is read and written only from the synchronized static methods.
	 */
	private static Hashtable precomputedPoints;

	/**
	 * Width w of the NAF used by toNaf and the wNAF loops. It is static, so setWindowSize changes
	 * it for every instance. The static block sets it to 5, which gives digits in -15..15 and 8
	 * precomputed odd multiples.
	 */
	private static int windowSize;

	/**
	 * Compared with a_ in doublePoint to pick the cheaper a = -3 formula.
	 */
	private final FieldElement minusThree;

	private final FieldElement three;

	/**
	 * Points stay projective; the multiplication routines cast coordinates to
	 * ProjectiveCoordinate.
	 */
	public boolean useAffine() {
		return false;
	}

	// Converts all points to Z = 1 using a single simultaneous inversion.
	void normalizePoints(ECPoint[] points) {

		FieldElement[] zInv = new FieldElement[points.length];
		for (int i = 0; i < points.length; i++) {
			FieldElement z = ((FieldElement) ((ProjectiveCoordinate) points[i]
					.getCoordinates()).getZ().clone());
			zInv[i] = z;
		}

		zInv = FieldElement.invertSimultaneous(zInv);

		for (int i = 0; i < points.length; i++) {
			FieldElement x = ((FieldElement) points[i].getCoordinates().getX()
					.clone());
			FieldElement y = ((FieldElement) points[i].getCoordinates().getY()
					.clone());

			// Each inverse serves as Z^-2 for x and Z^-3 for y, which is the Jacobian-to-affine
			// map. Afterwards Z = 1, so addPoint can skip its Z2 multiplications when these points
			// are the second operand.
			FieldElement zInv2 = ((FieldElement) zInv[i].clone()).square();
			FieldElement zInv3 = ((FieldElement) zInv[i].clone())
					.multiply(zInv2);

			x = x.multiply(zInv2);
			y = y.multiply(zInv3);

			FieldElement one = x.getField().getONEelement();
			points[i].setCoordinates(new ProjectiveCoordinate(x, y, one));

		}
	}

	void setWindowSize(int windowSize) {
		// Assigns the static field, so the NAF width changes for all instances.
		this.windowSize = windowSize;
	}

	public static synchronized void setPrecompWindowSize(int windowSize) {
		if (precompWindowSize == windowSize)
			return;
		precompWindowSize = windowSize;
		// Tables built for the old width are no longer valid, so each entry is overwritten with
		// the marker while its key is kept; precomputePoints then rebuilds the table on its next
		// call.
		Enumeration e = precomputedPoints.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			precomputedPoints.put(key, noPointsMarker);
		}
	}

	public void precomputePoints(ECPoint point) {
		ECPoint[] precomputedPoints = null;
		Vector p = getPrecomputedEntry(point);
		// This local width is the comb width and shadows the static NAF width. It is read together
		// with the table, and if the width changes before putPrecomputedEntry, the freshly built
		// table is dropped there.
		int windowSize = ((Integer) p.elementAt(0)).intValue();
		precomputedPoints = (ECPoint[]) p.elementAt(1);

		// Nothing to do if a table is already cached or the comb method is off.
		if (precomputedPoints != null || windowSize == 0)
			return;
		precomputedPoints = buildPrecomputedTable(point, windowSize);
		putPrecomputedEntry(point, precomputedPoints, windowSize);

	}

	ECPoint[] buildPrecomputedTable(ECPoint point, int windowSize) {

		ECPoint[] precomputedPoints = null;

		System.err.println("Please wait, precomputing "
				+ (Constants.BIG_TWO.pow(windowSize + 1)) + " points...");

		// The scalar is treated as bitsCount bits and cut into windowSize segments of segmentSize
		// bits; each segment is split into a low half of splitSize bits and a high rest. Example:
		// 256 bits at width 4 gives segmentSize 64 and splitSize 32.
		int bitsCount;
		if (order_ != null) {
			bitsCount = order_.bitLength();
		} else {
			bitsCount = point.getCoordinates().getX().getField().getSize()
					.bitLength();
		}

		int segmentSize = bitsCount / windowSize;
		if (bitsCount % windowSize != 0) {
			segmentSize++;
		}

		int splitSize = segmentSize / 2;
		if (segmentSize % 2 != 0) {
			splitSize++;
		}

		int precompPointsSize = BigInteger.valueOf(2).pow(windowSize)
				.intValue();

		precomputedPoints = new ECPoint[precompPointsSize * 2];
		ECPoint[] tablePart1 = new ECPoint[windowSize];
		ECPoint[] tablePart2 = new ECPoint[windowSize];

		// tablePart1[x] = 2^(segmentSize*x)·P is the base of segment x, and tablePart2[x] is that
		// times 2^splitSize, the base of the high half of segment x.
		for (int x = 0; x < windowSize; x++) {
			tablePart1[x] = (ECPoint) point.clone();
			multiplyWnaf(tablePart1[x], BigInteger.valueOf(2)
					.pow(segmentSize * x));
			tablePart2[x] = (ECPoint) tablePart1[x].clone();
			multiplyWnaf(tablePart2[x], BigInteger.valueOf(2).pow(splitSize));
		}

		// Entry z is the sum of tablePart1[s] over the set bits s of z, and entry
		// precompPointsSize + z is the same sum over tablePart2. With 256 bits at width 4, entry 5
		// = P + 2^128·P. Entry 0 of each half stays infinity.
		for (int z = 0; z < precompPointsSize; z++) {
			precomputedPoints[z] = (ECPoint) point.clone();
			precomputedPoints[z].setInfinity();
			precomputedPoints[precompPointsSize + z] = (ECPoint) point.clone();
			precomputedPoints[precompPointsSize + z].setInfinity();

			for (int s = 0; s < windowSize; s++) {
				if (BigInteger.valueOf(z).testBit(s)) {
					addPoint(precomputedPoints[z], tablePart1[s]);
					addPoint(precomputedPoints[precompPointsSize + z],
							tablePart2[s]);
				}
			}
		}

		// Normalized so the comb loop adds Z = 1 points.
		normalizePoints(precomputedPoints);
		return precomputedPoints;

	}

	void multiplyWnaf(ECPoint point, BigInteger k) {

		// Only scalars at or above the order are reduced; negative ones are handled in the switch.
		if (this.order_ != null && k.compareTo(this.order_) >= 0) {
			k = k.mod(order_);
		}

		switch (k.signum()) {
		// Negative k becomes |k| times -P. There is no break, so control falls through to case 1.
		case -1:
			k = k.negate();
			point.invert();
		case 1:
			break;
		case 0:
			point.setInfinity();
			return;
		}

		byte[] arrayNaf = toNaf(k);
		// The odd multiples P, 3P, ..., (2^(w-1)-1)·P cover every positive digit; for w = 5 that
		// is 8 points.
		int precompSize = windowSize > 1 ? 1 << (windowSize - 2) : 0;

		ECPoint[] precompPoints = new ECPoint[precompSize];

		precompPoints[0] = (ECPoint) point.clone();

		ECPoint doublePoint = (ECPoint) point.clone();

		doublePoint.doublePoint();
		// Each entry is the previous one plus 2P.
		for (int j = 1; j < precompSize; j++) {
			precompPoints[j] = (ECPoint) precompPoints[j - 1].clone();
			precompPoints[j].addPoint(doublePoint);
		}

		normalizePoints(precompPoints);

		ECPoint result = (ECPoint) point.clone();
		result.setInfinity();

		// Digits are scanned from the most significant: double, then for a nonzero digit d add the
		// multiple at index (|d|-1)/2, negated when d < 0. For example, d = -3 adds -(3P), taken
		// from index 1.
		for (int j = arrayNaf.length - 1; j >= 0; j--) {
			result.doublePoint();
			if (arrayNaf[j] != 0) {
				if (arrayNaf[j] > 0) {
					result.addPoint(precompPoints[(arrayNaf[j] - 1) / 2]);
				} else {
					ECPoint tempPoint = (ECPoint) precompPoints[(-arrayNaf[j] - 1) / 2]
							.clone();
					tempPoint.invert();
					result.addPoint(tempPoint);
				}
			}
		}

		// Infinity is set explicitly because only coordinates are copied below.
		if (result.isInfinity()) {
			point.setInfinity();
			return;
		}

		ProjectiveCoordinate temp = (ProjectiveCoordinate) result
				.getCoordinates();
		ProjectiveCoordinate pointsCoordinates = (ProjectiveCoordinate) point
				.getCoordinates();
		// The result is written into the caller's point, Z included, so the point is left in
		// Jacobian form and not normalized.
		point.getCoordinates().setX(result.getCoordinates().getX());
		point.getCoordinates().setY(result.getCoordinates().getY());
		pointsCoordinates.setZ(temp.getZ());

	}

	void multiplyWithTable(ECPoint point, BigInteger k,
			ECPoint[] precomputedPoints, int windowSize) {

		// Unlike multiplyWnaf, negative scalars are reduced mod order too, because the comb reads
		// the bits of a nonnegative k.
		if (order_ != null
				&& (k.compareTo(order_) >= 0 || k
						.compareTo(NumberTheory.ZERO) < 0)) {
			k = k.mod(order_);
		}

		if ((k.compareTo(NumberTheory.ZERO)) == 0) {
			point.setInfinity();
			return;
		}

		int bitsCount;
		if (order_ != null) {
			bitsCount = order_.bitLength();
		} else {
			bitsCount = point.getCoordinates().getX().getField().getSize()
					.bitLength();
		}

		// These sizes must match the ones buildPrecomputedTable used, so the table has to come
		// from the same width and the same order or field size.
		int segmentSize = bitsCount / windowSize;
		if (bitsCount % windowSize != 0) {
			segmentSize++;
		}

		int splitSize = segmentSize / 2;
		if (segmentSize % 2 != 0) {
			splitSize++;
		}

		int precompPointsSize = precomputedPoints.length / 2;
		ECPoint result = (ECPoint) point.clone();
		result.setInfinity();

		// Each of the splitSize steps doubles once and adds two table entries: bi1 gathers bit x
		// of every segment, and bi2 gathers bit x + splitSize. With 256 bits at width 4, step 31
		// reads bits 31, 95, 159, 223 for bi1 and 63, 127, 191, 255 for bi2.
		for (int x = splitSize - 1; x >= 0; x--) {
			result.doublePoint();

			BigInteger bi1 = NumberTheory.ZERO;
			BigInteger bi2 = NumberTheory.ZERO;
			for (int y = 0; y < windowSize; y++) {
				if (k.testBit((x + (y * segmentSize)))) {
					bi1 = bi1.setBit(y);
				}
				// When segmentSize is odd, the top step's high column equals segmentSize and
				// belongs to the next segment, so bi2 stays 0 and adds the infinity entry.
				// Example: segmentSize 5, splitSize 3, where step 2 has no high bit.
				if ((x + splitSize) != segmentSize)
					if (k.testBit((x + splitSize) + (y * segmentSize)))
						bi2 = bi2.setBit(y);
			}

			result.addPoint(precomputedPoints[bi1.intValue()]);
			result
					.addPoint(precomputedPoints[precompPointsSize
							+ bi2.intValue()]);
		}
		if (result.isInfinity()) {
			point.setInfinity();
			return;
		}

		ProjectiveCoordinate temp = (ProjectiveCoordinate) result
				.getCoordinates();
		ProjectiveCoordinate pointsCoordinates = (ProjectiveCoordinate) point
				.getCoordinates();
		point.getCoordinates().setX(result.getCoordinates().getX());
		point.getCoordinates().setY(result.getCoordinates().getY());
		pointsCoordinates.setZ(temp.getZ());

	}

	// Signed binary method: the bits of 3k and k decide between adding P and -P.
	void multiplyBinary(ECPoint point, BigInteger keyExp) {

		// Negative exponents are not reduced here; the switch negates them.
		if (this.order_ != null && keyExp.compareTo(this.order_) >= 0) {
			keyExp = keyExp.mod(order_);
		}

		// For positive keyExp, tempPoint ends up as the negative of point; the negative case falls
		// through after negating the scalar and point.
		ECPoint tempPoint = (ECPoint) point.clone();
		switch (keyExp.signum()) {
		case -1:
			keyExp = keyExp.negate();
			point.invert();

		case 1:
			tempPoint.invert();
			break;
		case 0:
			point.setInfinity();
			return;
		}

		// result starts at point for the top bit of 3k. Each step doubles, then adds +P where bit
		// i of 3k is set and bit i of k is clear, and -P in the opposite case. For k = 5, 3k = 15
		// gives 2P, then 4P + P = 5P; for k = 3, 3k = 9 gives 4P - P = 3P.
		ECPoint result = (ECPoint) point.clone();
		BigInteger j = keyExp.multiply(Constants.BIG_THREE);

		for (int i = j.bitLength() - 2; i > 0; i--) {
			result.doublePoint();
			if (j.testBit(i) && !keyExp.testBit(i)) {
				result.addPoint(point);
			}
			if (!j.testBit(i) && keyExp.testBit(i)) {
				result.addPoint(tempPoint);
			}

		}

		if (result.isInfinity()) {
			point.setInfinity();
			return;
		}

		ProjectiveCoordinate temp = (ProjectiveCoordinate) result
				.getCoordinates();
		ProjectiveCoordinate pointsCoordinates = (ProjectiveCoordinate) point
				.getCoordinates();
		point.getCoordinates().setX(result.getCoordinates().getX());
		point.getCoordinates().setY(result.getCoordinates().getY());
		pointsCoordinates.setZ(temp.getZ());

	}

	public void multiply2(ECPoint point, BigInteger k, ECPoint point2,
			BigInteger l) {

		// Computes k·point + l·point2 into point, using one shared run of doublings for both
		// scalars.
		if (this.order_ != null) {

			if (l.compareTo(this.order_) >= 0) {
				l = l.mod(order_);
			}

			if (k.compareTo(this.order_) >= 0) {
				k = k.mod(order_);
			}
		}

		switch (k.signum()) {
		case -1:
			k = k.negate();
			point.invert();
			break;
		case 1:
			break;
		case 0:
			// For k = 0, point takes point2's coordinates, so the answer is l·point2.
			ProjectiveCoordinate temp = (ProjectiveCoordinate) point2
					.getCoordinates();
			ProjectiveCoordinate pointsCoordinates = (ProjectiveCoordinate) point
					.getCoordinates();
			point.getCoordinates().setX(point2.getCoordinates().getX());
			point.getCoordinates().setY(point2.getCoordinates().getY());
			pointsCoordinates.setZ(temp.getZ());
			multiplyWnaf(point, l);
			return;
		}

		switch (l.signum()) {
		case -1:
			l = l.negate();
			// Negating l inverts the caller's point2 in place.
			point2.invert();
			break;
		case 1:
			break;
		case 0:
			// By now k is positive and point may already be inverted, so this yields the original
			// k·point.
			multiplyWnaf(point, k);
			return;
		}

		byte[] precomputedPoints1 = toNaf(k);
		byte[] precomputedPoints2 = toNaf(l);
		int arraySize;

		if (precomputedPoints1.length > precomputedPoints2.length) {
			arraySize = precomputedPoints1.length;
		} else {
			arraySize = precomputedPoints2.length;
		}

		// The table holds 2^(w-1) points, 2^(w-2) odd multiples per base. With w = 5, indices 0..7
		// hold P..15P and indices 8..15 hold Q..15Q.
		int smallWindowSize = 2;
		if (windowSize > 1) {
			smallWindowSize = 1 << (windowSize - 1);
		}

		int bigWindowSize;
		if (windowSize > 1) {
			bigWindowSize = 1 << (windowSize - 2);
		} else {
			bigWindowSize = 1;
		}

		// First half holds odd multiples of point, second half those of point2.
		ECPoint[] arrayOfWnaf1 = new ECPoint[smallWindowSize];

		arrayOfWnaf1[0] = (ECPoint) point.clone();
		arrayOfWnaf1[bigWindowSize] = (ECPoint) point2.clone();
		ECPoint s2 = (ECPoint) point.clone();
		s2.doublePoint();
		ECPoint s3 = (ECPoint) point2.clone();
		s3.doublePoint();

		// s2 = 2P and s3 = 2Q step each half to its next odd multiple.
		for (int i = 1; i < bigWindowSize; i++) {
			arrayOfWnaf1[i] = (ECPoint) arrayOfWnaf1[i - 1].clone();
			arrayOfWnaf1[i].addPoint(s2);

			arrayOfWnaf1[bigWindowSize + i] = (ECPoint) arrayOfWnaf1[bigWindowSize
					+ i - 1].clone();
			arrayOfWnaf1[bigWindowSize + i].addPoint(s3);
		}

		normalizePoints(arrayOfWnaf1);

		ECPoint result = (ECPoint) point.clone();
		result.setInfinity();

		// The digit strings may differ in length; the shorter one contributes nothing above its
		// top digit.
		for (int t = arraySize - 1; t >= 0; t--) {
			result.doublePoint();

			if ((t < precomputedPoints1.length) && (precomputedPoints1[t] != 0)) {

				if (precomputedPoints1[t] > 0)
					result.addPoint(arrayOfWnaf1[(precomputedPoints1[t] - 1) / 2]);
				else {
					ECPoint temp1 = (ECPoint) arrayOfWnaf1[(-precomputedPoints1[t] - 1) / 2]
							.clone();
					temp1.invert();
					result.addPoint(temp1);
				}
			}

			if ((t < precomputedPoints2.length) && (precomputedPoints2[t] != 0)) {

				// point2's digits index the second half, offset by bigWindowSize.
				if (precomputedPoints2[t] > 0)
					result
							.addPoint(arrayOfWnaf1[bigWindowSize
									+ (precomputedPoints2[t] - 1) / 2]);
				else {

					ECPoint temp1 = (ECPoint) arrayOfWnaf1[bigWindowSize
							+ (-precomputedPoints2[t] - 1) / 2].clone();
					temp1.invert();
					result.addPoint(temp1);
				}
			}
		}

		if (result.isInfinity()) {
			point.setInfinity();
			return;
		}

		ProjectiveCoordinate temp = (ProjectiveCoordinate) result
				.getCoordinates();
		ProjectiveCoordinate pointsCoordinates = (ProjectiveCoordinate) point
				.getCoordinates();
		point.getCoordinates().setX(result.getCoordinates().getX());
		point.getCoordinates().setY(result.getCoordinates().getY());
		pointsCoordinates.setZ(temp.getZ());

	}

	public void multiply(ECPoint point, BigInteger k) {

		ECPoint[] precomputedPoints = null;
		Vector p = getPrecomputedEntry(point);
		// This local width is the comb width, not the static NAF width.
		int windowSize = ((Integer) p.elementAt(0)).intValue();
		precomputedPoints = (ECPoint[]) p.elementAt(1);

		if (windowSize == 0) {
			multiplyWnaf(point, k);
			return;
		}

		if (precomputedPoints == null) {
			// A table built here is used once and not stored; only precomputePoints stores tables.
			precomputedPoints = buildPrecomputedTable(point, windowSize);
		}

		multiplyWithTable(point, k, precomputedPoints, windowSize);
	}

	public boolean isPrecomputePoints() {
		return true;
	}

	public void invert(ECPoint point) {

		if (point.isInfinity())
			return;
		// In Jacobian form, -(X, Y, Z) is (X, -Y, Z).
		point.getCoordinates().setY(point.getCoordinates().getY().negate());

	}

	public static int getPrecompWindowSize() {
		return precompWindowSize;
	}

	// Returns the current precomputation window size and the cached table (or null).
	static synchronized Vector getPrecomputedEntry(ECPoint point) {

		// A null point maps to the marker key. Slot 0 holds the width as an Integer and slot 1 the
		// table or null; both are read under the class lock, so they belong together.
		Object key = point != null ? point : noPointsMarker;
		ECPoint[] precomputedPoints = null;

		if (WNafPointMultiplier.precomputedPoints.containsKey(key)) {
			Object value = WNafPointMultiplier.precomputedPoints.get(key);
			precomputedPoints = value != noPointsMarker ? (ECPoint[]) value
					: null;
		} else {
			precomputedPoints = null;
		}

		Vector result = new Vector(2);
		result.addElement(new Integer(precompWindowSize));
		result.addElement(precomputedPoints);

		return result;
	}

	public Field getField() {
		return field_;
	}

	public void doublePoint(ECPoint point) {
		if (point.isInfinity())
			return;

		FieldElement x = ((FieldElement) point.getCoordinates().getX().clone());
		FieldElement y = ((FieldElement) point.getCoordinates().getY().clone());
		FieldElement z = ((FieldElement) ((ProjectiveCoordinate) point
				.getCoordinates()).getZ().clone());

		if (z.isZero()) {
			point.setInfinity();
			return;
		}

		// w is M = 3X^2 + a·Z^4.
		FieldElement w;
		// For a = -3 the term 3x^2 + a*z^4 factors as 3(x - z^2)(x + z^2).
		if (a_.equals(minusThree)) {

			FieldElement z2 = FieldElement.square(z);

			FieldElement x_z2 = FieldElement.sub(x, z2);
			FieldElement ww = FieldElement.add(z2, x);
			w = FieldElement.multiply(x_z2, ww);

			FieldElement t = FieldElement.add(w, w);
			t = t.add(w);

			w = t;

		} else {

			FieldElement a = a_;

			FieldElement zsquare = FieldElement.square(z);

			FieldElement fourth = zsquare.square();
			fourth = fourth.multiply(a);

			FieldElement constant = FieldElement.square(x);

			constant = FieldElement.add(constant, constant).add(constant);

			constant = constant.add(fourth);
			w = constant;

		}

		// Z3 = 2YZ.
		FieldElement u = (z.multiply(y));

		u = FieldElement.add(u, u);

		FieldElement squarey = y.square();

		// S = 4XY^2, built by two doublings.
		FieldElement uxySquare = FieldElement.multiply(x, squarey);

		FieldElement uxySquare2 = uxySquare.add(uxySquare);

		FieldElement uxySquare4 = uxySquare2.add(uxySquare2);

		FieldElement wsquare = FieldElement.square(w);

		// X3 = M^2 - 2S.
		FieldElement wsquare_uxySquare4 = wsquare.sub(FieldElement.add(
				uxySquare4, uxySquare4));
		x = wsquare_uxySquare4;

		FieldElement y4 = squarey.square();

		FieldElement twoY4 = y4.add(y4);

		FieldElement fourY4 = twoY4.add(twoY4);

		FieldElement eightY4 = fourY4.add(fourY4);

		// Y3 = M(S - X3) - 8Y^4.
		FieldElement uxySquare4_x = uxySquare4.sub(x);

		uxySquare4_x = uxySquare4_x.multiply(w);
		y = FieldElement.sub(uxySquare4_x, eightY4);

		point.getCoordinates().setX(x);
		point.getCoordinates().setY(y);
		((ProjectiveCoordinate) point.getCoordinates()).setZ(u);

	}

	// Width-w non-adjacent form of k, least significant digit first.
	byte[] toNaf(BigInteger k) {

		// One more digit than bits of k, because a negative digit can carry into a new top
		// position.
		int arraySize = k.bitLength() + 1;

		BigInteger windowModulus = BigInteger.valueOf(1 << windowSize);

		BigInteger halfWindowModulus = BigInteger.valueOf(1 << windowSize - 1);

		int i = 0;

		byte[] arrayOfWnaf1 = new byte[arraySize];

		while (k.compareTo(NumberTheory.ZERO) > 0) {
			// For odd k, the digit is k mod 2^w moved into the range -(2^(w-1)-1)..2^(w-1)-1.
			// Subtracting it makes k divisible by 2^w, so the next w-1 digits are zero. Example, w
			// = 5 and k = 51: 19 ≥ 16 gives -13, k becomes 64, then come five zeros and a digit 1,
			// since 64 - 13 = 51.
			if (k.testBit(0)) {
				arrayOfWnaf1[i] = k.mod(windowModulus).byteValue();

				if (arrayOfWnaf1[i] >= halfWindowModulus.byteValue()) {
					arrayOfWnaf1[i] = (byte) (arrayOfWnaf1[i] - windowModulus
							.byteValue());
				}

				k = k.subtract(BigInteger.valueOf(arrayOfWnaf1[i]));
			} else {
				arrayOfWnaf1[i] = 0;
			}

			k = k.shiftRight(1);
			i++;
		}

		// Trimmed to the digits actually produced; k = 0 gives an empty array.
		byte[] array = new byte[i];

		for (int j = 0; j < i; j++) {
			array[j] = arrayOfWnaf1[j];
		}

		return array;
	}

	static synchronized void putPrecomputedEntry(ECPoint key,
			ECPoint[] precomputed, int windowSize) {
		// Dropped if the width changed after the table was read as missing, so a table for an old
		// width is never cached. The key stored is a clone of the point, not the caller's object.
		if (precompWindowSize != windowSize)
			return;
		precomputedPoints.put(key.clone(),
				precomputed != null ? precomputed : noPointsMarker);
	}

	public void addPoint(ECPoint point1, ECPoint point2) {

		// Equal points go to doublePoint, since the addition formula needs distinct x.
		if (point2.equals(point1)) {
			if (point1.isInfinity())
				return;
			point1.doublePoint();
			return;
		} else if (point2.isInfinity()) {
			return;
		}

		// Adding to infinity yields a copy of point2's coordinates.
		if (point1.isInfinity()) {
			point1.setCoordinates((Coordinate) point2.getCoordinates().clone());
			point1.unsetInfinity();
			return;
		}

		FieldElement point1x = ((FieldElement) point1.getCoordinates().getX()
				.clone());
		FieldElement point1y = ((FieldElement) point1.getCoordinates().getY()
				.clone());
		FieldElement point1z = ((FieldElement) ((ProjectiveCoordinate) point1
				.getCoordinates()).getZ().clone());

		FieldElement point2x = ((FieldElement) point2.getCoordinates().getX()
				.clone());
		FieldElement point2y = ((FieldElement) point2.getCoordinates().getY()
				.clone());
		FieldElement point2z = ((FieldElement) ((ProjectiveCoordinate) point2
				.getCoordinates()).getZ().clone());

		if (point1z.isZero()) {
			point1.setCoordinates((Coordinate) point2.getCoordinates().clone());
			return;
		}

		if (point2z.isZero()) {
			return;
		}

		// U1 = X1·Z2^2 and S1 = Y1·Z2^3. This is skipped when Z2 = 1, as it is for normalized
		// table points.
		if (!point2z.isOne()) {

			FieldElement z2 = FieldElement.square(point2z);

			point1x = point1x.multiply(z2);

			point1y = point1y.multiply(z2.multiply(point2z));
		}

		// U2 = X2·Z1^2 and S2 = Y2·Z1^3; u2 then holds H = U1 - U2 and s2 holds r = S1 - S2.
		FieldElement z1 = FieldElement.square(point1z);

		FieldElement u1 = point2x.multiply(z1);

		FieldElement s1 = point2y.multiply(z1.multiply(point1z));

		FieldElement u2 = FieldElement.sub(point1x, u1);

		FieldElement s2 = FieldElement.sub(point1y, s1);

		// Equal x: the same point (s2 zero too, e.g. with another Z) is doubled, and otherwise
		// point2 is the negative of point1, so the sum is infinity.
		if (u2.isZero()) {
			if (s2.isZero()) {
				point1.doublePoint();
				return;
			}
			point1.setInfinity();
			return;

		}

		// h2 = 2U1 - H = U1 + U2, and r2 below is S1 + S2.
		FieldElement h2 = FieldElement.add(point1x, point1x);

		h2 = h2.sub(u2);

		FieldElement r2 = FieldElement.add(point1y, point1y);

		r2 = r2.sub(s2);

		if (!((ProjectiveCoordinate) point2.getCoordinates()).getZ().isOne())
			point1z = point1z.multiply(point2z);

		// Z3 = Z1·Z2·H.
		FieldElement z3 = point1z.multiply(u2);

		FieldElement w = FieldElement.square(u2);

		FieldElement h = u2.multiply(w);

		FieldElement hh = w.multiply(h2);

		// X3 = r^2 - H^2(U1 + U2).
		FieldElement x3 = FieldElement.square(s2);

		x3 = x3.sub(hh);

		// Y3 = (r(H^2(U1 + U2) - 2·X3) - H^3(S1 + S2)) / 2.
		FieldElement hhh = s2.multiply(hh.sub(FieldElement.add(x3, x3)));

		FieldElement y3 = FieldElement.sub(hhh, h.multiply(r2));

		y3 = y3.half();

		point1.getCoordinates().setX(x3);
		point1.getCoordinates().setY(y3);
		((ProjectiveCoordinate) point1.getCoordinates()).setZ(z3);

	}

	WNafPointMultiplier(FieldElement a, FieldElement b, BigInteger order) {
		this.a_ = a;
		this.b_ = b;
		field_ = a.getField();
		order_ = order;
		// The field is cast to PrimeField, so a must belong to a prime field or construction
		// throws. three and minusThree are built once for the check in doublePoint.
		three = ((PrimeField) field_).newElement(Constants.BIG_THREE);
		minusThree = FieldElement.negate(three);
	}

	// Stored in the cache in place of a missing table; also the key for a null point.
	private static Object noPointsMarker = new Object();

	static {

		// The cache exists before any instance is built, and the NAF width defaults to 5 for all
		// instances.
		precomputedPoints = new Hashtable();

		windowSize = 5;
	}

}
