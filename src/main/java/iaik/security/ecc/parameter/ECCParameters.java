/*
 * Holds only public static final tables of named-curve domain parameters and no behaviour, so
 * callers read entries by curve index. There are ten prime and ten binary curves. Prime-curve
 * values are BigIntegers parsed from hex. Binary-curve field values are int arrays whose length
 * follows the field degree: bit 163 falls in word 163 >>> 5 = 5, so the 163-bit rows have six
 * words, and the 571-bit rows have eighteen. PRIME_NAMES rows hold one to three aliases, and only
 * the prime curves carry seed and c arrays. A new curve needs an entry at the same index in every
 * array of its kind.
 */
package iaik.security.ecc.parameter;

import java.math.BigInteger;

/**
 * The domain parameters of the built-in named curves, from the X9.62, SEC 2 and FIPS 186
 * tables. The arrays of each kind run in parallel: index i of every PRIME_* (BINARY_*) array
 * describes the same curve.
 *
 * @see ECCParameterFactory
 */
public class ECCParameters {

  // ---------------------------------------------------------------- prime curves

  /** The names of each prime curve: X9.62 / SEC name, then the NIST name. */
  public static final String[][] PRIME_NAMES = {
    {"prime192v1", "secp192r1", "P-192"},
    {"prime192v2"},
    {"prime192v3"},
    {"secp224r1", "P-224"},
    {"prime239v1"},
    {"prime239v2"},
    {"prime239v3"},
    {"prime256v1", "secp256r1", "P-256"},
    {"secp384r1", "P-384"},
    {"secp521r1", "P-521"},
  };

  /** The OIDs of the prime curves. */
  public static final String[] PRIME_OIDS = {
    "1.2.840.10045.3.1.1",
    "1.2.840.10045.3.1.2",
    "1.2.840.10045.3.1.3",
    "1.3.132.0.33",
    "1.2.840.10045.3.1.4",
    "1.2.840.10045.3.1.5",
    "1.2.840.10045.3.1.6",
    "1.2.840.10045.3.1.7",
    "1.3.132.0.34",
    "1.3.132.0.35",
  };

  /** The field primes p; PrimeFieldFactory takes P-192, P-224, P-256, P-384 and P-521 from here. */
  public static final BigInteger[] PRIME_P = {
    new BigInteger("fffffffffffffffffffffffffffffffeffffffffffffffff", 16),
    new BigInteger("fffffffffffffffffffffffffffffffeffffffffffffffff", 16),
    new BigInteger("fffffffffffffffffffffffffffffffeffffffffffffffff", 16),
    new BigInteger("ffffffffffffffffffffffffffffffff000000000000000000000001", 16),
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007fffffffffff", 16),
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007fffffffffff", 16),
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007fffffffffff", 16),
    new BigInteger("ffffffff00000001000000000000000000000000ffffffffffffffffffffffff", 16),
    new BigInteger("fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffeffffffff0000000000000000ffffffff", 16),
    new BigInteger("1ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff", 16),
  };

  /** The curve coefficients a. */
  public static final BigInteger[] PRIME_A = {
    new BigInteger("fffffffffffffffffffffffffffffffefffffffffffffffc", 16),
    new BigInteger("fffffffffffffffffffffffffffffffefffffffffffffffc", 16),
    new BigInteger("fffffffffffffffffffffffffffffffefffffffffffffffc", 16),
    new BigInteger("fffffffffffffffffffffffffffffffefffffffffffffffffffffffe", 16),
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc", 16),
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc", 16),
    new BigInteger("7fffffffffffffffffffffff7fffffffffff8000000000007ffffffffffc", 16),
    new BigInteger("ffffffff00000001000000000000000000000000fffffffffffffffffffffffc", 16),
    new BigInteger("fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffeffffffff0000000000000000fffffffc", 16),
    new BigInteger("1fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffc", 16),
  };

