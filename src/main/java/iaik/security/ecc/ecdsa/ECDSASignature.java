package iaik.security.ecc.ecdsa;

import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.field.Constants;
import iaik.security.ecc.util.SignatureFormater;
import iaik.security.ecc.util.Transforms;
import iaik.security.random.SecRandom;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

/**
 * This implementation supports ECDSA with the underly SHA message digest.
 *
 * @see Signature
 */

public class ECDSASignature extends Signature {

  /**
   * the random source used for signing.
   */
  protected SecureRandom secureRandom_;

  /**
   * the public key to use in the verification case.
   */
  protected ECPublicKey publicKey_;

  /**
   * the private key to use in the signing case.
   */
  protected ECPrivateKey privateKey_;

  /**
   * the message digest value
   */
  protected MessageDigest md_;

  /**
   * Verifies the signature against the digested data.
   *
   * @param sig
   *          byte[]
   * @throws SignatureException
   *           if the signature format is invalid
   * @return boolean
   */
  protected boolean engineVerify(byte[] sig) throws SignatureException {
    // 1. let the parameter be r' and s'

    BigInteger r1, s1;

    // Any parsing failure is reported as SignatureException. Values that parse but fall out of
    // range return false instead.
    try {
      SignatureFormater formater = new SignatureFormater(sig);

      r1 = formater.getR();
      s1 = formater.getS();
    } catch (Exception ex) {
      throw new SignatureException("Invalid signature format");
    }

    BigInteger order = this.publicKey_.getParameter().getR();

    // 2. if (r' < 1 or r' > order - 1) reject

    int rCompare = r1.compareTo(Constants.BIG_ONE);
    int rCompare2 = r1.compareTo(order.subtract(Constants.BIG_ONE));

    // r' has to lie in [1, n-1]. BigInteger.compareTo returns exactly -1, 0 or 1, so the equality
    // tests are sufficient.
    if ((rCompare == -1) || (rCompare2 == 1)) {
      return false;
    }

    // 3. if (s' < 1 or s' > order - 1) reject
    rCompare = s1.compareTo(Constants.BIG_ONE);
    rCompare2 = s1.compareTo(order.subtract(Constants.BIG_ONE));

    if ((rCompare == -1) || (rCompare2 == 1)) {
      return false;
    }

    // generate H(m') by message digest algorithm

    BigInteger H = new BigInteger(1, this.md_.digest());

    // 5. c' = (s')^(-1); u1 = e' * c'; u2 = r' * c'

    BigInteger c = s1.modInverse(order);

    // digest() also resets md_, so the next update starts a new message. u1 and u2 are both
    // reduced mod n.
    BigInteger u1 = H.multiply(c).mod(order);
    BigInteger u2 = r1.multiply(c).mod(order);

    // 6. (x2, y2) = u1 * G + u2 * W

    ECPoint curvePoint = this.publicKey_.getParameter().getG();

    // multiply2 leaves u1*G + u2*W in curvePoint. ECDSAParameter.getG returns a clone, so the
    // stored base point is not overwritten.
    curvePoint.multiply2(u1, this.publicKey_.getW(), u2);

    // 7. if (x2 is not an integer) reject

    if (curvePoint.isInfinity()) { // this is equivalent to reject
      // The point at infinity has no x coordinate to compare with r'.
      return false;
    }

    // 8. r'' = x2 mod order

    BigInteger x2 = Transforms.xToBigInteger(curvePoint).mod(order);

    // 9. if (r'' = r') then accept ...

    if (x2.equals(r1)) {
      return true;
    }

    return false;
  }

  /**
   * Updates the data to be verified.
   *
   * @param data
   *          input data
   * @param off
   *          start location of data
   * @param len
   *          size of data
   * @see Signature
   */
  protected void engineUpdate(byte[] data, int off, int len) {
    this.md_.update(data, off, len);
  }

  /**
   * Updates the data to be verified.
   *
   * @param in
   *          input data
   * @see Signature
   */

  protected void engineUpdate(byte in) {
    this.md_.update(in);
  }

