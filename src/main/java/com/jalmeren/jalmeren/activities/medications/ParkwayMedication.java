package com.jalmeren.jalmeren.activities.medications;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.adapters.Parkway.MedicationListAdapter;
import com.jalmeren.jalmeren.model.MedicationListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The medications of the user's consultations (from the personal health records' report list):
 * GET OemData/OemUserData/398/{user id}, one group per consultation with its medication items,
 * each with a button to set a reminder.
 */
public class ParkwayMedication extends BaseView {
    ExpandableListView list;
    TextView listLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parkwaymedication);
        list = (ExpandableListView) findViewById(R.id.list);
        listLabel = (TextView) findViewById(R.id.listLabel);
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        ApiClient.buildService(this).medicationlist("398", restorePreferences("user_iD")).enqueue(new Callback<MedicationListModel>() {
            @Override
            public void onResponse(Call<MedicationListModel> call, Response<MedicationListModel> response) {
                dismissLoading();
                if (response.body() != null && response.body().getOemData() != null && !response.body().getOemData().isEmpty()) {
                    listLabel.setVisibility(View.GONE);
                    list.setAdapter(new MedicationListAdapter(ParkwayMedication.this, response.body().getOemData()));
                }
            }

            @Override
            public void onFailure(Call<MedicationListModel> call, Throwable t) {
                dismissLoading();
                new AlertDialog.Builder(ParkwayMedication.this).setMessage(t.getMessage()).setPositiveButton("OK", null).show();
            }
        });
    }

    @Override
    protected void clinicreaded(String response) {
    }

    @Override
    protected void permission(String response) {
    }

    @Override
    protected void handleDateEntry(Calendar date) {
    }

    @Override
    protected void handleHeightEntry(String height) {
    }

    @Override
    protected void handleWeightEntry(String weight) {
    }
}