  /** The curve coefficients b. */
  public static final BigInteger[] PRIME_B = {
    new BigInteger("64210519e59c80e70fa7e9ab72243049feb8deecc146b9b1", 16),
    new BigInteger("cc22d6dfb95c6b25e49c0d6364a4e5980c393aa21668d953", 16),
    new BigInteger("22123dc2395a05caa7423daeccc94760a7d462256bd56916", 16),
    new BigInteger("b4050a850c04b3abf54132565044b0b7d7bfd8ba270b39432355ffb4", 16),
    new BigInteger("6b016c3bdcf18941d0d654921475ca71a9db2fb27d1d37796185c2942c0a", 16),
    new BigInteger("617fab6832576cbbfed50d99f0249c3fee58b94ba0038c7ae84c8c832f2c", 16),
    new BigInteger("255705fa2a306654b1f4cb03d6a750a30c250102d4988717d9ba15ab6d3e", 16),
    new BigInteger("5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b", 16),
    new BigInteger("b3312fa7e23ee7e4988e056be3f82d19181d9c6efe8141120314088f5013875ac656398d8a2ed19d2a85c8edd3ec2aef", 16),
    new BigInteger("51953eb9618e1c9a1f929a21a0b68540eea2da725b99b315f3b8b489918ef109e156193951ec7e937b1652c0bd3bb1bf073573df883d2c34f1ef451fd46b503f00", 16),
  };

  /** The x coordinates of the base points. */
  public static final BigInteger[] PRIME_GX = {
    new BigInteger("188da80eb03090f67cbf20eb43a18800f4ff0afd82ff1012", 16),
    new BigInteger("eea2bae7e1497842f2de7769cfe9c989c072ad696f48034a", 16),
    new BigInteger("7d29778100c65a1da1783716588dce2b8b4aee8e228f1896", 16),
    new BigInteger("b70e0cbd6bb4bf7f321390b94a03c1d356c21122343280d6115c1d21", 16),
    new BigInteger("ffa963cdca8816ccc33b8642bedf905c3d358573d3f27fbbd3b3cb9aaaf", 16),
    new BigInteger("38af09d98727705120c921bb5e9e26296a3cdcf2f35757a0eafd87b830e7", 16),
    new BigInteger("6768ae8e18bb92cfcf005c949aa2c6d94853d0e660bbf854b1c9505fe95a", 16),
    new BigInteger("6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296", 16),
    new BigInteger("aa87ca22be8b05378eb1c71ef320ad746e1d3b628ba79b9859f741e082542a385502f25dbf55296c3a545e3872760ab7", 16),
    new BigInteger("c6858e06b70404e9cd9e3ecb662395b4429c648139053fb521f828af606b4d3dbaa14b5e77efe75928fe1dc127a2ffa8de3348b3c1856a429bf97e7e31c2e5bd66", 16),
  };

  /** The y coordinates of the base points. */
  public static final BigInteger[] PRIME_GY = {
    new BigInteger("7192b95ffc8da78631011ed6b24cdd573f977a11e794811", 16),
    new BigInteger("6574d11d69b6ec7a672bb82a083df2f2b0847de970b2de15", 16),
    new BigInteger("38a90f22637337334b49dcb66a6dc8f9978aca7648a943b0", 16),
    new BigInteger("bd376388b5f723fb4c22dfe6cd4375a05a07476444d5819985007e34", 16),
    new BigInteger("7debe8e4e90a5dae6e4054ca530ba04654b36818ce226b39fccb7b02f1ae", 16),
    new BigInteger("5b0125e4dbea0ec7206da0fc01d9b081329fb555de6ef460237dff8be4ba", 16),
    new BigInteger("1607e6898f390c06bc1d552bad226f3b6fcfe48b6e818499af18e3ed6cf3", 16),
    new BigInteger("4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5", 16),
    new BigInteger("3617de4a96262c6f5d9e98bf9292dc29f8f41dbd289a147ce9da3113b5f0b8c00a60b1ce1d7e819d7a431d7c90ea0e5f", 16),
    new BigInteger("11839296a789a3bc0045c8a5fb42c7d1bd998f54449579b446817afbd17273e662c97ee72995ef42640c550b9013fad0761353c7086a272c24088be94769fd16650", 16),
  };

