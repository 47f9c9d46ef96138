package com.ellelor.communication.cloud.report;

import com.ellelor.communication.utils.Log;

/** Stand-in for the device maker's cloud reporting (vendor telemetry, not sent from here): only logged. */
public class ErrorRecordUploader {

    private static final ErrorRecordUploader INSTANCE = new ErrorRecordUploader();

    public static ErrorRecordUploader getInstance() {
        return INSTANCE;
    }

    public void upload(String mac, String type, String code, String content, String step) {
        Log.p("ErrorRecordUploader", Log.Level.INFO, "upload", mac, type, code, content, step);
    }
}
