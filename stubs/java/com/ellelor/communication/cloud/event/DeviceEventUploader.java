package com.ellelor.communication.cloud.event;

import com.ellelor.communication.utils.Log;

/** Stand-in for the device maker's cloud reporting (vendor telemetry, not sent from here): only logged. */
public class DeviceEventUploader {

    private static final DeviceEventUploader INSTANCE = new DeviceEventUploader();

    public static DeviceEventUploader getInstance() {
        return INSTANCE;
    }

    public void uploadEvent(String mac, String type, String code, String content, String step) {
        Log.p("DeviceEventUploader", Log.Level.INFO, "uploadEvent", mac, type, code, content, step);
    }
}
