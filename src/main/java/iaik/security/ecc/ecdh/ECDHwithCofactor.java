package iaik.security.ecc.ecdh;

/**
 * ECDH key agreement that multiplies the private scalar by the cofactor.
 */
public class ECDHwithCofactor extends ECDH {

  public ECDHwithCofactor() {
    // true turns on multiplication by the cofactor. On cofactor 1 curves the result matches plain
    // ECDH.
    super(true);
  }
}
