package com.ellelor.communication.base.comm;

import java.util.Map;

/**
 * Connection events of one device, keyed by its MAC and type.
 */
public interface BaseCommCallback {

    /** status: 1 connected, 2 disconnected, 3 connection failed, 4 reconnecting. */
    void onConnectionStateChange(String mac, String type, int status, int errorId, Map<String, String> parameters);
}
