/*
 * Runs a command-and-response exchange with a device that uses strips and blood readings, through
 * a DeviceCommProtocol. Each outgoing command is a frame whose first byte is 0xa2; the sender arms
 * a 4000 ms timeout with startTimeout and then hands the frame to protocol.packageData. Parsed
 * replies come back through haveNewData, which first calls cancelTimeout for the incoming command
 * and then dispatches on the command number. Most replies become JSON strings passed to
 * InsCallback.onNotify, and device-initiated messages are acknowledged with a short frame. A
 * connection is confirmed by the identify handshake: identify, then the 251 challenge, then 0xfd
 * to report the connection or 0xfe to disconnect.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BaseCommProtocol;
import com.ellelor.communication.base.protocols.DeviceCommProtocol;
import com.ellelor.communication.cloud.event.DeviceEventUploader;
import com.ellelor.communication.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one device's address, model and id, shared by every command builder and by the reply
 * dispatcher.
 */
public class Bg1sInsSet extends IdentifyIns2 implements NewDataCallback {

    private BaseComm comm;
    private BaseCommCallback connectionCallback;
    private InsCallback callback;
    private Context context;
    private BaseCommProtocol protocol;

    private String macAddress = null;
    private String deviceModel = null;
    private String deviceId = null;

    public Bg1sInsSet(String deviceId, BaseComm comm, Context context, String deviceMac,
                      String deviceModel, BaseCommCallback connectionCallback,
                      InsCallback callback) {
        macAddress = "";
        this.deviceModel = "";
        this.deviceId = "";
        this.deviceId = deviceId;
        this.comm = comm;
        this.context = context;
        this.macAddress = deviceMac;
        this.deviceModel = deviceModel;
        this.callback = callback;
        this.connectionCallback = connectionCallback;
        // Passing this as the NewDataCallback routes every parsed reply from the protocol into
        // haveNewData below.
        protocol = new DeviceCommProtocol(context, comm, deviceMac, (byte) 0xa2, this);
        // Gives the base class the same callback, address, model, link and protocol, so its
        // timeout and identify helpers act on this device.
        initInsSet(callback, deviceMac, deviceModel, comm, protocol, context);
    }

    public void identify() {
        // The values after 4000L are 251, 253 and 254, which are the handshake replies handled in
        // haveNewData (251, 0xfd, 0xfe).
        startTimeout(250, 4000L, 251, 253, 254);
        byte[] dataTosend = buildIdentifyCommand((byte) 0xa2);
        protocol.packageData(macAddress, dataTosend);
    }

    public void getDeviceStatus() {// 查询设备信息
        Log.p("Bg1sInsSet", Log.Level.INFO, "getDeviceStatus");
        // -96 is the signed byte value of 0xa0, the command byte sent below.
        startTimeout(-96, 4000L, -96);
        byte[] dataTosend = new byte[]{(byte) 0xa2, (byte) 0xa0};
        protocol.packageData(macAddress, dataTosend);
    }

    public void setMeasureMode(int paramMode) {
        Log.p("Bg1sInsSet", Log.Level.INFO, "setMeasureMode");
        byte[] sendBytes = new byte[4];
        sendBytes[0] = (byte) 0xa2;
        sendBytes[1] = (byte) 0xa1;
        // Any paramMode other than 0 or 1 leaves byte 2 at its default 0, so it sends the same
        // frame as mode 0.
        if (paramMode == 0)// 体外质控血
            sendBytes[2] = (byte) 0x00;
        else if (paramMode == 1)// 体内真实血
            sendBytes[2] = (byte) 0x01;
        sendBytes[3] = (byte) 0x00;

        // -95 is the signed byte value of 0xa1, the command byte of this frame.
        startTimeout(-95, 4000L, -95);
        protocol.packageData(macAddress, sendBytes);
    }

    public void queryDeviceCode() {// 查询设备编码
        Log.p("Bg1sInsSet", Log.Level.INFO, "queryDeviceCode");
        // -88 is the signed byte value of 0xa8.
        startTimeout(-88, 4000L, -88);
        byte[] dataTosend = new byte[]{(byte) 0xa2, (byte) 0xa8};
        protocol.packageData(macAddress, dataTosend);
    }

    public void setDeviceCode(byte[] code) {// 设置入M0代码
        Log.p("Bg1sInsSet", Log.Level.INFO, "setDeviceCode");
        // Frame is 2 header bytes plus 124 code bytes, 126 in total.
        byte[] sendBytes = new byte[126];
        sendBytes[0] = (byte) 0xa2;
        sendBytes[1] = (byte) 0xa9;
        // Copies exactly code[0] to code[123]; a shorter array throws
        // ArrayIndexOutOfBoundsException before anything is sent, and bytes past index 123 are
        // ignored.
        for (int i = 0; i < 124; i++) {
            sendBytes[i + 2] = code[i];
        }
        // -87 is the signed byte value of 0xa9.
        startTimeout(-87, 4000L, -87);
        protocol.packageData(macAddress, sendBytes);
    }

