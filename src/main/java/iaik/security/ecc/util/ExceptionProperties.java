package iaik.security.ecc.util;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * <code>ExceptionProperties</code> class contains error descriptions for
 * various exceptions which can be thrown from the ECC package
 */
public class ExceptionProperties {

  /**
   * property holder
   */
  private Properties properties;
  
  /**
   * true if use the property file 
   */
  private boolean useFile;
  
  /**
   * array with the keys for the properties
   */
  private String[] propertyNames;
  
  /**
   * array holding the error descriptions.
   */
  private String messages[] = {
	"Please specify a correct creation parameter for the field",
	"Couldn't get an Instance of the specified field factory",
	"Couldn't load the property file: Classes.Props",
	"No implementing factory class specified",
	"Unknown or not yet implemented field id",
	"Invalid compressed point (square root doesn't exist)",
	"Point compression or hybrid form not supported",
	"Can't decompress point. Invalid y bit",
	"Couldn't get an instance of the group factory",
	"Unknown field id for point decompression",
	"Invalid EC Point",
	"irreducible is neiter trinomial nor pentamonial",
	"No square root algorithm implemented for this field",
	"Can't generate a Lucas sequence with k less or equal to",
	"You must specify either oid or ecc parameter name",
	"Invalid octet representation for the ec point",
	"Point not on the elliptic curve",
	"invalid octet string",
	"Can't find class for point decompression",
	"Parameter mustn't be null"
  };
  
  /**
   * the <code>ExceptionProperties</code> singleton
   */
  private static ExceptionProperties instance = null;
  
  /**
   * name of the property file, where the exception descriptions are 
   * located
   */
  protected static String PROPERTY_FILE_NAME = "Exceptions.Props";
  
  /**
   * looks up for the specified <code>key</code> in the exception 
   * descriptions properties.
   * 
   * @param  key lookup key
   * 
   * @return the matched description or null if the key was not found.
   */
  private String lookup(String key) {
    // Only reached if properties is null, which the constructor never leaves it; callers then get
    // this fixed text instead of null.
    if (properties == null)
      return "Failed to open the property file\n" +
             "No further exception descriptions available";
    // Returns null for a key that is not one of the entries in propertyNames.
    return properties.getProperty(key);
  }
  
  /**
   * Looks up for the specified <code>key</code> in the exception 
   * descriptions properties.
   * 
   * @param  key lookup key
   * 
   * @return String holding the found description.
   */
  public static String getDescription(String key) {
    // The singleton is created lazily without synchronization, so two threads racing here may each
    // build an instance; both hold the same fixed messages, so either result serves.
    if (instance == null) instance = new ExceptionProperties();
    return instance.lookup(key);
  }
    
  /**
   * protected constructor.
   */
  protected ExceptionProperties() {
    propertyNames = new String[]{
      "SimpleFieldFactory.1",
      "FieldFactory.1",
      "ClassProperties.1",
      "ClassProperties.2",
      "SimpleECGroupFactory.1",
      "Transforms.1",
      "Transforms.2",
      "Transforms.3",
      "ECGroupFactory.1",
      "ECPoint.1",
      "ECPoint.2",
      "FieldException.1",
      "SquareRoot.1",
      "SquareRoot.2",
      "ECCParameterFactory.1",
      "Octet2Point.1",
      "Octet2Point.2",
      "Octet2Point.3",
      "Octet2Point.4",
      "ECCException.1"
    };
    
    // With useFile forced to false the file branch never runs and the built-in messages are always
    // used.
    useFile = false;
    properties = new Properties();
    if (useFile) {
    try {
      // A load failure is reported on stderr and leaves properties empty, so every later lookup
      // returns null.
      properties.load(new FileInputStream(PROPERTY_FILE_NAME));
    } catch (Exception e) {
      System.err.println("Failed to open the property file\n" +
                         "No exception descriptions will be available");
    }
    } else {
      // propertyNames and messages are paired by index, so both arrays must keep the same length
      // and order; a shorter messages array throws ArrayIndexOutOfBoundsException here.
      for(int i=0; i<propertyNames.length; i++) {
        properties.put(propertyNames[i], messages[i]);
      }
    }
  }
}
