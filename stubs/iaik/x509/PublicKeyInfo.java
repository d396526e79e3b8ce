/*
 * Stand-in for the X.509 public key base class of the outside library, which can't be had.
 * Written from how this project calls it.
 */
package iaik.x509;

import iaik.asn1.ASN1Object;
import iaik.asn1.BIT_STRING;
import iaik.asn1.DerCoder;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1InputStream;

/**
 * SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }.
 * A subclass encodes and decodes the subjectPublicKey bits.
 */
public abstract class PublicKeyInfo implements PublicKey {

  protected AlgorithmID public_key_algorithm;

  private byte[] encoded;

  protected PublicKeyInfo() {
  }

  protected PublicKeyInfo(byte[] encoded) throws InvalidKeyException {
    try {
      parse(DerCoder.decode(encoded));
    } catch (IOException e) {
      throw new InvalidKeyException("Invalid public key info: " + e.getMessage());
    }
  }

  protected PublicKeyInfo(ASN1Object obj) throws InvalidKeyException {
    parse(obj);
  }

  protected PublicKeyInfo(InputStream in) throws IOException, InvalidKeyException {
    this(new ASN1InputStream(in).readObject().getEncoded());
  }

  private void parse(ASN1Object obj) throws InvalidKeyException {
    try {
      public_key_algorithm = new AlgorithmID(obj.getComponentAt(0));
      byte[] key = (byte[]) ((BIT_STRING) obj.getComponentAt(1)).getValue();
      encoded = DerCoder.encode(obj);
      decode(key);
    } catch (RuntimeException e) {
      throw new InvalidKeyException("Invalid public key info: " + e);
    }
  }

  protected abstract void decode(byte[] key) throws InvalidKeyException;

  protected abstract byte[] encode();

  /** Builds the DER encoding from public_key_algorithm and encode(). */
  protected void createPublicKeyInfo() {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(public_key_algorithm.toASN1Object());
    seq.addComponent(new BIT_STRING(encode()));
    encoded = DerCoder.encode(seq);
  }

  public byte[] getEncoded() {
    return encoded.clone();
  }

  public String getFormat() {
    return "X.509";
  }
}
