package com.ellelor.communication.ins;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.utils.FirmWare;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for what the device maker's scale instruction sets share (a device: their wire format
 * is not in this tree). Each command goes out on the link as the product byte and the command's
 * number; the device's answers are not parsed here.
 */
class ScaleInsSet {

    private final BaseComm comm;
    private final byte product;
    private final Map<String, Boolean> upgrading = new ConcurrentHashMap<>();

    ScaleInsSet(BaseComm comm, int product) {
        this.comm = comm;
        this.product = (byte) product;
    }

    void send(int command, int... args) {
        byte[] frame = new byte[2 + args.length];
        frame[0] = product;
        frame[1] = (byte) command;
        for (int i = 0; i < args.length; i++) {
            frame[2 + i] = (byte) args[i];
        }
        comm.sent.add(frame);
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
