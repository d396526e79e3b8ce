package iaik.security.ecc.ecdsa;

import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.spec.ECDSAPrivateKeySpec;
import iaik.security.ecc.spec.ECDSAPublicKeySpec;

import java.security.InvalidKeyException;
import java.security.KeyFactorySpi;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class ECDSAKeyFactory extends KeyFactorySpi {

  /**
   * Translates a key of an unknown or different implementation
   * to an appropriate key for this implementation.
   * @param key the key to translated.
   * @return the translated key.
   * @exception InvalidKeyException if the given key cannot be processed
   * by this factory. 
   */  
  protected java.security.Key engineTranslateKey(java.security.Key key) throws java.security.InvalidKeyException 
  {
    if (key instanceof ECDSAPublicKey) {
      ECDSAPublicKey publicKey = (ECDSAPublicKey)key;
      ECDSAParameter p = new ECDSAParameter(publicKey.getParameter().getG(), 
                                            publicKey.getParameter().getR(),
                                            publicKey.getParameter().getK());
      return new ECPublicKey(p, publicKey.getW()); 
    } else if (key instanceof ECDSAPrivateKey) {
      ECDSAPrivateKey privateKey = (ECDSAPrivateKey)key;
      ECDSAParameter p = new ECDSAParameter(privateKey.getParameter().getG(), 
                                            privateKey.getParameter().getR(),
                                            privateKey.getParameter().getK());
      return new ECPrivateKey(p, privateKey.getS(), null);
    } else {
      throw new InvalidKeyException("Only keys of type ECDSAPublicKey and " +
                                    "ECDSAPrivateKey can be translated.");
    }
  }
  
  /**
   * Returns a specification (key material) of the given key (input) object.
   * For an <code>ECPublicKey</code> the keySpec may be
   * <code>ECDSAPublicKeySpec.class</code> or <code>X509EncodedKeySpec.class</code>.
   * For an <code>ECPrivateKey</code> the keySpec may be
   * <code>ECDSAPrivateKeySpec.class</code> or <code>PKCS8EncodedKeySpec.class</code>;
   * the encoded specifications contain the DER-encoding of the given key.
   * @param key the key, a specification of which should be returned.
   * @param keySpec the specification class.
   * @return the requested specification of the key.
   * @exception InvalidKeySpecException if the requested key specification (keySpec)
   * is inappropriate for the given key, or the given key is not an
   * <code>ECPublicKey</code> or <code>ECPrivateKey</code>.
   */
  protected java.security.spec.KeySpec engineGetKeySpec(java.security.Key key, 
                                                        java.lang.Class keySpec) 
                                                        throws java.security.spec.InvalidKeySpecException 
  {
    if (key instanceof ECPublicKey) {
      if (ECDSAPublicKeySpec.class.isAssignableFrom(keySpec)) {
        ECPublicKey eckey = (ECPublicKey)key;
        ECDSAParameter p = (ECDSAParameter) eckey.getParameter();
        return new ECDSAPublicKeySpec(eckey.getW(), 
                                      p.getR(), 
                                      p.getK(), 
                                      p.getG());
      } else if (X509EncodedKeySpec.class.isAssignableFrom(keySpec)) {
        return new X509EncodedKeySpec(key.getEncoded());
      } else {
        throw new InvalidKeySpecException("Can't convert to this key spec");
      }
    } else if (key instanceof ECPrivateKey)
    {
      ECPrivateKey eckey = (ECPrivateKey) key;
      if (ECDSAPrivateKeySpec.class.isAssignableFrom(keySpec)) {
        ECDSAParameter p = (ECDSAParameter) eckey.getParameter();
        return new ECDSAPrivateKeySpec(eckey.getS(), 
                                       p.getR(), 
                                       p.getK(), 
                                       p.getG());
      } else if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec)) {
        return new PKCS8EncodedKeySpec(key.getEncoded());
      } else {
        throw new InvalidKeySpecException("Can't convert to this key spec");
      } 
    } else {
      throw new InvalidKeySpecException("Can only convert ECDSA keys");
    }
  }

  /**
   * Generates a public key (input) from the given keySpec, which must be
   * either <code>ECDSAPublicKeySpec</code>
   * or <code>X509EncodedKeySpec</code>. The returned key is an instance
   * of <code>ECPublicKey</code>.
   * @param keySpec specification of the public key.
   * @return the public key.
   * @exception InvalidKeySpecException if a valid key spec cannot be
   *            generated from the given key specification.
   */
  protected java.security.PublicKey engineGeneratePublic(java.security.spec.KeySpec keySpec) throws java.security.spec.InvalidKeySpecException 
  {
    try { 
      if (keySpec instanceof ECDSAPublicKeySpec) 
        return new ECPublicKey((ECDSAPublicKeySpec)keySpec);
      else if (keySpec instanceof X509EncodedKeySpec) 
        return new ECPublicKey(((X509EncodedKeySpec)keySpec).getEncoded());
      else
        throw new InvalidKeySpecException("Unsupported key spec");
    } catch (InvalidKeyException ex) {
      throw new InvalidKeySpecException("Invalid KeySpec.");
    }
  }
  
  /**
   * Generates a private key (ECPrivateKey) from the given keySpec, which
   * must be either <code>ECDSAPrivateKeySpec</code> or <code>PKCS8EncodedKeySpec</code>.
   * @param keySpec the specification of the key.
   * @return the private key.
   * @exception InvalidKeySpecException if a valid key spec cannot be
   *            generated from the given key specification.
   */
  protected java.security.PrivateKey engineGeneratePrivate(java.security.spec.KeySpec keySpec) throws java.security.spec.InvalidKeySpecException 
  {
    try {
      if (keySpec instanceof ECDSAPrivateKeySpec) 
        return new ECPrivateKey((ECDSAPrivateKeySpec)keySpec);
      else if (keySpec instanceof PKCS8EncodedKeySpec) {
        return new ECPrivateKey(((PKCS8EncodedKeySpec)keySpec).getEncoded());
      } 
    } catch (InvalidKeyException ex) {
      throw new InvalidKeySpecException("Invalid KeySpec.");
    }
    throw new InvalidKeySpecException("KeySpec not supported");
  }
}
