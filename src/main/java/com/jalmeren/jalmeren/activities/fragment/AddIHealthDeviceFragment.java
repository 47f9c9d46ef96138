/*
 * Lets the user pick smart devices for the profile. onCreateView binds views, fetches the device
 * list through ServiceHandler, wires the buttons and asks for Bluetooth to be turned on. Devices
 * whose model matches one in Engine's iHealthDeviceList arrive pre-checked. Row clicks flip
 * isChecked on the shared device list, and Save sends the checked ones to the profile and stores
 * them back in Engine. iHealthDeviceConnection sets up the iHealth SDK with a license asset,
 * registers a callback and starts discovery; that callback saves KN-550BT readings through
 * Engine.saveBpIHealthData.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.newiVisit.IHealthDeviceAdapter;
import com.jalmeren.jalmeren.newModel.IHealthData;
import com.jalmeren.jalmeren.newModel.SmartDevices.SmartDevicesModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;
import com.ellelor.communication.manager.DiscoveryTypeEnum;
import com.ellelor.communication.manager.iHealthDevicesCallback;
import com.ellelor.communication.manager.iHealthDevicesManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddIHealthDeviceFragment extends Fragment implements RecyclerClick {

    View view;
    ImageView imgBack;
    TextView txtSave;
    NavController navController;
    RecyclerView rvDeviceList;
    ServiceHandler serviceHandler;
    Context context;
    TextView txtNoResult;
    TextView txtTitle;
    /**
     * Holds the list the adapter shows. initiateRecycler replaces it with the server list, so
     * adapter positions match this list's indexes, which onClicked and getSelectedData rely on.
     */
    List<SmartDevicesModel.ListData> device = new ArrayList<>();
    IHealthData iHealthData;


    public AddIHealthDeviceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // find must run first because initial, onclick and the colour changes use the views it
        // looks up. navController is only set later in onViewCreated, which is fine because the
        // click listeners read it only when tapped.
        view = inflater.inflate(R.layout.fragment_add_i_health_device, container, false);
        find();
        initial();
        onclick();
        blueToothOnPermission();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Navigation goes through the parent fragment's NavController, so this fragment must be
        // hosted inside a parent fragment; requireParentFragment throws otherwise.
        navController = NavHostFragment.findNavController(this.requireParentFragment());
    }

    private void find() {
        imgBack = view.findViewById(R.id.imgBack);
        txtSave = view.findViewById(R.id.txtSave);
        rvDeviceList = view.findViewById(R.id.rvDeviceList);
        txtNoResult = view.findViewById(R.id.txtNoResult);
        txtTitle = view.findViewById(R.id.txtTitle);
        // The custom text colour applies only when the string resource setCustomColor is exactly
        // "true".
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            txtTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
            txtSave.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        }
    }

    private void initial() {
        context = getContext();
        serviceHandler = new ServiceHandler(context);
        getSmartDeviceLists();

    }

    private void getSmartDeviceLists() {
        // The loading dialog is dismissed in both callbacks, so it never stays up after the
        // request ends. On failure the list stays empty and no message is shown.
        Engine.getInstance().showLoading(requireActivity(), "Loading...");
        serviceHandler.getSmartDeviceList(Engine.getInstance().user_iD, new DataListener() {
            @Override
            public void onSuccess(Object value) {
                Engine.getInstance().dismissLoading();
                SmartDevicesModel mModel = (SmartDevicesModel) value;
                // Each server device is compared by model with every saved device. For example,
                // saved models [X] and server models [X, Y] leave X checked and Y as it came. An
                // empty server list shows txtNoResult instead of the recycler.
                if (mModel.getList().size() > 0) {
                    if (Engine.getInstance().iHealthDeviceList.size() > 0) {
                        for (int i = 0; i < Engine.getInstance().iHealthDeviceList.size(); i++) {
                            for (int j = 0; j < mModel.getList().size(); j++) {
                                if (Engine.getInstance().iHealthDeviceList.get(i).getModel()
                                        .equals(mModel.getList().get(j).getModel())) {
                                    mModel.getList().get(j).setIsChecked(true);
                                }
                            }
                        }
                    }
                    initiateRecycler(mModel.getList());
                } else {
                    txtNoResult.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                Engine.getInstance().dismissLoading();
            }
        });
    }

    private void initiateRecycler(List<SmartDevicesModel.ListData> list) {
        // Keeping the same list object the adapter receives means the checked flags set in
        // onClicked are the ones getSelectedData later reads.
        device = list;
        rvDeviceList.setHasFixedSize(true);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        IHealthDeviceAdapter mAdapter = new IHealthDeviceAdapter(list, true, false, this);
        rvDeviceList.setAdapter(mAdapter);
    }

    private void onclick() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.navigateUp();
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save always sets Engine.flagSave and navigates up, even when getSelectedData
                // found nothing checked and only showed a toast.
                getSelectedData();
                Engine.getInstance().flagSave = true;
                navController.navigateUp();
            }
        });
    }

    /**
     * Collects the checked devices in list order. One or more triggers the profile update; none
     * shows a toast and changes nothing.
     */
    private void getSelectedData() {
        List<SmartDevicesModel.ListData> list = new ArrayList<>();
        for (int i = 0; i < device.size(); i++) {
            if (device.get(i).getIsChecked()) {
                list.add(device.get(i));
            }
        }
        if (list.size() > 0) {
            profileUpdateFromDeviceConnect(list);
        } else {
            Toast.makeText(context, "Please select any one of the data", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClicked(int value, int position, Object object) {
        // The adapter passes the new checked state as a Boolean in object. position indexes the
        // device list, and value is ignored.
        device.get(position).setIsChecked((Boolean) object);
    }

    void blueToothOnPermission() {
        // getDefaultAdapter returns null on hardware without Bluetooth, and then nothing is asked.
        // If the adapter is off, the system dialog to enable it is started with request code 555.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 555);
            }
        }
    }

    private void iHealthDeviceConnection() {
        iHealthDevicesManager.getInstance().init(getActivity().getApplication(), 2, 5);
        try {
            InputStream inputStream = null;
            // The license buffer is sized by available() and filled with a single read call. The
            // boolean from sdkAuthWithLicense is only logged, and an IOException just prints its
            // stack trace, so discovery setup continues either way.
            inputStream = context.getAssets().open("ihealth_license.pem");
            int size = inputStream.available();
            byte[] license = new byte[size];
            inputStream.read(license);
            inputStream.close();
            //pass License to iHealthDevicesManager for authentication
            boolean isPass = iHealthDevicesManager.getInstance().sdkAuthWithLicense(license);
            //true if authentication succeeded
            android.util.Log.e("info", "isPass: " + isPass);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // results holds the enum constant names in declaration order. Discovery below uses the
        // constant named by results[0], which is the first DiscoveryTypeEnum value.
        DiscoveryTypeEnum[] mlist = DiscoveryTypeEnum.values();
        String[] results = new String[mlist.length];
        for (int i = 0; i < mlist.length; i++) {
            results[i] = mlist[i].name();
        }

        iHealthData = new IHealthData();
        iHealthDevicesCallback miHealthDevicesCallback = new iHealthDevicesCallback() {

            @Override
            public void onScanDevice(String mac, String deviceType,
                                     int rssi) {
                super.onScanDevice(mac, deviceType, rssi);
                Log.e("Scanning ", "--------> mac : " + mac + " deviceType ->" + deviceType);
                //for handheld device, key equals ""
                if (Engine.getInstance().ihealthInProfile) {
                    iHealthDevicesManager.getInstance().connectDevice("", mac, deviceType);
                } else {
                    iHealthDevicesManager.getInstance().connectDevice("", mac, deviceType);
                }
            }

            @Override
            public void onScanFinish() {
                super.onScanFinish();
                Log.e("Scanning finish", "--------> ");
            }

            @Override
            public void onScanError(String mac, long errorCode) {
                super.onScanError(mac, errorCode);
                Log.e("Scanning error", "--------> ");
            }

            @Override
            public void onDeviceConnectionStateChange(final String mac, String deviceType,
                                                      int status, int errorID, Map Manager) {
                super.onDeviceConnectionStateChange(mac, deviceType, status, errorID, Manager);
                // Status codes are handled as the logs label them: 1 connected, 2 disconnected, 3
                // connection failed, 4 reconnecting. Only 1 and 2 change
                // Engine.iHealthDeviceConnect, which gates onDeviceNotify.
                if (status == 1) {
                    Log.e("Connection State Change", "----> DEVICE_STATE_CONNECTED");
                    Engine.getInstance().iHealthDeviceConnect = true;
                    Toast.makeText(context, "Device is connect to " + deviceType + " Please Tap on save button", Toast.LENGTH_SHORT).show();

                } else if (status == 2) {
                    Engine.getInstance().iHealthDeviceConnect = false;
                    Log.e("Connection State Change", "----> DEVICE_STATE_DISCONNECTED");
                } else if (status == 3) {
                    Log.e("Connection State Change", "---> DEVICE_STATE_CONNECTIONFAIL");
                } else if (status == 4) {
                    Log.e("Connection State Change", "----> DEVICE_STATE_RECONNECTING");
                }
            }

            @Override
            public void onDeviceNotify(String mac, String deviceType, String action,
                                       String message) {
                super.onDeviceNotify(mac, deviceType, action, message);
                Log.e("device notify", "---->mac: " + mac + "  " + "message: " + message);
                // A message is stored only if it contains "data", the connect flag is set and the
                // device type is KN-550BT. The flag is cleared before the type check, so after
                // each connection only the first data message is considered. Only a parsed result
                // with a non-empty data list is saved.
                if (message != null && message.contains("data")) {
                    if (Engine.getInstance().iHealthDeviceConnect) {
                        Engine.getInstance().iHealthDeviceConnect = false;
                        if (deviceType.equals("KN-550BT")) {
                            iHealthData = new Gson().fromJson(message, IHealthData.class);
                            if (iHealthData != null && iHealthData.getData() != null && iHealthData.getData().size() > 0) {
                                Engine.getInstance().saveBpIHealthData(context, iHealthData);
                            }
                        }
                    }
                }
            }
        };

        String str[] = results;
        int result = iHealthDevicesManager.getInstance().registerClientCallback(miHealthDevicesCallback);
        Log.e("iHealthDevicesCallback", String.valueOf(result));
        //start discovery
        String clientID = str[0];
        for (DiscoveryTypeEnum mDiscovery : DiscoveryTypeEnum.values()) {
            if (clientID.equals(mDiscovery.name())) {
                iHealthDevicesManager.getInstance().startDiscovery(mDiscovery);
                break;
            }
        }
    }

    private void profileUpdateFromDeviceConnect(List<SmartDevicesModel.ListData> list) {
        // Replacing Engine's list makes the next load of this fragment pre-check these models. The
        // list also goes to profileUpdate as JSON, together with the constant 3 and this
        // fragment's context.
        Engine.getInstance().iHealthDeviceList = list;
        final String newText = new Gson().toJson(list);
        Engine.getInstance().profileUpdate(context, 3, newText);
    }
}
