package com.ellelor.communication.manager;

import android.app.Application;

import com.ellelor.communication.command.CommandCacheControl;
import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.utils.IDPS;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device maker's devices manager (a device: Bluetooth scanning and connecting
 * are not rebuilt). Its licence check stays in force and can't be passed here: sdkAuthWithLicense
 * always refuses, and without a licence the manager finds and connects nothing (a discovery ends
 * at once, a connection fails with state 3), so no device control or identification is ever
 * handed out.
 */
public class iHealthDevicesManager {

    private static final iHealthDevicesManager INSTANCE = new iHealthDevicesManager();

    public final Map<String, CommandCacheControl> commandCacheControlMap = new ConcurrentHashMap<>();
    private final List<iHealthDevicesCallback> callbacks = new CopyOnWriteArrayList<>();

    public static iHealthDevicesManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, int logLevel, int uploadLevel) {
    }

    public boolean sdkAuthWithLicense(byte[] license) {
        return false;
    }

    /** Returns the callback's id. */
    public int registerClientCallback(iHealthDevicesCallback callback) {
        callbacks.add(callback);
        return callbacks.size();
    }

    public void startDiscovery(DiscoveryTypeEnum type) {
        for (iHealthDevicesCallback c : callbacks) {
            c.onScanFinish();
        }
    }

    public boolean connectDevice(String userName, String mac, String type) {
        for (iHealthDevicesCallback c : callbacks) {
            c.onDeviceConnectionStateChange(mac, type, 3, 0, null);
        }
        return false;
    }

    public Bp550BTControl getBp550BTControl(String mac) {
        return null;
    }

    public IDPS getIdps(String mac) {
        return null;
    }

    public String getDevicesIDPS(String deviceId) {
        return null;
    }
}
