/*
 * Form for creating or editing one medical procedure record, saved as a vital of type 11 through
 * ServiceHandler. A vitalEdit extra carries an existing record as JSON and switches the form to
 * update mode; a show extra makes it read-only. Saving reads all fields, checks the required ones
 * and the notes length, packs them into vitalsList and calls add or update; success returns
 * RESULT_OK and closes the screen. Resume and touches report to the Engine timer the same way the
 * other screens do.
 */
package com.jalmeren.jalmeren.activities.healthhistory.procedures;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.procedures.AddProceduresView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddProceduresActivity extends AddProceduresView {
    Context context;
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = AddProceduresActivity.this;
        // One handler is created per activity and used by both addData and updateData.
        serviceHandler = new ServiceHandler(this);
        title.setText(Engine.getInstance().getLocalizedString("kNewProcedure", "New Procedure"));

        // vitalEdit holds a VitalsList serialized with Gson; fetchVital fills the form from it,
        // and saving later reuses that object, so its IDs travel into the update.
        if (getIntent().hasExtra("vitalEdit")) {
            String vitalsObject = getIntent().getStringExtra("vitalEdit");
            Gson gson = new Gson();
            vitalsList = gson.fromJson(vitalsObject, VitalListModel.VitalsList.class);
            fetchVital(vitalsList);
        } else {
            vitalsList = new VitalListModel.VitalsList();
        }
        // The show extra makes the form read-only; initial then skips making the Cancel and Save
        // buttons visible.
        if(getIntent().hasExtra("show")){
            setAllElementsAsNotEditable();
        }

        if (getIntent().hasExtra("title")) {
            String titleHere = getIntent().getStringExtra("title");
            getWindow().setTitle(titleHere);
            setTitle(titleHere);
        }
        // The date field cannot take focus, so it is not typed into directly.
        date.setFocusable(false);
        initial();
    }

    private void initial(){
        if(!getIntent().hasExtra("show")){
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
            txtNext.setVisibility(View.VISIBLE);
            // The button label doubles as the mode switch: addProcedureData calls addData only
            // when the text equals the localized Save, so Save must differ from Update in every
            // locale.
            txtNext.setText(!getIntent().hasExtra("vitalEdit") ? Engine.getInstance().getLocalizedString("kSave", "Save") :  Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));
        }
        txtNext.setOnClickListener(view -> addProcedureData());
        txtCancel.setOnClickListener(view -> {
            // The launching intent is returned with RESULT_CANCELED, which the list screen does
            // not refresh on.
            setResult(RESULT_CANCELED, this.getIntent());
            finish();
        });
    }

    private void addProcedureData() {
        showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
        String conditionTxt = condition.getText().toString();
        String procedureTxt = procedure.getText().toString();
        String dateTxt = date.getText().toString();
        String physicianTxt = physician.getText().toString();
        String hospitalTxt = hospital.getText().toString();
        String lenghtTxt = lenght.getText().toString();
        // Each newline becomes three characters (two backslashes and n) before the length check,
        // so 200 characters with 6 line breaks count as 194 + 18 = 212 and are rejected.
        String notesTxt = notes.getText().toString().replace("\n", "\\\\n");
        // With a dependent selected, its token replaces the user id, so the record is saved for
        // the dependent.
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            Date startDate;
            // An empty or non yyyy-MM-dd date throws ParseException; both paths set the vital date
            // to the current time in milliseconds, while the typed date is stored through
            // setProcedureData.
            startDate = df.parse(dateTxt.trim());
            cal.setTime(startDate);
            vitalsList.setVitalDate("" + System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
            vitalsList.setVitalDate("" + System.currentTimeMillis());
        }
        vitalsList.setUserID(user.getUserId());
        // Type 11 is the same id ProceduresActivity asks for when listing.
        vitalsList.setVitalTypeID(11);
        // Checks run in order condition, procedure, date, notes; only the first failure is shown,
        // its dialog goes to timerDelayRemoveDialog with 3000, and loading is dismissed since it
        // was shown on entry.
        if (conditionTxt.isEmpty()) {
            final AlertDialog alertDialog = new AlertDialog.Builder(AddProceduresActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(Engine.getInstance().getLocalizedString("kConditionisrequired","Condition is required.")).create();
            alertDialog.show();
            timerDelayRemoveDialog(3000, alertDialog);
            dismissLoading();
        }else if (procedureTxt.isEmpty()) {
            final AlertDialog alertDialog = new AlertDialog.Builder(AddProceduresActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(Engine.getInstance().getLocalizedString("kProcedureisrequired","Procedure is required.")).create();
            alertDialog.show();
            timerDelayRemoveDialog(3000, alertDialog);
            dismissLoading();
        }else if (dateTxt.isEmpty()) {
            final AlertDialog alertDialog = new AlertDialog.Builder(AddProceduresActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(Engine.getInstance().getLocalizedString("kDateIsRequired", "Date is required.")).create();
            alertDialog.show();
            timerDelayRemoveDialog(3000, alertDialog);
            dismissLoading();
        }else if (notesTxt.length() > 210) {
            final AlertDialog alertDialog = new AlertDialog.Builder(AddProceduresActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d", notesTxt.length()+"")).create();
            alertDialog.show();
            timerDelayRemoveDialog(3000, alertDialog);
            dismissLoading();
        }else{
            // Arguments are positional and their order differs from the reads above, so keep them
            // in setProcedureData's parameter order.
            vitalsList.setProcedureData(conditionTxt, physicianTxt, lenghtTxt, notesTxt, hospitalTxt, dateTxt, procedureTxt);
            if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))) {
                addData(vitalsList);
            } else {
                updateData(vitalsList);
            }
        }
    }

    /**
     * On success the caller gets RESULT_OK with an empty intent; on failure only loading is
     * dismissed and the form stays open for another try, with the message unused.
     */
    void updateData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.updateVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object body) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onFailure(String msg) {
                dismissLoading();
            }
        });
    }

    void addData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object body) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void permission(String result) {

    }

    @Override
    protected void clinicreaded(String result) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        // Same PIN-dialog check as onResume in the other screens: it runs only when a PIN is set.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
