/*
 * Drives a device reached through a PacketProtocol framed with the 0xAC header byte. identify arms
 * the inherited timeout and sends the identify command. A 251 reply is answered with a built
 * response and a fresh timeout. After that, 253 reports a connection state change to commCallback,
 * and 254 disconnects and reports a certification error. Outside the handshake, openBuzzer and
 * getBattery send short commands whose replies, 0xE1 and 0xE2, arrive through haveNewData
 * alongside 0xE0 readings and 0xEE errors, and each is passed to the InsCallback as JSON.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.packet.PacketProtocol;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BaseCommProtocol;
import com.ellelor.communication.cloud.report.ErrorReporter;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Po1Prot extends IdentifyIns2 implements NewDataCallback,
        GetBaseCommProtocolCallback {
    private String deviceAddress = "";
    private String deviceType = "";
    private String deviceName = "";
    private BaseCommCallback commCallback;
    private InsCallback callback;
    private BaseComm comm;
    private BaseCommProtocol protocol;
    private Context context;
    private static final String logTag = Pt3sbtInsSet.class
            .getSimpleName();

    public Po1Prot(String deviceName, Context context, BaseComm comm, String
            deviceAddress, String deviceUU, String deviceType,
                   BaseCommCallback commCallback, InsCallback callback) {
        Log.p(logTag, Log.Level.INFO, "Pt3sbtInsSet", deviceName, deviceAddress, deviceUU, deviceType);
        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
        this.commCallback = commCallback;
        this.callback = callback;
        this.context = context;
        this.comm = comm;

        // 0xAC is the command header byte of this device
        protocol = new PacketProtocol(context,comm,this.deviceAddress, (byte) 0xAC, this);
        // Hands the callback, comm and protocol to the inherited identify logic before any
        // handshake call uses them.
        setIdentifyParams(callback, deviceAddress, deviceType, comm, protocol, context);
    }

    @Override
    public BaseCommProtocol getBaseCommProtocol() {
        return null;
    }

    /**
     * This device's traffic arrives framed through haveNewData, so UUID-addressed data is ignored.
     */
    @Override
    public void haveNewDataUuid(String uuidString, byte[] data) {
    }

    public void identify() {

        Log.p(logTag, Log.Level.INFO, "identify");
        // The timeout is armed before the command goes out; 251, 253 and 254 are the replies the
        // handshake can produce.
        startTimeout(250, 4000L, 251, 253, 254);
        protocol.packageData(deviceAddress, buildIdentifyCommand((byte) 0xAC));
    }

    /**
     * The seconds value is cast to a byte, so only its low 8 bits are sent: 300 goes out as 44.
     * The device answers with 0xE1.
     */
    public void openBuzzer(int secnonds) {
        byte[] oxDate = {(byte) 0xAC, (byte) 0xE1, (byte) secnonds};
        protocol.packageData(deviceAddress, oxDate);
    }

    /**
     * The reply arrives as 0xE2 with the level in data[0].
     */
    public void getBattery() {
        byte[] oxDate = {(byte) 0xAC, (byte) 0xE2};
        protocol.packageData(deviceAddress, oxDate);
    }

    @Override
    public void haveNewData(int commandId, int len, byte[] data) {
        Log.p(logTag, Log.Level.DEBUG, "haveNewData", String.format("0x%02X",
                commandId), len, ByteBufferUtil.Bytes2HexString(data));
        Integer.toHexString(commandId & 0xFF).length();
        // Every incoming id goes to stopTimeout before dispatch, including ids the switch does not
        // handle.
        stopTimeout(commandId);

        switch (commandId) {
            case 254: {
                // The link is dropped first; reportError swallows its own failures, so this case
                // cannot throw from there.
                comm.disconnect();
                reportError(0x3F3, "FE", "certification");
            }
            break;

            case 253:
                commCallback.onConnectionStateChange(deviceAddress, deviceType, 1, 0, null);
                break;

            // Answers the device's identify data and rearms the timeout, now listing only 253 and
            // 254 as the replies that may follow.
            case 251: {
                byte[] key = buildIdentifyResponse(data,
                        deviceType, (byte) 0xAC);
                startTimeout(0xFC, 4000L, 253, 254);
                protocol.packageData(null, key);
            }
            break;

            case 0xE0: {
                JSONObject jsonObject = new JSONObject();
                // A reading is dropped without any notification when blood oxygen is 0x7F, pulse
                // is 0xFF or pulse strength is zero. A blood oxygen value of 100 is sent as 99.
                int blood_oxygen_value = data[0] & 0xFF;
                if (blood_oxygen_value != 0x7f) {
                    if (blood_oxygen_value == 100) {
                        blood_oxygen_value = 99;
                    }

                    int pulse_rate_value = data[1] & 0xFF;
                    if (pulse_rate_value != 0xFF) {

                        // Strength is in tenths: raw 25 gives 2.5.
                        float pulse_strength_value = (float) (data[2] & 0xFF)
                                / 10;

                        if (pulse_strength_value != 0.0f) {

                            // PI is in tenths: a raw 37 gives 3.7.
                            float pi_value = (float) (data[3] & 0xFF) / 10;


                            JSONArray wave = new JSONArray();
                            // Five waveform bytes follow in data[4] to data[8], so a reading needs
                            // at least 9 bytes of payload.
                            for (int i = 0; i < 5; i++) {
                                wave.put((data[4 + i] & 0xFF));
                            }

                            try {
                                jsonObject.put("po1_blood_oxygen", blood_oxygen_value);
                                jsonObject.put("po1_pulse", pulse_rate_value);
                                jsonObject.put("po1_pulse_force", roundFloat(pulse_strength_value, 1));
                                jsonObject.put("po1_pi", roundFloat(pi_value, 1));
                                jsonObject.put("po1_wave", wave);
                                callback.onNotify(deviceAddress, deviceType, "action_bo_measurement",
                                        jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            break;

            case 0xE1: {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", "success");
                    callback.onNotify(deviceAddress, deviceType, "action_set_buzzer",
                            jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 0xE2: {
                JSONObject jsonObject = new JSONObject();
                int battery = data[0] & 0xFF;
                try {
                    jsonObject.put("battery", battery);
                    callback.onNotify(deviceAddress, deviceType, "action_get_battery",
                            jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

            case 0xEE: {
                JSONObject jsonObject = new JSONObject();
                int error_id = data[0] & 0xFF;
                try {
                    jsonObject.put("error_id", error_id);
                    callback.onNotify(deviceAddress, deviceType, "action_error_po1",
                            jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;

        }

    }



    /**
     * The int code is sent as its decimal string, so 0x3F3 becomes "1011". Any exception from the
     * reporter is printed and ignored.
     */
    private void reportError(int error, String code, String data){
        try {
            ErrorReporter.getInstance().report(deviceAddress, deviceType, "" + error, code, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds by formatting to accuracy decimals and parsing back. Locale.ENGLISH keeps the dot
     * separator that Float.parseFloat expects, so 2.4999998 with accuracy 1 becomes 2.5.
     */
    private float roundFloat(float s, int accuracy){
        return Float.parseFloat(String.format(Locale.ENGLISH, "%." + accuracy + "f", s));
    }

}
