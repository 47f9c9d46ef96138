package com.ellelor.communication.base.protocol;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;

/** Stand-in for the Bluetooth LE framing (a device, see BaseCommProtocol). */
public class BleCommProtocol extends BaseCommProtocol {

    public BleCommProtocol(Context context, BaseComm comm, String mac, byte deviceType, NewDataCallback insSet) {
        super(comm, insSet);
    }
}
