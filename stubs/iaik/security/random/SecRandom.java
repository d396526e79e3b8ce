/*
 * Stand-in for the random source of the outside library, which can't be had.
 */
package iaik.security.random;

import java.security.SecureRandom;

public class SecRandom {

  /** Returns the platform's default SecureRandom. */
  public static SecureRandom getDefault() {
    return new SecureRandom();
  }

  private SecRandom() {
  }
}
