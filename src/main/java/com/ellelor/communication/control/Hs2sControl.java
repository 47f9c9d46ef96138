/*
 * Turns app requests for device info, battery, unit, on-device users, offline and anonymous data
 * and factory reset into Hs2sInsSet calls, each run as a CommandAction through a per-device
 * CommandCacheControl. Every request's wait list ends with ACTION_ERROR_HS and
 * ACTION_COMMUNICATION_TIMEOUT and uses a timeout of 4500, so a command finishes on its own reply,
 * an error or a communication timeout. Methods taking a single user id first pass it through
 * checkIdLength, which rejects anything not exactly 16 characters. When insSet is null the request
 * methods return without running or reporting anything. Upgrade steps go through
 * getUpDeviceControl, whose setCurrentMac rewrites the deviceId that later calls use.
 */
package com.ellelor.communication.control;

import android.content.Context;

import com.ellelor.communication.command.CommandAction;
import com.ellelor.communication.command.CommandCacheControl;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.ins.DeviceInfoCallback;
import com.ellelor.communication.ins.Hs2sInsSet;
import com.ellelor.communication.ins.InsCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.utils.FirmWare;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Hs2sControl implements DeviceControl {

    /**
     * Not final: upgradeControl.setCurrentMac replaces it, and disconnect, notifications, getIDPS
     * and upgrade state then use the new value.
     */
    private String deviceId;
    private final String mac;
    /**
     * Used only by disconnect, which does nothing when this is null.
     */
    private BaseComm baseComm;
    private Hs2sInsSet insSet;
    private InsCallback insCallback;
    private CommandCacheControl commandCache;
    private Context context;

    /**
     * The parameter order differs from the other controls (context first, type third, insCallback
     * before baseCommCallback), so callers must match arguments to this signature.
     */
    public Hs2sControl(Context context, BaseComm bluetoothLeComm, String type, String deviceId, String mac,
                       InsCallback insCallback, BaseCommCallback baseCommCallback) {
        this.mac = mac;
        this.context = context;
        this.deviceId = deviceId;
        this.baseComm = bluetoothLeComm;
        this.insCallback = insCallback;
        insSet = new Hs2sInsSet(type, bluetoothLeComm, context, deviceId, mac, baseCommCallback, insCallback);
        // The third argument is null here, where Hs2Control passes its error action name.
        commandCache = new CommandCacheControl(deviceId, mac, null);
        // Registered under the constructor's deviceId; a later setCurrentMac does not move this
        // entry.
        iHealthDevicesManager.getInstance().commandCacheControlMap.put(deviceId, commandCache);
    }

    /**
     * Get device information
     */
    public void getDeviceInfo() {
        if (insSet != null) {
            // Ends on ACTION_GET_DEVICE_INFO, the same string as
            // Hs2sProfile.ACTION_GET_DEVICE_INFO.
            commandCache.executeCommand(Arrays.asList(ACTION_GET_DEVICE_INFO, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.getDeviceInfo();
                }
            });
        }
    }

    /**
     * Get the battery level
     */
    public void getBattery() {
        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_BATTERY_HS, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.getBattery();
                }
            });
        }
    }

    /**
     * Set the unit of measurement
     *
     * @param unit measuring unit
     */
    public void setUnit(final int unit) {
        // unit is forwarded unchecked; Hs2sProfile defines 1 for kg, 2 for lb and 3 for st.
        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_SET_UNIT_SUCCESS, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.setUnit(unit);
                }
            });
        }
    }

    /**
     * Get the user information list in the device
     */
    public void getUserInfo() {
        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_GET_USER_INFO, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.getUserInfo();
                }
            });
        }
    }

    /**
     * Add a new user in the device / Updating the user information in the device
     *
     * @param id           user ID, 16 characters
     * @param weight       user weight
     * @param m_age        user age
     * @param m_gender     user gender
     * @param height       user height
     * @param bodyBuilding physique type
     * @param impedance    impedance value
     */
    public void createOrUpdateUserInfo(final String id, final float weight, final int m_age, final int m_gender, final int height, final int bodyBuilding, final int impedance) {
        // The length check runs first, so a wrong id sends an error and nothing is queued.
        if (!checkIdLength(id)) return;

        if (insSet != null) {
            // Weight, age, gender, height, bodyBuilding and impedance get no range check here and
            // reach Hs2sInsSet as given.
            commandCache.executeCommand(Arrays.asList(ACTION_CREATE_OR_UPDATE_USER_INFO, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.createOrUpdateUserInfo(id, weight, m_age, m_gender, height, bodyBuilding, impedance);
                }
            });
        }
    }

    /**
     * Delete user in the device
     *
     * @param user_id user ID, 16 characters
     */
    public void deleteUserInfo(final String user_id) {
        if (!checkIdLength(user_id)) return;

        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_DELETE_USER_INFO, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.deleteUserInfo(user_id);
                }
            });
        }
    }

    /**
     * Designate the tourist users in the device
     */
    public void specifyTouristUsers() {
        if (insSet != null) {
            // Shares ACTION_SPECIFY_USERS with specifyOnlineUsers, so the same completion name
            // ends either command.
            commandCache.executeCommand(Arrays.asList(ACTION_SPECIFY_USERS, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.specifyTouristUsers();
                }
            });
        }
    }

    /**
     * Designate the online users in the device
     *
     * @param id           user ID, 16 characters
     * @param weight       user weight
     * @param age          user age
     * @param gender       user gender
     * @param height       user height
     * @param bodyBuilding physique type
     * @param impedance    impedance value
     */
    public void specifyOnlineUsers(final String id, final float weight, final int age, final int gender, final int height, final int bodyBuilding, final int impedance) {
        if (!checkIdLength(id)) return;

        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_SPECIFY_USERS, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.specifyOnlineUsers(id, weight, age, gender, height, bodyBuilding, impedance);
                }
            });
        }
    }

    /**
     * Obtain the amount of offline data
     *
     * @param user_ids user_id array
     */
    public void getOfflineDataCount(final String... user_ids) {
        // Unlike the single-id methods, these ids get no length check; a call with no arguments
        // passes an empty array.
        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_HISTORY_DATA_NUM, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.getOfflineDataCount(user_ids);
                }
            });
        }
    }

    /**
     * Obtain offline data
     *
     * @param user_id user ID, 16 characters
     */
    public void getOfflineData(final String user_id) {
        // A 16-character id is queued; any other length gets error 1 on ACTION_ERROR_HS and
        // returns before the insSet check.
        if (!checkIdLength(user_id)) return;

        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_HISTORY_DATA, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.getOfflineData(user_id);
                }
            });
        }
    }

    /**
     * Delete offline data
     *
     * @param user_id user ID, 16 characters
     */
    public void deleteOfflineData(final String user_id) {
        // Same id rule as getOfflineData; the delete only runs for a 16-character id.
        if (!checkIdLength(user_id)) return;

        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_DELETE_HISTORY_DATA, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.deleteOfflineData(user_id);
                }
            });
        }
    }

    /**
     * Obtain the amount of anonymous data
     */
    public void getAnonymousDataCount() {
        if (insSet != null) {
            // The anonymous-data methods take no user id and skip checkIdLength.
            commandCache.executeCommand(Arrays.asList(ACTION_ANONYMOUS_DATA_NUM, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.getAnonymousDataCount();
                }
            });
        }
    }

    /**
     * Obtain anonymous data
     */
    public void getAnonymousData() {
        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_ANONYMOUS_DATA, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.getAnonymousData();
                }
            });
        }
    }

    /**
     * Delete anonymous data
     */
    public void deleteAnonymousData() {
        if (insSet != null) {
            commandCache.executeCommand(Arrays.asList(ACTION_DELETE_ANONYMOUS_DATA, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.deleteAnonymousData();
                }
            });
        }
    }

    /**
     * Restore factory settings
     */
    public void restoreFactorySettings() {
        if (insSet != null) {
            // Ends on ACTION_RESTORE_FACTORY_SETTINGS, an error or a communication timeout, like
            // the other requests.
            commandCache.executeCommand(Arrays.asList(ACTION_RESTORE_FACTORY_SETTINGS, ACTION_ERROR_HS, ACTION_COMMUNICATION_TIMEOUT), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.restoreFactorySettings();
                }
            });
        }
    }

    /**
     * Initialization device
     * <p>
     * 初始化设备
     */
    @Override
    public void init() {
        // identify() is called directly rather than queued through the command cache.
        if (insSet != null) insSet.identify();
    }

    @Override
    public void disconnect() {
        // Unlike Hs2Control, no upgrade check runs before disconnecting.
        if (baseComm != null) baseComm.disconnect(deviceId);
    }

    @Override
    public void destroy() {
        // Only disconnects; insSet stays assigned, so the request methods still pass their null
        // checks afterwards.
        disconnect();
    }

    /**
     * These hold the same strings as the matching Hs2sProfile constants, and a change to one must
     * be made to both; ACTION_ERROR_HS is also where checkIdLength reports.
     */
    private String ACTION_ERROR_HS = "action_error";
    private String ACTION_COMMUNICATION_TIMEOUT = "action_communication_timeout";
    private String ACTION_GET_DEVICE_INFO = "action_get_device_info";
    private String ACTION_BATTERY_HS = "battery_hs";
    private String ACTION_SET_UNIT_SUCCESS = "action_set_unit_success";
    private String ACTION_GET_USER_INFO = "action_get_user_info";
    private String ACTION_CREATE_OR_UPDATE_USER_INFO = "action_create_or_update_user_info";
    private String ACTION_DELETE_USER_INFO = "action_delete_user_info";
    private String ACTION_SPECIFY_USERS = "action_specify_users";
    private String ACTION_HISTORY_DATA_NUM = "action_history_data_num";
    private String ACTION_HISTORY_DATA = "action_history_data";
    private String ACTION_DELETE_HISTORY_DATA = "action_delete_history_data";
    private String ACTION_ANONYMOUS_DATA_NUM = "action_anonymous_data_num";
    private String ACTION_ANONYMOUS_DATA = "action_anonymous_data";
    private String ACTION_DELETE_ANONYMOUS_DATA = "action_delete_anonymous_data";
    private String ACTION_RESTORE_FACTORY_SETTINGS = "action_restore_factory_settings";

    /**
     * Apart from isUpgradeState, these methods call insSet without the null check used by the
     * request methods.
     */
    private UpDeviceControl upgradeControl = new UpDeviceControl() {

        @Override
        public void setInformation(List<Byte> bytes) {
            insSet.setInfo(bytes);
        }

        @Override
        public void setData(FirmWare firmWare, List<byte[]> byteList) {
            insSet.setFirmWare(firmWare, byteList);
        }

        @Override
        public void startUpgrade() {
            // Waits with timeout -1 on finish, stop, device error and also "error_bp", which
            // Hs2Control's version does not list.
            commandCache.executeCommand(Arrays.asList("action.up.device.finish.up", "action.up.device.stop.up", "action.device.error", "error_bp"), -1L, new CommandAction() {
                @Override
                public void run() {
                    insSet.startUpdate();
                }
            });
        }

        @Override
        public void stopUpgrade() {
            insSet.stopUpdate();
        }

        @Override
        public void setCurrentState(boolean state) {
            insSet.setCurrentState(deviceId, state);
        }

        @Override
        public void judgeUpgrade(final DeviceInfoCallback deviceInfoCallback) {
            // Uses the 4500 timeout and ends on the upgrade info action or a device error.
            commandCache.executeCommand(Arrays.asList("action.up.device.up.info", "action.device.error"), 4500L, new CommandAction() {
                @Override
                public void run() {
                    insSet.queryInformation(deviceInfoCallback);
                }
            });
        }

        @Override
        public boolean isUpgradeState() {
            return insSet != null && insSet.getCurrentState(deviceId);
        }

        @Override
        public void setCurrentMac(String deviceId) {
            // Writes the outer deviceId, so getCurrentMac, disconnect, getIDPS, notifications and
            // isUpgradeState all switch to the new value.
            Hs2sControl.this.deviceId = deviceId;
        }

        @Override
        public String getCurrentMac() {
            return deviceId;
        }
    };

    public UpDeviceControl getUpDeviceControl() {
        return upgradeControl;
    }

    public String getIDPS() {
        // Looks up the manager's record by the current deviceId, which setCurrentMac may have
        // changed.
        return iHealthDevicesManager.getInstance().getDevicesIDPS(deviceId);
    }

    /**
     * Accepts exactly 16 characters: a 16-character id returns true, while a 15- or 17-character
     * id sends {"error_num":1,"describe":...} on ACTION_ERROR_HS and returns false. A null id
     * throws NullPointerException at length().
     */
    private boolean checkIdLength(String id) {
        if (id.length() != 16) {
            JSONObject infoJson = new JSONObject();
            try {
                infoJson.put("error_num", 1);
                infoJson.put("describe", "Error,the length of ID must be 16.");
                // Sent inside the try, so the notification only goes out when both puts succeeded.
                insCallback.onNotify(deviceId, mac, ACTION_ERROR_HS, infoJson.toString());
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                // If building the JSON fails, the trace is printed and true is returned, so the
                // caller goes on and queues the command.
                return true;
            }
        } else {
            return true;
        }
    }
}
