package com.fennolor.base;

import java.util.ArrayList;
import java.util.List;

/** Data shared by the parser and the callers. */
public class BaseDate {

    /** Set once the device answered a version query. */
    public static volatile boolean isReadVer = false;

    /** One wave sample and its flag (pulse beat for SpO2, lead-off for ECG). */
    public static class Wave {
        public int data;
        public int flag;
    }

    /** One numbered frame of ECG samples. */
    public static class ECGData {
        public int frameNum;
        /**
         * Created empty with each ECGData, so readers need no null check.
         */
        public List<Wave> data = new ArrayList<>();
    }
}
