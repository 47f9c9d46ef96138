/*
 * Drives one blood-pressure arm-band device over a BaseComm link, building command frames that
 * start with 0xa1 and turning the device's replies into JSON notifications on the InsCallback.
 * Outgoing commands (setUnit, angleSet) send a frame through protocol.packageData and start a
 * 4-second timeout, which haveNewData stops when any reply arrives. Incoming packets are routed by
 * their data-type byte to parsers for battery, feature flags, error codes and offline history.
 * Offline history arrives in several 0x46 packets that are appended to offlineBuffer until the
 * last one, then decoded as a whole.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.communication.utils.MD5;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A1InsSet_Bp7s extends A1InsSetCommon {
    private String TAG = "A1InsSet_Bp7s";
    /**
     * Holds the offline-record bytes gathered across 0x46 packets. It is null between downloads
     * because parseOfflineData clears it after decoding.
     */
    private byte [] offlineBuffer;

    public A1InsSet_Bp7s(Context context, BaseComm comm, String mac, String type, String user, InsCallback callback, BaseCommCallback commCallback) {
        super(context, comm, mac, type, user, callback, commCallback);
        Log.p(TAG, Log.Level.INFO, "A1InsSet_Bp7s——Constructor", mac, type, user);
        // Runs after the superclass constructor, passing the same callback, type, user and comm
        // into the shared setup.
        initCommon(callback, type, user, comm);
    }

    /**
     * setUnit
     * Sets the display unit
     * */
    public void setUnit(int unit) {
        Log.p(TAG, Log.Level.INFO, "setUnit", unit);
        byte[] b = new byte[5];
        b[0] = (byte) 0xa1;
        b[1] = (byte) 0x26;
        // Unit 0 sends 0x00 and any other value sends 0x55, so only 0 selects the first unit.
        if (unit == 0) {
            b[2] = (byte) 0x00;
        } else {
            b[2] = (byte) 0x55;
        }

        b[3] = (byte) 0x00;
        b[4] = (byte) 0x00;
        protocol.packageData(mac, b);
        // The reply codes listed are 0x26 (handled in haveNewData as unit success) and 0x38
        // (error), so either reply ends the wait.
        startTimeout(0x26, 4000L, new int[]{0x26, 0x38});
    }

    /**
     * angleSet
     * Sets the angle parameters of the arm band
     * */
    public void angleSet(byte op, byte ulAngle, byte dlAngle, byte rAngle) {
        Log.p(TAG, Log.Level.INFO, "angleSet", op, ulAngle, dlAngle, rAngle);
        byte[] b = new byte[6];
        b[0] = (byte) 0xa1;
        b[1] = (byte) 0x29;
        b[2] = op;
        b[3] = ulAngle;
        b[4] = dlAngle;
        b[5] = rAngle;
        protocol.packageData(mac, b);
        // The arguments go into the frame unchanged, in the order op, then the three angles.
        startTimeout(0x29, 4000L, new int[]{0x29, 0x38});
    }

    @Override
    public void haveNewData(int dataType, int protocolVer, byte[] data) {
        Log.p(TAG, Log.Level.DEBUG, "haveNewData",
                String.format("0x%02X", dataType), protocolVer, ByteBufferUtil.Bytes2HexString(data));
        // Here, after the different data are processed, call back to issue
        stopTimeout(dataType);
        switch (dataType) {
            // set
            case 0x26:
                // Units set up
                callback.onNotify(mac, type, "set_unit_success", null);
                break;
            case 0x29:
                // Connection arm band section
                callback.onNotify(mac, type, "set_angle_success", null);
                break;

            // Receive
            case 0x40:
                // Offline data count
                parseOfflineNum(data);
                break;
            case 0x20:
                // Battery capacity status
                parseBattery(data);
                break;
            case 0x46:
                // Offline data
                parseOfflineData(data);
                break;
            case 0x47:
                // Offline data finished
                callback.onNotify(mac, type, "get_historical_over_bp", null);
                break;
            case 0x21:
                // Functional information
                parseFunctionInfo(data);
                break;
            case 0x38:
                // error codes
                parseErrorInfo(data);
                break;
            /* single track agreement */
            case 0xF0:
                // The 0xF0 packet is acknowledged before its content is parsed.
                sendAck((byte) 0xf0);
                parseSingleTrackData(data);
                break;
            default:
                // Types not handled here go to the shared superclass handling.
                super.haveNewData(dataType, protocolVer, data);
                break;

        }
    }

    /**
     * parseBattery
     * Electricity
     * @param data
     */
    private void parseBattery(byte[] data) {
        int bat = data[0] & 0xff;
        JSONObject jsonObject = new JSONObject();
        // The raw byte is divided by 0.71 and truncated. For example, 50 gives 70.42, which
        // becomes 70. A result above 100, or zero or below, is reported as 100.
        double tempbat = (bat / 0.71);
        int mm = (int)tempbat;
        if (mm > 100 || mm <= 0) {
            mm = 100;
        }
        try {
            jsonObject.put("battery", mm);
            callback.onNotify(mac, type, "battery_bp", jsonObject.toString());
        } catch (JSONException e) {
            Log.p(TAG, Log.Level.WARN, "Exception", e.getMessage());
        }
    }
    /**
     * parseFunctionInfo
     * information
     * @param data
     */
    private void parseFunctionInfo(byte[] data) {
        if (data != null) {
            // Feature bits come from byte 1 (masks 0x01, 0x02, 0x04, 0x10, 0x40) and byte 6 (masks
            // 0x01, 0x02, 0x04). A non-null array therefore needs at least seven bytes.
            boolean upAirMeasureFlg = ((data[1] & 0x01) != 0);
            boolean armMeasureFlg = ((data[1] & 0x02) != 0);
            boolean haveAngleSensor = ((data[1] & 0x04) != 0);
            boolean haveOffline = ((data[1] & 0x10) != 0);
            boolean haveHSD = ((data[1] & 0x40) != 0);
            boolean haveAngleSet = ((data[6] & 0x01) != 0);
            boolean mutableUpload = ((data[6] & 0x02) != 0);
            boolean selfUpdate = ((data[6] & 0x04) != 0);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("upAirMeasureFlg", upAirMeasureFlg);
                jsonObject.put("armMeasureFlg", armMeasureFlg);
                jsonObject.put("haveAngleSensor", haveAngleSensor);
                jsonObject.put("haveOffline", haveOffline);
                jsonObject.put("haveHSD", haveHSD);
                jsonObject.put("haveAngleSet", haveAngleSet);
                jsonObject.put("mutableUpload", mutableUpload);
                jsonObject.put("selfUpdate", selfUpdate);
                callback.onNotify(mac, type, "function_info_bp", jsonObject.toString());
            } catch (JSONException e) {
                    Log.p(TAG, Log.Level.WARN, "Exception", e.getMessage());
            }
        }
    }
    /**
     * parseOfflineNum
     * Offline data count
     * @param data
     */
    private void parseOfflineNum(byte[] data) {
        // The count is read from byte 1, not byte 0. How it is used depends on the inherited
        // getOfflineData flag.
        int count = data[1] & 0xff;
        JSONObject jsonObject = new JSONObject();
        // During a history download, a zero count ends at once with an empty history object. A
        // nonzero count requests the records. Outside a download, only the count is reported.
        if (count == 0 && getOfflineData) {
            callback.onNotify(mac, type, "historicaldata_bp",
                    new JSONObject().toString());
        } else if(count != 0 && getOfflineData) {
            getOfflineData();
        } else if(!getOfflineData){
            try {
                jsonObject.put("offlinenum", count);
                callback.onNotify(mac, type, "offlinenum", jsonObject.toString());
            } catch (JSONException e) {
                Log.p(TAG, Log.Level.WARN, "Exception", e.getMessage());
            }
        }
    }
    /**
     * parseOfflineData
     * @param data
     */
    private void parseOfflineData(byte[] data) {
        // Offline data
        offlineBuffer = ByteBufferUtil.BufferMerger(offlineBuffer, ByteBufferUtil.bytesCutt(2, data.length - 1, data));
        // Byte 1 of each packet is zero only on the last packet. Then the buffer is decoded, reset
        // to null so the next download starts empty, and the finishing command is sent. Otherwise
        // the next packet is requested.
        if (data[1] == 0) {
            if (offlineBuffer != null) {
                convertOfflineData(offlineBuffer);
                offlineBuffer = null;
            }
            //NextIns
            getOfflineDataOver2();
        } else {
            getOfflineData();
        }
    }
    /**
     * Parses the buffered offline records, 10 bytes each
     * @param data
     */
    private void convertOfflineData(byte[] data) {
        JSONArray mArray = new JSONArray();
        // Each record is 10 bytes, and leftover bytes are ignored. For example, 25 buffered bytes
        // give 2 records.
        int count = data.length / 10;
        for (int i = 0; i < count; i++) {
            // The top bits of the year, month and day bytes are masked off here because they carry
            // flags read further down: arrhythmia, hsd and the hand choice.
            int y = offlineBuffer[10 * i] & 0x7f;
            int M = offlineBuffer[10 * i + 1] & 0x7f;
            int d = offlineBuffer[10 * i + 2] & 0x3f;
            int HH = offlineBuffer[10 * i + 3] & 0xff;
            int mm = offlineBuffer[10 * i + 4] & 0xff;
            // The year byte holds only the last two digits, so 5 is 2005.
            String time = "20" + String.format(Locale.US, "%02d", y) + "-" + String.format(Locale.US, "%02d", M) + "-" + String.format(Locale.US, "%02d", d) + " "
                    + String.format(Locale.US, "%02d", HH) + ":" + String.format(Locale.US, "%02d", mm) + ":" + "00";

            int ps = offlineBuffer[10 * i + 5] & 0xff;
            int sl = offlineBuffer[10 * i + 6] & 0xff;
            // Systolic is not stored directly. It is the diastolic byte plus byte 5. For example,
            // byte 5 = 40 and diastolic = 80 give sys = 120.
            int sys = sl + ps;
            int heartRate = offlineBuffer[10 * i + 7] & 0xff;
            int startAngle = 0, measureAngleChange = 0;
            // Angle bytes use sign-and-magnitude: bit 7 is the sign and the low 7 bits are the
            // size. For example, 0x85 gives -5 and 0x05 gives 5.
            if ((offlineBuffer[8 + 10 * i] & 0x80) != 0) {
                startAngle = -(offlineBuffer[8 + 10 * i]&0x7f);
            }else{
                startAngle = (offlineBuffer[8 + 10 * i]&0x7f);
            }

            if ((offlineBuffer[9 + 10 * i] & 0x80) != 0) {
                measureAngleChange = -(offlineBuffer[9 + 10 * i]&0x7f);
            }else{
                measureAngleChange = (offlineBuffer[9 + 10 * i]&0x7f);
            }

            boolean arrhythmia = (offlineBuffer[10 * i] & 0x80) != 0;
            boolean hsd = (offlineBuffer[1 + 10 * i] & 0x80) != 0;
            // The hand choice is the top two bits of the day byte, giving 0 to 3.
            int chooseHand = (offlineBuffer[2 + 10 * i] >> 6) & 0x03;

            // The ID is built from the MAC, sys plus heart rate, and the parsed timestamp, then
            // MD5-hashed. The same reading from the same device therefore always gets the same
            // dataID.
            String dataId = ByteBufferUtil.getBPDataID(mac, (sys + heartRate)+"",
                    ByteBufferUtil.String2TS(time));
            String dataIdHash = MD5.md5String(dataId);
            // One statistics point is recorded for each decoded record.
            StatisticalManager.getInstance().statisticalPoint(2, time, type, mac);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("time", time);
                jsonObject.put("sys", sys);
                jsonObject.put("dia", sl);
                jsonObject.put("heartRate", heartRate);
                jsonObject.put("startAngle", startAngle);
                jsonObject.put("measureAngleChange", measureAngleChange);
                jsonObject.put("arrhythmia", arrhythmia);
                jsonObject.put("hsd", hsd);
                jsonObject.put("chooseHand", chooseHand);
                jsonObject.put("dataID", dataIdHash);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mArray.put(jsonObject);
        }
        JSONObject historyJson = new JSONObject();
        try {
            historyJson.put("data", mArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All records from one download are sent together in a single notification under "data".
        callback.onNotify(mac, type, "historicaldata_bp", historyJson.toString());
    }
    /**
     * parseErrorInfo
     * @param data
     */
    private void parseErrorInfo(byte[] data) {
        // error codes
        int errors = data[0] & 0xff;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("error", errors);
            jsonObject.put("description", getErrorDescription(errors));
            callback.onNotify(mac, type, "error_bp", jsonObject.toString());
        } catch (JSONException e) {
                Log.p(TAG, Log.Level.WARN, "Exception", e.getMessage());
        }
    }

    /**
     * destroy
     * */
    @Override
    public void destroy() {
        Log.p(TAG, Log.Level.INFO, "destroy");
        // Only adds logging before the shared teardown.
        super.destroy();
    }

    /**
     * getCommandDescription
     * order description
     * */
    @Override
    public String getCommandDescription(int whichApi) {
        // Names the two commands this class sends, using the same codes as their timeouts. Any
        // other code is named by the superclass.
        switch (whichApi) {
            case 0x26:
                return "setUnit()";
            case 0x29:
                return "angleSet()";
            default:
                return super.getCommandDescription(whichApi);
        }
    }
}