    /**
     * Builds a 4-byte reply that echoes the command and one data byte; byte 3 stays 0.
     */
    private void sendAck(int command, int data) {
        Log.p("Bg1sInsSet", Log.Level.INFO, "ack");
        byte[] sendBytes = new byte[4];
        sendBytes[0] = (byte) 0xa2;
        sendBytes[1] = (byte) command;
        sendBytes[2] = (byte) data;
        protocol.packageData(macAddress, sendBytes);
    }

    /**
     * Same 4-byte reply without a data value, so bytes 2 and 3 are both 0.
     */
    private void sendSimpleAck(int command) {
        Log.p("Bg1sInsSet", Log.Level.INFO, "ack");
        byte[] sendBytes = new byte[4];
        sendBytes[0] = (byte) 0xa2;
        sendBytes[1] = (byte) command;
        protocol.packageData(macAddress, sendBytes);
    }

    @Override
    public void haveNewData(int command, int extra, byte[] data) {
        // Runs before the switch, so a reply stops its pending timeout even when it is passed on
        // to handleUnknownData.
        cancelTimeout(command);
        JSONObject jsonObject = new JSONObject();
        switch (command) {
            case 251:
                // Answers the device's identify challenge, then waits for 0xfd (accepted) or 0xfe
                // (rejected).
                byte[] dataTosend = buildIdentifyResponse(data, deviceModel, (byte) 0xa2);
                startTimeout(0xfc, 4000L, 0xfd, 0xfe);
                protocol.packageData(null, dataTosend);
                break;
            case 0xfd:
                // Reports state 1 to the connection callback only once the handshake has been
                // accepted.
                connectionCallback.onConnectionStateChange(macAddress, deviceModel,
                        1, 0, null);
                break;
            case 0xfe:
                // The link is dropped before the 1011 event is uploaded, so the upload does not
                // rely on the connection.
                comm.disconnect();
                reportToCloud(1011, "FE", "certification");
                break;
            case 160:// 设备信息
                parseDeviceInfo(data);
                break;
            case 161:// 测量模式
                // Masking with 0xff turns the signed byte into 0 to 255, so (byte) 0xff is
                // reported as 255, not -1.
                int mMeasureMode = data[0] & 0xff;
                try {
                    jsonObject.put("status", mMeasureMode);
                    callback.onNotify(macAddress, deviceModel, "action_set_measure_mode",
                            jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 163:// 通知app滴血
                JSONObject getBloodJson = new JSONObject();
                try {
                    getBloodJson.put("describe", "get blood");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onNotify(macAddress, deviceModel, "action_get_blood", getBloodJson.toString());
                break;
            case 164:// 数据为1，表示检测到试纸插入； 数据为2，表示试纸拔出
                int insertionStatus = data[0] & 0xff;
                try {
                    jsonObject.put("insertion_status", insertionStatus);
                    // Values other than 1 and 2 are still reported, but carry no describe field.
                    switch (insertionStatus) {
                        case 1:
                            jsonObject.put("describe", "strip in");
                            break;
                        case 2:
                            jsonObject.put("describe", "strip out");
                            break;
                    }
                    callback.onNotify(macAddress, deviceModel, "action_strip_insertion_status",
                            jsonObject.toString());
                    // Sent only after onNotify returns, and echoes the status byte back to the
                    // device.
                    sendAck(164, insertionStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 165:// 测量结果数据
                JSONObject measureResultJson = new JSONObject();
                int mesureModeResult = data[0] & 0xff;
                int higher8bitResult = data[1] & 0xff;
                int lower8bitResult = data[2] & 0xff;
                int measureResult = 0;
                // Big-endian 16-bit value: for example, data[1] = 0x01 and data[2] = 0x2C give 256
                // + 44 = 300.
                measureResult = higher8bitResult * 256 + lower8bitResult;
                try {
                    measureResultJson.put("measure_mode", mesureModeResult);
                    measureResultJson.put("measure_result", measureResult);
                    callback.onNotify(macAddress, deviceModel, "action_measure_result",
                            measureResultJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent whether or not building the JSON succeeded, unlike the acks for 164 and
                // 169.
                sendSimpleAck(165);
                break;
            case 168:// 验证编码结果
                parseCheckCode(data);
                break;
            case 169:// 设置入M0编码结果
                JSONObject deviceCodeJson = new JSONObject();
                int setDeviceCodeResult = data[0] & 0xff;
                try {
                    // The set-code result goes under the insertion_status key, with 0, 1 or 2
                    // given a describe text.
                    deviceCodeJson.put("insertion_status", setDeviceCodeResult);
                    switch (setDeviceCodeResult) {
                        case 0:
                            deviceCodeJson.put("describe", "set code successful");
                            break;
                        case 1:
                            deviceCodeJson.put("describe", "set code fail");
                            break;
                        case 2:
                            deviceCodeJson.put("describe", "Refuse to update");
                            break;
                    }
                    callback.onNotify(macAddress, deviceModel, "action_set_device_code",
                            deviceCodeJson.toString());
                    // Acknowledged with command byte 169 and the set-code result as data.
                    sendAck(169, setDeviceCodeResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 162:
                // The error is reported to the callback before the device is acknowledged.
                reportError(data);
                sendSimpleAck(162);
                break;
            default:
                handleUnknownData(command, extra, data);
                break;
        }
    }

    @Override
    public void haveNewDataUuid(String uuid, byte[] value) {

    }

    /**
     * Needs at least 3 payload bytes, in the order battery, blood version, control version, each
     * read as 0 to 255.
     */
    private void parseDeviceInfo(byte[] data) {
        int battery = data[0] & 0xff;
        int bloodVersion = data[1] & 0xff;
        int ctlversion = data[2] & 0xff;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("battery", battery);
            jsonObject.put("info_version_code_blood_bg1s", bloodVersion);
            jsonObject.put("info_version_code_ctl_bg1s", ctlversion);
            callback.onNotify(macAddress, deviceModel, "action_get_device_info",
                    jsonObject.toString());
        } catch (JSONException e) {
            Log.p("Bg1sInsSet", Log.Level.WARN, "Exception", e.getMessage());
        }
    }

    /**
     * Reads a 10-byte payload made of two 5-byte groups (blood, then control), each laid out as
     * result byte, two code bytes and a big-endian CRC.
     */
    private void parseCheckCode(byte[] data) {
        int bloodCheckCodeResult = data[0] & 0xff;
        String bloodCode = "";
        int bloodCodeint = data[1] & 0xff;
        // Code bytes are joined as decimal text with no separator: for example, 0x01 and 0x17 give
        // "1" + "23" = "123".
        bloodCode = bloodCode + bloodCodeint;
        int bloodCodei = data[2] & 0xff;
        bloodCode = bloodCode + bloodCodei;
        int bloodCrcHigher8bit = data[3] & 0xff;
        int bloodCrcLower8bit = data[4] & 0xff;
        // For example, 0x12 and 0x34 give 18 * 256 + 52 = 4660.
        int bloodCrc = bloodCrcHigher8bit * 256 + bloodCrcLower8bit;
        int ctlCheckCodeResult = data[5] & 0xff;
        String ctlCode = "";
        int ctlCodet = data[6] & 0xff;
        ctlCode += ctlCodet;
        int ctlCodei = data[7] & 0xff;
        ctlCode += ctlCodei;
        int ctlCrcHigher8bit = data[8] & 0xff;
        int ctlCrcLower8bit = data[9] & 0xff;
        int ctlCrc = ctlCrcHigher8bit * 256 + ctlCrcLower8bit;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("blood_check_code_result", bloodCheckCodeResult);
            jsonObject.put("blood_code", bloodCode);
            jsonObject.put("blood_code_crc", bloodCrc);
            jsonObject.put("ctl_check_code_result", ctlCheckCodeResult);
            jsonObject.put("ctl_code", ctlCode);
            jsonObject.put("ctl_code_crc", ctlCrc);
            callback.onNotify(macAddress, deviceModel, "action_check_code", jsonObject.toString());
        } catch (JSONException e) {
            Log.p("Bg1sInsSet", Log.Level.WARN, "Exception", e.getMessage());
        }
    }

    private void reportError(byte[] data) {
        JSONObject jsonObject = new JSONObject();
        int errorNum = 0;
        errorNum = data[0];
        try {
            // Masking happens before the switch, so (byte) 0x55 becomes 85 and matches the
            // upgrade-completed case instead of a negative number.
            errorNum = errorNum & 0xff;
            jsonObject.put("error_num", errorNum);
            // Codes without a case are still sent, with error_num only.
            switch (errorNum) {
                case 1:
                    jsonObject.put("error_description", "Low battery voltage");
                    break;
                case 2:
                    jsonObject.put("error_description", "2.5V benchmark instability");
                    break;
                case 3:
                    jsonObject.put("error_description", "scrap test strip");
                    break;
                case 4:
                    jsonObject.put("error_description", "EEPROM exception (Code read failure)");
                    break;
                case 5:
                    jsonObject.put("error_description", "Low ambient temperature");
                    break;
                case 6:
                    jsonObject.put("error_description", "high ambient temperature");
                    break;
                case 7:
                    jsonObject.put("error_description", "blood drip ahead of time (blood drip before Bluetooth connection)");
                    break;
                case 0x55:
                    jsonObject.put("error_description", "Upgrade completed");
                    break;
                case 0x56:
                    jsonObject.put("error_description", "Upgrade firmware verification failed, no upgrade");
                    break;
                case 0x57:
                    jsonObject.put("error_description", "An exception occurred in the upgrade process and a rollback occurred");
                    break;
                case 0x58:
                    jsonObject.put("error_description", "User rolled back");
                    break;
                case 0x0f:
                    jsonObject.put("error_description", "Other Unknown Errors");
                    break;
            }
            // A single action_error notification is sent for every error code, known or not.
            callback.onNotify(macAddress, deviceModel, "action_error", jsonObject.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void reportToCloud(int eventNumber, String eventDescription, String actionDescription) {
        try {
            // The event number is sent as its decimal text, so 1011 becomes "1011".
            String serialNumber = "" + eventNumber;
            DeviceEventUploader
                    .getInstance()
                    .uploadEvent(macAddress, deviceModel, serialNumber, eventDescription, actionDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
