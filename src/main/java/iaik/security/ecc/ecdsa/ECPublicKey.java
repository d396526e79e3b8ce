/*
 * Holds an elliptic-curve public key, the curve point W together with its domain parameters, in
 * the X.509 public key info form it inherits. Keys read from bytes, ASN.1 or a stream get their
 * fields from decode. decode takes the domain parameters from the algorithm identifier, either as
 * a named-curve OID looked up in the parameter factory or as an explicit structure, and then reads
 * the point on that curve. Keys built from a spec, or from parameters and a point, go the other
 * way through encodeKey. In both directions encodedPoint holds the raw point bytes that encode
 * hands back.
 */
package iaik.security.ecc.ecdsa;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ecc.interfaces.ECDSAParams;
import iaik.security.ecc.interfaces.ECDSAPublicKey;
import iaik.security.ecc.math.ecgroup.CoordinateTypes;
import iaik.security.ecc.math.ecgroup.ECPoint;
import iaik.security.ecc.parameter.ECCParameterFactory;
import iaik.security.ecc.spec.ECCParameterSpec;
import iaik.security.ecc.spec.ECDSAPublicKeySpec;
import iaik.x509.PublicKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;

public class ECPublicKey extends PublicKeyInfo implements ECDSAPublicKey {

	/**
	 * The key point W, handed out by getW only as a clone so callers cannot alter the key's own
	 * point.
	 */
	private ECPoint point;

	private transient OCTET_STRING encodedPoint;

	private ECDSAParameter parameter;

	protected static final String ALGORITHM = "ECDSA";


	public String toString() {
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("\nPoint: ");
		sb.append(point.toString());
		sb.append("\nParameter: ");
		if (parameter != null)
			sb.append(parameter.toString());
		else
			sb.append("NOT SPECIFIED");
		sb.append("\n");
		return sb.toString();
	}

	public void validatePublicKey() {
		// Works on a clone because multiply changes the point in place. Rejects infinity, and any
		// point that R times W does not send to infinity. R*W is computed as (R-1)*W + W, because
		// multiply reduces a scalar modulo the curve order, which would turn R into 0.
		ECPoint w = (ECPoint) point.clone();
		if (w.isInfinity())
			throw new IllegalArgumentException("Public key point is the point at infinity");
		w.multiply(parameter.getR().subtract(BigInteger.ONE));
		w.addPoint(point);
		if (!w.isInfinity())
			throw new IllegalArgumentException("Public key point is not of the order of the base point");
	}

	public int hashCode() {
		// The affine form of the point is used so that the same point held in other internal
		// coordinates adds the same value.
		return encodedPoint.hashCode() + ALGORITHM.hashCode() + parameter.hashCode() + point.getCoordinates().toAffine().hashCode();
	}

	public ECPoint getW() {
		return (ECPoint) point.clone();
	}

	public ECDSAParams getParameter() {
		return parameter;
	}

	public String getAlgorithm() {
		return ALGORITHM;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ECPublicKey)) return false;

		ECPublicKey pk = (ECPublicKey) obj;

		// Points are compared in affine form, since one point can have several projective
		// representations.
		if (pk.getParameter().equals(parameter)
				&& pk.getW().getCoordinates().toAffine().equals(point.getCoordinates().toAffine()))
			return true;

		return false;
	}

	protected byte[] encode() {
		try {
			// Returns the raw point bytes; on any failure it prints a message and returns null.
			return (byte[]) encodedPoint.getValue();
		} catch (Exception e) {
			System.err.println("Internal error");
			return null;
		}
	}

	protected void decode(byte[] encodedKey) throws InvalidKeyException {
		try {
			encodedPoint = new OCTET_STRING(encodedKey);
			
			// The algorithm identifier's parameter decides where the domain parameters come from;
			// a key without one is rejected.
			ASN1Object param = public_key_algorithm.getParameter();

			if (param == null)
				throw new InvalidKeyException("No ECDSA Public Key: NoParameters specified");
			else {
				if (param.isA(ASN.ObjectID)) {
					// named curve: look the domain parameters up by their OID
					ObjectID oid = (ObjectID) param;
					ECCParameterSpec spec =
						ECCParameterFactory.getInstance().getParameterByOID((String) oid.getValue());
					if (spec == null)
						throw new InvalidKeyException("Unknown parameter oid " + oid.toString());
					
					// A named curve carries no coordinate choice, so the default coordinates for
					// the field's id are used.
					parameter = new ECDSAParameter(spec, CoordinateTypes.getDefaultCoordinates(spec.getA().getField().getFieldId()));
				} else {
					parameter = new ECDSAParameter(param);
				}
			}
			// The point is decoded on the curve of base point G, so this step needs the parameters
			// set first.
			point = new ECPoint((byte []) encodedPoint.getValue(), parameter.getG().getCurve());
		} catch (Exception e) {
			// Every failure, including an unknown OID or a bad point, surfaces as
			// InvalidKeyException.
			throw new InvalidKeyException("No ECDSA Public Key: " + e.toString()); 
		}
	}


	/**
	 * Sets the algorithm identifier with the OID and parameters, then the point's octet string;
	 * createPublicKeyInfo runs only after both are in place, and any encoding failure becomes a
	 * RuntimeException.
	 */
	private void encodeKey() {
		try {
			public_key_algorithm = new AlgorithmID(ECPrivateKey.OID, null);
			public_key_algorithm.setParameter(parameter.toASN1Object());
			encodedPoint = new OCTET_STRING((byte []) point.toASN1Object().getValue());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Cannot encode Key " + e.getMessage());
		}
		createPublicKeyInfo();
	}

	public ECPublicKey (byte[] encodedKey) throws InvalidKeyException {
		super(encodedKey);
	}

	public ECPublicKey (ASN1Object object) throws InvalidKeyException {
		super(object);
	}

	public ECPublicKey (InputStream inStream) throws IOException, InvalidKeyException {
		super(inStream);
	}

	public ECPublicKey(ECDSAPublicKeySpec spec) {
		parameter = new ECDSAParameter(spec.getG(), spec.getR(), spec.getK());
		point = spec.getW();
		encodeKey();
	}
	
	/**
	 * The parameters are copied into a new ECDSAParameter, but the point is kept exactly as passed
	 * in.
	 */
	public ECPublicKey(ECDSAParams parameter, ECPoint point) {
		this.parameter = new ECDSAParameter(parameter);
		this.point =  point;
		encodeKey();
	}

}