  /**
   * Signs the digested data.
   *
   * @throws SignatureException
   *           if no private key is set
   * @return byte[]
   */
  protected byte[] engineSign() throws SignatureException {
    if (this.privateKey_ == null) {
      throw new SignatureException("No private key set");
    }

    if (this.secureRandom_ == null) {
      // A key initialised without a random source falls back to the default generator on its first
      // signature.
      this.secureRandom_ = SecRandom.getDefault();
    }

    // 1. generate H(m) by message digest algorithm;

    BigInteger z = new BigInteger(1, this.md_.digest());

    BigInteger order = this.privateKey_.getParameter().getR();

    // random nonce
    BigInteger k = null;

    BigInteger r1 = null; // reference to r

    BigInteger s1 = null; // reference to s

    BigInteger order_1 = order.subtract(Constants.BIG_ONE);

    // Repeats the whole round, with a fresh k, until both r and s are non-zero.
    do {
      // 3.
      // 3.1. k = rand(1, order - 1)
      k = new BigInteger(order.bitLength(), this.secureRandom_);

      // draw again until k is in range
      int rCompare = k.compareTo(Constants.BIG_ONE);
      // k is drawn from [0, 2^L), where L is the bit length of n, and redrawn until it lies in [1,
      // n-1]. Since n >= 2^(L-1), more than half of the draws are accepted.
      int rCompare2 = k.compareTo(order_1);

      while ((rCompare == -1) || (rCompare2 == 1)) {
        k = new BigInteger(order.bitLength(), this.secureRandom_);
        rCompare = k.compareTo(Constants.BIG_ONE);
        rCompare2 = k.compareTo(order_1);
      }

      // 3.2. (x1, y1) = k * G
      ECPoint p = this.privateKey_.getParameter().getG();

      // multiply works in place, so it has to run on a copy of G.
      p = (ECPoint) p.clone();

      p.multiply(k); // multiply the base point and get x1,y1

      // 3.3. r = x1 mod order
      r1 = Transforms.xToBigInteger(p).mod(order);

      // 3.4. if (r = 0) goto step 3.1

      if (r1.equals(Constants.BIG_ZERO)) {
        // r = 0 skips computing s. Setting s to zero forces the loop to run again.
        s1 = Constants.BIG_ZERO;
      } else {
        // 3.5. s = (k)^(-1) * ( e + d * r) mod order

        s1 = k.modInverse(order).multiply(z.add(this.privateKey_.getS().multiply(r1)))
            .mod(order);
      }
    } while (s1.equals(Constants.BIG_ZERO) || (r1.equals(Constants.BIG_ZERO)));

    // 4. assemble the sign
    byte[] sig = SignatureFormater.getSignature(r1, s1);

    r1 = s1 = null;

    return sig;
  }

  /**
   * Not supported.
   *
   * @param params
   *          AlgorithmParameterSpec
   * @throws InvalidAlgorithmParameterException
   *           always
   */
  protected void engineSetParameter(AlgorithmParameterSpec params)
      throws InvalidAlgorithmParameterException {

    throw new InvalidAlgorithmParameterException("Not Implemented");
  }

  /**
   * Not supported.
   *
   * @param param
   *          the name of the parameter
   * @param value
   *          the value of the parameter.
   * @exception InvalidParameterException
   *              always
   * @see #getParameter
   */
  protected void engineSetParameter(String param, Object value)
      throws InvalidParameterException {

    throw new InvalidParameterException("Not Implemented");
  }

  /**
   * Initialise this engine for verification using the public key "key".
   *
   * @param key
   *          verification key
   * @exception InvalidKeyException
   *              if the key is not an instance of
   *              {@link iaik.security.ecc.ecdsa.ECPublicKey}
   * @see Signature
   */
  protected void engineInitVerify(PublicKey key) throws InvalidKeyException {

    if (key instanceof ECPublicKey) {
      this.publicKey_ = (ECPublicKey) key;

      // Any receiver of a public key must, prior to using or accepting the
      // key, validate it.
      this.publicKey_.validatePublicKey();
    } else {
      throw new InvalidKeyException("Wrong key type (an instance of ECPublicKey required!)");
    }
  }

  /**
   * Initialise this engine for signing using the private key "key".
   *
   * @param key
   *          signature key
   * @param random
   *          the random source
   * @exception InvalidKeyException
   *              if the key is not an instance of
   *              {@link iaik.security.ecc.ecdsa.ECPrivateKey}
   * @see Signature
   */

  protected void engineInitSign(PrivateKey key, SecureRandom random)
      throws InvalidKeyException {

    // A null random is kept as is; engineSign replaces it with the default source.
    this.secureRandom_ = random;
    engineInitSign(key);
  }

  protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
    if (key instanceof ECPrivateKey) {
      this.privateKey_ = (ECPrivateKey) key;
    } else {
      throw new InvalidKeyException("Wrong key type (an instance of ECPrivateKey required!)");
    }
  }

  /**
   * Not supported.
   *
   * @param arg
   *          String
   * @throws InvalidParameterException
   *           always
   * @return Object
   */
  protected Object engineGetParameter(String arg) throws InvalidParameterException {

    throw new InvalidParameterException("Not Implemented");
  }

  /**
   * Create an SHA ECDSA sig engine.
   *
   * @throws NoSuchAlgorithmException
   *           if SHA is not available
   */
  public ECDSASignature() throws NoSuchAlgorithmException {
    super("ECDSA");

    // In the JCA, "SHA" names SHA-1. The digest is the only hash used for both signing and
    // verifying.
    this.md_ = MessageDigest.getInstance("SHA");
  }
}
