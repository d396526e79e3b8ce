package iaik.security.ecc.pluggable;

import iaik.security.ecc.math.algorithms.AlgorithmException;
import iaik.security.ecc.math.algorithms.SquareRoot;
import iaik.security.ecc.math.ecgroup.AffineCoordinate;
import iaik.security.ecc.math.ecgroup.EllipticCurve;
import iaik.security.ecc.math.field.BinaryField;
import iaik.security.ecc.math.field.FieldElement;
import iaik.security.ecc.math.field.PrimeField;
import iaik.security.ecc.util.PointCompressor;
import iaik.security.ecc.util.PointDecompressor;

/**
 * This class implements point compression and decompression methods.
 */
public class CompressorImpl implements PointCompressor, PointDecompressor {
  
  /**
   * Try to decompress as a prime curve (x, y) from point x
   * knowing the bit pointed by yBit.
   */
  protected AffineCoordinate primeDecompress(FieldElement x, int yBit, EllipticCurve curve) throws AlgorithmException {
    // Calculate y^2 from x: y^2 = x^3 + ax + b
    FieldElement temp = FieldElement.square(x);
    // temp becomes x^3. square, multiply and add change the element in place.
    temp.multiply(x);
    
    temp.add(FieldElement.multiply(x, curve.getA()));
    
    // temp now holds x^3 + a*x + b, the right-hand side of y^2 = x^3 + ax + b.
    temp.add(curve.getB());
    
    // Calculate y from y^2
     FieldElement y = SquareRoot.calcSQRT(temp); 
     // A null root means x is not the x-coordinate of any point on the curve. For an odd prime p,
     // negating a nonzero y gives p - y, which has the other parity. With p = 7, y = 2 becomes 5.
     if(y == null){
       throw new AlgorithmException("Couldn't decompress the point");
     }
    
    //Compare the lowest bit of y with yBit
    if (y.testBit(0) ^ (yBit == 1)) {
      // If the bit is different then negate y to get the other root.
      y.negate();
    }
    
    return new AffineCoordinate(x, y);
  }
  
  /**
   * Compress the prime curve point (x, y).
   */
  protected byte[] primeCompress(FieldElement x, FieldElement y) {
    byte[] x_bn = x.toByteArray();
    //Get Y value
    byte[] y_t = y.toByteArray();
    
    // The output is one prefix byte followed by the bytes of x. The prefix is 2 or 3, depending on
    // the y bit.
    byte[] r = new byte[1 + x_bn.length];
    
    //Copy the X coordinate
    System.arraycopy(x_bn, 0, r, 1, x_bn.length);
    //Make the sign
    r[0] = 2;
    // Add the lowest bit of Y, in the last byte
    r[0] |= (y_t[y_t.length - 1] & 0x01);
    
    return r;
  }

  /**
   * Try to decompress the point (x, y) knowing the bit pointed by yBit.
   * @param x The x coordinate of the point.
   * @param yBit The fact that we know is that y is even or odd
   * @param curve The curve where the point is
   * @throws AlgorithmException If the point could not be decompressed (erroneous data)
   */
  public AffineCoordinate decompress(FieldElement x, int yBit, EllipticCurve curve) throws AlgorithmException{
    // Only 0 and 1 are accepted, because the bit chooses between the two candidate roots.
    if ((yBit != 0) && (yBit != 1)) {
      throw new AlgorithmException("Invalid y bit");
    }
    
    // Field id 1 selects prime-field decompression and 2 selects binary-field decompression. Any
    // other id is rejected.
    switch (x.getField().getFieldId()) {
      case PrimeField.PRIME_FIELD_ID:
        return this.primeDecompress(x, yBit, curve);
      case BinaryField.BINARY_FIELD_ID:
        return this.binaryDecompress(x, yBit, curve);
      default:
        throw new AlgorithmException("Unknown fiel id");
    } 
  }
  
