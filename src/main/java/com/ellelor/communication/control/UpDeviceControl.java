/*
 * Declares the upgrade calls for one device: information and firmware data are handed in, the
 * upgrade is started or stopped, and the target device's MAC is set and read.
 */
package com.ellelor.communication.control;

import com.ellelor.communication.ins.DeviceInfoCallback;
import com.ellelor.communication.utils.FirmWare;

import java.util.List;

/** Firmware upgrade of one device. */
public interface UpDeviceControl {

    /**
     * Information arrives as a list of boxed bytes, the image as byte arrays.
     */
    void setInformation(List<Byte> bytes);

    void setData(FirmWare firmWare, List<byte[]> byteList);

    void startUpgrade();

    void stopUpgrade();

    void setCurrentState(boolean state);

    void judgeUpgrade(DeviceInfoCallback deviceInfoCallback);

    boolean isUpgradeState();

    void setCurrentMac(String mac);

    String getCurrentMac();
}
