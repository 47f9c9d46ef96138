// Stand-in for Mobile Vision's BarcodeDetector (com.google.android.gms.vision.barcode): decodes the
// barcode in a camera frame with zxing (com.google.zxing, a served library), any format.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class BarcodeDetector extends Detector<Barcode> {
    public static class Builder {
        public Builder(Context context) {
        }

        /** Every format zxing reads is tried; the stand-in takes no narrower choice. */
        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }

    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * At most one barcode per frame here, under key 0; the real detector can report several.
     */
    @Override
    protected SparseArray<Barcode> detect(byte[] luminance, int width, int height) {
        SparseArray<Barcode> found = new SparseArray<>();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
            Result r = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            found.put(0, new Barcode(r.getText(), r.getText(), r.getBarcodeFormat().name()));
        } catch (NotFoundException e) {
            // no barcode in this frame
        } finally {
            reader.reset();
        }
        return found;
    }
}
