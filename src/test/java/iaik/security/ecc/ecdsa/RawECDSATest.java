/*
 * RawECDSA signs a precomputed 20-byte SHA-1 digest. The tests check that its signatures verify
 * under SHA1withECDSA over the original data, and that input other than exactly 20 bytes raises
 * SignatureException at sign, verify or update.
 */
package iaik.security.ecc.ecdsa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.TestSupport;

import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.SignatureException;

import org.junit.jupiter.api.Test;

class RawECDSATest {

  @Test
  void signsAndVerifiesAPrecomputedDigest() throws Exception {
    KeyPair kp = TestSupport.keyPair("secp224r1");
    byte[] digest = MessageDigest.getInstance("SHA-1").digest("data".getBytes("UTF-8"));
    Signature raw = Signature.getInstance("RawECDSA", TestSupport.provider());
    raw.initSign(kp.getPrivate());
    raw.update(digest);
    byte[] sig = raw.sign();

    // the same value as SHA1withECDSA over the data
    Signature sha1 = Signature.getInstance("SHA1withECDSA", TestSupport.provider());
    sha1.initVerify(kp.getPublic());
    sha1.update("data".getBytes("UTF-8"));
    assertTrue(sha1.verify(sig));

    raw.initVerify(kp.getPublic());
    raw.update(digest);
    assertTrue(raw.verify(sig));
    // verify resets the object, so feeding the same digest again must verify a second time.
    raw.update(digest);
    assertTrue(raw.verify(sig));
    // A 19-byte digest must make verify throw, not return false.
    raw.update(digest, 0, 19);
    assertThrows(SignatureException.class, () -> raw.verify(sig));
    // With one bit flipped, a freshly initialised verify must return false.
    digest[0] ^= 1;
    raw.initVerify(kp.getPublic());
    raw.update(digest);
    assertFalse(raw.verify(sig));
  }

  @Test
  void takesExactlyTwentyBytes() throws Exception {
    Signature raw = Signature.getInstance("RawECDSA", TestSupport.provider());
    KeyPair kp = TestSupport.keyPair("prime192v1");
    raw.initSign(kp.getPrivate());
    raw.update(new byte[19]);
    // Too few bytes fail at sign.
    assertThrows(SignatureException.class, raw::sign);
    raw.initSign(kp.getPrivate());
    raw.update(new byte[20]);
    // A 21st byte is refused already by update.
    assertThrows(SignatureException.class, () -> raw.update((byte) 1));
  }
}
