package iaik.security.ecc;

import iaik.security.ecc.util.ExceptionProperties;

/**
 * Base class for all ECC exceptions. 
 */
public class ECCException extends Exception {

/**
 * Returns a string representation of this
 * <code>ECCException</code>.
 *
 * @return A string representation of this
 * <code>ECCException</code>.
 **/
public String toString() {
  return getInfo();
}

/**
 * This method may be overwritten for returning additional exception
 * information.
* @return the String info. 
 * 
 **/
public String getInfo() {
  if (key_ != null) {
    String s = ExceptionProperties.getDescription (key_);
    if (s == null) {
      return key_;
    }
    else {
      return s;
    } 
  }
  return "Sorry no further information available";
}

protected String key_;
/**
 * Constructs an ECCException
 *
 * @param key the key to be used to get the detailed ECC Exception info.
 * @see #getInfo()
 **/
public ECCException(String key) {
    super ();
    this.key_ = key;
}
/**
 * Constructs an ECCException
 *
 **/
public ECCException() {
  key_ = "Sorry no further description available.\n";
}
}
