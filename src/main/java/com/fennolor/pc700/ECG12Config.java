package com.fennolor.pc700;

/** How a PC-700 12-lead ECG record is to be drawn. */
public class ECG12Config {

    public int leads = 12;
    public int sampleRate = 500;

    /** A stretch of samples of one lead. */
    public static class ECG12Data {
        public int[] buf;
    }
}
