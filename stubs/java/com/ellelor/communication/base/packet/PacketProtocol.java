package com.ellelor.communication.base.packet;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BaseCommProtocol;

/** Stand-in for a device's command framing (a device, see BaseCommProtocol). */
public class PacketProtocol extends BaseCommProtocol {

    public PacketProtocol(Context context, BaseComm comm, String mac, byte deviceType, NewDataCallback insSet) {
        super(comm, insSet);
    }
}
