/*
 * Lets the user create, edit or view one immunization record and save it through ServiceHandler.
 * onCreate reads the launching intent: "vitalEdit" carries the record as JSON, "show" makes the
 * form read-only, and "title" sets the window title. The Save/Update button and the matching
 * options-menu items both read the fields, check type, date and note length, then call addData or
 * updateData. On success those finish the screen with RESULT_OK. Touch events and onResume report
 * to Engine's timer and PIN dialog.
 */
package com.jalmeren.jalmeren.activities.healthhistory.immunizations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.immunizations.AddImmunizationsView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddImmunizationsActivity extends AddImmunizationsView {

    Context context;
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        serviceHandler = new ServiceHandler(this);

        // With "vitalEdit" the inherited vitalsList becomes the deserialized record and fetchVital
        // receives it. Otherwise a blank VitalsList is created, so the save path always has an
        // object to fill.
        if (getIntent().hasExtra("vitalEdit")) {
            String yourJson = getIntent().getStringExtra("vitalEdit");

            Gson gson = new Gson();
            vitalsList=gson.fromJson(yourJson, VitalListModel.VitalsList.class);
            fetchVital(vitalsList);
        } else {
            vitalsList = new VitalListModel.VitalsList();
        }

        // A "show" intent also skips the code in initial that makes Cancel and Next visible.
        if (getIntent().hasExtra("show")) {
            setAllElementsAsNotEditable();
        }

        if (getIntent().hasExtra("title")) {
            getWindow().setTitle(getIntent().getStringExtra("title"));
            setTitle(getIntent().getStringExtra("title"));
        }

        // The date field cannot take keyboard focus, so it cannot be typed into directly.
        date.setFocusable(false);
        initial();
    }


    private void initial() {
        title.setText(Engine.getInstance().getLocalizedString("kNewImmunization", "New Immunization"));

        if (!getIntent().hasExtra("show")) {
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));

            txtNext.setVisibility(View.VISIBLE);
            // This label also acts as the mode flag. addImmunization compares it with the
            // localized "Save" to choose add or update, so changing the label text changes which
            // service call runs.
            txtNext.setText(!getIntent().hasExtra("vitalEdit") ? Engine.getInstance().getLocalizedString("kSave", "Save") :
                                    Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));
        }


        txtNext.setOnClickListener(v -> {
            addImmunization();
        });

        txtCancel.setOnClickListener(v -> {
            // Cancel hands the launching intent back with RESULT_CANCELED.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });

    }

    private void addImmunization() {

        showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

        String immunization_type = type.getText().toString();
        String sequence_number = sequence.getText().toString();
        String immunization_date = date.getText().toString();
        // Each newline becomes the three characters backslash, backslash, n. The 210 limit below
        // is checked after this, so each line break counts three. Typed "a", newline, "b" is 3
        // characters but measures 5.
        String immunization_notes = notes.getText().toString().replace("\n", "\\\\n");

        // When a dependent with a token is selected, that token replaces the user id, so the
        // record is saved under the dependent.
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }
        vitalsList.setUserID(user.getUserId());
        // Type 10 is the same value ImmunizationsActivity passes as "10" when it fetches the list.
        vitalsList.setVitalTypeID(10);
        // Both the success branch and the catch branch store the current time in milliseconds as
        // the vital date. An unparsable date therefore does not stop the save. The typed date text
        // still reaches the record through setImmunizationData.
        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            Calendar myCal = Calendar.getInstance();
            myCal.setTime(format.parse(immunization_date.trim()));

            vitalsList.setVitalDate("" + System.currentTimeMillis());

        } catch (ParseException e) {
            e.printStackTrace();
            vitalsList.setVitalDate("" + System.currentTimeMillis());
        }

        // Checks run in order: type, then date, then note length, and only the first failure is
        // reported. Its alert closes itself after 3000 ms. dismissLoading is needed on each
        // failing branch because loading was shown before validation.
        if (immunization_type.isEmpty()) {
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(Engine.getInstance().getLocalizedString("kTypeRequired", "Type is required."))
                    .create();
            dialog.show();
            timerDelayRemoveDialog(3000, dialog);
            dismissLoading();
        } else if (immunization_date.isEmpty()) {
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(Engine.getInstance().getLocalizedString("kDateIsRequired", "Date is required."))
                    .create();
            dialog.show();
            timerDelayRemoveDialog(3000, dialog);
            dismissLoading();
        } else if (immunization_notes.length() > 210) {
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .")
                                                                .replace("%d", immunization_notes.length()+ ""))
                    .create();
            dialog.show();
            timerDelayRemoveDialog(3000, dialog);
            dismissLoading();
        } else {

            vitalsList.setImmunizationData(immunization_type, sequence_number, immunization_notes, immunization_date);

            if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))) {
                addData(vitalsList);
            } else {
                updateData(vitalsList);
            }
        }
    }

    /**
     * Repeats the button's save path, but the menu item's title chooses add or update. A "Cancel"
     * title leaves with RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))
                || item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"))) {

            showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

            String immunization_type = type.getText().toString();
            String sequence_number = sequence.getText().toString();
            String immunization_date = date.getText().toString();
            String immunization_notes = notes.getText().toString().replace("\n", "\\\\n");

            if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
            vitalsList.setUserID(user.getUserId());
            vitalsList.setVitalTypeID(10);
            try {

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                Calendar myCal = Calendar.getInstance();
                myCal.setTime(format.parse(immunization_date.trim()));

                vitalsList.setVitalDate("" + System.currentTimeMillis());

            } catch (ParseException e) {
                e.printStackTrace();
                vitalsList.setVitalDate("" + System.currentTimeMillis());
            }

            if (immunization_type.isEmpty()) {
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(Engine.getInstance().getLocalizedString("kTypeRequired", "Type is required."))
                        .create();
                dialog.show();
                timerDelayRemoveDialog(3000, dialog);
                dismissLoading();
            } else if (immunization_date.isEmpty()) {
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(Engine.getInstance().getLocalizedString("kDateIsRequired", "Date is required."))
                        .create();
                dialog.show();
                timerDelayRemoveDialog(3000, dialog);
                dismissLoading();
            } else if (immunization_notes.length() > 210) {
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .")
                                                                    .replace("%d", immunization_notes.length()+ ""))
                        .create();
                dialog.show();
                timerDelayRemoveDialog(3000, dialog);
                dismissLoading();
            } else {

                vitalsList.setImmunizationData(immunization_type, sequence_number, immunization_notes, immunization_date);

                if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))) {
                    addData(vitalsList);
                } else {
                    updateData(vitalsList);
                }

            }
        } else if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kCancel", "Cancel"))) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }

        // False is returned on every path, so the selection is reported as not consumed.
        return false;
    }

    /**
     * On success this clears the loading indicator, returns RESULT_OK with an empty intent and
     * closes. On failure it only clears the indicator, so the user stays on the form with their
     * input kept.
     */
    void updateData(VitalListModel.VitalsList data) {
        serviceHandler.updateVitalList(data, new DataListener() {
            @Override
            public void onSuccess(Object data) {

                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }

    /**
     * Same flow as updateData, but posts a new record through addVitalList.
     */
    void addData(VitalListModel.VitalsList data) {
        serviceHandler.addVitalList(data, new DataListener() {
            @Override
            public void onSuccess(Object data) {

                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void clinicreaded(String name) { }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch calls Engine.timeHandlingStart with this context before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This screen is registered as the timer context. When a security PIN is set and Engine
        // reports timeOver, the PIN dialog opens at once.
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver)
                Engine.getInstance().immediateStartDialog(context);
            else Engine.getInstance().timeOver = false;
        }
    }

    @Override
    protected void permission(String flag) { }

}
