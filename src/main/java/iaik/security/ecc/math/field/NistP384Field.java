/*
 * Specializes the prime field for p384. Its reduce folds words 12 to 23 of a double-length value
 * into twelve-word term arrays, sums them signed with the low words, and then corrects with the
 * modulus. Several term names are aliases of one array: l5 of l4, l7 of l6, l9 of l8, l12 of l11,
 * l14 of l13, and l1 of buf2. Each array therefore enters the sum once, except l1, which is added
 * twice.
 */
package iaik.security.ecc.math.field;

/**
 * Prime field over the NIST prime p384 with fast reduction.
 * 
 */
class NistP384Field extends AbstractPrimeField
{
    /**
     * Reduces a double length value modulo p384 by adding and subtracting
     * word-permuted parts of its upper half.
     * 
     */
    protected void reduce(PrimeFieldValue2 value)
    {
        // buf aliases value.words, so every term array is built before the upper half is zeroed
        // below.
        int[] buf = value.words;
        int[] buf2;

        buf2 = new int[12];
        buf2[4] = buf[21];
        buf2[5] = buf[22];
        buf2[6] = buf[23];

        int[] l1 = buf2;
        int[] l2 = new int[] { buf[12], buf[13], buf[14], buf[15], buf[16],
                               buf[17], buf[18], buf[19], buf[20], buf[21],
                               buf[22], buf[23] };
        int[] l3 = new int[] { buf[21], buf[22], buf[23], buf[12], buf[13],
                               buf[14], buf[15], buf[16], buf[17], buf[18],
                               buf[19], buf[20] };

        int[] l4 = new int[12];

        l4[1] = buf[23];
        l4[3] = buf[20];
        l4[4] = buf[12];
        l4[5] = buf[13];
        l4[6] = buf[14];
        l4[7] = buf[15];
        l4[8] = buf[16];
        l4[9] = buf[17];
        l4[10] = buf[18];
        l4[11] = buf[19];

        int[] l5 = l4;
        
        int[] l6 = new int[12];
        l6[4] = buf[20];
        l6[5] = buf[21];
        l6[6] = buf[22];
        l6[7] = buf[23];
        int[] l7 = l6;

        int[] l8 = new int[12];
        l8[0] = buf[20];

        l8[3] = buf[21];
        l8[4] = buf[22];
        l8[5] = buf[23];

        int[] l9 = l8;

        int[] l10 = new int[] { buf[23], buf[12], buf[13], buf[14], buf[15],
                                buf[16], buf[17], buf[18], buf[19], buf[20],
                                buf[21], buf[22] };

        int[] l11 = new int[12];
        l11[1] = buf[20];
        l11[2] = buf[21];
        l11[3] = buf[22];
        l11[4] = buf[23];
        int[] l12 = l11;

        int[] l13 = new int[12];

        l13[3] = buf[23];
        l13[4] = buf[23];

        int[] l14 = l13;

        for (int i = value.wordCount; i < value.words.length; i++) {
            value.words[i] = 0;
        }

        long quot = 0;
        long ll;
        long mask = 0xffffffffL;

        // signed carry is propagated from word to word
        for (int i = 0; i < value.wordCount; i++) {
            // In effect this adds the low word, twice l1, and l2, l3, l4, l6 and l8, then
            // subtracts l10, l11 and l13; the signed long sum carries into the next word.
            ll = quot + ((value.words[i] & mask) + (l1[i] & mask) +
                        (l1[i] & mask) + (l2[i] & mask) + (l3[i] & mask) +
                        (l5[i] & mask) + (l7[i] & mask) + (l9[i] & mask) -
                        (l10[i] & mask) - 
                        (l12[i] & mask) - 
                        (l14[i] & mask));
            
            value.words[i] = (int) ll;
            quot = (ll >>> 32);
            // The int cast turns the high half into a signed carry, so a borrow of one becomes -1.
            quot = (int) quot;
        }
        value.words[value.wordCount] = (int) quot;

        // The final carry in word wordCount picks the correction. If it is negative, the sum fell
        // below zero and the modulus is added; otherwise the modulus is subtracted while the value
        // is at least p.
        if (value.words[value.wordCount] < 0) {
            while (simpleCompareTo(value, modulusValue) >= 0) {
                add(value, modulusValue);
            }
        } else {
            while (simpleCompareTo(value, modulusValue) >= 0) {
                simpleSubtract(value, modulusValue);
            }
        }
    }

    /**
     * Creates a new NistP384Field object.
     *
     */
    protected NistP384Field(FieldFactory factory)
    {
        super(PrimeFieldFactory.p384_, factory);
    }
} // NistP384Field
