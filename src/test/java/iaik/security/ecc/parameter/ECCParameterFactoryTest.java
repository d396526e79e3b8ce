/*
 * Tests the process-wide curve parameter factory: it looks up the built-in prime and binary curves
 * by OID and by each alias, and it adds, removes and clears entries in the registry. The tests
 * change the shared instance, so each one ends by deleting it. The next getInstance then builds a
 * fresh factory that holds only the built-in curves.
 */
package iaik.security.ecc.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ecc.spec.ECCParameterSpec;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ECCParameterFactoryTest {

  /**
   * Runs after every test so that added, removed or cleared entries never carry over into the next
   * test.
   */
  @AfterEach
  void freshFactory() {
    ECCParameterFactory.deleteInstance();
  }

  @Test
  void findsBuiltInCurvesByEveryAliasAndOid() {
    ECCParameterFactory f = ECCParameterFactory.getInstance();
    List<?> names = Collections.list(f.getNames());
    // A fresh registry reports 37 names, so adding or dropping a built-in curve or alias changes
    // this count.
    assertEquals(37, names.size());
    for (int i = 0; i < ECCParameters.PRIME_NAMES.length; i++) {
      ECCParameterSpec byOid = f.getParameterByOID(ECCParameters.PRIME_OIDS[i]);
      // Comparing the order R shows that the OID lookup returned the curve from the same table
      // row.
      assertEquals(ECCParameters.PRIME_R[i], byOid.getR());
      for (String name : ECCParameters.PRIME_NAMES[i]) {
        // Upper-casing each name shows that name lookup ignores case, and assertSame shows that
        // every alias maps to the one spec object held for that OID.
        assertSame(byOid, f.getParameterByName(name.toUpperCase()));
      }
    }
    for (int i = 0; i < ECCParameters.BINARY_NAMES.length; i++) {
      ECCParameterSpec byOid = f.getParameterByOID(ECCParameters.BINARY_OIDS[i]);
      for (String name : ECCParameters.BINARY_NAMES[i]) {
        assertSame(byOid, f.getParameterByName(name));
      }
    }
    assertEquals("1.2.840.10045.3.1.7", f.getParameterByName("P-256").getOID());
    assertNull(f.getParameterByName("no-such-curve"));
  }

  @Test
  void addsRemovesAndClearsParameters() throws Exception {
    ECCParameterFactory f = ECCParameterFactory.getInstance();
    ECCParameterSpec p192 = f.getParameterByName("prime192v1");
    // Registers a copy of prime192v1 under a new name and OID, with the modulus taken from
    // PRIME_P[0] and the other fields from the looked-up spec.
    f.addECCParameter("MyPrime", "1.2.3.4", ECCParameters.PRIME_P[0], p192.getK(), p192.getR(),
        p192.getS(), p192.getC(), p192.getA().toBigInt(), p192.getB().toBigInt(),
        p192.getGx().toBigInt(), p192.getGy().toBigInt());
    assertEquals(p192.getGx(), f.getParameterByName("myprime").getGx());
    f.addECCParameter("MyBinary", "1.2.3.5", ECCParameters.BINARY_I[0], ECCParameters.BINARY_K[0],
        ECCParameters.BINARY_R[0], ECCParameters.BINARY_A[0], ECCParameters.BINARY_B[0],
        ECCParameters.BINARY_GX[0], ECCParameters.BINARY_GY[0]);
    // Row 0 of the binary tables must hold the sect163k1 values, since the entry built from it has
    // the same Gy.
    assertEquals(f.getParameterByName("sect163k1").getGy(), f.getParameterByOID("1.2.3.5").getGy());

    // Removing by name drops only the name mapping, so the OID still resolves until it is removed
    // by OID too.
    assertNotNull(f.removeECCParameterbyName("MYPRIME"));
    assertNull(f.getParameterByName("myprime"));
    assertNotNull(f.getParameterByOID("1.2.3.4"));
    assertNotNull(f.removeECCParameterbyOID("1.2.3.4"));
    assertNull(f.getParameterByOID("1.2.3.4"));

    // clearAll empties the registry, built-in curves included, and only deleting the instance
    // brings them back.
    f.clearAll();
    assertFalse(f.getNames().hasMoreElements());
    ECCParameterFactory.deleteInstance();
    assertTrue(ECCParameterFactory.getInstance().getParameterByName("sect163k1") != null);
    assertEquals(BigInteger.valueOf(2), ECCParameterFactory.getInstance().getParameterByName("B-163").getK());
  }
}
