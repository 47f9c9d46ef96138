package com.ellelor.communication.base.protocol;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;

/** Stand-in for the continuous GATT measurement framing (a device, see BaseCommProtocol). */
public class BleCommContinueProtocol extends BaseCommProtocol {

    public BleCommContinueProtocol(BaseComm comm, String mac, NewDataCallback insSet) {
        super(comm, insSet);
    }
}
