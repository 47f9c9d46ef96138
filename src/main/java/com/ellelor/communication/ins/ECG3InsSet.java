/*
 * Drives an ECG device over BLE. Commands such as set time, start and stop measurement, and
 * battery read are built as byte arrays starting with 0xAB and sent through a BleCommProtocol, and
 * most sends arm a timeout that lists the reply codes expected. The protocol calls back into
 * haveNewData, which maps the reply code through the Command enum, stops that code's timeout and
 * turns the payload into JSON notifications for the InsCallback. Identification is a handshake:
 * identify sends a command, a Verification_Feedback reply is answered with a verification command,
 * and success is reported as a connection state change. Online ECG packets are checked for
 * sequence gaps and length, then filtered through an ECGOnline instance that is reset when an
 * electrode status of 1 arrives.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.ecg.ECGOnline;
import com.ellelor.communication.base.protocol.BaseCommProtocol;
import com.ellelor.communication.base.protocol.BleCommProtocol;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.cloud.report.ErrorReporter;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ECG3解析类
 */
public class ECG3InsSet extends IdentifyIns implements NewDataCallback {
    private String deviceAddress = "";
    private String userId = "";
    private String deviceName = "";

    private Context context;

    /**
     * Used directly only to disconnect after a failed verification; otherwise it is handed to the
     * protocol and the identification base class.
     */
    private BaseComm comm;
    private BaseCommProtocol protocol;

    private InsCallback callback;
    private BaseCommCallback commCallback;

    /**
     * Sequence number of the last Online_Data packet; -1 means none has arrived yet, so
     * isNextPacket accepts whatever comes first.
     */
    private int lastPacketIndex = -1;
    /**
     * Created lazily on the first online packet and kept across packets so its filter state
     * carries over between them.
     */
    ECGOnline onlineEcg;

    /**
     * Last electrode status byte received; a value of 1 makes the next processOnlineData call
     * reinitialise the filter and clear this back to 0.
     */
    private int onlineState = 0;

    public ECG3InsSet(String deviceType, BaseComm comm, Context context,
                      String mac, String user_Id, BaseCommCallback commCallback, InsCallback callback) {
        deviceName = deviceType;
        this.comm = comm;
        // The protocol gets this instance as its data callback, so decoded replies arrive in
        // haveNewData; 0xAB is the same leading byte every command here carries.
        protocol = new BleCommProtocol(context, comm, mac, (byte) 0xAB, this);

        this.context = context;
        deviceAddress = mac;
        userId = user_Id;
        this.callback = callback;
        this.commCallback = commCallback;
        // Gives the identification base class the callback, address, user, link and protocol that
        // identify and buildVerificationCommand rely on.
        initIdentify(callback, mac, user_Id, comm, protocol, context);
    }

    /**
     * 设置设备系统时间
     */
    public void setTime() {
        Log.p("", Log.Level.INFO, "setTime");

        byte[] value = new byte[8];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        String str = sdf.format(new Date(System.currentTimeMillis()));
        // The time is formatted in the default zone and split back into fields; the year is stored
        // as an offset from 2000, so a year of 2000 plus n goes out as the single byte n.
        Integer year = Integer.parseInt(str.split(" ")[0].split("-")[0]) - 2000;
        Integer month = Integer.parseInt(str.split(" ")[0].split("-")[1]);
        Integer date = Integer.parseInt(str.split(" ")[0].split("-")[2]);
        Integer hour = Integer.parseInt(str.split(" ")[1].split(":")[0]);
        Integer minute = Integer.parseInt(str.split(" ")[1].split(":")[1]);
        Integer second = Integer.parseInt(str.split(" ")[1].split(":")[2]);

        // Frame layout: two header bytes, the second being the SetTime code the device answers
        // with, then year, month, day, hour, minute and second.
        value[0] = (byte) 0xAB;
        value[1] = (byte) 0xA1;
        value[2] = year.byteValue();
        value[3] = month.byteValue();
        value[4] = date.byteValue();
        value[5] = hour.byteValue();
        value[6] = minute.byteValue();
        value[7] = second.byteValue();

        protocol.packageData(deviceAddress, value);

        startTimeout(Command.SetTime_Success.code, 4000L, Command.SetTime_Success.code);
    }

    /**
     * 开始测量
     */
    public void startMeasure() {
        Log.p("", Log.Level.INFO, "startMeasure");

        byte[] value = {(byte) 0xAB, (byte) 0xA2};
        protocol.packageData(deviceAddress, value);

        // Either the start acknowledgement or the first Online_Data packet is listed as an
        // expected reply for this timeout.
        startTimeout(Command.StartMeasure_Success.code, 4000L,
                Command.StartMeasure_Success.code, Command.Online_Data.code);
    }

    /**
     * 停止测量
     */
    public void stopMeasure() {
        Log.p("", Log.Level.INFO, "stopMeasure");

        byte[] value = {(byte) 0xAB, (byte) 0xA4};
        protocol.packageData(deviceAddress, value);

        startTimeout(Command.StopMeasure_Success.code,
                4000L, Command.StopMeasure_Success.code);
    }

