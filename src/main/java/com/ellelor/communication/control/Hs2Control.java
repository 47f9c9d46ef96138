/*
 * Turns app requests for battery level, offline data, online measurement and firmware upgrade into
 * calls on an A6InsSet, each wrapped in a CommandAction and queued through a per-device
 * CommandCacheControl along with the action names that end its wait. The constructor builds the
 * instruction set and the cache, then registers the cache in the shared iHealthDevicesManager map
 * under deviceId. Every command method first checks insSet, and once destroy() has set it to null
 * they report error 101 through insCallback instead of running. Upgrade steps go through the
 * UpDeviceControl from getUpDeviceControl, which uses the same insSet and cache.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.command.CommandAction;
import com.ellelor.communication.command.CommandCacheControl;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.ins.A6InsSet;
import com.ellelor.communication.ins.DeviceInfoCallback;
import com.ellelor.communication.ins.InsCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.manager.iHealthDevicesUpgradeManager;
import com.ellelor.communication.utils.FirmWare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs2Control implements DeviceControl {

    /**
     * Key for the cache registration and the id passed to disconnect, the upgrade manager and
     * every error notification.
     */
    private String deviceId;
    private final String mac;
    /**
     * Used only by disconnect, and only when no upgrade is in progress.
     */
    private BaseComm baseComm;
    /**
     * Set to null by destroy(); every method that checks it treats null as the invalid state.
     */
    private A6InsSet insSet;
    /**
     * Receives the error-101 payload built in notifyInvalidState.
     */
    private InsCallback insCallback;
    private CommandCacheControl commandCache;

    /**
     * Field initializers such as ACTION_ERROR_HS run before this body, so the cache already
     * receives "error_hs" even though that field is declared further down.
     */
    public Hs2Control(String type, Context context, BaseComm bluetoothLeComm, String deviceId, String mac,
              BaseCommCallback baseCommCallback,
              InsCallback insCallback) {
        this.baseComm = bluetoothLeComm;
        this.deviceId = deviceId;
        this.mac = mac;
        this.insCallback = insCallback;
        insSet = new A6InsSet(type, context, bluetoothLeComm, deviceId, mac, baseCommCallback, insCallback);
        commandCache = new CommandCacheControl(deviceId, mac, ACTION_ERROR_HS);
        iHealthDevicesManager.getInstance().commandCacheControlMap.put(deviceId, commandCache);
    }

    /**
     * Get battery level of device
     *
     * 获取设备电量状态
     */
    public void getBattery() {
        // The wait list becomes ["battery_hs", "error_hs"], so the command ends on a battery
        // reply, an error or the 4500 timeout set in waitForAction.
        if (insSet != null) {
            waitForAction(new CommandAction() {
                @Override
                public void run() {
                    insSet.getBattery();
                }
            }, ACTION_BATTERY_HS, ACTION_ERROR_HS);
        } else {
            notifyInvalidState();
        }
    }

    /**
     * Get offline data of device
     *
     * 获取离线数据
     */
    public void getOfflineData() {
        // Differs from measureOnline only in the stopLink argument (2 here) and the missing unit
        // and user step; it ends on completed history, no history or error.
        if (insSet != null) {
            waitForAction(new CommandAction() {
                @Override
                public void run() {
                    insSet.stopLink(2);
                }
            }, ACTION_HISTORICAL_DATA_COMPLETE_HS, ACTION_NO_HISTORICAL_DATA_HS, ACTION_ERROR_HS);
        } else {
            notifyInvalidState();
        }
    }

    /**
     * On-line measurement
     *
     * 在线测量
     *
     * @param unit   measuring unit
     * @param userId user_id
     */
    public void measureOnline(final int unit, final int userId) {
        if (insSet != null) {
            waitForAction(new CommandAction() {
                @Override
                public void run() {
                    // Both calls run inside one queued action, unit and user id first, so they are
                    // stored before stopLink(1) is issued.
                    insSet.setUnitAndUserId(unit, userId);
                    insSet.stopLink(1);
                }
            }, ACTION_READY_MEASURE_HS, ACTION_ONLINE_RESULT_HS, ACTION_ERROR_HS);
        } else {
            notifyInvalidState();
        }
    }

    /**
     * Initialization device
     * <p>
     * 初始化设备
     */
    @Override
    public void init() {
        // Called directly, not through the command cache, and without the insSet check the other
        // commands make.
        insSet.identify();
    }

    /**
     * While the upgrade manager reports this device as upgrading, the upgrade is stopped and
     * baseComm.disconnect is skipped.
     */
    @Override
    public void disconnect() {
        if (iHealthDevicesUpgradeManager.getInstance().isUpgradeState(deviceId, mac)) {
            iHealthDevicesUpgradeManager.getInstance().stopUpgrade(deviceId, mac);
        } else {
            baseComm.disconnect(deviceId);
        }
    }

    /**
     * A second call finds insSet null and does nothing; afterwards the checked commands send error
     * 101 and isUpgradeState returns false.
     */
    @Override
    @Deprecated
    public void destroy() {
        if (insSet != null) {
            insSet.destroy();
            insSet = null;
        }
    }

    /**
     * Puts the required first name ahead of the extras in their given order, for example
     * ("battery_hs", "error_hs") gives [battery_hs, error_hs], then hands the list to the cache
     * with a timeout of 4500.
     */
    private void waitForAction(CommandAction action, String types, String... extraTypes) {
        List<String> list = new ArrayList<String>(1);
        list.add(types);
        list.addAll(Arrays.asList(extraTypes));
        commandCache.executeCommand(list, 4500L, action);
    }

    /**
     * Builds the list the same way but passes -1 as the timeout; startUpgrade is its only caller.
     */
    private void waitForActionForever(CommandAction action, String types, String... extraTypes) {
        List<String> list = new ArrayList<String>(1);
        list.add(types);
        list.addAll(Arrays.asList(extraTypes));
        commandCache.executeCommand(list, -1L, action);
    }

    /**
     * Names the cache waits on; ACTION_ERROR_HS is also the channel notifyInvalidState reports on.
     */
    private String ACTION_ERROR_HS = "error_hs";
    private String ACTION_BATTERY_HS = "battery_hs";

    private String ACTION_HISTORICAL_DATA_COMPLETE_HS = "action_historical_data_complete_hs"; // 离线数据读取完毕
    private String ACTION_NO_HISTORICAL_DATA_HS = "action_no_historical_data"; // 没有离线数据
    private String ACTION_READY_MEASURE_HS = "ready_measure_hs"; // 准备好开始称
    private String ACTION_ONLINE_RESULT_HS = "online_result_hs";


    /**
     * Each method here checks insSet like the outer commands, and isUpgradeState returns false
     * when it is null.
     */
    private UpDeviceControl upgradeControl = new UpDeviceControl() {

        // Shadows the outer mac field, so getCurrentMac returns only what setCurrentMac stored and
        // is null before that call.
        String mac;

        @Override
        public void setInformation(List<Byte> bytes) {
            if (insSet != null) {
                insSet.setInfo(bytes);
            } else {
                notifyInvalidState();
            }
        }

        @Override
        public void setData(FirmWare firmWare, List<byte[]> byteList) {
            if (insSet != null) {
                insSet.setFirmWare(firmWare, byteList);
            } else {
                notifyInvalidState();
            }
        }

        @Override
        public void startUpgrade() {
            if (insSet != null) {
                // Waits with timeout -1 for finish, stop or device error.
                waitForActionForever(new CommandAction() {
                    @Override
                    public void run() {
                        insSet.startUpdate();
                    }
                }, "action.up.device.finish.up", "action.up.device.stop.up", "action.device.error");
            } else {
                notifyInvalidState();
            }
        }

        @Override
        public void stopUpgrade() {
            if (insSet != null) {
                insSet.stopUpdate();
            } else {
                notifyInvalidState();
            }
        }

        @Override
        public void setCurrentState(boolean state) {
            if (insSet != null) {
                insSet.setCurrentState(deviceId, state);
            } else {
                notifyInvalidState();
            }
        }

        @Override
        public void judgeUpgrade(final DeviceInfoCallback deviceInfoCallback) {
            if (insSet != null) {
                // Uses the normal 4500 timeout and passes deviceInfoCallback straight on to
                // queryInformation.
                waitForAction(new CommandAction() {
                    @Override
                    public void run() {
                        insSet.queryInformation(deviceInfoCallback);
                    }
                }, "action.up.device.up.info", "action.device.error");
            } else {
                notifyInvalidState();
            }
        }

        @Override
        public boolean isUpgradeState() {
            return insSet != null && insSet.getCurrentState(deviceId);
        }

        @Override
        public void setCurrentMac(String deviceId) {
            this.mac = deviceId;
        }

        @Override
        public String getCurrentMac() {
            return mac;
        }
    };

    /**
     * Sends {"error_num":101,"error_description":"Invalid state."} on ACTION_ERROR_HS; if put
     * throws, the trace is printed and whatever was added is still sent.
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

    public UpDeviceControl getUpDeviceControl() {
        return upgradeControl;
    }
}
