/*
 * Checks that the provider is named IAIK_ECC and that each listed service, including the OID
 * aliases, is registered and can be built.
 */
package iaik.security.ecc.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import iaik.security.ecc.TestSupport;

import java.security.Provider;

import org.junit.jupiter.api.Test;

class ECCProviderTest {

  @Test
  void registersEveryServiceWithALoadableClass() throws Exception {
    Provider p = TestSupport.provider();
    assertEquals("IAIK_ECC", p.getName());
    String[][] services = {
        {"Signature", "ECDSA"}, {"Signature", "RawECDSA"}, {"KeyPairGenerator", "ECDSA"},
        {"KeyFactory", "ECDSA"}, {"Signature", "ecdsa-with-SHA1"}, {"Signature", "SHA1withECDSA"},
        {"Signature", "1.2.840.10045.4.1"}, {"KeyFactory", "1.2.840.10045.2.1"},
        {"KeyAgreement", "ECDH"}, {"KeyAgreement", "ECDHwithCofactor"}};
    for (String[] s : services) {
      Provider.Service service = p.getService(s[0], s[1]);
      assertNotNull(service, s[0] + "." + s[1]);
      // newInstance loads and constructs the implementation class, so a wrong class name fails
      // here rather than at first use.
      assertNotNull(service.newInstance(null), s[0] + "." + s[1]);
    }
  }
}
