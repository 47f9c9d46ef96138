package com.ellelor.communication.base.protocol;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;

/** Stand-in for the Classic Bluetooth framing (a device, see BaseCommProtocol). */
public class BtCommProtocol extends BaseCommProtocol {

    public BtCommProtocol(BaseComm comm, NewDataCallback insSet) {
        super(comm, insSet);
    }
}
