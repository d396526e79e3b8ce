/*
 * Holds a polynomial over GF(2) as an int array, least significant word first, with bit j of word
 * i standing for the coefficient of x^(32*i+j). The length of the array is fixed when the object
 * is built, so shifts drop bits that leave it rather than growing the array. The degree is
 * computed lazily by getOrder and cached in order_. Every method that changes polynom_ here clears
 * that cache, and subclasses that write the array must call resetOrder themselves.
 */
package iaik.security.ecc.math.field;

import java.math.BigInteger;
import java.util.Arrays;

public class BinaryFieldValue implements FieldValue {
  /**
   * Cached degree from calcOrder, or NO_ORDER when it must be recomputed.
   */
  protected int order_ = NO_ORDER;

  private static final int NO_ORDER = -1;

  protected int[] polynom_;

  void resetOrder() {
    order_ = NO_ORDER;
  }

  static String hexOf (int n) {
    String rep = Integer.toBinaryString (n);
    while (rep.length() < 8*4) {
      rep = "0" + rep;
    }

    return Integer.toHexString (n);
  }

  public String toString () {
    String repr = "";
    for (int i=0; i<polynom_.length; i++) {
      // Each word is prepended, so the most significant word is printed first.
      repr = hexOf (polynom_[i]) + " " + repr;
    }
    return "Polynomial: " + repr;
  }

  public byte[] toByteArray (int bytes) {
    byte [] ans = new byte [bytes];
    int pos = 0;
    boolean done = false;
    while (!done) {
      for (int i=0; i<4; i++) {
        if (pos*4+i < bytes) {
          int off = i << 3;
          // Output is big-endian: byte i of word pos lands at bytes-1-4*pos-i. For bytes=5, word 0
          // fills ans[4..1] and the low byte of word 1 fills ans[0], then the loop stops.
          ans [bytes-1-pos*4-i] = (byte)((polynom_[pos] & (0xff << off)) >>> off);
        }
        else {
          done = true;
        }
      }
      pos++;
    }
    return ans;
  }

  public BigInteger toBigInt () {
    BigInteger ans = BigInteger.valueOf (0);
    for (int i=0; i<polynom_.length; i++) {
      // Masking with 0xFFFFFFFFL reads the word as unsigned, so a set top bit does not make the
      // result negative.
      long value = polynom_[i] & 0xFFFFFFFFL;
      ans = ans.add (BigInteger.valueOf (value).shiftLeft (32*i));
    }
    return ans;
  }

  public boolean testBit (int n) {
    int word = n >>> 5;
    int bit = n & 0x1F;
    // Bits beyond the stored words read as zero.
    if (word >= polynom_.length) return false;
    return ((polynom_ [word] & (1 << bit)) != 0);
  }


  public void shiftRight(int bits) {

    order_ = NO_ORDER;

    // Shifting by 37 moves one whole word first and then 5 bits within words. Words shifted in at
    // the top are zero.
    int words = bits >>> 5;

    if (bits > 0x1F) {
      int[] npoly = new int[polynom_.length];

      if(words < polynom_.length){
        System.arraycopy(polynom_,words,npoly,0,polynom_.length-words);
      }

      polynom_ = npoly;
      bits = bits & 0x1F;
    }


    if(bits > 0){
      /** shift right internal bits ***/
      int mask = -1;  //mask off the first bits
      int rightshift,old=0,nxt=0;
      mask = mask >>> (32-bits);
      rightshift = 32 - bits;
      old = 0;
      for(int i=(polynom_.length -1); i >= 0;i--){
        nxt = polynom_[i] & mask;
        polynom_[i] = polynom_[i] >>> bits;
        polynom_[i] = polynom_[i] | old;
        // The low bits that fall off word i become the top bits of word i-1, which is processed
        // next.
        old = nxt << rightshift;
      }
    }
  }


