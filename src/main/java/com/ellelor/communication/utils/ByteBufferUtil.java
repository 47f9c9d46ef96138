package com.ellelor.communication.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ByteBufferUtil {

    /** Upper-case hex with a space between bytes; null (a GATT "enabled" event) gives "null". */
    public static String Bytes2HexString(byte[] b) {
        if (b == null) {
            return "null";
        }
        // Three characters a byte: {0x1F, 0xA0} gives "1F A0".
        StringBuilder sb = new StringBuilder(b.length * 3);
        for (int i = 0; i < b.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b[i] & 0xff));
        }
        return sb.toString();
    }

    /** Appends b to a; a is null before the first packet of a download. */
    public static byte[] BufferMerger(byte[] a, byte[] b) {
        if (a == null) {
            // The first packet is copied, so later merges never write into the caller's array; a
            // null b returns a itself.
            return b == null ? null : b.clone();
        }
        if (b == null) {
            return a;
        }
        byte[] merged = new byte[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }

    /** The bytes from index start to index end, both included. */
    public static byte[] bytesCutt(int start, int end, byte[] data) {
        if (end < start) {
            return new byte[0];
        }
        // Both ends included: start 2, end 5 gives 4 bytes. Indices outside data make arraycopy
        // throw.
        byte[] cut = new byte[end - start + 1];
        System.arraycopy(data, start, cut, 0, cut.length);
        return cut;
    }

    /** The text a reading's dataID is hashed from: device, value and time of the reading. */
    public static String getBPDataID(String mac, String value, long ts) {
        return mac + value + ts;
    }

    /** The current time in seconds. */
    public static long getTs() {
        return System.currentTimeMillis() / 1000L;
    }

    /** Seconds since the epoch of a local "yyyy-MM-dd HH:mm:ss" time; 0 if it does not parse. */
    public static long String2TS(String time) {
        try {
            // Parsed in the default time zone; SimpleDateFormat is lenient by default, so month 13
            // rolls into the next year. A null time throws NullPointerException.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() / 1000L;
        } catch (ParseException e) {
            return 0;
        }
    }
}
