/*
 * Receives readings from a BLE device on one characteristic and passes them on as JSON
 * notifications. getMeasurement asks bleComm to set up that characteristic. The device's first
 * answer, a null payload, sets enableSuccess and is reported as action_enable_measurement_success;
 * after that, getMeasurement only repeats that notice. Later payloads are decoded by
 * parseMeasurement, whose flag byte decides which optional fields are read, and sent as
 * action_measurement_result. destroy drops the callback and context and shuts down the continue
 * protocol.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BleCommContinueProtocol;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.utils.ContinuaDataAnalysis;
import com.ellelor.communication.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NT13BInsSet implements NewDataCallback {
    private String deviceAddress;
    private String deviceType;
    private InsCallback callback;
    private BaseComm comm;
    private BleComm bleComm;
    private Context context;
    private static final String logTag = NT13BInsSet.class
            .getSimpleName();

    /**
     * Set by the null acknowledgement and never cleared here, so it holds for this object's life.
     */
    private boolean enableSuccess = false;

    private BleCommContinueProtocol continueProtocol;

    public NT13BInsSet(Context context, BaseComm comm, BleComm bleComm, String
            deviceName, String deviceAddress, String deviceType,
            InsCallback callback, BaseCommCallback commCallback) {

        this.context = context;
        this.comm = comm;
        this.bleComm = bleComm;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
        this.callback = callback;

        continueProtocol = new BleCommContinueProtocol(comm, deviceAddress, this);

    }

    @Override
    public void haveNewDataUuid(String uuidString, byte[] data) {
        // Data under any other UUID is ignored.
        if (uuidString.equals("00002a1c-0000-1000-8000-00805f9b34fb")) {
            // A null payload is the subscription acknowledgement, not a reading.
            if (data == null) {
                enableSuccess = true;
                callback.onNotify(deviceAddress, deviceType, "action_enable_measurement_success",
                        (new JSONObject()).toString());
            } else {
                // Counted before parsing, so packets that then fail to parse are still recorded.
                StatisticalManager.getInstance().statisticalPoint(1, null, deviceType, deviceAddress);
                JSONObject inforJson = null;
                // Any exception from parsing leaves inforJson null, and the packet is dropped
                // after a stack trace.
                try {
                    inforJson = parseMeasurement(data, data.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (inforJson == null){
                    return;
                }else {
                    callback.onNotify(deviceAddress, deviceType, "action_measurement_result",
                            inforJson.toString());
                }
            }
        }
    }

    @Override
    public void haveNewData(int commandId, int len, byte[] data) {

    }

    /**
     * Once acknowledged, the request is not repeated and the caller gets the success notice at
     * once.
     */
    public void getMeasurement() {
        if (!enableSuccess) {
            bleComm.getService(deviceAddress, "00001809-0000-1000-8000-00805f9b34fb", null, "00002a1c-0000-1000-8000-00805f9b34fb",
                    "0000180a-0000-1000-8000-00805f9b34fb", true);
        } else {
            callback.onNotify(deviceAddress, deviceType, "action_enable_measurement_success",
                    (new JSONObject()).toString());
        }
    }

    /**
     * Returns null under 5 bytes. The reader takes no offsets, so the order of reads fixes the
     * layout: flag byte, float result, then date and type byte only when flag bits 1 and 2 are
     * set. For flag 0x06, unit_flag is 0, both other flags are 1, and the reads are float, date,
     * uint8. A JSONException stops filling, but the partial object is still returned.
     */
    private JSONObject parseMeasurement(byte[] data, int len) {
        if (len < 5) {
            Log.e(logTag, "Invalidate data");
            return null;
        }

        JSONObject result = new JSONObject();
        try {
            ContinuaDataAnalysis Analysis = new ContinuaDataAnalysis(data, len);

            int flag = Analysis.read8ByteValue();
            result.put("unit_flag", flag & 0x01);

            result.put("result", Analysis.readFloatValue());

            int flag_ts = (flag >> 1) & 0x01;
            result.put("ts_flag", flag_ts);

            // The date must still be consumed so that a type byte after it is read from the right
            // place.
            if (flag_ts == 1) {
                // the device timestamp is skipped; the current local time is reported instead
                Analysis.readDateValue();
                String timeString = currentTimestamp();
                result.put("ts", timeString);
            }

            int flag_thermometer_type = (flag >> 2) & 0x01;
            result.put("thermometer_type_flag", flag_thermometer_type);

            if (flag_thermometer_type == 1) {
                result.put("thermometer_type", Analysis.readUInt8Value());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The null check and reset make a second call skip continueProtocol.destroy.
     */
    public void destroy() {
        callback = null;
        context = null;
        if (continueProtocol != null) {
            continueProtocol.destroy();
        }
        continueProtocol = null;
    }


    /**
     * Locale.US keeps ASCII digits; the default zone gives the phone's local clock time.
     */
    private String currentTimestamp() {
        SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        df.setTimeZone(TimeZone.getDefault());
        return df.format(new Date());
    }
}
