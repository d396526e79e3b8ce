/*
 * Stand-in for the internal error exception of the outside library, which can't be had.
 */
package iaik.utils;

public class InternalErrorException extends RuntimeException {

  public InternalErrorException(Throwable cause) {
    super(cause);
  }
}
