package com.ellelor.communication.cloud.report;

import com.ellelor.communication.utils.Log;

/** Stand-in for the device maker's cloud reporting (vendor telemetry, not sent from here): only logged. */
public class ErrorReporter {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String mac, String type, String code, String content, String step) {
        Log.p("ErrorReporter", Log.Level.INFO, "report", mac, type, code, content, step);
    }
}
