package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;

/** Stand-in for the device maker's HS2 scale instruction set (a device, see ScaleInsSet). */
public class A6InsSet extends ScaleInsSet {

    public A6InsSet(String type, Context context, BaseComm comm, String id, String mac, BaseCommCallback commCallback, InsCallback callback) {
        super(comm, 0xA6);
    }

    public void getBattery() {
        send(1);
    }

    public void stopLink(int mode) {
        send(2, mode);
    }

    public void setUnitAndUserId(int unit, int userId) {
        send(3, unit, userId);
    }
}
