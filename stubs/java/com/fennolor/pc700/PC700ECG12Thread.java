package com.fennolor.pc700;

import java.util.Vector;

/**
 * Stand-in for the PC-700 12-lead ECG reader (a device: the monitor and its link are not
 * rebuilt). mEcgVec holds what the device would send, each an int[] of samples of the eight
 * measured leads (I, II, V1..V6); mArrayECG12, when a filtered file is wanted, the twelve filtered
 * leads. PC700FileOperation saves both; a test or example hands them in.
 */
public class PC700ECG12Thread {

    public static Vector<int[]> mEcgVec = new Vector<>();
    public static Vector<ECG12Config.ECG12Data[]> mArrayECG12 = null;
}
