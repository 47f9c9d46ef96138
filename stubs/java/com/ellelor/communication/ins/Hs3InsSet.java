package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device maker's HS3 scale instruction set (a device: its wire format is not in this
 * tree). Each command goes out on the link as the product byte 0xA7 and the command's number;
 * the device's answers are not parsed here.
 */
public class Hs3InsSet {

    private final BaseComm comm;
    private final Map<String, Boolean> upgrading = new ConcurrentHashMap<>();

    public Hs3InsSet(String type, BaseComm comm, Context context, String id, String mac, BaseCommCallback commCallback, InsCallback callback) {
        this.comm = comm;
    }

    private void send(int command, int... args) {
        byte[] frame = new byte[2 + args.length];
        frame[0] = (byte) 0xA7;
        frame[1] = (byte) command;
        for (int i = 0; i < args.length; i++) {
            frame[2 + i] = (byte) args[i];
        }
        comm.sent.add(frame);
    }

    public void createChannel() {
        send(0xFA);
    }

    public void getOffLineDataNum() {
        send(1);
    }

    public void destroy() {
        comm.disconnect();
    }
}