  /** The orders of the base points. */
  public static final BigInteger[] PRIME_R = {
    new BigInteger("ffffffffffffffffffffffff99def836146bc9b1b4d22831", 16),
    new BigInteger("fffffffffffffffffffffffe5fb1a724dc80418648d8dd31", 16),
    new BigInteger("ffffffffffffffffffffffff7a62d031c83f4294f640ec13", 16),
    new BigInteger("ffffffffffffffffffffffffffff16a2e0b8f03e13dd29455c5c2a3d", 16),
    new BigInteger("7fffffffffffffffffffffff7fffff9e5e9a9f5d9071fbd1522688909d0b", 16),
    new BigInteger("7fffffffffffffffffffffff800000cfa7e8594377d414c03821bc582063", 16),
    new BigInteger("7fffffffffffffffffffffff7fffff975deb41b3a6057c3c432146526551", 16),
    new BigInteger("ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551", 16),
    new BigInteger("ffffffffffffffffffffffffffffffffffffffffffffffffc7634d81f4372ddf581a0db248b0a77aecec196accc52973", 16),
    new BigInteger("1fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffa51868783bf2f966b7fcc0148f709a5d03bb5c9b8899c47aebb6fb71e91386409", 16),
  };

  /** The cofactors. */
  public static final BigInteger[] PRIME_K = {
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
    BigInteger.valueOf(1),
  };

  /** The seeds the curves were generated from. */
  public static final BigInteger[] PRIME_S = {
    new BigInteger("3045ae6fc8422f64ed579528d38120eae12196d5", 16),
    new BigInteger("31a92ee2029fd10d901b113e990710f0d21ac6b6", 16),
    new BigInteger("c469684435deb378c4b65ca9591e2a5763059a2e", 16),
    new BigInteger("bd71344799d5c7fcdc45b59fa3b9ab8f6a948bc5", 16),
    new BigInteger("e43bb460f0b80cc0c0b075798e948060f8321b7d", 16),
    new BigInteger("e8b4011604095303ca3b8099982be09fcb9ae616", 16),
    new BigInteger("7d7374168ffe3471b60a857686a19475d3bfa2ff", 16),
    new BigInteger("c49d360886e704936a6678e1139d26b7819f7e90", 16),
    new BigInteger("a335926aa319a27a1d00896a6773a4827acdac73", 16),
    new BigInteger("d09e8800291cb85396cc6717393284aaa0da64ba", 16),
  };

  /** The values c with b^2 * c = a^3 (mod p). */
  public static final BigInteger[] PRIME_C = {
    new BigInteger("3099d2bbbfcb2538542dcd5fb078b6ef5f3d6fe2c745de65", 16),
    new BigInteger("15038d1d2e1cafee0299f3011c1dc75b3c2a86e135db1e6b", 16),
    new BigInteger("25191f95024d839546d9a3375639a9967d52f1373bc4ee0b", 16),
    new BigInteger("5b056c7e11dd68f40469ee7f3c7a7d74f7d121116506d031218291fb", 16),
    new BigInteger("28b85ec1ecc19efe769eb741a6d1ba29476aa5a8f2610957d6efe78d3783", 16),
    new BigInteger("1df491e44e7ccaf4d1ead8a6b90dae09e0d33f2c6cfe7a6ba76e86713d52", 16),
    new BigInteger("3a4f9dc9a6cefd5f9d1193b9c9968c202430003c2819c2e498618dc58330", 16),
    new BigInteger("7efba1662985be9403cb055c75d4f7e0ce8d84a9c5114abcaf3177680104fa0d", 16),
    new BigInteger("79d1e655f868f02fff48dcdee14151ddb80643c1406d0ca10dfe6fc52009540a495e8042ea5f744f6e184667cc722483", 16),
    new BigInteger("b48bfa5f420a34949539d2bdfc264eeeeb077688e44fbf0ad8f6d0edb37bd6b533281000518e19f1b9ffbe0fe9ed8a3c2200b8f875e523868c70c1e5bf55bad637", 16),
  };

