package com.fennolor.SpotCheck;

import java.util.Vector;

/** Measurement state shared by the send and parse threads. */
public class StatusMsg {

    /** 0x2001 ECG measuring, 0x2002 ECG data coming, 0x2006 no ECG measurement (battery is polled). */
    public static volatile int ECG_MEAUSESTATE = 0x2006;

    /** 1 ECG module ready, 2 not. */
    public static volatile int ECG_DEVICE_STATUS = 0;

    /** Numbers of the ECG packets of the current wave that did not arrive, to ask for again. */
    private static final Vector<Integer> omitPackage = new Vector<>();

    /**
     * NIBP error codes as reported: the module's 7-bit code, for the first module family as is,
     * for the second with bit 7 set, so the two families' codes stay apart.
     */
    public static final int[] NIBP_ERROR_0 = new int[128];
    /**
     * Module code 5 is 5 in the first table and 0x85, which is 133, in the second.
     */
    public static final int[] NIBP_ERROR_1 = new int[128];

    static {
        for (int i = 0; i < 128; i++) {
            NIBP_ERROR_0[i] = i;
            NIBP_ERROR_1[i] = 0x80 | i;
        }
    }

    /** Starts a new ECG wave: no packet of it is missing yet. */
    public static void cleanECGWAVE() {
        omitPackage.clear();
    }

    public static Vector<Integer> getOmitPackage() {
        // The shared Vector itself: its single calls are synchronized, but iterating it needs the
        // Vector's lock.
        return omitPackage;
    }
}
