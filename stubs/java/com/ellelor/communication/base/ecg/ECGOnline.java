package com.ellelor.communication.base.ecg;

/**
 * Stand-in for the device maker's online ECG filter and heart-rate detector (a proprietary
 * algorithm, not rebuilt): the 12-byte packet's six little-endian signed 16-bit samples are passed
 * on unfiltered, and no heart rate is detected.
 */
public class ECGOnline {

    /** Bit 0 of onlineDataFiltering's result: samples are ready. */
    public static final int DATA_READY = 1;

    private float[] samples = new float[0];

    public void onlineInit() {
        samples = new float[0];
    }

    public int onlineDataFiltering(byte[] packet) {
        samples = new float[packet.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((packet[2 * i] & 0xff) | (packet[2 * i + 1] << 8));
        }
        return DATA_READY;
    }

    public int getOnlineHR() {
        return 0;
    }

    public float[] getOnlineData() {
        return samples;
    }
}
