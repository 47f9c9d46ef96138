package com.ellelor.communication.base.ble;

import com.ellelor.communication.base.comm.BaseComm;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Bluetooth LE link (a device, see BaseComm). A read request is kept in reads;
 * subscribing to a characteristic succeeds at once, which the link reports as a null value on it.
 */
public class BleComm extends BaseComm {

    public final List<String> reads = new CopyOnWriteArrayList<>();

    public boolean Obtain(String mac, UUID service, UUID characteristic) {
        if (!connected) {
            return false;
        }
        reads.add(characteristic.toString());
        return true;
    }

    public void getService(String mac, String service, String controlCharacteristic, String characteristic,
                           String infoService, boolean indicate) {
        if (connected) {
            deviceSendsUuid(characteristic, null);
        }
    }
}
