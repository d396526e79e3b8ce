/*
 * Stand-in for the number theory helpers of the outside library, which can't be had.
 */
package iaik.utils;

import java.math.BigInteger;

public class NumberTheory {

  public static final BigInteger ZERO = BigInteger.ZERO;

  private NumberTheory() {
  }
}
