/*
 * Stand-in for the algorithm identifier of the outside ASN.1 library, which can't be had.
 * Written from how this project calls it.
 */
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }
 */
public class AlgorithmID {

  /** id-ecPublicKey. */
  public static AlgorithmID ecdsa = new AlgorithmID(new ObjectID("1.2.840.10045.2.1"), null);

  private final ObjectID algorithm;

  private ASN1Object parameter;

  public AlgorithmID(ObjectID algorithm, ASN1Object parameter) {
    this.algorithm = algorithm;
    this.parameter = parameter;
  }

  /** Parses an AlgorithmIdentifier SEQUENCE. */
  public AlgorithmID(ASN1Object seq) {
    this((ObjectID) seq.getComponentAt(0), seq.countComponents() > 1 ? seq.getComponentAt(1) : null);
  }

  public ASN1Object getParameter() {
    return parameter;
  }

  public void setParameter(ASN1Object parameter) {
    this.parameter = parameter;
  }

  public ASN1Object toASN1Object() {
    SEQUENCE seq = new SEQUENCE();
    seq.addComponent(algorithm);
    if (parameter != null) {
      seq.addComponent(parameter);
    }
    return seq;
  }
}
