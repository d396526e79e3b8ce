package iaik.security.ecc.ecdsa;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.BIT_STRING;
import iaik.asn1.CON_SPEC;
import iaik.asn1.ConstructedType;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.pkcs.pkcs8.PrivateKeyInfo;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.interfaces.ECDSAPrivateKey;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.ecgroup.ECGroupException;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;
import iaik.security.ecc.spec.ECDSAPrivateKeySpec;
import iaik.utils.InternalErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;

/**
 * This class implements the ECDSAPrivateKey.
 *
 * @see ECDSAPublicKey
 */
public class ECPrivateKey extends PrivateKeyInfo implements ECDSAPrivateKey {

  /**
   * The optional public point belonging to this key.
   */
  private ECPoint publicPoint;

  /**
   * The private scalar s.
   */
  private BigInteger privateScalar;

  /**
   * ASN1 representation of the private key.
   */
  private transient ASN1 encoded;

  /**
   * The Domain Parameter Set of this key.
   */
  private ECDSAParameter parameter;

  /**
   * The name of this algorithm.
   */
  protected static final String ALGORITHM = "ECDSA";

  /**
   * The OID value os this key: id-ecPublicKey
   */
  public static final ObjectID OID = new ObjectID("1.2.840.10045.2.1");

  /**
   * The current version number for the private key.
   */
  public static final INTEGER EC_PRIVATE_KEY_VERSION = new INTEGER(1);

  public String toString() {
    String str = new StringBuffer()
        .append("ECDSA Private Key: ")
        .append("(the secret scalar is not shown)")
        .append("\n")
        .append("Domain Parameter: ")
        .append(this.parameter.toString())
        .append("\n")
        .toString();

    // may be the publicPoint hasn't been included
    if (this.publicPoint != null) {
      str += new StringBuffer().append("\n").append("Public Key: ").append(
          this.publicPoint.toString()).toString();
    }

    return str;
  }

  public BigInteger getS() {
    return this.privateScalar;
  }

  public ECDSAPublicKey getPublicKey() {
    // publicPoint is null unless it was decoded or passed in, so the returned key may carry no
    // point.
    return new ECPublicKey(this.parameter, this.publicPoint);
  }

  public ECDSAParams getParameter() {
    return this.parameter;
  }

  public String getAlgorithm() {
    return ECPrivateKey.ALGORITHM;
  }

  protected byte[] encode() {
    // encoded is transient and set only by decode or rebuildKeyInfo; before either has run it is
    // null.
    return this.encoded.toByteArray();
  }

  /**
   * Decodes the private key from its encoding.
   *
   * @param encoded
   *          byte[]
   * @exception InvalidKeyException
   *              if the key cannot be decoded
   */
  public void decode(byte[] encoded) throws InvalidKeyException {
    try {
      this.encoded = new ASN1(encoded);
    } catch (Exception x) {
      throw new InvalidKeyException(x.toString());
    }

    // check the algoritm oid
    ASN1Object params = super.private_key_algorithm.getParameter();

    // The domain parameters are taken only from the algorithm identifier, so they are mandatory
    // there.
    if (params == null) {
      throw new InvalidKeyException("No ECDSA Private Key: NoParameters specified");
    }

    try {
      // distinguish between named and valued parameters
      if (params.isA(ASN.ObjectID)) {

        ObjectID paramoid = (ObjectID) params;

        ECCParameterSpec paramspec = ECCParameterFactory.getInstance().getParameterByOID(
            (String) paramoid.getValue());

        if (paramspec == null) {
          throw new InvalidKeyException("Unknown parameter oid "
              + paramoid.toString());
        }

        this.parameter = new ECDSAParameter(paramspec,
            CoordinateTypes.getDefaultCoordinates(paramspec.getA().getField().getFieldId()));

      } else {
        // This throws InvalidParameterException, which the Throwable handler below turns into an
        // InvalidKeyException.
        this.parameter = new ECDSAParameter(params);
      }

      ASN1Object sequ = (SEQUENCE) this.encoded.toASN1Object();

      // get the version number
      BigInteger version = (BigInteger) ((INTEGER) sequ.getComponentAt(0)).getValue();

      // Only private key version 1 is accepted.
      if (!version.equals(ECPrivateKey.EC_PRIVATE_KEY_VERSION.getValue())) {
        throw new InvalidKeyException("Wront private key version nummer");
      }

      OCTET_STRING s = (OCTET_STRING) sequ.getComponentAt(1);

      // get the privateScalar
      this.privateScalar = new BigInteger(1, (byte[]) s.getValue());

      // check for optional parameters
      if (sequ.countComponents() == 3) {
        CON_SPEC param2 = (CON_SPEC) sequ.getComponentAt(2);

        // since the parameters are already read in from the algorithm
        // identifier we use that opportunity to check now more detailed.
        if (param2.getAsnType().getTag() == 1) {
          // the publicPoint is included !
          BIT_STRING pointStr = (BIT_STRING) param2.getValue();

          this.publicPoint = new ECPoint((byte[]) pointStr.getValue(),
              this.parameter.getG().getCurve());
        } else {
          throw new InvalidKeyException(
              "Parameters mustn't be defined in the privateKey section");
        }
      }
    } catch (ECGroupException x1) {
      throw new InvalidKeyException(x1.toString());
    } catch (Throwable x2) {
      // Every other failure, including casts, missing components and Errors, becomes an
      // InvalidKeyException that keeps only the message text.
      throw new InvalidKeyException(x2.toString());
    }
  }

