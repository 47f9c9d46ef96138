/*
 * Runs a repeating Bluetooth scan through the iHealth devices manager and passes blood-pressure
 * readings from one monitor model to Engine for saving. iHealthDeviceConnection starts a handler
 * loop that calls iHealthDevice at once and then every 30 seconds. Each call initialises and
 * authenticates the SDK, registers a callback and starts discovery. The callback connects scanned
 * devices when Engine allows it, asks a connected monitor for its battery level and stored
 * readings, and routes that monitor's notifications through getSmartDeviceData to
 * setBloodPressureData. Connection changes stop the loop and a disconnect restarts it. fromFirst
 * and Engine's iHealthDeviceConnect flag are shared between the callback and the save path.
 */
package com.jalmeren.jalmeren.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.IHealthData;
import com.jalmeren.jalmeren.newModel.SmartDevices.ScaleValueModel;
import com.jalmeren.jalmeren.newModel.SmartDevices.ThermometerDeviceModel;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.google.gson.Gson;
import com.ellelor.communication.control.Bp550BTControl;
import com.ellelor.communication.manager.DiscoveryTypeEnum;
import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;

public class SmartDevicesUtils {

    /**
     * Lazily created by getInstance. The constructor is public, so other instances can still
     * exist, each with its own handler, runnable and flag.
     */
    private static SmartDevicesUtils instance;

    /**
     * Gate for saving blood-pressure notifications. It is set true when a device is scanned or
     * disconnects, and cleared once setBloodPressureData has handed a non-empty reading list to
     * Engine, so one batch is saved per scan hit or disconnect.
     */
    boolean fromFirst = false;

    public SmartDevicesUtils() {

    }

