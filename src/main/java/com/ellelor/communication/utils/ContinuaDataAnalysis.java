package com.ellelor.communication.utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Reads the little-endian fields of a Bluetooth health characteristic (IEEE 11073-20601 data
 * types) one after the other, from the start of the packet.
 */
public class ContinuaDataAnalysis {

    private final byte[] data;
    private final int length;
    private int offset = 0;

    public ContinuaDataAnalysis(byte[] data, int length) {
        this.data = data;
        // Never reads past the array, even if length claims more.
        this.length = Math.min(length, data.length);
    }

    private int next() {
        if (offset >= length) {
            // Reading past the end throws rather than giving zeros; offset stays at length.
            throw new IndexOutOfBoundsException("packet ends at " + length);
        }
        return data[offset++] & 0xff;
    }

    private int readUnsigned(int bytes) {
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            // Little-endian: bytes 0x34 0x12 give 0x1234.
            value |= next() << (8 * i);
        }
        return value;
    }

    public int read8ByteValue() {
        return readUnsigned(1);
    }

    public int read16ByteValue() {
        return readUnsigned(2);
    }

    public int read24ByteValue() {
        return readUnsigned(3);
    }

    public int readUInt8Value() {
        return readUnsigned(1);
    }

    public int readUInt16Value() {
        return readUnsigned(2);
    }

    /** 16-bit SFLOAT: a signed 4-bit exponent of ten over a signed 12-bit mantissa. */
    public float readSFloatValue() {
        int raw = readUnsigned(2);
        int mantissa = raw & 0x0fff;
        // Compared on all 16 raw bits, so these values count as special only when the exponent is
        // 0.
        switch (raw) {
            case 0x07ff:
            case 0x0800:
            case 0x0801:
                return Float.NaN;
            case 0x07fe:
                return Float.POSITIVE_INFINITY;
            case 0x0802:
                return Float.NEGATIVE_INFINITY;
        }
        // 12-bit two's complement: 0xFFF becomes -1.
        if (mantissa >= 0x0800) {
            mantissa -= 0x1000;
        }
        int exponent = raw >> 12;
        if (exponent >= 0x8) {
            exponent -= 0x10;
        }
        // Raw 0xF06E is exponent -1 and mantissa 110, giving 11.0. BigDecimal keeps the decimal
        // exact until the final conversion.
        return new BigDecimal(mantissa).scaleByPowerOfTen(exponent).floatValue();
    }

    /** 32-bit FLOAT: a signed 8-bit exponent of ten over a signed 24-bit mantissa. */
    public double readFloatValue() {
        int mantissa = readUnsigned(3);
        // The exponent is the fourth byte, read after the mantissa; the cast sign-extends it, so
        // 0xFD is -3.
        int exponent = (byte) next();
        // Unlike SFLOAT, specials are tested on the unsigned mantissa alone, whatever the
        // exponent.
        switch (mantissa) {
            case 0x007fffff:
            case 0x00800000:
            case 0x00800001:
                return Double.NaN;
            case 0x007ffffe:
                return Double.POSITIVE_INFINITY;
            case 0x00800002:
                return Double.NEGATIVE_INFINITY;
        }
        if (mantissa >= 0x00800000) {
            mantissa -= 0x01000000;
        }
        return new BigDecimal(mantissa).scaleByPowerOfTen(exponent).doubleValue();
    }

    /** 7-byte date-time (year, month, day, hours, minutes, seconds) as "yyyy-MM-dd HH:mm:ss". */
    public String readDateValue() {
        int year = readUnsigned(2);
        // Java evaluates arguments left to right, so the five next() calls read month, day, hours,
        // minutes and seconds in packet order.
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, next(), next(), next(), next(), next());
    }
}
