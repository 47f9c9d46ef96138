/*
 * Only comm and callback reach the base protocol; context, mac and device type are ignored.
 */
package com.ellelor.communication.base.protocols;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BaseCommProtocol;

/** Stand-in for a device's command framing (a device, see BaseCommProtocol). */
public class DeviceCommProtocol extends BaseCommProtocol {

    public DeviceCommProtocol(Context context, BaseComm comm, String mac, byte deviceType, NewDataCallback insSet) {
        super(comm, insSet);
    }
}
