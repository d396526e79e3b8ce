package iaik.security.ecc.ecdsa;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.interfaces.ECDSAKeyPairGenerator;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;
import iaik.security.random.SecRandom;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

/**
 * This is the pure java implementation of a key pair generator for the
 * ECDSA signature algorithm.
 *
 * @see ECPrivateKey
 * @see ECPublicKey
 **/
public class ECDSAKeyPairGeneratorImpl extends KeyPairGenerator
  implements ECDSAKeyPairGenerator {

  private SecureRandom random;
  private ECDSAParameter parameter;

  public static final int[] KEY_SIZES = new int[] {
    192, 224, 256, 384, 521
  };

  public static final int DEFAULT_KEY_SIZE = 192;

  /**
   * The array with the default curve parameter names 
   * for the possible key sizes. 
   */
  public static final String[] DEFAULT_CURVES = new String [] {
    "", "", "", "", ""
  };

  /**
   *
   * @param spec ECC parameter spec.
   * @throws InvalidAlgorithmParameterException 
   */
  public void initialize(AlgorithmParameterSpec spec) 
    throws InvalidAlgorithmParameterException {
    initialize(spec, null);
  }

  /**
   * Initialize with an ECC parameter spec and a random source.
   */
  public void initialize(AlgorithmParameterSpec spec, SecureRandom random) 
    throws InvalidAlgorithmParameterException {

    if (!(spec instanceof ECCParameterSpec))
      throw new InvalidAlgorithmParameterException("No ecc parameter spec");

    try {
      ECCParameterSpec spec2 = (ECCParameterSpec)spec;
      initialize(new ECDSAParameter(spec2, CoordinateTypes.getDefaultCoordinates(spec2.getA().getField().getFieldId())), 
                 random);
    } catch (ECCException ex) {
      throw new InvalidAlgorithmParameterException("invalid spec");
    }
  }

  /**
   * Initialize with ecc parameters.
   */
  public synchronized void initialize(ECDSAParams params,
                                      SecureRandom random) {
    this.parameter = new ECDSAParameter(params);
    if (random == null) {
      this.random = SecRandom.getDefault();
    }
    else {
      this.random = random;
    }
  }

  /**
   * Initialize with given key size.
   * The chosen standard domain parameters have 
   * a key size greater than or equal to the requested one;
   * for larger key sizes the greatest curve is used.
   */
  public void initialize(int keysize, 
                         SecureRandom random) {

    ECCParameterFactory paramFactory = ECCParameterFactory.getInstance();
    try {

      ECCParameterSpec parameter;
      for (int i = 0; i < KEY_SIZES.length; i++) {
        if (keysize <= KEY_SIZES[i]) {
          parameter = paramFactory.getParameterByName(DEFAULT_CURVES[i]);
          if (parameter == null)
            throw new RuntimeException(
                                       "Cannot get ecc parameters for " + DEFAULT_CURVES[i]);
          initialize(new ECDSAParameter(parameter, CoordinateTypes.getDefaultCoordinates(parameter.getA().getField().getFieldId())), 
                     random);
          return;
        }
      }

      // key size too big take the greatest curve
      parameter = paramFactory.getParameterByName(DEFAULT_CURVES[DEFAULT_CURVES.length-1]);
      if (parameter == null)
        throw new RuntimeException("Cannot get ecc parameters for " +
                                   DEFAULT_CURVES[DEFAULT_CURVES.length-1]);
      initialize(new ECDSAParameter(parameter, CoordinateTypes.getDefaultCoordinates(parameter.getA().getField().getFieldId())), 
                 random);
    } catch (ECCException ex) {
      throw new RuntimeException("Keypairgenerator caused the following error" + ex);
    }

  }

  /**
   * Generate a key pair with a random private value t in [1, r-1]
   * and the public point t*G.
   */
  public KeyPair generateKeyPair() {

    if (parameter == null) {
      initialize(DEFAULT_KEY_SIZE);
    }

    int bigIntegerLength = parameter.getR().bitLength();

    BigInteger t = new BigInteger(bigIntegerLength, random);
    BigInteger r_minus_one = parameter.getR().subtract(Constants.BIG_ONE);
    
    int compare1 = t.compareTo(Constants.BIG_ONE);
    int compare2 = t.compareTo(r_minus_one);
    while ((compare1 == -1) || 
           (compare2 == 1)) {
      t = new BigInteger(bigIntegerLength, random);
      compare1 = t.compareTo(Constants.BIG_ONE);
      compare2 = t.compareTo(r_minus_one);
    }

    ECPoint pk = (ECPoint)parameter.getG().clone();
    pk.multiply(t);

    return new KeyPair(new ECPublicKey(parameter, pk),
                       new ECPrivateKey(parameter, t, pk));
  }

  public ECDSAKeyPairGeneratorImpl() {
    super("");
  }

}
