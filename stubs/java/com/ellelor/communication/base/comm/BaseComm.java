package com.ellelor.communication.base.comm;

import com.ellelor.communication.base.protocol.BaseCommProtocol;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Bluetooth link to a device (a device: the radio and the device are not
 * rebuilt). What the instruction sets send is kept in sent (commands) and acks; a test or the
 * README example plays the device by handing in what it would send with deviceSends and
 * deviceSendsUuid, which reach the instruction sets through their protocols.
 */
public class BaseComm {

    public final List<byte[]> sent = new CopyOnWriteArrayList<>();
    public final List<byte[]> acks = new CopyOnWriteArrayList<>();
    public volatile boolean connected = true;
    private final List<BaseCommProtocol> protocols = new CopyOnWriteArrayList<>();

    public void disconnect() {
        connected = false;
    }

    public void disconnect(String mac) {
        connected = false;
    }

    public void attach(BaseCommProtocol protocol) {
        protocols.add(protocol);
    }

    public void detach(BaseCommProtocol protocol) {
        protocols.remove(protocol);
    }

    /** The device sends a command frame: its command byte, status or sequence, and payload. */
    public void deviceSends(int command, int status, byte... data) {
        for (BaseCommProtocol p : protocols) {
            p.received(command, status, data);
        }
    }

    /** The device sends a GATT characteristic value (null: notification enabled). */
    public void deviceSendsUuid(String uuid, byte[] value) {
        for (BaseCommProtocol p : protocols) {
            p.receivedUuid(uuid, value);
        }
    }
}