    public static SmartDevicesUtils getInstance() {

        if (null == instance) {
            instance = new SmartDevicesUtils();
        }

        return instance;

    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this object, and the scan runnable runs on that thread.
     */
    Handler scanHandler = new Handler();
    Runnable scanRunnable;

    /**
     * Cancels any pending scan run, then posts a new runnable with zero delay. The assignment
     * inside the call stores it in scanRunnable first, so stopIHealth and the connection callback
     * can later remove exactly this runnable.
     */
    public void iHealthDeviceConnection(Activity activity) {
        scanHandler.removeCallbacks(scanRunnable);
        scanHandler.postDelayed(scanRunnable = new Runnable() {
            public void run() {
                Log.e("iHealth", " log --> Scanning");
                iHealthDevice(activity);

                scanHandler.postDelayed(scanRunnable, 30000);
            }
        }, 0);

    }

    public void stopIHealth() {
        scanHandler.removeCallbacks(scanRunnable);
    }

    public void iHealthDevice(Activity activity) {
        iHealthDevicesManager.getInstance().init(activity.getApplication(), 2, 5);

        /*sdk authentication interface*/
        try {
            InputStream inputStream = activity.getAssets().open("ihealth_license.pem");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            boolean isPass = iHealthDevicesManager.getInstance()
                    .sdkAuthWithLicense(buffer);
            Log.e("info", "isPass: " + isPass);
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        final DiscoveryTypeEnum[] dt = DiscoveryTypeEnum.values();
        String[] type = new String[dt.length];


        for (int i = 0; i < type.length; i++) {
            type[i] = dt[i].name();
        }

        int callbackId = iHealthDevicesManager
                .getInstance()
                .registerClientCallback(new iHealthDevicesCallback() {

                                            public void onDeviceNotify(String mac, String deviceType,
                                                                       String action, String message) {

                                                super.onDeviceNotify(mac, deviceType, action,
                                                        message);

                                                // Every notification is offered to
                                                // getSmartDeviceData before the flag check below, so
                                                // saving does not depend on iHealthDeviceConnect.
                                                getSmartDeviceData(mac, deviceType, message, activity);

                                                Log.e("device notify",
                                                        "---->mac: " + mac + "  message: "
                                                                + message);

                                                // A message containing "data" clears Engine's
                                                // iHealthDeviceConnect flag; when the flag is
                                                // already false the method just returns.
                                                if (null != message && message.contains("data")) {

                                                    if (!Engine.getInstance().iHealthDeviceConnect) {
                                                        return;
                                                    }
                                                    Engine.getInstance().iHealthDeviceConnect = false;
                                                }

                                            }

                                            public void onDeviceConnectionStateChange(String mac, String deviceType,
                                                                                      int status, int errorID, Map manager) {
                                                super.onDeviceConnectionStateChange(mac, deviceType, status, errorID, manager);
                                                // Any state change stops the pending scan, and only
                                                // the disconnect branch posts it again. After
                                                // connected, failed or reconnecting states the loop
                                                // therefore stays stopped until
                                                // iHealthDeviceConnection runs again.
                                                scanHandler.removeCallbacks(scanRunnable);
                                                if (status == 1) {
                                                    Log.e("Connection State Change", "----> DEVICE_STATE_CONNECTED");
                                                    Engine.getInstance().iHealthDeviceConnect = true;
                                                    // For any device type other than BP,
                                                    // deviceController throws IllegalStateException from
                                                    // inside this callback.
                                                    deviceController(deviceType, mac);
                                                } else if (status == 2) {
                                                    // Re-arms fromFirst so that later readings can be
                                                    // saved, and restarts scanning after 10 seconds;
                                                    // from then on the runnable keeps its 30-second
                                                    // period.
                                                    fromFirst = true;
                                                    Engine.getInstance().iHealthDeviceConnect = false;
                                                    scanHandler.postDelayed(scanRunnable, 10000);
                                                    Log.e("Connection State Change", "----> DEVICE_STATE_DISCONNECTED");
                                                } else if (status == 3) {
                                                    Log.e("Connection State Change", "---> DEVICE_STATE_CONNECTIONFAIL");
                                                } else if (status == 4) {
                                                    Log.e("Connection State Change", "----> DEVICE_STATE_RECONNECTING");
                                                }
                                            }

                                            public void onScanDevice(String mac, String deviceType, int rssi) {
                                                super.onScanDevice(mac, deviceType, rssi);
                                                fromFirst = true;
                                                Log.e("Scanning ", "--------> mac : " + mac + " deviceType ->" + deviceType);
                                                // Connects only when Engine reports
                                                // ihealthInProfile; otherwise the device is just
                                                // logged, though fromFirst is still set.
                                                if (Engine.getInstance().ihealthInProfile) {
                                                    iHealthDevicesManager.getInstance().connectDevice("", mac, deviceType);
                                                }
                                            }


                                            public void onScanError(String mac, long error) {
                                                super.onScanError(mac, error);
                                                Log.e("Scanning error", "--------> ");
                                            }

                                            public void onScanFinish() {
                                                super.onScanFinish();
                                                Log.e("Scanning finish", "--------> ");
                                            }
                                        }
                );
        Log.e("iHealthDevicesCallback", String.valueOf(callbackId));

        // Resolves the first declared DiscoveryTypeEnum constant by name, starts discovery with it
        // and returns, so later constants are never used for discovery.
        String TypeName = type[0];
        for (DiscoveryTypeEnum m : DiscoveryTypeEnum.values()) {
            if (TypeName.equals(m.name())) {
                iHealthDevicesManager.getInstance().startDiscovery(m);
                return;
            }

        }

    }

    private void getSmartDeviceData(String mac, String deviceType, String message, Activity activity) {

        // The case label compiles because BP is a final field initialised with a constant. Only
        // that model's notifications are handled, and only while fromFirst is true; other types
        // are ignored.
        switch (deviceType) {
            case BP:
                if (fromFirst) {
                    setBloodPressureData(message, activity);
                }
                break;

            default:
                break;

        }

    }

    private void setBloodPressureData(String message, Activity activity) {
        Gson gson = new Gson();

        // Gson returns null for a null message, which the first check covers. The reading is saved
        // only when the parsed data list has at least one entry.
        IHealthData iHealthData = gson.fromJson(message, IHealthData.class);

        if (null != iHealthData && iHealthData.getData() != null && iHealthData.getData().size() > 0) {
            // Cleared before saving, so later notifications are dropped until a scan or disconnect
            // sets the flag again.
            fromFirst = false;

            Engine.getInstance().saveBpIHealthData(activity, iHealthData);


        }

    }

    final String thermometer = "PT3SBT";
    final String oxiMeter = "PO3";
    final String glucoMeter = "BG5S";
    final String scale = "HS2s";
    final String BP = "KN-550BT";
    final String BP1 = "BP3L";

    private void setScaleData(String message, Activity activity) {

    }

    private void setGlucoMeterData(String message, Activity activity, String deviceType) {

    }

    private void setOxiMeterData(String message, Activity activity, String deviceType) {
        Gson gsonSacle;
        try {
            gsonSacle = new Gson();

            ScaleValueModel scaleValueModel = gsonSacle.fromJson(message, ScaleValueModel.class);

            if (null != scaleValueModel) {

                saveOximeterData(activity,scaleValueModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setThermometerData(String message, Activity activity, String deviceType) {
        Gson gsonSacle;
        try {
            gsonSacle = new Gson();

            ThermometerDeviceModel thermometerDeviceModel = gsonSacle.fromJson(message, ThermometerDeviceModel.class);

            if (null != thermometerDeviceModel) {
                //Call save here
                saveThermometerData(activity,thermometerDeviceModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the SDK device type on connection. For the BP model it fetches the control object
     * for that MAC and requests the battery level and stored offline readings.
     */
    void deviceController(String controller, String mac) {
        switch (controller) {
            case BP:
                Bp550BTControl bp550BTControl = iHealthDevicesManager.getInstance().getBp550BTControl(mac);
                Log.e("", "");
                bp550BTControl.getBattery();
                bp550BTControl.getOfflineData();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + controller);
        }
    }

    public void saveThermometerData(Context context, ThermometerDeviceModel thermometerDeviceModel) {

        ServiceHandler handler = new ServiceHandler(context);

        VitalListModel.VitalsList vitalsList = new VitalListModel.VitalsList();
        // Fills a VitalsList with the current Engine user, vital type 1, and the current time as
        // epoch milliseconds written as a decimal string.
        vitalsList.setUserID(Engine.getInstance().user_iD);

        vitalsList.setVitalTypeID(1);

        vitalsList.setVitalDate(""+new Date().getTime());

        //Blood pressure Vitals Data

        vitalsList.setBloodPressureVitalData("","","","","","iHealth " + BP);


    }

    private void saveOximeterData(Activity activity, ScaleValueModel scaleValueModel) {
    }


}
