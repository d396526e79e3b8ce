/*
 * Maps the factory keys FieldFactory and ECGroupFactory to the class names used to create them,
 * through a single lazily built instance. With fromFile left false, the constructor fills the
 * table from the built-in arrays, matching keys to classNames by index. Otherwise it loads
 * PROPERTY_FILE_NAME from the working directory. getClassName throws ECCException for a key that
 * is not in the table.
 */
package iaik.security.ecc.util;

import iaik.security.ecc.ECCException;

import java.io.FileInputStream;
import java.util.Properties;

public class ClassProperties {
  public static final String PROPERTY_FILE_NAME = "Classes.Props";

  private Properties properties;

  private static ClassProperties instance = null;

  private String[] keys;
  private String[] classNames;
  private boolean fromFile = false;

  private String lookup(String key) throws ECCException{
    if (properties != null) {
      String value = properties.getProperty(key);
      if (value == null) {
        throw new ECCException("ClassProperties.2");
      }
      else
        return value;
    }
    else
      throw new ECCException("ClassProperties.1");
  }

  public static String getClassName(String key)
      throws ECCException{
    // The instance is created on the first lookup, and its table is reused by every later call.
    if (instance == null) instance = new ClassProperties();

    return instance.lookup(key);
  }

  protected ClassProperties() throws ECCException
  {
    classNames = new String[] {
                 "iaik.security.ecc.math.field.a",
                 "iaik.security.ecc.math.ecgroup.a"
    };

    keys = new String[] {"FieldFactory","ECGroupFactory"};


    properties = null;
    properties = new Properties();
    if (!fromFile) {
      // use the built-in class names only
      for (int i = 0; i < keys.length; i++) {
        properties.put(keys[i],classNames[i]);
      }
    }
    else {
      try {
        properties.load(new FileInputStream(PROPERTY_FILE_NAME));
      }
      catch (Exception ex) {
        throw new ECCException("ClassProperties.1");
      }
    }
  }
}