  // --------------------------------------------------------------- binary curves
  // Polynomials and field elements as little-endian 32-bit words: bit n in word n >>> 5.

  /** The names of each binary curve: SEC name, then the NIST name. */
  public static final String[][] BINARY_NAMES = {
    {"sect163k1", "K-163"},
    {"sect163r2", "B-163"},
    {"sect233k1", "K-233"},
    {"sect233r1", "B-233"},
    {"sect283k1", "K-283"},
    {"sect283r1", "B-283"},
    {"sect409k1", "K-409"},
    {"sect409r1", "B-409"},
    {"sect571k1", "K-571"},
    {"sect571r1", "B-571"},
  };

  /** The OIDs of the binary curves. */
  public static final String[] BINARY_OIDS = {
    "1.3.132.0.1",
    "1.3.132.0.15",
    "1.3.132.0.26",
    "1.3.132.0.27",
    "1.3.132.0.16",
    "1.3.132.0.17",
    "1.3.132.0.36",
    "1.3.132.0.37",
    "1.3.132.0.38",
    "1.3.132.0.39",
  };

  /** The irreducible field polynomials. */
  public static final int[][] BINARY_I = {
    new int[] {0x000000c9, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000008},
    new int[] {0x000000c9, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000008},
    new int[] {0x00000001, 0x00000000, 0x00000400, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000200},
    new int[] {0x00000001, 0x00000000, 0x00000400, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000200},
    new int[] {0x000010a1, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x08000000},
    new int[] {0x000010a1, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x08000000},
    new int[] {0x00000001, 0x00000000, 0x00800000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x02000000},
    new int[] {0x00000001, 0x00000000, 0x00800000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x02000000},
    new int[] {0x00000425, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x08000000},
    new int[] {0x00000425, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x08000000},
  };

