package iaik.security.ecc.math.ecgroup;

import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;

/**
 * This abstract factory provides an interface to obtain different
 * {@link EllipticCurve} objects from the curve parameters a and b and the
 * group order. The default factory is obtained via {@link #getInstance()} and
 * may be replaced using {@link #setDefaultFactory(ECGroupFactory)}.
 */
public abstract class ECGroupFactory {

    /**
     * The default factory is always in use unless its replaced by a arbitrary
     * default factory. This field is set only once, when the default factory is
     * needed. There has to be exactly one default factory accessed by the
     * static {@link ECGroupFactory#getInstance()} method.
     * 
     */
    private static ECGroupFactory defaultFactory_ = null;

    /**
     * Sets the window size for computing multiples of prime curve points. A
     * bigger value results in more overhead the first time multiplication is
     * performed on that point, but is faster when used often. The parameter is
     * static.
     * 
     * @param windowSize
     *            the window size
     */
    public static void setPrimePrecompWindowSize(int windowSize) {
	// This is a single global setting. It changes the window for every curve that uses
	// WNafPointMultiplier, not just new ones.
	WNafPointMultiplier.setPrecompWindowSize(windowSize);
    }

    /**
     * Sets a new factory for the {@link ECGroupFactory#getInstance()} method.
     * 
     * @param factory
     *            the factory to be used
     */
    public synchronized static void setDefaultFactory(ECGroupFactory factory) {
	// Passing null makes the next getInstance call create a fresh DefaultECGroupFactory.
	defaultFactory_ = factory;
    }

    /**
     * Returns the window size for computing multiples of prime curve points. A
     * bigger value results in more overhead the first time multiplication is
     * performed on that point, but is faster when used often. The parameter is
     * static.
     * 
     * @return the window size
     */
    public static int getPrimePrecompWindowSize() {
	return WNafPointMultiplier.getPrecompWindowSize();
    }

    /**
     * Returns the default ecc factory. If the factory is not yet initialized,
     * the default factory is first created. If a ecc factory has been set via
     * {@link #setDefaultFactory(ECGroupFactory)}, this factory is returned.
     * 
     * @return an ecc factory.
     * @exception ECGroupException
     *                if initializing fails.
     */
    public synchronized static ECGroupFactory getInstance()
	    throws ECGroupException {
	// The lazy creation runs under the class lock, so concurrent first calls still produce one
	// default factory.
	if (defaultFactory_ == null) {
	    // A factory set through setDefaultFactory is never replaced here, because this branch only
	    // runs while the field is null.
	    defaultFactory_ = new DefaultECGroupFactory();
	}
	return defaultFactory_;
    }

    /**
     * Returns the default ecgroup implementation suitable for the given curve
     * parameters. No group order test will be made. The parameters must be
     * suitable to form an elliptic curve.
     * 
     * @param a
     *            the a first parameter of the field equation.
     * @param b
     *            the b second parameter of the field equation.
     * @param order
     *            the order of the maximum group.
     * @return an ecgroup for the field of a.
     * @throws ECGroupException
     *             if group is not allowed or parameters are invalid.
     */
    public abstract EllipticCurve getDefault(FieldElement a, FieldElement b,
	    BigInteger order) throws ECGroupException;

    /**
     * Returns a ecgroup implementing algorithms using the given coordinate
     * type. No group order test will be made. The parameters must be suitable
     * to form an elliptic curve.
     * 
     * @param a
     *            the a first parameter of the field equation.
     * @param b
     *            the b second parameter of the field equation.
     * @param order
     *            the order of the maximum group.
     * @param coordinateType
     *            one of {@link CoordinateTypes}.
     * @return an ecgroup for the field of a using the given coordinate type.
     * @throws ECGroupException
     *             if group is not allowed or parameters are invalid.
     */
    public abstract EllipticCurve getCurve(FieldElement a, FieldElement b,
	    BigInteger order, int coordinateType) throws ECGroupException;

    /**
     * Constructor for subclasses.
     */
    protected ECGroupFactory() {
    }

}
