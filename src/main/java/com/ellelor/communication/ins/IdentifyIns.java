package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.protocol.BaseCommProtocol;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * What every command-frame instruction set shares: the device's identity, the wait for the
 * replies a command expects (a command whose replies don't come within the time given is reported
 * as "action_communication_timeout"), acknowledgements, and the identification handshake.
 *
 * The handshake's cipher belongs to the device maker and is not rebuilt: here the answers carry
 * the device's challenge back as it came (the device stand-in accepts them).
 */
public class IdentifyIns {

    public static final String ACTION_COMMUNICATION_TIMEOUT = "action_communication_timeout";

    /**
     * One daemon timer for every instruction set's reply waits; it never keeps the JVM alive.
     */
    private static final Timer TIMER = new Timer("ins-timeout", true);

    protected InsCallback insCallback;
    protected BaseCommProtocol commProtocol;
    private String insMac;
    private String insType;
    /**
     * Starts as 0xA1 until buildIdentifyCommand sets the device's type; every acknowledgement
     * starts with this byte.
     */
    private byte productType = (byte) 0xA1;
    private final List<Wait> waits = new ArrayList<>();

    private class Wait extends TimerTask {
        final int command;
        final int[] replies;

        Wait(int command, int[] replies) {
            // Masked to 0..255: (byte) 0xFA is -6 and becomes 250, the value getCommandDescription
            // matches.
            this.command = command & 0xff;
            this.replies = replies;
        }

        boolean endsOn(int reply) {
            for (int r : replies) {
                if ((r & 0xff) == reply) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void run() {
            synchronized (waits) {
                // stopTimeout may have removed this wait after the timer fired; cancel does not
                // stop a run already begun, so this check keeps a reply from also being reported
                // as a timeout.
                if (!waits.remove(this)) {
                    return;
                }
            }
            // Reported outside the lock, so waits is not held while the callback runs.
            reportTimeout(command);
        }
    }

    protected void initIdentify(InsCallback callback, String mac, String type, BaseComm comm) {
        initIdentify(callback, mac, type, comm, null, null);
    }

    protected void initIdentify(InsCallback callback, String mac, String type, BaseComm comm,
                                BaseCommProtocol protocol, Context context) {
        insCallback = callback;
        insMac = mac;
        insType = type;
        // A null protocol keeps the one set earlier, so the four-argument initialisers never clear
        // it.
        if (protocol != null) {
            commProtocol = protocol;
        }
    }

    protected void initProtocol(InsCallback callback, String mac, String type, BaseComm comm) {
        initIdentify(callback, mac, type, comm, null, null);
    }

    protected void initCommon(InsCallback callback, String mac, String type, BaseComm comm) {
        initIdentify(callback, mac, type, comm, null, null);
    }

    /**
     * Waits up to timeout ms for one of the replies to command; any of them arriving (see
     * stopTimeout) ends the wait. Commands are bytes, so -96 and 160 name the same command.
     */
    protected void startTimeout(int command, long timeout, int... replies) {
        Wait wait = new Wait(command, replies);
        synchronized (waits) {
            waits.add(wait);
        }
        // timeout must be zero or more; Timer.schedule rejects a negative delay.
        TIMER.schedule(wait, timeout);
    }

    /** A reply arrived: ends every wait that expects it. */
    protected void stopTimeout(int reply) {
        int received = reply & 0xff;
        synchronized (waits) {
            // Walks backwards so removing by index skips nothing; one reply ends every wait that
            // lists it, not just the first.
            for (int i = waits.size() - 1; i >= 0; i--) {
                Wait wait = waits.get(i);
                if (wait.endsOn(received)) {
                    // Keeps the timer from firing later; a timer that already fired is stopped by
                    // the remove check in run.
                    wait.cancel();
                    waits.remove(i);
                }
            }
        }
    }

    private void reportTimeout(int command) {
        Log.p("IdentifyIns", Log.Level.WARN, "timeout", getCommandDescription(command));
        if (insCallback == null) {
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("command", command);
            o.put("description", getCommandDescription(command) + " timeout");
        } catch (JSONException e) {
            Log.p("IdentifyIns", Log.Level.WARN, "Exception", e.getMessage());
        }
        insCallback.onNotify(insMac, insType, ACTION_COMMUNICATION_TIMEOUT, o.toString());
    }

    public String getCommandDescription(int command) {
        // 250 and 252 are the identify command 0xFA and the answer 0xFC built below; any other
        // command prints as hex, e.g. 0x36 as "command 0x36".
        switch (command & 0xff) {
            case 250:
            case 252:
                return "identify()";
            default:
                return String.format("command 0x%02X", command & 0xff);
        }
    }

    /** Acknowledges the frame just received. */
    protected void sendAck() {
        commProtocol.packageDataAsk(new byte[]{productType});
    }

    /** Acknowledges a received command by sending it back. */
    protected void sendAck(byte command) {
        // Type byte, then the command echoed, e.g. {0xA1, 0x36} before identification has set the
        // type.
        commProtocol.packageData(insMac, new byte[]{productType, command});
    }

    /** Frames this instruction set doesn't know are logged and dropped. */
    protected void handleOtherData(int command, int status, byte[] data) {
        Log.p("IdentifyIns", Log.Level.DEBUG, "unhandled", String.format("0x%02X", command), status,
                ByteBufferUtil.Bytes2HexString(data));
    }

    protected void handleCommonData(int command, int status, byte[] data) {
        // Common frames get no handling of their own here; they are logged like unknown ones.
        handleOtherData(command, status, data);
    }

    protected void handleCommonCommand(byte[] data) {
        // The payload is logged under command 0xF0 with status 0.
        handleOtherData(0xF0, 0, data);
    }

    protected void parseSingleTrackData(byte[] data) {
        handleOtherData(0xF0, 0, data);
    }

    /** Starts identification (command 0xFA) with a fresh 16-byte challenge for the device. */
    protected byte[] buildIdentifyCommand(byte type) {
        // Kept so later acknowledgements carry the same type byte.
        productType = type;
        // Byte 0 type, byte 1 0xFA, bytes 2 to 17 the challenge: 18 bytes.
        byte[] command = new byte[18];
        command[0] = type;
        command[1] = (byte) 0xFA;
        byte[] challenge = new byte[16];
        // A fresh random challenge on every call.
        new SecureRandom().nextBytes(challenge);
        System.arraycopy(challenge, 0, command, 2, 16);
        return command;
    }

    protected byte[] buildIdentifyData(byte type) {
        return buildIdentifyCommand(type);
    }

    /** Answers the device's challenge (command 0xFC). */
    protected byte[] parseIdpsPart(byte[] challenge, String type, byte deviceType) {
        // Length follows the challenge: 16 bytes give 18, an empty one gives just type and 0xFC; a
        // null challenge throws NullPointerException.
        byte[] answer = new byte[2 + challenge.length];
        answer[0] = deviceType;
        answer[1] = (byte) 0xFC;
        System.arraycopy(challenge, 0, answer, 2, challenge.length);
        return answer;
    }

    protected byte[] encrypt(byte[] challenge, String type, byte deviceType) {
        return parseIdpsPart(challenge, type, deviceType);
    }

    protected byte[] buildVerificationCommand(byte[] challenge, String user, byte deviceType) {
        return parseIdpsPart(challenge, user, deviceType);
    }
}
