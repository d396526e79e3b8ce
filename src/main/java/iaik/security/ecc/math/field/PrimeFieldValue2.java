/*
 * Holds a field value as an int array of 32 bit words, least significant first, allocated at twice
 * wordCount so raw products fit. Values are built from a BigInteger or from big-endian bytes and
 * converted back through toBigInt, while the field classes work on the words directly. isZero,
 * isOne, equals and hashCode look only at the low wordCount words.
 */
package iaik.security.ecc.math.field;

import iaik.security.ecc.util.Transforms;

import java.math.BigInteger;

/**
 * Prime field value stored as little endian 32 bit words.
 * 
 */
class PrimeFieldValue2 implements FieldValue
{
    /**
     * The words of the value, least significant first; twice the size for
     * intermediate results.
     * 
     */
    int[] words;

    /**
     * Number of significant words.
     * 
     */
    int wordCount;

    // size in words

    public String toString()
    {
        return new StringBuffer("PrimeFieldValue: ").append(toBigInt())
            .toString();
    }

    public byte[] toByteArray(final int size)
    {
        return Transforms.i2osp(toBigInt(), size);
    }

    /**
     * Converts this value to a non-negative <code>BigInteger</code>.
     * 
     */
    public BigInteger toBigInt()
    {
        // Converts every word, upper half included, so unreduced double-length results convert
        // correctly; word 0 fills the last four bytes.
        byte[] b = new byte[words.length * 4]; // big endian representation

        int b_index = b.length - 1;
        
        for (int i = 0; i < words.length; i++) {
            // fill the longword into the byte buffer
            long word = words[i];

            for (int j = 0; j < 4; j++) {
                if (b_index < 0) {
                    break;
                }

                b[b_index--] = (byte) (word & 0xff);
                word = word >>> 8;
            }
        }

        // Signum 1 reads the bytes as an unsigned magnitude even when the top bit is set.
        return new BigInteger(1, b);
    } // toBigInt

    /**
     * Tests whether the bit at the given index is set.
     * 
     */
    public boolean testBit(int idx)
    {
        // For idx = 33 this checks word 1 against mask 2.
        int word = idx / 32;
        int n = 1 << (idx % 32);

        if ((words[word] & n) != n) {
            return false;
        } else {
            return true;
        }
    } // testBit
    
    
    void shiftRight(int count)
    {
        
        // count must be 1 to 31, since an int shift by 32 - count is taken modulo 32. Each word
        // takes in the low bits of the next one, and the loop runs through word wordCount so a
        // carry held there moves down.
        for (int i = 0; i < wordCount+1; i++) {
            words[i] = words[i] >>> count;
            words[i] |= words[i+1] << (32 - count);
        }
        
    } // shiftRight

    public boolean isZero()
    {
        for (int i = 0; i < wordCount; i++) {
            if (words[i] != 0) {
                return false;
            }
        }

        return true;
    }

    public boolean isOne()
    {
        if (words[0] != 1) {
                        
            return false;
        }

        for (int i = 1; i < wordCount; i++) {
            if (words[i] != 0) {
                                return false;
            }
        }

        

        return true;
    }

    public int hashCode()
    {
        // Sums only the significant words, matching equals, which ignores the upper half.
        int h = wordCount;

        for (int i = 0; i < wordCount; i++) {
            h += words[i];
        }

        return h;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof PrimeFieldValue2)) {
            return false; // because of different type
        }

        PrimeFieldValue2 _other = (PrimeFieldValue2) other;

        // Values with different word counts never compare equal, even when they are numerically
        // the same.
        if (this.wordCount != _other.wordCount) {
            return false;
        }

        for (int i = 0; i < wordCount; i++) {
            if (words[i] != _other.words[i]) {
                return false; // because of different value
            }
        }

        return true;
    }

    /**
     * Clones this <tt>PrimeFieldValue</tt> object.
     */
    public Object clone()
    {
        // The whole array is copied, upper half included.
        PrimeFieldValue2 result = new PrimeFieldValue2(wordCount);

        for (int i = 0; i < words.length; i++) {
            result.words[i] = this.words[i];
        }

        return result;
    }

    /**
     * Constructor for PrimeFieldValue2.
     */
    PrimeFieldValue2(int size)
    {
        wordCount = size;
        words = new int[wordCount * 2];
    } // PrimeFieldValue2

    /**
     * Constructor for PrimeFieldValue2.
     */
    PrimeFieldValue2(BigInteger value, int size)
    {
        wordCount = size;
        words = new int[wordCount * 2];

        // toByteArray is big-endian two's complement and may start with a zero sign byte. Reading
        // from the last byte, four bytes go into each word, and bytes beyond wordCount words are
        // dropped: 0x0102030405 with size 1 keeps 0x02030405.
        byte[] b = value.toByteArray();

        int b_index = b.length - 1;

        for (int longIndex = 0; longIndex < wordCount; longIndex++) {
            int shift = 0;

            for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                if (b_index < 0) {
                    break;
                }

                long cur = b[b_index--] & 0xff;
                words[longIndex] = (int) (cur << shift | words[longIndex]);
                shift += 8;
            }
        }
    } // PrimeFieldValue2
    
    PrimeFieldValue2(byte[] b, int size)
    {
        wordCount = size;
        words = new int[wordCount * 2];

        // Same packing for unsigned big-endian bytes; input longer than wordCount words is
        // truncated from the top, and the result is not reduced.
        int b_index = b.length - 1;

        for (int longIndex = 0; longIndex < wordCount; longIndex++) {
            int shift = 0;

            for (int byteIndex = 0; byteIndex < 4; byteIndex++) {
                if (b_index < 0) {
                    break;
                }

                long cur = b[b_index--] & 0xff;
                words[longIndex] = (int) (cur << shift | words[longIndex]);
                shift += 8;
            }
        }
    }
     // PrimeFieldValue2
} // PrimeFieldValue2
