package com.fennolor.pc600;

/** How a PC-600 ECG record is to be drawn: three leads per sample, at this rate. */
public class ECGConfig {

    public int leads = 3;
    /**
     * Samples per second. It has no default; the replay sets it.
     */
    public int sampleRate;
}