  /**
   * rebuild the private ASN1 encoded representation.
   */
  private void rebuildKeyInfo() {

    // Builds the inner key sequence first and then the AlgorithmID, and only then calls
    // createPrivateKeyInfo, which relies on both. toByteArray() is two's complement and may add a
    // leading zero byte (255 becomes 00 FF); decode reads the bytes as unsigned, so the value
    // round-trips. Whether the parameters are written as an OID or in full follows the global
    // ECDSAParameter flag.
    try {
      // set up all necessary fields
      // create the private key
      ConstructedType sequ = new SEQUENCE();

      // (1) the version
      sequ.addComponent(ECPrivateKey.EC_PRIVATE_KEY_VERSION);

      // (2) the private scalar s
      sequ.addComponent(new OCTET_STRING(this.privateScalar.toByteArray()));

      if (this.publicPoint != null) {
        // (3) the optional publicKey
        BIT_STRING point = new BIT_STRING((byte[]) this.publicPoint.toASN1Object()
            .getValue());

        // Tag 1 marks the public point, the only context-specific tag decode accepts.
        sequ.addComponent(new CON_SPEC(1, point));
      }

      // set the private key encoded
      this.encoded = new ASN1(sequ);

      // ALSO create the algorithm identifier
      super.private_key_algorithm = new AlgorithmID(ECPrivateKey.OID,
          this.parameter.toASN1Object());
    } catch (Exception x) {
      throw new InternalErrorException(x);
    }

    // update the private info
    createPrivateKeyInfo();
  }

  /**
   * Creates the key from its encoding.
   *
   * @param encoded
   *          byte[]
   * @exception InvalidKeyException
   *              if the key cannot be decoded
   */
  public ECPrivateKey(byte[] encoded) throws InvalidKeyException {
    super(encoded);
  }

  /**
   * constructor
   *
   * @param input
   *          InputStream
   * @exception IOException
   *              if reading fails
   * @exception InvalidKeyException
   *              if the key cannot be decoded
   */
  public ECPrivateKey(InputStream input) throws IOException, InvalidKeyException {
    super(input);
  }

  /**
   * Creates the key from a key spec.
   *
   * @param spec
   *          ECDSAPrivateKeySpec
   */
  public ECPrivateKey(ECDSAPrivateKeySpec spec) {

    // create the domain param
    this.parameter = new ECDSAParameter(spec.getG(), spec.getR(), spec.getK());

    // set the params
    this.privateScalar = spec.getS();
    // A key built from a spec has no public point, so its encoding omits [1].
    this.publicPoint = null;

    // rebuild
    rebuildKeyInfo();
  }

  /**
   * For internal use only.
   *
   * @param parameter
   *          ECDSAParameter
   * @param s
   *          BigInteger
   * @param point
   *          ECPoint
   */
  public ECPrivateKey(ECDSAParameter parameter, BigInteger s, ECPoint point) {
    // set the params
    this.parameter = parameter;
    // parameter, s and point are stored as given, without copying.
    this.privateScalar = s;
    this.publicPoint = point;

    // rebuild
    rebuildKeyInfo();
  }
}
