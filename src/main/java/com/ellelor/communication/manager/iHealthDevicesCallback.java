package com.ellelor.communication.manager;

import java.util.Map;

/** What the devices manager reports to a client; override the events of interest. */
public class iHealthDevicesCallback {

    /**
     * Every event has an empty body, so a client overrides only those it wants and the rest are
     * dropped without notice.
     */
    public void onScanDevice(String mac, String deviceType, int rssi) {
    }

    public void onScanError(String reason, long latency) {
    }

    public void onScanFinish() {
    }

    /** status: 1 connected, 2 disconnected, 3 connection failed, 4 reconnecting. */
    public void onDeviceConnectionStateChange(String mac, String deviceType, int status, int errorID, Map<String, Object> manager) {
    }

    public void onDeviceNotify(String mac, String deviceType, String action, String message) {
    }
}
