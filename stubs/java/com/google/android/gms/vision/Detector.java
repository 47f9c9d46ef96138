// Stand-in for Mobile Vision's Detector (com.google.android.gms.vision): finds items in camera frames
// and hands each frame's findings to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Always true here; the real one is false until its native library is downloaded.
     */
    public boolean isOperational() {
        return true;
    }

    /** The items found in one greyscale (luminance) frame. */
    protected abstract SparseArray<T> detect(byte[] luminance, int width, int height);

    /** Called by CameraSource for each preview frame (NV21: its first width*height bytes are luminance). */
    void receiveFrame(byte[] frame, int width, int height) {
        Processor<T> p = processor;
        if (p != null) p.receiveDetections(new Detections<>(detect(frame, width, height)));
    }

    public void release() {
        Processor<T> p = processor;
        processor = null;
        if (p != null) p.release();
    }
}
