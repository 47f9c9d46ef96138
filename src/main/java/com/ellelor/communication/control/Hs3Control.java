/*
 * Wraps an Hs3InsSet for one device: init opens the channel, getOfflineData requests the offline
 * record count through a per-device CommandCacheControl, and destroy drops the instruction set so
 * later offline-data requests report error 101. The cache is registered in iHealthDevicesManager
 * under deviceId at construction, and ACTION_ERROR_HS already holds its value then because field
 * initializers run before the constructor body.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.command.CommandAction;
import com.ellelor.communication.command.CommandCacheControl;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.ins.Hs3InsSet;
import com.ellelor.communication.ins.InsCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs3Control implements DeviceControl {

    private String deviceId;
    private String mac;
    private BaseComm baseComm;
    private Hs3InsSet insSet;
    private InsCallback insCallback;
    private CommandCacheControl commandCache;

    public Hs3Control(String type, BaseComm bluetoothLeComm, Context context, String deviceId, String mac,
                      BaseCommCallback baseCommCallback,
                      InsCallback insCallback) {
        this.baseComm = bluetoothLeComm;
        this.deviceId = deviceId;
        this.mac = mac;
        this.insCallback = insCallback;
        // Passes the baseComm field, which must already be assigned above; it is the same object
        // as bluetoothLeComm.
        insSet = new Hs3InsSet(type, baseComm, context, deviceId, mac, baseCommCallback, insCallback);
        commandCache = new CommandCacheControl(deviceId, mac, ACTION_ERROR_HS);
        iHealthDevicesManager.getInstance().commandCacheControlMap.put(deviceId, commandCache);
    }

    /**
     * Initialization device
     * <p>
     * 初始化设备
     */
    @Override
    public void init() {
        // Called directly, not through the command cache.
        insSet.createChannel();
    }

    /**
     * 获取离线数据
     */
    public void getOfflineData() {
        // The command starts with the count request and ends on historical data, no historical
        // data or error.
        if (insSet != null) {
            waitForAction(new CommandAction() {
                @Override
                public void run() {
                    insSet.getOffLineDataNum();
                }
            }, ACTION_HISTORICAL_DATA, ACTION_NO_HISTORICAL_DATA, ACTION_ERROR_HS);
        } else {
            notifyInvalidState();
        }
    }

    @Override
    public void disconnect() {
        // Calls the no-argument disconnect, not the deviceId overload used by Hs2Control and
        // Hs2sControl.
        baseComm.disconnect();
    }

    @Override
    @Deprecated
    public void destroy() {
        // A repeat call finds insSet null and does nothing.
        if (insSet != null) {
            insSet.destroy();
            insSet = null;
        }
    }

    private void waitForAction(CommandAction action, String types, String... extraTypes) {
        List<String> list = new ArrayList<String>(1);
        list.add(types);
        list.addAll(Arrays.asList(extraTypes));
        // Uses a timeout of 50000, where the other controls use 4500.
        commandCache.executeCommand(list, 50000L, action);
    }

    private String ACTION_ERROR_HS = "error_hs";
    private String ACTION_HISTORICAL_DATA = "historical_data_hs";
    private String ACTION_NO_HISTORICAL_DATA = "action_no_historical_data";


    /**
     * Sends {"error_num":101,"error_description":"Invalid state."} on ACTION_ERROR_HS; a
     * JSONException is only printed and the payload is still sent.
     */
    private void notifyInvalidState() {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("error_num", 101);
            infoJson.put("error_description", "Invalid state.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        insCallback.onNotify(deviceId, mac, ACTION_ERROR_HS, infoJson.toString());
    }
}
