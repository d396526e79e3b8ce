/*
 * Registers the provider, takes the prime256v1 domain parameters from the parameter factory and
 * draws two key pairs from one generator. The first pair signs a message with SHA1withECDSA. That
 * signature is verified with the generated public key and again with a copy rebuilt from its X.509
 * encoding by the key factory. Each party then runs ECDH with its own private key and the other's
 * public key. Every outcome is printed, so a mismatch shows as false instead of stopping the
 * program.
 */
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.provider.ECCProvider;
import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

/**
 * Registers the provider, generates key pairs on a built-in curve, signs and verifies, round-trips
 * the public key through the key factory and agrees an ECDH secret between two parties.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    // Registration must precede the lookup by name; without it getProvider returns null and the
    // next line fails.
    ECCProvider.addAsProvider();
    Provider provider = Security.getProvider("IAIK_ECC");
    System.out.println("Provider: " + provider.getName() + " " + provider.getVersionStr());

    ECCParameterSpec curve = ECCParameterFactory.getInstance().getParameterByName("prime256v1");
    KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", provider);
    // Both pairs come from this one initialized generator, so they share domain parameters, which
    // the ECDH step below needs.
    kpg.initialize(curve);
    KeyPair alice = kpg.generateKeyPair();
    KeyPair bob = kpg.generateKeyPair();
    System.out.println("Key pairs generated on prime256v1");

    byte[] message = "Hello, elliptic curves".getBytes("UTF-8");
    Signature signer = Signature.getInstance("SHA1withECDSA", provider);
    signer.initSign(alice.getPrivate());
    signer.update(message);
    byte[] signature = signer.sign();
    // BigInteger(1, bytes) reads the signature as unsigned, so the hex never gets a minus sign;
    // leading zero bytes do not show in the print.
    System.out.println("Signature (" + signature.length + " bytes): " + new BigInteger(1, signature).toString(16));

    Signature verifier = Signature.getInstance("SHA1withECDSA", provider);
    verifier.initVerify(alice.getPublic());
    verifier.update(message);
    System.out.println("Verified with the generated public key: " + verifier.verify(signature));

    KeyFactory keyFactory = KeyFactory.getInstance("ECDSA", provider);
    // getEncoded yields the X.509 SubjectPublicKeyInfo form, which the key factory parses back
    // into a provider key object.
    PublicKey decoded = keyFactory.generatePublic(new X509EncodedKeySpec(alice.getPublic().getEncoded()));
    // initVerify resets the verifier, so the message has to be fed again before the second verify.
    verifier.initVerify(decoded);
    verifier.update(message);
    System.out.println("Verified with the X.509 round-tripped public key: " + verifier.verify(signature));

    KeyAgreement aliceAgreement = KeyAgreement.getInstance("ECDH", provider);
    aliceAgreement.init(alice.getPrivate());
    // true marks this as the last phase; two-party ECDH has exactly one, and generateSecret needs
    // it done first.
    aliceAgreement.doPhase(bob.getPublic(), true);
    byte[] aliceSecret = aliceAgreement.generateSecret();
    KeyAgreement bobAgreement = KeyAgreement.getInstance("ECDH", provider);
    bobAgreement.init(bob.getPrivate());
    bobAgreement.doPhase(alice.getPublic(), true);
    byte[] bobSecret = bobAgreement.generateSecret();
    System.out.println("Alice's ECDH secret: " + new BigInteger(1, aliceSecret).toString(16));
    System.out.println("Bob's ECDH secret:   " + new BigInteger(1, bobSecret).toString(16));
    // Each side combines its private scalar with the other's public point, so equal secrets are
    // expected; Arrays.equals compares contents, not references.
    System.out.println("Secrets match: " + Arrays.equals(aliceSecret, bobSecret));
  }
}
