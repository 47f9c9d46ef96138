package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.ins.A1InsSet_Bp5;
import com.ellelor.communication.ins.InsCallback;

/**
 * Stand-in for the device maker's KN-550BT control (a device): it drives the device with the BP5
 * instruction set over the given link; results come back as notifications.
 */
public class Bp550BTControl {

    private final A1InsSet_Bp5 insSet;

    public Bp550BTControl(Context context, BaseComm comm, String mac, String type, InsCallback callback,
                          BaseCommCallback commCallback) {
        insSet = new A1InsSet_Bp5(context, comm, "", mac, type, callback, commCallback);
    }

    public void getBattery() {
        insSet.getBattery();
    }

    /** Reports the stored readings as "historicaldata_bp". */
    public void getOfflineData() {
        insSet.getOfflineData = true;
        insSet.getOfflineDataNum();
    }
}
