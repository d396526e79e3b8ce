/*
 * Covers the provider's key factory and key classes. Keys are carried through X.509 and PKCS#8
 * encodings, the provider's own key specs, translateKey and the ECPublicKey and ECPrivateKey
 * constructors, and each result must still sign and verify. Interop is checked with the JDK's
 * SunEC and with Bouncy Castle in both directions. Further tests cover equals and hashCode and the
 * rejection of unusable specs. Named-curve OID encoding is a global switch that one test turns on,
 * so an after-each hook turns it back off.
 */
package iaik.security.ecc.ecdsa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.TestSupport;
import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.spec.ECDSAPrivateKeySpec;
import iaik.security.ecc.spec.ECDSAPublicKeySpec;

import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashSet;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ECDSAKeyFactoryTest {

  @AfterEach
  void explicitParameters() {
    // The OID-encoding switch is static state; resetting it after every test keeps named-curve
    // encoding out of the tests that expect explicit parameters.
    ECDSAParameter.setDefaultOIDEncoding(false);
  }

  /**
   * Signs three fixed bytes with one key and verifies with the other, so true means the two keys
   * form a working pair under this provider.
   */
  private static boolean signsFor(PrivateKey priv, PublicKey pub) throws Exception {
    Signature s = Signature.getInstance("ECDSA", TestSupport.provider());
    s.initSign(priv);
    s.update(new byte[] {1, 2, 3});
    byte[] sig = s.sign();
    s.initVerify(pub);
    s.update(new byte[] {1, 2, 3});
    return s.verify(sig);
  }

  @ParameterizedTest
  @ValueSource(strings = {"prime256v1", "sect163k1"})
  void roundTripsKeysThroughEveryKeySpec(String curve) throws Exception {
    KeyPair kp = TestSupport.keyPair(curve);
    KeyFactory kf = KeyFactory.getInstance("ECDSA", TestSupport.provider());

    PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded()));
    PrivateKey priv = kf.generatePrivate(new PKCS8EncodedKeySpec(kp.getPrivate().getEncoded()));
    // Re-encoding the decoded keys must reproduce the original bytes exactly, and the private
    // scalar must survive the PKCS#8 round trip.
    assertArrayEquals(kp.getPublic().getEncoded(), pub.getEncoded());
    assertArrayEquals(kp.getPrivate().getEncoded(), priv.getEncoded());
    assertEquals(((ECDSAPrivateKey) kp.getPrivate()).getS(), ((ECDSAPrivateKey) priv).getS());
    assertTrue(signsFor(priv, pub));

    // The provider's own specs must rebuild working keys, and asking for the encoded spec types
    // must return the same bytes as getEncoded.
    ECDSAPublicKeySpec pubSpec = kf.getKeySpec(pub, ECDSAPublicKeySpec.class);
    ECDSAPrivateKeySpec privSpec = kf.getKeySpec(priv, ECDSAPrivateKeySpec.class);
    assertTrue(signsFor(kf.generatePrivate(privSpec), kf.generatePublic(pubSpec)));
    assertArrayEquals(pub.getEncoded(), kf.getKeySpec(pub, X509EncodedKeySpec.class).getEncoded());
    assertArrayEquals(priv.getEncoded(), kf.getKeySpec(priv, PKCS8EncodedKeySpec.class).getEncoded());

    // translateKey is given keys this provider already made; the translated pair must still sign
    // and verify.
    Key translatedPub = kf.translateKey(kp.getPublic());
    Key translatedPriv = kf.translateKey(kp.getPrivate());
    assertTrue(signsFor((PrivateKey) translatedPriv, (PublicKey) translatedPub));

    // ECPublicKey and ECPrivateKey are built straight from byte arrays and streams, outside the
    // key factory.
    assertTrue(signsFor(kp.getPrivate(), new ECPublicKey(pub.getEncoded())));
    assertTrue(signsFor(new ECPrivateKey(new ByteArrayInputStream(priv.getEncoded())),
        new ECPublicKey(new ByteArrayInputStream(pub.getEncoded()))));
  }

  @Test
  void encodesTheNamedCurveOidWhenAsked() throws Exception {
    ECDSAParameter.setDefaultOIDEncoding(true);
    KeyPair kp = TestSupport.keyPair("secp384r1");
    KeyFactory kf = KeyFactory.getInstance("1.2.840.10045.2.1", TestSupport.provider());
    PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded()));
    PrivateKey priv = kf.generatePrivate(new PKCS8EncodedKeySpec(kp.getPrivate().getEncoded()));
    // With OID encoding on, the decoded parameter reports 1.3.132.0.34, the prime OID table entry
    // at the same index as secp384r1.
    assertEquals("1.3.132.0.34", ((ECDSAPublicKey) pub).getParameter().getOID());
    assertTrue(signsFor(priv, pub));

    // the JDK's own provider reads named-curve keys
    java.security.interfaces.ECPublicKey jdk = (java.security.interfaces.ECPublicKey)
        KeyFactory.getInstance("EC", "SunEC").generatePublic(new X509EncodedKeySpec(pub.getEncoded()));
    // Equal affine x values from both providers show that SunEC decodes the same point from these
    // bytes.
    assertEquals(((ECDSAPublicKey) pub).getW().getCoordinates().toAffine().getX().toBigInt(),
        jdk.getW().getAffineX());
  }

  @ParameterizedTest
  @ValueSource(strings = {"prime192v2", "sect233k1"})
  void explicitEncodingsAreReadByAnotherProvider(String curve) throws Exception {
    KeyPair kp = TestSupport.keyPair(curve);
    KeyFactory bc = KeyFactory.getInstance("EC", new BouncyCastleProvider());
    org.bouncycastle.jce.interfaces.ECPublicKey pub = (org.bouncycastle.jce.interfaces.ECPublicKey)
        bc.generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded()));
    org.bouncycastle.jce.interfaces.ECPrivateKey priv = (org.bouncycastle.jce.interfaces.ECPrivateKey)
        bc.generatePrivate(new PKCS8EncodedKeySpec(kp.getPrivate().getEncoded()));
    ECDSAPublicKey ours = (ECDSAPublicKey) kp.getPublic();
    assertEquals(ours.getW().getCoordinates().toAffine().getX().toBigInt(),
        pub.getQ().getAffineXCoord().toBigInteger());
    assertEquals(((ECDSAPrivateKey) kp.getPrivate()).getS(), priv.getD());
    assertEquals(TestSupport.curve(curve).getR(), pub.getParameters().getN());
  }

  @Test
  void importsAnotherProvidersKeyWhoseScalarHasTheTopBitSet() throws Exception {
    KeyPairGenerator jdk = KeyPairGenerator.getInstance("EC", "SunEC");
    jdk.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair foreign;
    // The loop retries until bitLength reaches 256, which means the top bit of the scalar is set;
    // roughly half of secp256r1 scalars qualify.
    do {
      foreign = jdk.generateKeyPair();
    } while (((java.security.interfaces.ECPrivateKey) foreign.getPrivate()).getS().bitLength() < 256);
    KeyFactory kf = KeyFactory.getInstance("ECDSA", TestSupport.provider());
    PrivateKey imported = kf.generatePrivate(new PKCS8EncodedKeySpec(foreign.getPrivate().getEncoded()));
    // The imported scalar must equal SunEC's value as a positive BigInteger.
    assertEquals(((java.security.interfaces.ECPrivateKey) foreign.getPrivate()).getS(), ((ECDSAPrivateKey) imported).getS());

    Signature ours = Signature.getInstance("SHA1withECDSA", TestSupport.provider());
    ours.initSign(imported);
    ours.update(new byte[] {4, 5, 6});
    byte[] sig = ours.sign();
    Signature theirs = Signature.getInstance("SHA1withECDSA", "SunEC");
    theirs.initVerify(foreign.getPublic());
    theirs.update(new byte[] {4, 5, 6});
    // SunEC verifying our signature with its own public key shows that the imported scalar is the
    // same private key.
    assertTrue(theirs.verify(sig));
  }

  @Test
  void equalPublicKeysAreEqualAndHashAlike() throws Exception {
    PublicKey generated = TestSupport.keyPair("prime256v1").getPublic();
    KeyFactory kf = KeyFactory.getInstance("ECDSA", TestSupport.provider());
    PublicKey decoded = kf.generatePublic(new X509EncodedKeySpec(generated.getEncoded()));
    // Equality is checked in both directions together with equal hashes, so a HashSet holding the
    // generated key finds the decoded one; a fresh pair on the same curve must not be equal.
    assertEquals(generated, decoded);
    assertEquals(decoded, generated);
    assertEquals(generated.hashCode(), decoded.hashCode());
    assertTrue(new HashSet<>(Arrays.asList(generated)).contains(decoded));
    assertNotEquals(generated, TestSupport.keyPair("prime256v1").getPublic());
  }

  @Test
  void rejectsSpecsItCannotUse() throws Exception {
    KeyFactory kf = KeyFactory.getInstance("ECDSA", TestSupport.provider());
    // The input is an empty DER SEQUENCE holding no key; the expected failure is
    // InvalidKeySpecException, not another exception type.
    assertThrows(InvalidKeySpecException.class,
        () -> kf.generatePublic(new X509EncodedKeySpec(new byte[] {0x30, 0x00})));
    // Here the spec type itself is wrong, since an X.509 spec describes a public key.
    assertThrows(InvalidKeySpecException.class,
        () -> kf.generatePrivate(new X509EncodedKeySpec(new byte[] {0x30, 0x00})));
    PublicKey pub = TestSupport.keyPair("prime192v1").getPublic();
    // PKCS#8 is a private-key format, so exporting a public key in it must fail.
    assertThrows(InvalidKeySpecException.class, () -> kf.getKeySpec(pub, PKCS8EncodedKeySpec.class));
  }
}