  /** The curve coefficients a. */
  public static final int[][] BINARY_A = {
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000},
    new int[] {0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000},
    new int[] {0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000},
    new int[] {0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000},
    new int[] {0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000},
  };

  /** The curve coefficients b. */
  public static final int[][] BINARY_B = {
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000},
    new int[] {0x4a3205fd, 0x512f7874, 0x1481eb10, 0xb8c953ca, 0x0a601907, 0x00000002},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000},
    new int[] {0x7d8f90ad, 0x81fe115f, 0x20e9ce42, 0x213b333b, 0x0923bb58, 0x332c7f8c,
      0x647ede6c, 0x00000066},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000},
    new int[] {0x3b79a2f5, 0xf6263e31, 0xa581485a, 0x45309fa2, 0xca97fd76, 0x19a0303f,
      0xa5a4af8a, 0xc8b8596d, 0x027b680a},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000},
    new int[] {0x7b13545f, 0x4f50ae31, 0xd57a55aa, 0x72822f6c, 0xa9a197b2, 0xd6ac27c8,
      0x4761fa99, 0xf1f3dd67, 0x7fd6422e, 0x3b7b476b, 0x5c4b9a75, 0xc8ee9feb,
      0x0021a5c2},
    new int[] {0x00000001, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000,
      0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000, 0x00000000},
    new int[] {0x2955727a, 0x7ffeff7f, 0x39baca0c, 0x520e4de7, 0x78ff12aa, 0x4afd185a,
      0x56a66e29, 0x2be7ad67, 0x8efa5933, 0x84ffabbd, 0x4a9a18ad, 0xcd6ba8ce,
      0xcb8ceff1, 0x5c6a97ff, 0xb7f3d62f, 0xde297117, 0x2221f295, 0x02f40e7e},
  };

  /** The x coordinates of the base points. */
  public static final int[][] BINARY_GX = {
    new int[] {0x5c94eee8, 0xde4e6d5e, 0xaa07d793, 0x7bbc11ac, 0xfe13c053, 0x00000002},
    new int[] {0xe8343e36, 0xd4994637, 0xa0991168, 0x86a2d57e, 0xf0eba162, 0x00000003},
    new int[] {0xefad6126, 0x0a4c9d6e, 0x19c26bf5, 0x149563a4, 0x29f22ff4, 0x7e731af1,
      0x32ba853a, 0x00000172},
    new int[] {0x71fd558b, 0xf8f8eb73, 0x391f8b36, 0x5fef65bc, 0x39f1bb75, 0x8313bb21,
      0xc9dfcbac, 0x000000fa},
    new int[] {0x58492836, 0xb0c2ac24, 0x16876913, 0x23c1567a, 0x53cd265f, 0x62f188e5,
      0x3f1a3b81, 0x78ca4488, 0x0503213f},
    new int[] {0x86b12053, 0xf8cdbecd, 0x80e2e198, 0x557eac9c, 0x2eed25b8, 0x70b0dfec,
      0xe1934f8c, 0x8db7dd90, 0x05f93925},
    new int[] {0xe9023746, 0xb35540cf, 0xee222eb1, 0xb5aaaa62, 0xc460189e, 0xf9f67cc2,
      0x27accfb8, 0xe307c84c, 0x0efd0987, 0x0f718421, 0xad3ab189, 0x658f49c1,
      0x0060f05f},
    new int[] {0xbb7996a7, 0x60794e54, 0x5603aeab, 0x8a118051, 0xdc255a86, 0x34e59703,
      0xb01ffe5b, 0xf1771d4d, 0x441cde4a, 0x64756260, 0x496b0c60, 0xd088ddb3,
      0x015d4860},
    new int[] {0xa01c8972, 0xe2945283, 0x4dca88c7, 0x988b4717, 0x494776fb, 0xbbd1ba39,
      0xb4ceb08c, 0x47da304d, 0x93b205e6, 0x43709584, 0x01841ca4, 0x60248048,
      0x0012d5d4, 0xac9ca297, 0xf8103fe4, 0x82189631, 0x59923fbc, 0x026eb7a8},
    new int[] {0x8eec2d19, 0xe1e7769c, 0xc850d927, 0x4abfa3b4, 0x8614f139, 0x99ae6003,
      0x5b67fb14, 0xcdd711a3, 0xf4c0d293, 0xbde53950, 0xdb7b2abd, 0xa5f40fc8,
      0x955fa80a, 0x0a93d1d2, 0x0d3cd775, 0x6c16c0d4, 0x34b85629, 0x0303001d},
  };

  /** The y coordinates of the base points. */
  public static final int[][] BINARY_GY = {
    new int[] {0xccdaa3d9, 0x0536d538, 0x321f2e80, 0x5d38ff58, 0x89070fb0, 0x00000002},
    new int[] {0x797324f1, 0xb11c5c0c, 0xa2cdd545, 0x71a0094f, 0xd51fbc6c, 0x00000000},
    new int[] {0x56fae6a3, 0x56e0c110, 0xf18aeb9b, 0x27a8cd9b, 0x555a67c4, 0x19b7f70f,
      0x537dece8, 0x000001db},
    new int[] {0x01f81052, 0x36716f7e, 0xf867a7ca, 0xbf8a0bef, 0xe58528be, 0x03350678,
      0x6a08a419, 0x00000100},
    new int[] {0x77dd2259, 0x4e341161, 0xe4596236, 0xe8184698, 0xe87e45c0, 0x07e5426f,
      0x8d90f95d, 0x0f1c9e31, 0x01ccda38},
    new int[] {0xbe8112f4, 0x13f0df45, 0x826779c8, 0x350eddb0, 0x516ff702, 0xb20d02b4,
      0xb98fe6d4, 0xfe24141c, 0x03676854},
    new int[] {0xd8e0286b, 0x5863ec48, 0xaa9ca27a, 0xe9c55215, 0xda5f6c42, 0xe9ea10e3,
      0xe6325165, 0x918ea427, 0x3460782f, 0xbf04299c, 0xacba1dac, 0x0b7c4e42,
      0x01e36905},
    new int[] {0x0273c706, 0x81c364ba, 0xd2181b36, 0xdf4b4f40, 0x38514f1f, 0x5488d08f,
      0x0158aa4f, 0xa7bd198d, 0x7636b9c5, 0x24ed106a, 0x2bbfa783, 0xab6be5f3,
      0x0061b1cf},
    new int[] {0x3ef1c7a3, 0x01cd4c14, 0x591984f6, 0x320430c8, 0x7ba7af1b, 0xb620b01a,
      0xf772aedc, 0x4fbebbb9, 0xac44aea7, 0x9d4979c0, 0x006d8a2c, 0xffc61efc,
      0x9f307a54, 0x4dd58cec, 0x3bca9531, 0x4f4aeade, 0x7f4fbf37, 0x0349dc80},
    new int[] {0x1b8ac15b, 0x1a4827af, 0x6e23dd3c, 0x16e2f151, 0x0485c19b, 0xb3531d2f,
      0x461bb2a8, 0x6291af8f, 0xbab08a57, 0x84423e43, 0x3921e8a6, 0x1980f853,
      0x009cbbca, 0x8c6c27a6, 0xb73d69d7, 0x6dccfffe, 0x42da639b, 0x037bf273},
  };

  /** The orders of the base points. */
  public static final BigInteger[] BINARY_R = {
    new BigInteger("4000000000000000000020108a2e0cc0d99f8a5ef", 16),
    new BigInteger("40000000000000000000292fe77e70c12a4234c33", 16),
    new BigInteger("8000000000000000000000000000069d5bb915bcd46efb1ad5f173abdf", 16),
    new BigInteger("1000000000000000000000000000013e974e72f8a6922031d2603cfe0d7", 16),
    new BigInteger("1ffffffffffffffffffffffffffffffffffe9ae2ed07577265dff7f94451e061e163c61", 16),
    new BigInteger("3ffffffffffffffffffffffffffffffffffef90399660fc938a90165b042a7cefadb307", 16),
    new BigInteger("7ffffffffffffffffffffffffffffffffffffffffffffffffffe5f83b2d4ea20400ec4557d5ed3e3e7ca5b4b5c83b8e01e5fcf", 16),
    new BigInteger("10000000000000000000000000000000000000000000000000001e2aad6a612f33307be5fa47c3c9e052f838164cd37d9a21173", 16),
    new BigInteger("20000000000000000000000000000000000000000000000000000000000000000000000131850e1f19a63e4b391a8db917f4138b630d84be5d639381e91deb45cfe778f637c1001", 16),
    new BigInteger("3ffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffe661ce18ff55987308059b186823851ec7dd9ca1161de93d5174d66e8382e9bb2fe84e47", 16),
  };

  /** The cofactors. */
  public static final BigInteger[] BINARY_K = {
    BigInteger.valueOf(2),
    BigInteger.valueOf(2),
    BigInteger.valueOf(4),
    BigInteger.valueOf(2),
    BigInteger.valueOf(4),
    BigInteger.valueOf(2),
    BigInteger.valueOf(4),
    BigInteger.valueOf(2),
    BigInteger.valueOf(4),
    BigInteger.valueOf(2),
  };

  /**
   * The private constructor keeps the class from being instantiated; all access goes through the
   * static arrays.
   */
  private ECCParameters() {
  }
}
