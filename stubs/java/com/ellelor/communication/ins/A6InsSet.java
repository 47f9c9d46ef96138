package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.utils.FirmWare;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device maker's HS2 scale instruction set (a device: its wire format is not in this
 * tree). Each command goes out on the link as the product byte 0xA6 and the command's number;
 * the device's answers are not parsed here.
 */
public class A6InsSet {

    private final BaseComm comm;
    private final Map<String, Boolean> upgrading = new ConcurrentHashMap<>();

    public A6InsSet(String type, Context context, BaseComm comm, String id, String mac, BaseCommCallback commCallback, InsCallback callback) {
        this.comm = comm;
    }

    private void send(int command, int... args) {
        byte[] frame = new byte[2 + args.length];
        frame[0] = (byte) 0xA6;
        frame[1] = (byte) command;
        for (int i = 0; i < args.length; i++) {
            frame[2 + i] = (byte) args[i];
        }
        comm.sent.add(frame);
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

    public void identify() {
        send(0xFA);
    }

    public void destroy() {
        comm.disconnect();
    }

    public void setInfo(List<Byte> info) {
        send(0x30, info.size());
    }

    public void setFirmWare(FirmWare firmWare, List<byte[]> blocks) {
        send(0x31, blocks.size());
    }

    public void startUpdate() {
        send(0x32);
    }

    public void stopUpdate() {
        send(0x33);
    }

    public void setCurrentState(String id, boolean state) {
        upgrading.put(id, state);
    }

    public boolean getCurrentState(String id) {
        return Boolean.TRUE.equals(upgrading.get(id));
    }

    public void queryInformation(DeviceInfoCallback callback) {
        send(0x34);
    }
}
