/*
 * Reads battery, feature, spot-check, continuous and record data from a BLE device and reports it
 * as JSON through InsCallback. getBattery and getFeatures issue single reads with Obtain, and only
 * when comm is a BleComm. getSpotCheck, getContinuous and getRecord ask bleComm to set up their
 * characteristic unless that stream's done flag is already set. haveNewDataUuid maps the incoming
 * UUID to a case. A null payload marks that stream done; spot-check and continuous payloads go to
 * parseSpotCheck and parseContinuous; the battery byte is forwarded as is. Both parsers read a
 * flag byte, two readSFloatValue values, then optional blocks chosen by flag bits in a fixed
 * order.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BleCommContinueProtocol;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.ContinuaDataAnalysis;
import com.ellelor.communication.utils.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PoInsSet implements NewDataCallback {
    private String deviceAddress;
    private String deviceType;
    private InsCallback callback;
    private BaseComm comm;
    private BleComm bleComm;
    private Context context;

    /**
     * Each of the three done flags is set only by a null payload on its characteristic (record,
     * continuous, spot-check) and never reset here, not even by destroy. Once a flag is set, the
     * matching get method stops sending its request.
     */
    private boolean recordDone;
    private boolean continuousDone;
    private boolean spotCheckDone;

    /**
     * Built with this object as its data callback; destroy shuts it down.
     */
    private BleCommContinueProtocol continueProtocol;

    public PoInsSet(Context context, BaseComm comm, BleComm bleComm, String deviceName, String deviceAddress, String
            deviceType, InsCallback callback, BaseCommCallback commCallback) {
        Log.p("PoInsSet", Log.Level.INFO, "PoInsSet_Constructor", deviceName, deviceAddress, deviceType);
        this.context = context;
        this.comm = comm;
        this.bleComm = bleComm;
        this.deviceAddress = deviceAddress;
        this.deviceType = deviceType;
        this.callback = callback;

        continueProtocol = new BleCommContinueProtocol(comm, deviceAddress, this);
    }

    /**
     * Framed command data is not used by this class; all of its traffic comes through
     * haveNewDataUuid.
     */
    @Override
    public void haveNewData(int commandId, int len, byte[] data) {

    }

    /**
     * Returns false without sending anything when comm is not a BleComm. Otherwise it returns what
     * Obtain reports for reading this characteristic, whose data is handled in case 0 of
     * haveNewDataUuid.
     */
    public boolean getBattery() {
        Log.p("PoInsSet", Log.Level.INFO, "getBattery");
        if (!(comm instanceof BleComm)) {
            return false;
        }
        BleComm com = (BleComm) comm;
        UUID serId = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
        UUID charId = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
        return com.Obtain(deviceAddress, serId, charId);
    }

    /**
     * Same guard as getBattery. haveNewDataUuid has no case for this characteristic's UUID, so
     * data arriving under it produces no notification.
     */
    public boolean getFeatures() {
        Log.p("PoInsSet", Log.Level.INFO, "getFeatures");
        if (!(comm instanceof BleComm)) {
            return false;
        }
        BleComm com = (BleComm) comm;
        UUID serId = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb");
        UUID charId = UUID.fromString("00002a60-0000-1000-8000-00805f9b34fb");
        return com.Obtain(deviceAddress, serId, charId);
    }

    @Override
    public void haveNewDataUuid(String uuidString, byte[] data) {
        Log.p("PoInsSet", Log.Level.DEBUG, "haveNewData", uuidString, ByteBufferUtil.Bytes2HexString(data));

        // Stays -1 for any UUID not listed; -1 matches no case, so that data is dropped.
        int index = -1;

        if (uuidString.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
            index = 0x00;
        }else if (uuidString.equals("00002a5e-0000-1000-8000-00805f9b34fb")) {
            index = 0x01;
        }else if (uuidString.equals("00002a5f-0000-1000-8000-00805f9b34fb")) {
            index = 0x02;
        }else if (uuidString.equals("00002a52-0000-1000-8000-00805f9b34fb")) {
            index = 0x03;
        }

        switch (index) {
            case 0:
                byte b;
                // Only the first byte is forwarded, as the battery value.
                b = data[0];
                JSONObject jsonObjectBattery = new JSONObject();
                try {
                    jsonObjectBattery.put("battery", b);
                    callback.onNotify(deviceAddress, this.deviceType, "battery_po",
                            jsonObjectBattery.toString());
                } catch (org.json.JSONException e) {
                    Log.p("PoInsSet", Log.Level.WARN, "Exception", e.getMessage());
                }
                break;
            case 1:
                // A null payload acknowledges the spot-check subscription: it sets spotCheckDone
                // and sends nothing.
                if (data == null) {
                    spotCheckDone = true;
                    return;
                }
                try {
                    JSONObject inforJsonSpotCheck = parseSpotCheck(data);
                    // Packets under 5 bytes parse to null and are dropped. Any other exception
                    // from parsing is logged with its message, and no notification is sent.
                    if (inforJsonSpotCheck == null) {
                        return;
                    }
                    callback.onNotify(deviceAddress, this.deviceType, "spot_check_cpo",
                            inforJsonSpotCheck.toString());
                } catch (Exception e) {
                    Log.p("PoInsSet", Log.Level.WARN, "Exception", e.getMessage());
                }
                break;
            case 2:
                if (data == null) {
                    continuousDone = true;
                    return;
                }
                // Counted before parsing, so short or failing continuous packets are still
                // recorded. Spot-check packets are not counted.
                StatisticalManager.getInstance().statisticalPoint(1, null, deviceType, deviceAddress);
                try {
                    JSONObject inforJsonContinuous = parseContinuous(data);
                    if (inforJsonContinuous == null) {
                        return;
                    }
                    callback.onNotify(deviceAddress, this.deviceType, "continuous_cpo",
                            inforJsonContinuous.toString());
                } catch (Exception e) {
                    Log.p("PoInsSet", Log.Level.WARN, "Exception", e.getMessage());
                }
                break;
            case 3:
                // Only the null acknowledgement is acted on; record payloads that carry data are
                // neither parsed nor reported.
                if (data == null) {
                    recordDone = true;
                }
                break;
        }
    }

    /**
     * Requests the spot-check characteristic until its null acknowledgement sets spotCheckDone;
     * after that, the call only logs.
     */
    public void getSpotCheck() {
        Log.p("PoInsSet", Log.Level.INFO, "getSpotCheck");
        if (!spotCheckDone) {
            bleComm.getService(deviceAddress, "00001822-0000-1000-8000-00805f9b34fb", "00002a52-0000-1000-8000-00805f9b34fb",
                    "00002a5e-0000-1000-8000-00805f9b34fb",
                    "0000180a-0000-1000-8000-00805f9b34fb", true);
        }
    }

    /**
     * Same as getSpotCheck, but for the continuous characteristic. It passes false as the last
     * getService argument, where the spot-check and record requests pass true.
     */
    public void getContinuous() {
        Log.p("PoInsSet", Log.Level.INFO, "getContinuous");
        if (!continuousDone) {
            bleComm.getService(deviceAddress, "00001822-0000-1000-8000-00805f9b34fb", "00002a52-0000-1000-8000-00805f9b34fb",
                    "00002a5f-0000-1000-8000-00805f9b34fb",
                    "0000180a-0000-1000-8000-00805f9b34fb", false);
        }
    }

    /**
     * The record request passes the same UUID in both characteristic positions. Only the null
     * acknowledgement on it is handled by haveNewDataUuid.
     */
    public void getRecord() {
        Log.p("PoInsSet", Log.Level.INFO, "getRecord");
        if (!recordDone) {
            bleComm.getService(deviceAddress, "00001822-0000-1000-8000-00805f9b34fb", "00002a52-0000-1000-8000-00805f9b34fb",
                    "00002a52-0000-1000-8000-00805f9b34fb",
                    "0000180a-0000-1000-8000-00805f9b34fb", true);
        }
    }

    /**
     * Returns null under 5 bytes. Flag bits: 0 timestamp, 1 measurement status, 2 device and
     * sensor status, 3 pulse amplitude index, 4 clock set. Bit 4 is reported but adds no field.
     * The reader takes no offsets, so the optional blocks must be read in exactly this order. For
     * flag 0x09 the reads are cpo_spo2_data, cpo_pr_data, the date, then the amplitude index.
     */
    private JSONObject parseSpotCheck(byte[] data) {
        if (data.length < 5) {
            return null;
        }

        ContinuaDataAnalysis Analysis = new ContinuaDataAnalysis(data, data.length);

        JSONObject result = new JSONObject();

        try {
            int flag = Analysis.read8ByteValue();

            int timestamp_flag = flag & 0x01;
            result.put("cpo_timestamp_flag", timestamp_flag);

            // Each (1 == ((x >> n) & 0x01)) ? 1 : 0 is simply bit n of x as 0 or 1.
            int measurement_status_flag = (1 == ((flag >> 1) & 0x01)) ? 1 : 0;
            result.put("cpo_measurement_status_flag", measurement_status_flag);

            int ds_status_flag = (1 == ((flag >> 2) & 0x01)) ? 1 : 0;
            result.put("cpo_ds_status_flag", ds_status_flag);

            int pa_index_flag = (1 == ((flag >> 3) & 0x01)) ? 1 : 0;
            result.put("cpo_pa_index_flag", pa_index_flag);

            int clock_set_flag = (1 == ((flag >> 4) & 0x01)) ? 1 : 0;
            result.put("cpo_clock_set_flag", clock_set_flag);

            // These two values are always present and come before every optional block.
            result.put("cpo_spo2_data", Analysis.readSFloatValue());

            result.put("cpo_pr_data", Analysis.readSFloatValue());

            if (timestamp_flag == 1) {
                result.put("cpo_timestamp_data", Analysis.readDateValue());
            }
            if (measurement_status_flag == 1) {
                // Bits 5 to 15 of the 16-bit status become one key each; bits 0 to 4 are read but
                // not reported. A status of 0x0080 gives cpo_validated_data 1 and 0 for every
                // other key.
                int status = Analysis.read16ByteValue();
                result.put("cpo_measurement_ongoing_data", (1 == ((status >> 5) & 0x01)) ? 1 : 0);
                result.put("cpo_early_estimated_data", (1 == ((status >> 6) & 0x01)) ? 1 : 0);
                result.put("cpo_validated_data", (1 == ((status >> 7) & 0x01)) ? 1 : 0);
                result.put("cpo_fully_qualified_data", (1 == ((status >> 8) & 0x01)) ? 1 : 0);
                result.put("cpo_measurement_storage_data", (1 == ((status >> 9) & 0x01)) ? 1 : 0);
                result.put("cpo_demonstration_data", (1 == ((status >> 10) & 0x01)) ? 1 : 0);
                result.put("cpo_testing_data", (1 == ((status >> 11) & 0x01)) ? 1 : 0);
                result.put("cpo_calibration_ongoing_data", (1 == ((status >> 12) & 0x01)) ? 1 : 0);
                result.put("cpo_measurement_unavailable_data", (1 == ((status >> 13) & 0x01)) ? 1 : 0);
                result.put("cpo_questionable_detected_data", (1 == ((status >> 14) & 0x01)) ? 1 : 0);
                result.put("cpo_invalid_detected_data", (1 == ((status >> 15) & 0x01)) ? 1 : 0);
            }
            if (ds_status_flag == 1) {
                // Bits 0 to 15 of the 24-bit status are reported and bits 16 to 23 are not. A
                // status of 0x000020 sets only cpo_low_perfusion_detected_data to 1.
                int status = Analysis.read24ByteValue();
                result.put("cpo_extended_display_update_ongoing_data", (1 == ((status >> 0) & 0x01)) ? 1 : 0);
                result.put("cpo_equipment_malfunction_data", (1 == ((status >> 1) & 0x01)) ? 1 : 0);
                result.put("cpo_signal_processing_irregularity_data", (1 == ((status >> 2) & 0x01)) ? 1 : 0);
                result.put("cpo_inadequate_signal_detected_data", (1 == ((status >> 3) & 0x01)) ? 1 : 0);
                result.put("cpo_poor_signal_detected_data", (1 == ((status >> 4) & 0x01)) ? 1 : 0);
                result.put("cpo_low_perfusion_detected_data", (1 == ((status >> 5) & 0x01)) ? 1 : 0);
                result.put("cpo_erratic_signal_detected_data", (1 == ((status >> 6) & 0x01)) ? 1 : 0);
                result.put("cpo_nonpulsatile_signal_detected_data", (1 == ((status >> 7) & 0x01)) ? 1 : 0);
                result.put("cpo_questionable_pulse_detected_data", (1 == ((status >> 8) & 0x01)) ? 1 : 0);
                result.put("cpo_signal_analysis_ongoing_data", (1 == ((status >> 9) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_interface_detected_data", (1 == ((status >> 10) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_unconnected_to_user_data", (1 == ((status >> 11) & 0x01)) ? 1 : 0);
                result.put("cpo_unknown_sensor_connected_data", (1 == ((status >> 12) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_displaced_data", (1 == ((status >> 13) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_malfunctioning_data", (1 == ((status >> 14) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_disconnected_data", (1 == ((status >> 15) & 0x01)) ? 1 : 0);
            }
            if (pa_index_flag == 1) {
                float pulse_amplitude_index = Analysis.readSFloatValue();
                result.put("cpo_pulse_amplitude_index_data", pulse_amplitude_index);
            }
        } catch (JSONException e) {
            // A JSONException only logs, and the keys already put are still returned. Any other
            // exception is not caught here and reaches the catch in haveNewDataUuid.
            Log.p("PoInsSet", Log.Level.WARN, "Exception", e.getMessage());
        }

        return result;
    }

    /**
     * Same rules as parseSpotCheck, but the flag bits sit in different places: 0 fast pair, 1 slow
     * pair, 2 measurement status, 3 device and sensor status, 4 amplitude index. There is no
     * timestamp or clock bit, so the two parsers cannot share flag positions. For flag 0x03, six
     * readSFloatValue values are read: the two base values, the fast pair, then the slow pair.
     */
    private JSONObject parseContinuous(byte[] data) {
        if (data.length < 5) {
            return null;
        }

        ContinuaDataAnalysis Analysis = new ContinuaDataAnalysis(data, data.length);

        JSONObject result = new JSONObject();

        try {
            int flag = Analysis.read8ByteValue();

            int fast_flag = flag & 0x01;
            result.put("cpo_spo2_pr_fast_flag", fast_flag);

            int slow_flag = (1 == ((flag >> 1) & 0x01)) ? 1 : 0;
            result.put("cpo_spo2_pr_slow_flag", slow_flag);

            int measurement_status_flag = (1 == ((flag >> 2) & 0x01)) ? 1 : 0;
            result.put("cpo_measurement_status_flag", measurement_status_flag);

            int ds_status_flag = (1 == ((flag >> 3) & 0x01)) ? 1 : 0;
            result.put("cpo_ds_status_flag", ds_status_flag);

            int pa_index_flag = (1 == ((flag >> 4) & 0x01)) ? 1 : 0;
            result.put("cpo_pa_index_flag", pa_index_flag);

            result.put("cpo_spo2_data", Analysis.readSFloatValue());

            result.put("cpo_pr_data", Analysis.readSFloatValue());

            // The fast pair precedes the slow pair; reading them out of order would shift every
            // later field.
            if (fast_flag == 1) {
                result.put("cpo_spo2_fast_data", Analysis.readSFloatValue());
                result.put("cpo_pr_fast_data", Analysis.readSFloatValue());
            }
            if (slow_flag == 1) {
                result.put("cpo_spo2_slow_data", Analysis.readSFloatValue());
                result.put("cpo_pr_slow_data", Analysis.readSFloatValue());
            }
            // Both status blocks use the same bit-to-key mapping as parseSpotCheck, so changes to
            // one parser's mapping belong in the other too.
            if (measurement_status_flag == 1) {
                int status = Analysis.read16ByteValue();
                result.put("cpo_measurement_ongoing_data", (1 == ((status >> 5) & 0x01)) ? 1 : 0);
                result.put("cpo_early_estimated_data", (1 == ((status >> 6) & 0x01)) ? 1 : 0);
                result.put("cpo_validated_data", (1 == ((status >> 7) & 0x01)) ? 1 : 0);
                result.put("cpo_fully_qualified_data", (1 == ((status >> 8) & 0x01)) ? 1 : 0);
                result.put("cpo_measurement_storage_data", (1 == ((status >> 9) & 0x01)) ? 1 : 0);
                result.put("cpo_demonstration_data", (1 == ((status >> 10) & 0x01)) ? 1 : 0);
                result.put("cpo_testing_data", (1 == ((status >> 11) & 0x01)) ? 1 : 0);
                result.put("cpo_calibration_ongoing_data", (1 == ((status >> 12) & 0x01)) ? 1 : 0);
                result.put("cpo_measurement_unavailable_data", (1 == ((status >> 13) & 0x01)) ? 1 : 0);
                result.put("cpo_questionable_detected_data", (1 == ((status >> 14) & 0x01)) ? 1 : 0);
                result.put("cpo_invalid_detected_data", (1 == ((status >> 15) & 0x01)) ? 1 : 0);
            }
            if (ds_status_flag == 1) {
                int status = Analysis.read24ByteValue();
                result.put("cpo_extended_display_update_ongoing_data", (1 == ((status >> 0) & 0x01)) ? 1 : 0);
                result.put("cpo_equipment_malfunction_data", (1 == ((status >> 1) & 0x01)) ? 1 : 0);
                result.put("cpo_signal_processing_irregularity_data", (1 == ((status >> 2) & 0x01)) ? 1 : 0);
                result.put("cpo_inadequate_signal_detected_data", (1 == ((status >> 3) & 0x01)) ? 1 : 0);
                result.put("cpo_poor_signal_detected_data", (1 == ((status >> 4) & 0x01)) ? 1 : 0);
                result.put("cpo_low_perfusion_detected_data", (1 == ((status >> 5) & 0x01)) ? 1 : 0);
                result.put("cpo_erratic_signal_detected_data", (1 == ((status >> 6) & 0x01)) ? 1 : 0);
                result.put("cpo_nonpulsatile_signal_detected_data", (1 == ((status >> 7) & 0x01)) ? 1 : 0);
                result.put("cpo_questionable_pulse_detected_data", (1 == ((status >> 8) & 0x01)) ? 1 : 0);
                result.put("cpo_signal_analysis_ongoing_data", (1 == ((status >> 9) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_interface_detected_data", (1 == ((status >> 10) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_unconnected_to_user_data", (1 == ((status >> 11) & 0x01)) ? 1 : 0);
                result.put("cpo_unknown_sensor_connected_data", (1 == ((status >> 12) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_displaced_data", (1 == ((status >> 13) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_malfunctioning_data", (1 == ((status >> 14) & 0x01)) ? 1 : 0);
                result.put("cpo_sensor_disconnected_data", (1 == ((status >> 15) & 0x01)) ? 1 : 0);
            }
            if (pa_index_flag == 1) {
                float pulse_amplitude_index = Analysis.readSFloatValue();
                result.put("cpo_pulse_amplitude_index_data", pulse_amplitude_index);
            }
        } catch (JSONException e) {
            // As in parseSpotCheck, a partial object is returned after a JSONException, and any
            // other exception propagates to the caller.
            Log.p("PoInsSet", Log.Level.WARN, "Exception", e.getMessage());
        }

        return result;
    }

    /**
     * Clears callback and context. The null check and reset mean a second call does not destroy
     * continueProtocol again. The done flags are left untouched.
     */
    public void destroy() {
        Log.p("PoInsSet", Log.Level.INFO, "destroy");
        callback = null;
        context = null;
        if (continueProtocol != null) {
            continueProtocol.destroy();
        }
        continueProtocol = null;
    }

}