  public void shiftLeft(int bits) {

    order_ = NO_ORDER;

    int words = bits >>> 5;
    if(bits > 0x1F){
      bits = bits & 0x1F;
      int[] npoly = new int[polynom_.length];

      if(words < polynom_.length){
        // Words moved past the end of the array are dropped.
        System.arraycopy(polynom_,0,npoly,words,polynom_.length-words);
      }
      polynom_ = npoly;
    }

    if(bits > 0){
      /** shift left internal bits ***/
      int leftshift,old=0,nxt=0;

      leftshift = 32 - bits;
      old = 0;
      for(int i=0; i<polynom_.length; i++){
        // The top bits of word i carry into the low end of word i+1. Bits shifted out of the last
        // word are lost.
        nxt = polynom_[i] >>> leftshift;
        polynom_[i] = polynom_[i] << bits;
        polynom_[i] = polynom_[i] | old;
        old = nxt;
      }
    }
  }

  public boolean isZero () {

    for (int i = 0; i<polynom_.length; i++) {
      if (polynom_[i] != 0) {
        return false;
      }
    }

    return true;
  }

  public boolean isOne () {
    for (int i = polynom_.length - 1; i > 0; i--) {
      if (polynom_[i] != 0) {
        return false;
      }
    }
    return (polynom_[0] == 1);
  }

  /**
   * Returns the exponents of the set bits in ascending order, so bits 0, 3, 6, 7 and 163 give
   * {0,3,6,7,163}. More than five set bits throws a FieldException, so only polynomials with at
   * most five terms are accepted. Fewer terms give a shorter array.
   */
  protected int[] getTransformed () throws FieldException {
    int[] c = new int[5];
    int pos = 0;

    for (int i = 0; i < polynom_.length; i++) {
      if (polynom_[i] != 0) {
        int mask = 1;
        int elem = polynom_[i];
        for (int j = 0; j < 32; j++) {
          if ((elem & mask) != 0) {
            if (pos > 4) {
              throw new FieldException("FieldException.1");
            } else {
              c[pos++] = 32 * i + j;
            }
          }
          // The shift is arithmetic, so a word with its top bit set never reaches zero and all 32
          // bits are scanned.
          elem = elem >> 1;
          if (elem == 0) {
            break;
          }
        }
      }
    }

    if (pos != 5) {
      int[] cc = new int[pos];
      System.arraycopy(c, 0, cc, 0, cc.length);
      c = cc;
    }

    return c;
  }

  public int getOrder () {
    if (order_ == NO_ORDER) {
      order_ = calcOrder(polynom_);
    }

    return order_;
  }



  public boolean equals (Object o) {
    if(!(o instanceof BinaryFieldValue))
      return false;

    BinaryFieldValue other = (BinaryFieldValue)o;

    if (other.polynom_.length != polynom_.length) return false;
    return Arrays.equals(polynom_,other.polynom_);
  }

  /**
   * Agrees with equals, which compares the length and the words.
   */
  public int hashCode () {
    // Agrees with equals, which compares the length and the words.
    return Arrays.hashCode(polynom_);
  }

  public Object clone () {
    try {
      BinaryFieldValue ans = (BinaryFieldValue) super.clone();
      int[] tmpPolynom = new int [polynom_.length];
      System.arraycopy (polynom_, 0, tmpPolynom, 0, tmpPolynom.length);
      // The array gets its own copy so that later shifts on the clone leave this value unchanged.
      // The cached order_ is carried over by super.clone.
      ans.polynom_ = tmpPolynom;
      return ans;
    } catch (CloneNotSupportedException e) {
      e.printStackTrace ();
    }
    return null;
  }

  /*************** helpers ****************/

  // index of the highest set bit, 0 if none is set
  protected static int calcOrder (int[] polynom) {
    // Both the zero polynomial and the polynomial 1 give 0.
    int found = 0, ret = 0, mask;

    for (int i = polynom.length; (i > 0) && (found == 0);) {
      i--;
      if (polynom[i] != 0) {
        mask = 0x80000000;
        for (int j = 0; j < 32; j++) {
          if ((polynom[i] & mask) != 0) {
            found = 1;
            ret = 32 * i + (31 - j);
            break;
          }

          mask = mask >>> 1;
        }
      }
    }

    return ret;
  }


  /**
   * Copies the first needed words of p, truncating a longer p or zero-padding a shorter one.
   */
  BinaryFieldValue(int[] p, int needed) {
    int[] replacement = new int[needed];
    int len = p.length;
    if (len > needed) {
      len = needed;
    }

    System.arraycopy(p, 0, replacement, 0, len);
    polynom_ = replacement;
  }

  public BinaryFieldValue(int[] polynom) {
    this(polynom, polynom.length);
  }
}
