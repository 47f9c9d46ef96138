/*
 * Shows the smart devices held in Engine.iHealthDeviceList. An Edit/Done toggle rebuilds the list
 * with delete icons. Each delete is confirmed, then removes every entry of that model from
 * Engine's list. Leaving edit mode sends the whole list as JSON through Engine.profileUpdate. Each
 * time the view is created, a "Coming Soon..." alert is also shown, and its OK button finishes the
 * activity.
 */
package com.jalmeren.jalmeren.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.adapters.newiVisit.IHealthDeviceAdapter;
import com.jalmeren.jalmeren.newModel.SmartDevices.SmartDevicesModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class IHealthDeviceListFragment extends Fragment implements RecyclerClick {

    View view;
    ImageView imgAdd;
    RelativeLayout relayView;
    RecyclerView rvDevice;
    ImageView imgBack;
    NavHostFragment navHostFragment;
    NavController navController;
    TextView txtEdit,txtNoData, title;
    /**
     * After initial(), this field refers to the same list object as Engine's, so removals made
     * through Engine appear when the adapter is rebuilt.
     */
    List<SmartDevicesModel.ListData> deviceList = new ArrayList<>();

    public IHealthDeviceListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_i_health_device_list, container, false);
        find();
        initial();
        onclick();
        return view;
    }

    private void find(){
        imgAdd=view.findViewById(R.id.imgDeviceAdd);
        imgBack=view.findViewById(R.id.imgBack);
        relayView = view.findViewById(R.id.relayView);
        txtNoData = view.findViewById(R.id.txtNoData);
        rvDevice = view.findViewById(R.id.rvDevice);
        txtEdit = view.findViewById(R.id.txtEdit);
        title = view.findViewById(R.id.title);

        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            txtEdit.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
            imgAdd.setColorFilter(ContextCompat.getColor(requireContext(), R.color.custom_txt_color));
        }
    }


    private void initial(){
        deviceList = new ArrayList<>();
        // The assignment shares the list reference; it does not copy the entries.
        deviceList = Engine.getInstance().iHealthDeviceList;
        // A null or empty list shows the no-data text and leaves the recycler without an adapter.
        if (deviceList != null && deviceList.size() > 0) {
            initiateRecycler(false);
        } else {
            txtNoData.setVisibility(View.VISIBLE);
        }
        // The alert is shown whatever the list holds.
        alert();
    }

    public void alert() {
        try {
            // Any exception while building the alert is printed, and the dialog is then not shown.
            Dialog alerts = new Dialog(requireContext(),
                    R.style.borderless_dialog);
            alerts.setCancelable(false);
            alerts.setContentView(R.layout.ios_like_ok_alert);
            TextView tvalerthead = alerts.findViewById(R.id.tvalerthead);
            tvalerthead.setText(requireContext().getResources().getString(R.string.oem_name));
            Engine.getInstance().setLanguageForTextView(tvalerthead, requireContext().getResources().getString(R.string.oem_name));
            TextView tvalertcontent = alerts.findViewById(R.id.tvalertcontent);

            tvalertcontent.setText("Coming Soon...");
            TextView okButton = alerts.findViewById(R.id.btnOk);
            Engine.getInstance().setLanguageForTextView(okButton, "kOk");
            // OK both closes the alert and finishes the hosting activity. The alert is not
            // cancelable, so OK is its only way out.
            okButton.setOnClickListener(view -> {
                alerts.dismiss();
                requireActivity().finish();
            });
            alerts.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initiateRecycler(boolean isEdit) {
        // In edit mode the rows show their delete icon.
        rvDevice.setHasFixedSize(true);
        rvDevice.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDevice.setAdapter(new IHealthDeviceAdapter(deviceList, false, isEdit, this));
    }

    private void onclick(){
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navController is assigned in onViewCreated, which runs after these listeners are
                // set but before any tap can reach them.
                navController.navigate(R.id.action_iHealthDeviceFragment_to_addIHealthDeviceFragment);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().finish();
            }
        });

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode is kept only in the button's label. "Edit" enters edit mode; any other
                // text saves the list, leaves edit mode and resets the label.
                if (txtEdit.getText().toString().equals("Edit")) {
                    txtEdit.setText("Done");
                    initiateRecycler(true);
                } else {
                    txtEdit.setText("Edit");
                    // The save runs before the rebuild and sends Engine's list with code 3.
                    profileUpdateFromDeviceConnect();
                    initiateRecycler(false);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The NavController comes from the parent fragment, so this fragment must be a child of a
        // NavHostFragment.
        navController = NavHostFragment.findNavController(requireParentFragment());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClicked(int from, int position, Object object) {
        // The adapter must pass the row's SmartDevicesModel.ListData as object, because it is cast
        // without a check.
        deviceDeleteAlert((SmartDevicesModel.ListData) object);
    }

    private void deviceDeleteAlert(SmartDevicesModel.ListData anInt) {

        final Dialog dialogs = new Dialog(getContext(), R.style.borderless_dialog);
        dialogs.setCancelable(false);
        dialogs.setContentView(R.layout.custom_alertdialog);
        TextView tvalerthead = dialogs.findViewById(R.id.tvalerthead);
        TextView tvalertcontent = dialogs.findViewById(R.id.tvalertcontent);

        tvalerthead.setText(getResources().getString(R.string.oem_name));
        tvalertcontent.setText("Are you sure you want delete this item?");

        final TextView _noButton = (TextView) dialogs.findViewById(R.id.btncancel);
        final TextView _yesButton = (TextView) dialogs.findViewById(R.id.btnok);
        _yesButton.setVisibility(View.VISIBLE);
        _yesButton.setText("Yes");

        _yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
                dialogs.cancel();
                // Removal happens only on Yes; No just closes the dialog.
                removeItem(anInt);
            }
        });

        _noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
                dialogs.cancel();
            }
        });

        // now that the dialog is set up, it's time to show it
        dialogs.show();
    }

    /**
     * Devices are matched by model. Every entry with that model is removed.
     */
    private void removeItem(SmartDevicesModel.ListData anInt) {
        // The loop runs backwards so that removing index i never shifts an entry that has not been
        // visited yet. For models [A, B, A] with A deleted, i=2 removes, i=1 keeps B, i=0 removes,
        // giving [B].
        for (int i = Engine.getInstance().iHealthDeviceList.size() - 1; i >= 0; i--) {
            if (Engine.getInstance().iHealthDeviceList.get(i).getModel().equals(anInt.getModel())) {
                Engine.getInstance().iHealthDeviceList.remove(i);
                // The list is rebuilt in edit mode after each removal, so the delete icons stay.
                // Nothing is saved until Done is pressed.
                initiateRecycler(true);
            }
        }
    }

    private void profileUpdateFromDeviceConnect() {
        // The whole current list is serialised with Gson and sent, not only the changed entries.
        Engine.getInstance().profileUpdate(requireContext(), 3, new Gson().toJson(Engine.getInstance().iHealthDeviceList));
    }
}
