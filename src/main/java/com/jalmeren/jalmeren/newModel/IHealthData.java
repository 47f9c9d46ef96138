/*
 * Maps a list of readings. In each reading, dia, sys and heartRate are boxed Integers that stay
 * null when missing, while arrhythmia is a primitive boolean that reads as false.
 */
package com.jalmeren.jalmeren.newModel;

import java.util.List;

/**
 * Blood pressure readings an iHealth monitor reports, as JSON.
 */
public class IHealthData {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private Integer dia;
        private Integer sys;
        private Integer heartRate;
        private boolean arrhythmia;

        public Integer getDia() {
            return dia;
        }

        public Integer getSys() {
            return sys;
        }

        public Integer getHeartRate() {
            return heartRate;
        }

        public boolean getArrhythmia() {
            return arrhythmia;
        }
    }
}