  /**
   * This method compress the point pointed by (x,y).
   * @param x The x coordinate of the point to compress.
   * @param y The y coordinate of the point to compress.
   */
  public byte[] compress(FieldElement x, FieldElement y ) {
    // Field ids map the same way as in decompress. Unknown ids throw an unchecked exception, since
    // this method declares no checked one.
    if (x.getField().getFieldId() == PrimeField.PRIME_FIELD_ID) {
      return this.primeCompress(x, y);
    } else if (x.getField().getFieldId() == BinaryField.BINARY_FIELD_ID) {
      return this.binaryCompress(x, y);
    } else { 
      throw new RuntimeException("Inknown  field id");
    }  
  }
  
  /**
   * Try to decompress as a binary curve the point (x,y) knowing the 
   * bit pointed by yBit.
   */
  protected AffineCoordinate binaryDecompress(FieldElement x, int yBit, EllipticCurve curve)
  throws AlgorithmException {
    // With x = 0, y^2 + xy = x^3 + ax^2 + b reduces to y^2 = b. That has a single root, so yBit
    // plays no part.
    if (x.isZero()) {
      //if x == 0 then y = b^(2^(m - 1)). 
      
      //Get B coefficient. The clone is needed 'cause we are going to change
      //the coefficient.
      FieldElement y = (FieldElement) curve.getB().clone();
      
      //So we must get the order of the field. First we have to cast 
      //the field to a binary field to get its order.
      int order = ((BinaryField) x.getField()).getOrder();
      
      //Raise B to the power of 2^(m-1)
      int pow = order - 1;
      // Squaring m - 1 times gives b^(2^(m-1)), the square root of b in a field of 2^m elements.
      // For m = 163 that is 162 squarings. Here m is taken from getOrder().
      for (int i = 0 ; i <  pow; i++ ) {  
        y.square();
      }
      
      return new AffineCoordinate(x, y);
    }
    
    //Calculate x + a + b/x^2
    FieldElement temp1 = FieldElement.square(x);
    // x is nonzero here, so the inversion is defined. The chain below relies on each call changing
    // temp1 in place and returning it.
    temp1.invert();
    // temp1 = x + a + b/x^2. Dividing the curve equation by x^2 shows this equals (y/x)^2 + y/x.
    temp1.multiply(curve.getB()).add(curve.getA()).add(x);
    
    FieldElement y = SquareRoot.calcSQRT(temp1);
    
    if (y == null) {
      throw new AlgorithmException("Could not decompress the point");
    }
    
    //Compare the lowest bit of the root with yBit
    if (y.testBit(0) ^ (yBit == 1)) {
      // Take the other root by adding one.
      y.add(y.getField().getONEelement());
    }
    
    // The root stands for y/x, so multiplying by x yields y. binaryCompress takes its bit from y/x
    // to match.
    y.multiply(x);
    
    return new AffineCoordinate(x, y);
  }
  
  /**
   * Compress the binary curve point (x,y).
   */
  protected byte[] binaryCompress(FieldElement x, FieldElement y) {
    byte[] x_bn = x.toByteArray();
    // The layout is the same as primeCompress: prefix 2 or 3, then the bytes of x. x is cloned
    // before it is inverted below, because invert changes the element in place.
    byte[] r    = new byte[1 + x_bn.length];
    
    //Copy the X coordinate
    System.arraycopy(x_bn, 0, r, 1, x_bn.length);
    //Make the sign
    r[0] = 2;
    
    //The Y bit is 0 if x == 0
    if (x.isZero()) {
      //Return the signed X coordinate
      return r;
    }
    
    //Calculate y/x
    FieldElement yBar = ((FieldElement) x.clone()).invert().multiply(y);
    
    //The Y bit is the lowest bit of y/x, in the last byte.
    byte[] yBytes = yBar.toByteArray();
    
    //Set the internal Y bit
    r[0] |= (yBytes[yBytes.length - 1] & 0x01);
    
    return r;
  }
}
