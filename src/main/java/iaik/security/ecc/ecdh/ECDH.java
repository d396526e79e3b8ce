package iaik.security.ecc.ecdh;

import iaik.security.ecc.ECCException;
import iaik.security.ecc.ecdsa.ECDSAParameter;
import iaik.security.ecc.ecdsa.ECPublicKey;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKeyFactory;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class ECDH extends KeyAgreementSpi {
  
  protected boolean withCoFactor_ = false;
  
  protected byte[] secret_;
  
  protected ECDSAPrivateKey privateKey_;
  
  protected ECDSAParams parameter_;
  
  /**
   * Tests if 2 ecc parameters are equal.
   * @param p1 The first ecc parameters.
   * @param p2 The second ecc parameters.
   * @return True if they are equal.
   */
  protected boolean equalParameters(ECDSAParams p1, ECDSAParams p2) {
    // if both k are defined - if one is not defined, we cannot tell
    if (p1.getK() != null && p2.getK() != null && !p1.getK().equals(p2.getK()))
      return false;
    if (!p1.getG().equals(p2.getG()))
      return false;
    if (!p1.getR().equals(p2.getR()))
      return false;
    return true;
  }
  
  /**
   * Initialise this KeyAgreement object.
   * 
   * @param privKey
   *          The sender's private key.
   * @param params
   *          The ecc parameter specification to be used.
   * @param random
   *          A source of randomness. Not used.
   * @exception InvalidKeyException
   *              If the private key is not an ec key.
   * @exception InvalidAlgorithmParameterException
   *              If the given parameters are no valid ecc parameters.
   */
  protected void engineInit(java.security.Key privKey, java.security.spec.AlgorithmParameterSpec params,
      java.security.SecureRandom random) throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
    if (!(privKey instanceof ECDSAPrivateKey))
      throw new InvalidKeyException("Not an ec key");
    privateKey_ = (ECDSAPrivateKey) privKey;
    try {
      if (params instanceof ECCParameterSpec) {
        ECCParameterSpec spec = (ECCParameterSpec) params;
        parameter_ = new ECDSAParameter(spec, CoordinateTypes.getDefaultCoordinates(spec.getA().getField().getFieldId()));
        return;
      }
    } catch (ECCException e) {}
    throw new InvalidAlgorithmParameterException("no ecc parameters");
  }
  
  /**
   * Initialise this KeyAgreement object. The domain parameters are taken
   * from the private key.
   * 
   * @param privKey
   *          The sender's private key.
   * @param random
   *          A source of randomness. Not used.
   * 
   * @exception InvalidKeyException
   *              If the private key is not an ec key.
   */
  protected void engineInit(java.security.Key privKey, java.security.SecureRandom random)
      throws java.security.InvalidKeyException {
    if (!(privKey instanceof ECDSAPrivateKey))
      throw new InvalidKeyException("Not an ec key");
    privateKey_ = (ECDSAPrivateKey) privKey;
    parameter_ = privateKey_.getParameter();
  }
  
  /**
   * Generates the secret exchange value.
   * 
   * @param buffer
   *          Output parameter for the generated key
   * @param step
   *          The offset where to write the generated key
   * @return The length of the generated key.
   * @exception IllegalStateException
   *              This exception is not thrown in this implementation.
   * @exception ShortBufferException
   *              If the given output buffer is too small to hold the secret.
   */
  protected int engineGenerateSecret(byte[] buffer, int step) throws java.lang.IllegalStateException, ShortBufferException {
    if (buffer.length - step < secret_.length) {
      throw new ShortBufferException("Output buffer is to small for holding the secret.");
    }
    System.arraycopy(secret_, 0 , buffer, step, secret_.length);
    return secret_.length;
  }
  
  /**
   * Generates the secret exchange value.
   * 
   * @param algorithmName
   *          The key algorithm for which the resulting secret key is to be
   *          constructed.
   * @return The secret key for the requested algorithm.
   * @exception NoSuchAlgorithmException
   *              If an instance of a SecretKeyFactory cannot be constructed for
   *              the requested algorithm.
   * @exception InvalidKeyException
   *              If the secret cannot be used as key for the requested algorithm.
   */
  protected javax.crypto.SecretKey engineGenerateSecret(String algorithmName) throws java.lang.IllegalStateException,
      java.security.NoSuchAlgorithmException, java.security.InvalidKeyException {
    try {
      SecretKeySpec keyspec = new SecretKeySpec(secret_, algorithmName);
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithmName);
      return keyFactory.generateSecret(keyspec);
    } catch (InvalidKeySpecException e) {
      throw new InvalidKeyException("Invalid key: " + e.toString());
    }
  }
  
  /**
   * Returns the shared secret computed by the last phase.
   * 
   * @return The shared secret.
   */
  protected byte[] engineGenerateSecret() throws java.lang.IllegalStateException {
    return secret_;
  }
  
  /**
   * This method is used for executing the next phase of the key agreement
   * algorithm.
   * 
   * @param peersKey
   *          The key for the next side of the computation.
   * @param lastPhase
   *          True if this is the last desired phase in the execution of the key
   *          agreement protocol.
   * @return If lastPhase is true then null will be returned else the
   *         intermediate ec public key.
   * @exception InvalidKeyException
   *              If the given peersKey is invalid. Cases in which this is thrown
   *              include:
   *  <li>The peersKey is not an instance of an ec public key.
   *  <li>The peersKey has no domain parameters while parameters are already set.
   *  <li>The peersKey specifies different domain parameters.
   *  <li>The co factor is used but not defined.
   */
  protected java.security.Key engineDoPhase(java.security.Key peersKey, boolean lastPhase) throws java.security.InvalidKeyException,
      java.lang.IllegalStateException {
    if (!(peersKey instanceof ECDSAPublicKey))
      throw new InvalidKeyException("Not an ec public key");
    ECDSAPublicKey peersECKey = (ECDSAPublicKey) peersKey;
    ECDSAParams peersParams = peersECKey.getParameter();
    if (parameter_ == null) {
      parameter_ = peersParams;
    } else {
      if (peersParams == null) {
        throw new InvalidKeyException("private key without domain parameters");
      }
      if (!equalParameters(peersParams, parameter_)) {
        throw new InvalidKeyException("Different domain parameters");
      }
    }
    BigInteger s = privateKey_.getS();
    // do we use the co factor
    if (withCoFactor_) {
      BigInteger k = parameter_.getK();
      if (k == null)
        throw new InvalidKeyException("co factor not defined");
      s = s.multiply(k);
    }
    // compute the secret point
    ECPoint w = peersECKey.getW();
    w.multiply(s);
    // no further phase, compute the secret value
    if (lastPhase) {
      // the secret is the x value of the shared point
      secret_ = w.getCoordinates().toAffine().getX().toByteArray();
      return null;
    }
    return new ECPublicKey(peersParams, w);
  }
  
  protected ECDH(boolean withCoFactor) {
    withCoFactor_ = withCoFactor;
  }
  
  public ECDH() {
    this(false);
  }
}
