/*
 * Turns one A1 blood-pressure model's live-measurement replies into JSON notifications on the
 * callback. Each reply first stops the timeout for its own code. While isStopMeasure is false, the
 * progress codes (zeroing 48, zeroing done 50, pressure 62, pulse wave 60 and 61) re-arm a timeout
 * that lists the codes that may come next. Result 54, error 56 and stop 59 set isStopMeasure, so
 * later progress frames are dropped, and unhandled codes go to the shared handshake logic.
 * lastWaveIndex carries state between wave frames to detect gaps.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.communication.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class A1InsSet_Bp3l extends A1InsSetCommon
{
    private String logTag = "";
    /**
     * Index byte of the previous wave frame; 0 before any frame.
     */
    private int lastWaveIndex = 0;

    public A1InsSet_Bp3l(Context context, BaseComm comm, String username, String mac, String type, InsCallback callback, BaseCommCallback commCallback)
    {
        super(context,comm,username,mac,type,callback,commCallback);
        Log.p("",Log.Level.INFO,"",username,mac,type);
        // Called after the super constructor so that the identify base gets the same callback,
        // mac, type and link.
        initIdentify(callback,mac,type,comm);
    }


    @Override
    public void haveNewData(int cmd, int result, byte[] datas)
    {
        Log.p(logTag,Log.Level.DEBUG,"haveNewData",String.format("",cmd),result,ByteBufferUtil.Bytes2HexString(datas));
        // Every reply, handled here or not, clears the timeout for its own code first.
        stopTimeout(cmd);
        switch (cmd)
        {
            // Zeroing frames repeat, so each one re-arms 48 with the codes that may follow.
            case 48:
                if(!isStopMeasure) {
                    startTimeout(48, 4000L, 48, 50, 59, 56, 55);
                    callback.onNotify(mac, type, "zoreing_bp", new JSONObject().toString());
                }
                break;
            // Zeroing finished: the code is sent back, and pressure frames 62 are expected next.
            case 50:
                if(!isStopMeasure) {
                    startTimeout(50, 4000L, 50, 62, 59, 56, 55);
                    sendCommand((byte) cmd);
                    callback.onNotify(mac, type, "zoreover_bp", new JSONObject().toString());
                }
                break;
            case 32:
                reportBattery(datas);
                break;
            case 62:
                if(!isStopMeasure) {
                    startTimeout(62, 4000L, 62, 60, 61, 59, 56, 55, 255);
                    reportPressure(datas);
                }
                break;
            // Wave frames 60 and 61 differ only in the heartbeat flag passed to reportPulseWave.
            case 60:
                if(!isStopMeasure) {
                    startTimeout(60, 4000L, 60, 61, 62, 54, 59, 56, 55, 255);
                    reportPulseWave(datas, false);
                }
                break;
            case 61:
                if(!isStopMeasure) {
                    startTimeout(61, 4000L, 60, 61, 62, 54, 59, 56, 55, 255);
                    reportPulseWave(datas, true);
                }
                break;
            // Marks the measurement as ended before reporting, so late progress frames are
            // ignored.
            case 54:
                isStopMeasure = true;
                reportResult(datas);
                break;
            // An error also ends the measurement; the code is sent back after the report.
            case 56:
                isStopMeasure = true;
                reportError(datas);
                sendCommand((byte) cmd);
                break;
            case 59:
                isStopMeasure = true;
                callback.onNotify(mac, type, "stop", null);
                break;
            // Reports the interruption without changing isStopMeasure.
            case 55:
                callback.onNotify(mac, type, "interrupted_bp", null);
                break;
            default:
                super.haveNewData(cmd, result, datas);
                break;
        }
    }



    /**
     * Values of 0 or above 100 are reported as 100; for example, 0xC8 (200) becomes 100.
     */
    private void reportBattery(byte[] datas){
        int battery = (datas[0] & 0xFF);
        if (battery<=0 || battery>100)
        {
            battery = 100;
        }
        JSONObject batteryJson = new JSONObject();
        try
        {
            batteryJson.put("battery", battery);
            callback.onNotify(mac, type, "battery_bp", batteryJson.toString());

        }
        catch (JSONException e)
        {
            Log.p(logTag,Log.Level.WARN,"Exception",e.getMessage());
        }
    }
    private void reportPressure(byte[] datas){
        // Scales a big-endian two-byte reading as (raw*300+150)/4096; raw 2048 gives
        // (614400+150)/4096 = 150.
        int pressure = ( (datas[0] & 0xFF) * 256 + (datas[1] & 0xFF) ) * 300 + 150;
        pressure = pressure / 4096;
        JSONObject bp3PressureJson = new JSONObject();
        try
        {
            bp3PressureJson.put("pressure", pressure);
            callback.onNotify(mac, type, "online_pressure_bp", bp3PressureJson.toString());
        }
        catch (JSONException e)
        {
            Log.p(logTag, Log.Level.WARN, "Exception",e.getMessage());
        }
    }
    /**
     * Frame layout: an index byte, two pressure bytes scaled as in reportPressure, then wave
     * samples from byte 3.
     */
    private void reportPulseWave(byte[] datas,boolean b){
        int index = (datas[0] & 0xFF);
        int pressure = ( (datas[1] & 0xFF) * 256 + (datas[2] & 0xFF) ) * 300 + 150;
        pressure = pressure / 4096;
        String wave = "";
        // A frame whose index follows the last one, or index 0 not after 255, yields 5 samples.
        // Otherwise 10 are read and bytes 8 to 12 are sent before 3 to 7; for example, last 3 and
        // now 4 gives 5 samples, while last 3 and now 6 gives 10.
        if((index==0 && lastWaveIndex != 255) || index == lastWaveIndex+1) {
            int values[] = new int[5];
            for (int i = 0; i < 5; i++) {
                values[i] = datas[i + 3] & 0xFF;
            }
            wave = "[" + String.valueOf(values[0]&0xFF) + "," + String.valueOf(values[1]&0xFF) + "," + String.valueOf(values[2]&0xFF) +
                    "," + String.valueOf(values[3]&0xFF) +
                    "," + String.valueOf(values[4]&0xFF) + "]";
        }else{
            int values[] = new int[10];
            for (int i = 0; i < 10; i++) {
                values[i] = datas[i + 3] & 0xFF;
            }
            wave = "[" + String.valueOf(values[5]&0xFF) + "," + String.valueOf(values[6]&0xFF) + "," + String.valueOf(values[7]&0xFF) +
                    "," + String.valueOf(values[8]&0xFF) + "," + String.valueOf(values[9]&0xFF) +
                    "," + String.valueOf(values[0]&0xFF) +
                    "," + String.valueOf(values[1]&0xFF) + "," + String.valueOf(values[2]&0xFF) +
                    "," + String.valueOf(values[3]&0xFF) +
                    "," + String.valueOf(values[4]&0xFF) + "]";
        }
        JSONObject bp3WaveJson = new JSONObject();
        try
        {
            bp3WaveJson.put("pressure", pressure);
            bp3WaveJson.put("wave", wave);
            bp3WaveJson.put("heartbeat", b);
            callback.onNotify(mac, type, "online_pulsewave_bp",
                    bp3WaveJson.toString());
        }
        catch (Exception e)
        {
            Log.p(logTag, Log.Level.WARN, "Exception", e.getMessage());
        }
        // Updated after notifying, so the next frame is compared with this one.
        lastWaveIndex = index;
    }
    /**
     * Bytes 0 to 4 are read unsigned; the first value sent is byte 0 plus byte 1, the second is
     * byte 1, and each of the two flag bytes maps to true when non-zero.
     */
    private void reportResult(byte[] datas){
        StatisticalManager.getInstance().statisticalPoint(1, null, type, mac);
        int sys = (datas[0] & 0xFF);
        int dia = (datas[1] & 0xFF);
        int pul = (datas[2] & 0xFF);
        int hsd = (datas[3] & 0xFF);
        int iss = (datas[4] & 0xFF);
        try
        {

            JSONObject bp3ResultJson = new JSONObject();
            bp3ResultJson.put("", sys + dia);
            bp3ResultJson.put("", dia);
            bp3ResultJson.put("heartRate", pul);
            if (hsd == 0)
                bp3ResultJson.put("", false);
            else
                bp3ResultJson.put("", true);
            if (iss == 0)
                bp3ResultJson.put("", false);
            else
                bp3ResultJson.put("", true);
            // The dataID hash combines the mac, the sum of the three values, and a timestamp from
            // ByteBufferUtil.getTs.
            String resultTime = (sys + dia + pul)+"";
            bp3ResultJson.put("dataID", MD5.md5String(ByteBufferUtil.getBPDataID(mac, resultTime, ByteBufferUtil.getTs())));
            callback.onNotify(mac, type, "online_result_bp", bp3ResultJson.toString());
        }
        catch (JSONException e)
        {
            Log.p(logTag, Log.Level.WARN, "Exception", e.getMessage());
        }
    }
    /**
     * Byte 0 is the error code, sent with its text from getErrorDescription.
     */
    private void reportError(byte[] datas){
        int where = datas[0] & 0xFF;
        JSONObject errorJson = new JSONObject();
        try
        {
            errorJson.put("type", type);
            errorJson.put("error", where);
            errorJson.put("description", getErrorDescription(where));
            callback.onNotify(mac, type, "error_bp", errorJson.toString());
        }
        catch (JSONException e)
        {
            Log.p(logTag,Log.Level.WARN,"Exception",e.getMessage());
        }

    }
    @Override
    public void destroy()
    {
        // Only logs before the shared teardown in A1InsSetCommon.destroy.
        Log.p(logTag,Log.Level.INFO,"destroy");
        super.destroy();
    }

}
