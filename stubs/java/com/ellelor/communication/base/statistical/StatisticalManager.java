package com.ellelor.communication.base.statistical;

import com.ellelor.communication.utils.Log;

/**
 * Stand-in for the device maker's usage statistics (vendor telemetry, which is not sent from
 * here): each point is only logged.
 */
public class StatisticalManager {

    private static final StatisticalManager INSTANCE = new StatisticalManager();

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    public void statisticalPoint(int kind, String time, String type, String mac) {
        Log.p("StatisticalManager", Log.Level.DEBUG, "statisticalPoint", kind, time, type, mac);
    }
}
