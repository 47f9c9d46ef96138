package com.fennolor.base;

/** The two 4-bit halves of a byte. */
public class BYTEO {

    /**
     * The result is 0 to 15. The mask clears the sign bits that >> copies in from a negative byte.
     */
    public static int getH4(byte b) {
        return (b >> 4) & 0x0F;
    }

    public static int getL4(byte b) {
        return b & 0x0F;
    }
}
