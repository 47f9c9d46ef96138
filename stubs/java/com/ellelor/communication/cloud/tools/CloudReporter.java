package com.ellelor.communication.cloud.tools;

import com.ellelor.communication.utils.Log;

/** Stand-in for the device maker's cloud reporting (vendor telemetry, not sent from here): only logged. */
public class CloudReporter {

    private static final CloudReporter INSTANCE = new CloudReporter();

    public static CloudReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String mac, String type, String code, String content, String step) {
        Log.p("CloudReporter", Log.Level.INFO, "reportEvent", mac, type, code, content, step);
    }
}
