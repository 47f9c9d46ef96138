// Stand-in for Mobile Vision's Barcode (com.google.android.gms.vision.barcode): a decoded barcode.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;

    public final String rawValue;
    public final String displayValue;
    /** The zxing format's name, e.g. "QR_CODE". */
    public final String formatName;

    public Barcode(String rawValue, String displayValue, String formatName) {
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.formatName = formatName;
    }
}
