package com.ellelor.communication.base.comm;

/** Receives what a device sends: a command frame, or a GATT characteristic value by its UUID. */
public interface NewDataCallback {

    /**
     * Command frames come here; GATT values arrive through haveNewDataUuid.
     */
    void haveNewData(int command, int status, byte[] data);

    /** A null value means notification on that characteristic was enabled. */
    void haveNewDataUuid(String uuid, byte[] data);
}