    /**
     * 获取电量
     */
    public void getBattery() {
        Log.p("", Log.Level.INFO, "getBattery");

        byte[] value = {(byte) 0xAB, (byte) 0xA6};
        protocol.packageData(deviceAddress, value);

        startTimeout(Command.GetBattery_Success.code,
                4000L, Command.GetBattery_Success.code);
    }

    /**
     * Starts the handshake: arms a timeout expecting feedback, success or failure, then sends the
     * identify command built by the base class with the 0xAB header.
     */
    public void identify() {
        int[] nextCode = {Command.Verification_Feedback.code,
                Command.Verification_Success.code,
                Command.Verification_Failed.code};
        startTimeout(250, 4000L, nextCode);

        byte[] code = buildIdentifyCommand((byte) 0xAB);
        protocol.packageData(deviceAddress, code);
    }

    /**
     * Releases the callbacks and the protocol; after this the commands and haveNewData have
     * nothing left to send through or notify.
     */
    public void destroy() {
        commCallback = null;
        callback = null;
        context = null;
        if (protocol != null) {
            protocol.destroy();
        }

        protocol = null;
    }

    @Override
    public void haveNewData(int insCode, int sn, byte[] data) {
        // fromCode returns Unknown for any unlisted code, which is logged as raw hex and then
        // reaches the default branch.
        Command command = Command.fromCode(insCode);
        if (command == Command.Unknown)
            Log.p("", Log.Level.DEBUG, "haveNewData",
                    String.format("Command(0x%02X)", insCode), sn,
                    ByteBufferUtil.Bytes2HexString(data));
        else
            Log.p("", Log.Level.DEBUG, "haveNewData", command, sn,
                    ByteBufferUtil.Bytes2HexString(data));

        // Each reply stops the timeout keyed by its code before the payload is handled, including
        // codes the switch ignores.
        stopTimeout(insCode);

        JSONObject jsonObject = new JSONObject();
        switch (command) {

            case Verification_Feedback:
                // The device's feedback bytes and the user id are turned into the verification
                // reply, which is sent with a null address while a new timeout waits for success
                // or failure.
                byte[] code = buildVerificationCommand(data, userId, (byte) 0xAB);
                int[] verfNextCode = {Command.Verification_Success.code,
                        Command.Verification_Failed.code};
                startTimeout(252, 4000L, verfNextCode);
                protocol.packageData(null, code);
                break;

            case Verification_Success:
                // Success is passed to commCallback as onConnectionStateChange with the values 1
                // and 0.
                commCallback.onConnectionStateChange(deviceAddress, userId, 1, 0, null);
                break;

            case Verification_Failed:
                // A failed verification drops the link and reports error 1011 under the
                // "certification" container.
                comm.disconnect(deviceAddress);
                reportError(1011,
                        "", "certification");
                break;

            case SetTime_Success:
                callback.onNotify(deviceAddress, userId,
                        "action_set_time", jsonObject.toString());
                break;

            case StartMeasure_Success:
                callback.onNotify(deviceAddress, userId,
                        "action_start_online_measurement", jsonObject.toString());
                // One statistics point of type 1 is recorded per start acknowledgement.
                StatisticalManager.getInstance().statisticalPoint(1, null, userId, deviceAddress);
                break;

            case StopMeasure_Success:
                callback.onNotify(deviceAddress, userId,
                        "action_stop_online_measurement",
                        jsonObject.toString());
                break;

            case Online_Data:
                // A gap in sequence numbers is only reported; the packet is still processed and
                // becomes the new reference.
                if (!isNextPacket(sn)) {
                    reportError(2001, "lose online  packet " + lastPacketIndex
                            + " " + sn, "");
                }
                lastPacketIndex = sn;

                // Only payloads of exactly 12 bytes are filtered; any other length is surfaced as
                // action_error and the packet is dropped, though its sequence number was already
                // recorded above.
                if (data.length != 12) {
                    Log.w("", "data Length less than 12");
                    try {
                        jsonObject.put("description", "data length error");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    callback.onNotify(deviceAddress, userId,
                            "action_error", jsonObject.toString());
                    reportError(2001, "data length error < 12", "");
                    return;
                }
                processOnlineData(data);
                break;

            case Electrode_Status:
                int status = data[0] & 0xff;
                onlineState = status;
                // Each status other than 1 is acknowledged by echoing the header and this command
                // code; a send failure is caught so the notification below still goes out.
                if (status != 1) {
                    // acknowledge the electrode status to the device
                    byte[] value = {(byte) 0xAB, (byte) insCode};
                    try {
                        protocol.packageData(deviceAddress, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Statuses 0 to 3 are reported as action_electrode_status; 4 and above go out as
                // action_error, e.g. status 6 yields error_number 6 with "Low Power.".
                if (status < 4) {
                    try {
                        jsonObject.put("status", status);
                        jsonObject.put("description",
                                getElectrodeDescription(status));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.onNotify(deviceAddress, userId,
                            "action_electrode_status", jsonObject.toString());
                } else {
                    try {
                        jsonObject.put("error_number", status);
                        jsonObject.put("description",
                                getElectrodeDescription(status));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onNotify(deviceAddress, userId,
                            "action_error", jsonObject.toString());
                }
                break;

            case GetBattery_Success:
                try {
                    // The battery level is the first payload byte read unsigned, so 0xFF becomes
                    // 255 rather than -1.
                    jsonObject.put("battery", data[0] & 0xff);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onNotify(deviceAddress, userId,
                        "action_get_battery", jsonObject.toString());
                break;

            default:
                break;
        }

    }

    @Override
    public void haveNewDataUuid(String serviceUuid, byte[] data) {
        // not use
    }

    /**
     * processOnlineData
     *
     * @param data raw online data packet
     */
    private void processOnlineData(byte[] data) {
        if (onlineEcg == null) {
            onlineEcg = new ECGOnline();
            onlineEcg.onlineInit();
        }

        // An electrode status of 1 restarts the filter once, then onlineState is cleared so later
        // packets continue on the new state.
        if (onlineState == 1) {
            onlineEcg.onlineInit();
            onlineState = 0;
        }

        // The result is a bit set: bit 1 means a heart rate is ready, bit 0 means filtered samples
        // are ready. For example 3 sends samples with the new rate, 1 sends samples with hr 0, and
        // 2 reads a rate but sends nothing.
        int dataTest = onlineEcg.onlineDataFiltering(data);

        int hr = 0;
        if ((dataTest & 2) != 0) {
            hr = onlineEcg.getOnlineHR();
        }

        if ((dataTest & 1) != 0) {
            float[] out = onlineEcg.getOnlineData();
            JSONArray jsonData = new JSONArray();
            // Each filtered sample is boxed so JSONArray stores it as a number.
            for (float f : out) {
                jsonData.put(Float.valueOf(f));
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("", hr);
                jsonObject.put("data", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.onNotify(deviceAddress, userId,
                    "action_sync_online_data", jsonObject.toString());
        }
    }

    /**
     * is next packet
     *
     * @param sn packet serial number
     * @return boolean
     */
    private boolean isNextPacket(int sn) {
        // Consecutive packets must advance by 2, wrapping at 256: after 254 both 256 and 0 are
        // accepted, and the first packet after construction always passes.
        return ((sn == (lastPacketIndex + 2)) || sn == ((lastPacketIndex + 2) - 256) || lastPacketIndex == -1);
    }

    /**
     * report error
     *
     * @param errorCode error code
     * @param content   error content
     * @param container container
     */
    private void reportError(int errorCode, String content, String container) {
        // Any exception from the reporter is swallowed so error reporting never interrupts packet
        // handling.
        try {
            ErrorReporter.getInstance().report(deviceAddress, userId, errorCode + "", content,
                    container);
        } catch (Exception e) {
        }
    }

    /**
     * get electrode error description
     *
     * @param errorCode error code
     * @return electrode error description
     */
    private String getElectrodeDescription(int errorCode) {
        // Codes 1 to 3 are electrode events and 4 to 7 device faults; anything else, including 0,
        // maps to "Unknown".
        switch (errorCode) {
            case 1:
                return "Electrode Loss.";
            case 2:
                return "Electrode Loss Recovery.";
            case 3:
                return "Electrode Loss Timeout.";
            case 4:
                return "SDCard Communication Error.";
            case 5:
                return "Collection Module Error.";
            case 6:
                return "Low Power.";
            case 7:
                return "Device Memory Full.";
            default:
                return "Unknown";
        }
    }

    /**
     * 命令枚举
     */
    private enum Command {
        /**
         * Stands for unrecognised replies; because the scan in fromCode finds it first, a received
         * code of 0 also maps here.
         */
        Unknown(0),

        // Communication
        Verification_Feedback(0xFB),
        Verification_Success(0xFD),
        Verification_Failed(0xFE),

        SetTime_Success(0xA1),

        StartMeasure_Success(0xA2),
        Online_Data(0xA3),

        StopMeasure_Success(0xA4),

        Electrode_Status(0xA5),

        GetBattery_Success(0xA6);

        /**
         * Raw instruction code compared as an int against haveNewData's insCode, so values above
         * 0x7F are listed unsigned.
         */
        int code = 0;

        Command(int code) {
            this.code = code;
        }

        /**
         * Linear scan over all values; the first match wins and no match gives Unknown.
         */
        static Command fromCode(int code) {
            for (Command command : Command.values()) {
                if (command.code == code)
                    return command;
            }
            return Unknown;
        }

        @Override
        public String toString() {
            return String.format("", this.name(), this.code);
        }
    }

}
