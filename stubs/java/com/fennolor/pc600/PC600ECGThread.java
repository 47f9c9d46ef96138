package com.fennolor.pc600;

import java.util.Vector;

/**
 * Stand-in for the PC-600 ECG reader (a device: the monitor and its link are not rebuilt). The
 * samples the device would send wait here, each an int[] of one or more three-lead samples, until
 * PC600FileOperation saves them; a test or example hands them in.
 */
public class PC600ECGThread {

    private static final Vector<int[]> ecgVector = new Vector<>();

    public static Vector getEcgVector() {
        return ecgVector;
    }
}
