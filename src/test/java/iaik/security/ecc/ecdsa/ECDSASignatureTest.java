/*
 * Exercises the provider's ECDSA Signature on a prime and a binary curve under each of its names.
 * It checks the DER shape of the signature and that tampered input fails. It also checks rejection
 * of a public point outside the base point's subgroup, of keys from another provider, and of a
 * cut-short signature encoding.
 */
package iaik.security.ecc.ecdsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.TestSupport;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.math.field.FieldElement;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECGenParameterSpec;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

class ECDSASignatureTest {

  private static final byte[] MESSAGE = "a message to sign".getBytes(StandardCharsets.UTF_8);

  @ParameterizedTest
  @ValueSource(strings = {"prime256v1", "sect163k1"})
  void signsAndVerifiesUnderEveryName(String curve) throws Exception {
    KeyPair kp = TestSupport.keyPair(curve);
    BigInteger order = TestSupport.curve(curve).getR();
    // One Signature object per name signs and then verifies, so each alias is tested through both
    // paths.
    for (String name : new String[] {"ECDSA", "SHA1withECDSA", "ecdsa-with-SHA1", "1.2.840.10045.4.1"}) {
      Signature signer = Signature.getInstance(name, TestSupport.provider());
      signer.initSign(kp.getPrivate());
      signer.update(MESSAGE);
      byte[] sig = signer.sign();

      // The signature must be a DER SEQUENCE of exactly two INTEGERs, and r, the first, must lie
      // in 1..n−1.
      ASN1Sequence seq = ASN1Sequence.getInstance(sig);
      assertEquals(2, seq.size());
      BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
      assertTrue(r.signum() > 0 && r.compareTo(order) < 0);

      signer.initVerify(kp.getPublic());
      signer.update(MESSAGE);
      assertTrue(signer.verify(sig), name);
      // After verify, a JCA Signature returns to its state after initVerify. The message plus one
      // extra zero byte therefore gives a different digest, and verification must fail.
      signer.update(MESSAGE);
      signer.update((byte) 0);
      assertFalse(signer.verify(sig), name);
    }
  }

  @Test
  void rejectsAPublicPointOutsideTheBasePointsGroup() throws Exception {
    // on sect163k1 (b = 1), T = (0, 1) has order 2, so W + T has order 2n
    ECPublicKey pub = (ECPublicKey) TestSupport.keyPair("sect163k1").getPublic();
    // The untouched key passes first, so the later failure comes only from the added point.
    pub.validatePublicKey();
    ECPoint w = pub.getW();
    FieldElement one = w.getCoordinates().getX().getField().getONEelement();
    // FieldElement.sub(one, one) yields zero, building T = (0, 1), and addPoint turns w into W + T
    // in place.
    w.addPoint(w.getCurve().newPoint(new AffineCoordinate(FieldElement.sub(one, one), one)));
    ECDSAParams params = pub.getParameter();
    ECPublicKey bad = new ECPublicKey(params, w);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, bad::validatePublicKey);
    // The exact message is part of what is checked.
    assertEquals("Public key point is not of the order of the base point", e.getMessage());
    // Plain ECDSA lets the IllegalArgumentException through from initVerify, while RawECDSA must
    // report it as an InvalidKeyException.
    assertThrows(IllegalArgumentException.class, () -> Signature.getInstance("ECDSA", TestSupport.provider()).initVerify(bad));
    assertThrows(InvalidKeyException.class, () -> Signature.getInstance("RawECDSA", TestSupport.provider()).initVerify(bad));
  }

  @Test
  void rejectsForeignKeysAndMalformedSignatures() throws Exception {
    Signature sig = Signature.getInstance("ECDSA", TestSupport.provider());
    // A SunEC key pair stands for keys of another provider; both init methods must refuse them
    // with InvalidKeyException.
    KeyPairGenerator jdk = KeyPairGenerator.getInstance("EC", "SunEC");
    jdk.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair foreign = jdk.generateKeyPair();
    assertThrows(InvalidKeyException.class, () -> sig.initSign(foreign.getPrivate()));
    assertThrows(InvalidKeyException.class, () -> sig.initVerify(foreign.getPublic()));

    sig.initVerify(TestSupport.keyPair("prime192v1").getPublic());
    sig.update(MESSAGE);
    // The SEQUENCE declares three content bytes but only two follow, so verify must throw
    // SignatureException rather than return false.
    assertThrows(SignatureException.class, () -> sig.verify(new byte[] {0x30, 0x03, 0x02, 0x01}));
  }
}
