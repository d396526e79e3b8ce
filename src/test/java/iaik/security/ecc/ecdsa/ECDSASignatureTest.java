package iaik.security.ecc.ecdsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.TestSupport;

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
    for (String name : new String[] {"ECDSA", "SHA1withECDSA", "ecdsa-with-SHA1", "1.2.840.10045.4.1"}) {
      Signature signer = Signature.getInstance(name, TestSupport.provider());
      signer.initSign(kp.getPrivate());
      signer.update(MESSAGE);
      byte[] sig = signer.sign();

      ASN1Sequence seq = ASN1Sequence.getInstance(sig);
      assertEquals(2, seq.size());
      BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
      assertTrue(r.signum() > 0 && r.compareTo(order) < 0);

      signer.initVerify(kp.getPublic());
      signer.update(MESSAGE);
      assertTrue(signer.verify(sig), name);
      signer.update(MESSAGE);
      signer.update((byte) 0);
      assertFalse(signer.verify(sig), name);
    }
  }

  @Test
  void rejectsForeignKeysAndMalformedSignatures() throws Exception {
    Signature sig = Signature.getInstance("ECDSA", TestSupport.provider());
    KeyPairGenerator jdk = KeyPairGenerator.getInstance("EC", "SunEC");
    jdk.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair foreign = jdk.generateKeyPair();
    assertThrows(InvalidKeyException.class, () -> sig.initSign(foreign.getPrivate()));
    assertThrows(InvalidKeyException.class, () -> sig.initVerify(foreign.getPublic()));

    sig.initVerify(TestSupport.keyPair("prime192v1").getPublic());
    sig.update(MESSAGE);
    assertThrows(SignatureException.class, () -> sig.verify(new byte[] {0x30, 0x03, 0x02, 0x01}));
  }
}
