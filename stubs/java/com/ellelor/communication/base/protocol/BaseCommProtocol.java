package com.ellelor.communication.base.protocol;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.NewDataCallback;

/**
 * Stand-in for the framing of device commands on the link (a device: the maker's wire format is
 * not rebuilt). Commands and acks go to the BaseComm unframed; frames the device sends reach the
 * instruction set the protocol serves.
 */
public abstract class BaseCommProtocol {

    protected final BaseComm comm;
    private volatile NewDataCallback insSet;

    protected BaseCommProtocol(BaseComm comm, NewDataCallback insSet) {
        this.comm = comm;
        this.insSet = insSet;
        comm.attach(this);
    }

    public void packageData(String mac, byte[] data) {
        comm.sent.add(data);
    }

    public void packageDataAsk(byte[] data) {
        comm.acks.add(data);
    }

    public void setInsSet(NewDataCallback insSet) {
        this.insSet = insSet;
    }

    public void destroy() {
        comm.detach(this);
    }

    public void received(int command, int status, byte[] data) {
        insSet.haveNewData(command, status, data);
    }

    public void receivedUuid(String uuid, byte[] value) {
        insSet.haveNewDataUuid(uuid, value);
    }
}
