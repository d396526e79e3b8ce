/*
 * Stand-in for the PKCS#8 private key base class of the outside library, which can't be had.
 * Written from how this project calls it.
 */
package iaik.pkcs.pkcs8;

import iaik.asn1.ASN1Object;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1InputStream;

/**
 * PrivateKeyInfo ::= SEQUENCE { version INTEGER, privateKeyAlgorithm AlgorithmIdentifier,
 * privateKey OCTET STRING, attributes [0] OPTIONAL }. A subclass encodes and decodes the privateKey
 * octets.
 */
public abstract class PrivateKeyInfo implements PrivateKey {

  protected AlgorithmID private_key_algorithm;

  private byte[] encoded;

  protected PrivateKeyInfo() {
  }

  protected PrivateKeyInfo(byte[] encoded) throws InvalidKeyException {
    try {
      ASN1Object obj = DerCoder.decode(encoded);
      private_key_algorithm = new AlgorithmID(obj.getComponentAt(1));
      byte[] key = (byte[]) ((OCTET_STRING) obj.getComponentAt(2)).getValue();
      this.encoded = encoded.clone();
      decode(key);
    } catch (IOException | RuntimeException e) {
      throw new InvalidKeyException("Invalid private key info: " + e);
    }
  }

  protected PrivateKeyInfo(InputStream in) throws IOException, InvalidKeyException {
    this(new ASN1InputStream(in).readObject().getEncoded());
  }

  protected abstract void decode(byte[] key) throws InvalidKeyException;

  protected abstract byte[] encode();

  /** Builds the DER encoding from private_key_algorithm and encode(). */
  protected void createPrivateKeyInfo() {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(new INTEGER(0));
    seq.addComponent(private_key_algorithm.toASN1Object());
    seq.addComponent(new OCTET_STRING(encode()));
    encoded = DerCoder.encode(seq);
  }

  public byte[] getEncoded() {
    return encoded.clone();
  }

  public String getFormat() {
    return "PKCS#8";
  }
}
