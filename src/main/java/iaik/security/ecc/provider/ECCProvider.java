package iaik.security.ecc.provider;

import java.security.Provider;
import java.security.Security;

/** 
 * The IAIK ECC Provider which registers as a <code>java.security.Provider</code>
 * and offers ECDSA and ECDH services.
 * <pre>
 * Security.addProvider(new ECCProvider());
 * </pre>
 * Then one can get a reference to the ECCProvider like this:
 * <pre>
 * Provider eccProvider = Security.getProvider("IAIK_ECC");
 * </pre>
 */
public final class ECCProvider extends Provider {
  /**
   * Whether the banner has already been printed.
   */
  private static boolean bannerPrinted = false; 
  
  /**
   * Version number of this Provider.
   */
  private final static double version = 1.1;

  /**
   * The names of the Provider services we register.
   */
  private static final String[] serviceNames = {
    "Signature.ECDSA",
    "Signature.RawECDSA",
    "KeyPairGenerator.ECDSA",
    "KeyFactory.ECDSA",
    "Alg.Alias.Signature.ecdsa-with-SHA1",
    "Alg.Alias.Signature.SHA1withECDSA",
    "Alg.Alias.Signature.1.2.840.10045.4.1",
    "Alg.Alias.KeyFactory.1.2.840.10045.2.1",
    "KeyAgreement.ECDH",
	  "KeyAgreement.ECDHwithCofactor"
  };
  
  /** 
   * The name of the Provider, which has to be unique. 
   */
  private static final String PROVIDER_NAME = "IAIK_ECC";
  
  /** 
   * The name of the Provider information. 
   */
  private static final String PROVIDER_INFO = "Support for ECDSA and ECDH";
  
  /**
   * The classes implementing the services we register.
   */
  private static final String[] serviceClassNames = {
    "iaik.security.ecc.ecdsa.ECDSASignature",
    "iaik.security.ecc.ecdsa.RawECDSA",
    "iaik.security.ecc.ecdsa.ECDSAKeyPairGeneratorImpl",
    "iaik.security.ecc.ecdsa.ECDSAKeyFactory",
    "ECDSA",
    "ECDSA",
    "ECDSA",
    "ECDSA",
    "iaik.security.ecc.ecdh.ECDH",
	  "iaik.security.ecc.ecdh.ECDHwithCofactor"
  };
  
  // Prints the banner when the class is loaded.
  static {
    // A static initializer runs once per class load, so the banner goes to standard error at most
    // once per class loader.
    if (!ECCProvider.bannerPrinted) {
        String[] bannerLines = new String[] {
          "***                                                                       ***",
          "***                    Welcome to the IAIK ECC Library                    ***",
          "***                       ECC Provider version " + ECCProvider.version +"                        ***",
          "***                                                                       ***",
          "*** This version of IAIK ECC is licensed for educational and research use ***",
          "*** and evaluation only. Commercial use of this software is prohibited.   ***",
          "*** For details please see http://vendor.example/sales/licences/.         ***",
          "*** This message does not appear in the registered commercial version.    ***",
          "***                                                                       ***",
          ""
        };
        for (int i = 0; i < bannerLines.length; i++) {
          System.err.println(bannerLines[i]);
        }
    }
  }
  
  /**
   * Registers all Provider services, mapping each service name
   * to the class or alias at the same index.
   */
  private void registerServices() {
    // serviceNames and serviceClassNames are parallel arrays, so both must keep the same length
    // and order. Alias entries name the target algorithm ECDSA instead of a class.
    // 1.2.840.10045.4.1 is the ecdsa-with-SHA1 OID and 1.2.840.10045.2.1 is the EC public key OID.
    for (int i = 0; i < ECCProvider.serviceNames.length; i++) {
      this.put(serviceNames[i], ECCProvider.serviceClassNames[i]);
    }
  }
  
  /** Registers a new instance of this provider with the security framework. */
  public static void addAsProvider() {
    // Security.addProvider adds nothing and returns -1 when a provider named IAIK_ECC is already
    // installed. That result is ignored here.
    Security.addProvider(new ECCProvider());
  }

	/**
	 * Creates a new ECC - Provider instance.
	 */
	public ECCProvider() {
		// The name must be unique among installed providers, because Security.getProvider finds
		// the provider by name.
		super(ECCProvider.PROVIDER_NAME, ECCProvider.version, ECCProvider.PROVIDER_INFO);
    this.registerServices();
  }
}
