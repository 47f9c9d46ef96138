package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;

/** Stand-in for the device maker's HS3 scale instruction set (a device, see ScaleInsSet). */
public class Hs3InsSet extends ScaleInsSet {

    public Hs3InsSet(String type, BaseComm comm, Context context, String id, String mac, BaseCommCallback commCallback, InsCallback callback) {
        super(comm, 0xA7);
    }

    public void createChannel() {
        send(0xFA);
    }

    public void getOffLineDataNum() {
        send(1);
    }
}
