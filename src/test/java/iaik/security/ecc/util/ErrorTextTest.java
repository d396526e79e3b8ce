/*
 * Checks that an exception's message key is replaced by its built-in text, and that the class name
 * table resolves factory keys.
 */
package iaik.security.ecc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import iaik.security.ecc.ECCException;

import org.junit.jupiter.api.Test;

class ErrorTextTest {

  @Test
  void exceptionInfoComesFromTheBuiltInTexts() {
    assertEquals("Point not on the elliptic curve", new ECCException("Octet2Point.2").getInfo());
    assertEquals("Parameter mustn't be null", new ECCException("ECCException.1").toString());
    // A message with no built-in text is kept as given.
    assertEquals("no such key", new ECCException("no such key").getInfo());
  }

  @Test
  void classNamesComeFromTheBuiltInTable() throws Exception {
    assertEquals("iaik.security.ecc.math.field.a", ClassProperties.getClassName("FieldFactory"));
    assertEquals("iaik.security.ecc.math.ecgroup.a", ClassProperties.getClassName("ECGroupFactory"));
    // An unknown class key throws ECCException instead of returning null.
    assertThrows(ECCException.class, () -> ClassProperties.getClassName("Unknown"));
  }
}
