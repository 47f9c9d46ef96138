package com.ellelor.communication.manager;

/** Stand-in for the device maker's firmware upgrade service (a device: no upgrade runs here). */
public class iHealthDevicesUpgradeManager {

    private static final iHealthDevicesUpgradeManager INSTANCE = new iHealthDevicesUpgradeManager();

    public static iHealthDevicesUpgradeManager getInstance() {
        return INSTANCE;
    }

    public boolean isUpgradeState(String deviceId, String mac) {
        return false;
    }

    public void stopUpgrade(String deviceId, String mac) {
    }
}
