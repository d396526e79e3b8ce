/*
 * Resolves class names with a fallback: a(String) first asks Class.forName, and only when that
 * fails does it pass the name through reverseShift and look the result up in a static table of
 * fully qualified class names. The static block fills the table once, before any call can reach
 * it. A lookup miss rethrows the original ClassNotFoundException.
 */
package iaik.ecc.com.fourthpass;

import java.util.Hashtable;

public class a {
  /**
   * Each char above 0x0b and within seven bits is moved up by 0x0b, wrapping inside 0x7F; other
   * chars are left as they are. For example, 'a' (0x61) becomes 'l' (0x6C), and 'z' (0x7A) gives
   * 0x85 & 0x7F = 0x05.
   */
  private static final String reverseShift(String name) {
    final char[] data = name.toCharArray();
    for (int i=data.length-1; i>=0; i--) {
      final char c = data[i];
      // (c|0x7f)==0x7f holds only when c <= 0x7f, so non-ASCII chars are never shifted.
      if (c>0x0b && (c|0x7f)==0x7f) 
        data[i] = (char)(c+0x0b&0x7f);
    }
    return new String(data);
  }
  
  public static Class a(String name) throws ClassNotFoundException {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException nfe) {
      // Only the shifted name is used as the key; the raw name is never looked up.
      String targetClass = (String)_myTable.get(reverseShift(name));
      if (targetClass!=null) {
        // If the mapped name also fails to load, that newer ClassNotFoundException propagates
        // instead of nfe.
        return Class.forName(targetClass);
      } else
        throw nfe;
    }
  }

  /**
   * The table is a raw Hashtable, so get returns Object and needs the String cast.
   */
  private static Hashtable _myTable;
  static {
    _myTable = new Hashtable();
    _myTable.put("",
                 "iaik.security.ecc.math.field.k");
    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.h");
    _myTable.put("",
                 "iaik.security.ecc.math.field.p");
    _myTable.put("",
                 "iaik.security.ecc.math.field.m");

    _myTable.put("",
                 "iaik.ecc.com.fourthpass.b");
    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.c");
    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.b");

    _myTable.put("",
                 "iaik.security.ecc.math.field.h");

    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.a");
    _myTable.put("",
                 "iaik.security.ecc.math.field.n");
    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.f");
    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.e");

    _myTable.put("",
                 "iaik.security.ecc.math.field.a");
    _myTable.put("",
                 "iaik.security.ecc.math.field.e");

    _myTable.put("",
                 "iaik.security.ecc.math.field.l");

    _myTable.put("",
                 "iaik.security.ecc.math.field.o");
    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.g");

    _myTable.put("",
                 "iaik.security.ecc.math.field.c");
    _myTable.put("",
                 "iaik.security.ecc.math.field.b");
    _myTable.put("",
                 "iaik.security.ecc.math.field.g");

    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.i");

    _myTable.put("",
                 "iaik.security.ecc.math.field.f");
    _myTable.put("",
                 "iaik.security.ecc.math.field.j");

    _myTable.put("",
                 "iaik.security.ecc.math.field.d");
    _myTable.put("",
                 "iaik.security.ecc.math.ecgroup.d");

    _myTable.put("",
                 "iaik.ecc.com.fourthpass.a");
    _myTable.put("",
                 "iaik.security.ecc.math.field.i");
  }
}
