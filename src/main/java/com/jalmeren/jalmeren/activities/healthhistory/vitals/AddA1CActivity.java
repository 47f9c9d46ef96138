/*
 * A form for entering a new A1C reading or editing one passed in as JSON under the "vitalEdit"
 * extra. onCreate loads that record into vitalsList and fills the fields from its stored data.
 * initial then labels the buttons: Save for a new reading, Update for an edit, and leaves them
 * hidden when the "show" extra is present. addA1C checks the value, packs the value, notes and
 * date into vitalsList, and picks addData or updateData from the button text. A successful save
 * returns RESULT_OK, which makes the list screen refetch.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddA1CView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddA1CActivity extends AddA1CView {

    ServiceHandler serviceHandler;
    /**
     * Set by loadVital to either the decoded edit record or a new empty record, and then filled by
     * addA1C; loadVital must therefore run before any save.
     */
    VitalListModel.VitalsList vitalsList;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.handleDateEntry();
        context = this;
        serviceHandler = new ServiceHandler(this);
        JSONObject object = null;
        // A JSONException from malformed stored data or a missing "N" or "A" key is ignored, which
        // can leave the fields partly filled; initial still runs.
        try {
            object = loadVital();
            if (null != object) {
                System.out.println("json = " + object);
                loadVitalElements(object);
            }
        } catch (JSONException e) {
        }
        initial();
    }

    private void initial() {
        title.setText(Engine.getInstance().getLocalizedString("kA1CLevels", "A1C Level"));
        if (!getIntent().hasExtra("show")) {
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
            txtNext.setVisibility(View.VISIBLE);

            // This label later decides whether addA1C adds or updates.
            txtNext.setText((getIntent().hasExtra("vitalEdit")) ? Engine.getInstance().getLocalizedString("kTextUpdate", "Update")
                    : Engine.getInstance().getLocalizedString("kSave", "Save"));
        }
        txtNext.setOnClickListener(v -> addA1C());
        txtCancel.setOnClickListener(v -> {
            // Cancel returns RESULT_CANCELED, so the list screen does not refetch.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });
    }

    private void addA1C() {
        showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
        String notes = ((EditText) findViewById(R.id.notes)).getText().toString();
        notes = notes.replace("\n", " ");

        String a1c = ((EditText) findViewById(R.id.a1c)).getText().toString();
        a1c = a1c.replace("\n", " ");

        // A value without a decimal point gets ".0" appended: "6" becomes "6.0", an empty field
        // becomes ".0" and "0" becomes "0.0". The next check rejects the last two, so both empty
        // and zero input show the toast.
        if(a1c.indexOf(".") == -1){
            a1c = a1c + ".0";
        }
        if(!(a1c.equalsIgnoreCase(".0")) && !(a1c.equalsIgnoreCase("0.0"))){
            // When a dependent is selected, its token becomes the user id, so the reading is saved
            // for that dependent.
            if (Engine.getInstance().currentDependentData != null) {
                if (Engine.getInstance().currentDependentData.getToken() != null)
                    user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
            vitalsList.setUserID(user.getUserId());
            // 16 is the type id the list screen queries for A1C readings.
            vitalsList.setVitalTypeID(16);
            try {
                // Parses the date text with the same pattern loadVitalElements uses to write it.
                // If parsing fails, the vital date is set to an empty string and the save still
                // continues.
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "EEE MMM dd yyyy hh:mm a", Locale.getDefault());
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateFormat
                        .parse(((TextView) findViewById(R.id.dateEntryText))
                                .getText().toString()));
                vitalsList.setVitalDate("" + cal.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
                vitalsList.setVitalDate("");
            }

            vitalsList.setA1CData(notes, a1c, user.getEmail());
        }else{
            Utility.showToastMessage(this, "Please specify A1C percentage.");
            dismissLoading();
            return;
        }

        // Notes longer than 210 characters block the save: an alert shows the actual length in
        // place of %d and is removed after 3000 ms, and nothing is sent.
        if (notes.length() > 210) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(Engine
                            .getInstance()
                            .getLocalizedString(
                                    "kNoteExceedMax",
                                    "Notes cannot exceed 210 characters you have %d .")
                            .replace("%d", "" + notes.length())).create();
            dialog.show();
            timerDelayRemoveDialog(3000, dialog);
            dismissLoading();

        } else {
            // Only the localized Save label adds a new reading; any other label, such as Update,
            // sends an update.
            if (txtNext
                    .getText()
                    .toString()
                    .equalsIgnoreCase(
                            Engine.getInstance().getLocalizedString("kSave", "Save"))) {
                addData(vitalsList);
            } else {
                updateData(vitalsList);
            }
        }
    }

    /**
     * On success, returns RESULT_OK and closes the form. On failure, it only dismisses the loading
     * indicator, so the form stays open with its input.
     */
    void updateData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.updateVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object inputObj) {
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
     * Behaves like updateData but creates a new record on the service instead of changing one.
     */
    void addData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object inputObj) {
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
    protected void permission(String clinicId) {

    }

    @Override
    protected void clinicreaded(String clinicId) {

    }

    /**
     * Returns the parsed vital-data JSON when editing and null for a new entry. In both cases it
     * sets vitalsList.
     */
    protected JSONObject loadVital() throws JSONException {
        JSONObject object = null;
        if (getIntent().hasExtra("vitalEdit")) {
            String vitals = getIntent().getStringExtra("vitalEdit");
            // The whole record is decoded from the extra with Gson before its data field is
            // unescaped.
            vitalsList = new Gson().fromJson(vitals, VitalListModel.VitalsList.class);
            // Backslashes that do not escape a double quote become single quotes here, whereas the
            // list screen turns all backslashes into double quotes.
            vitals = vitalsList.getVitalData().replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "'");
            object = new JSONObject(vitals);
        } else {
            vitalsList = new VitalListModel.VitalsList();
        }
        return object;
    }

    /**
     * Fills the form from stored data. The "N" note is URL-decoded as UTF-8, so "%20" or "+"
     * becomes a space. The millisecond date is formatted into the date text, and a non-numeric
     * date leaves that field unchanged. The "A" value goes into the A1C field.
     */
    public void loadVitalElements(JSONObject object) throws JSONException {
        String note = object.getString("N");
        try {
            note = URLDecoder.decode(note, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ((EditText) findViewById(R.id.notes)).setText(note);
        try {
            ((TextView) findViewById(R.id.dateEntryText)).setText(new SimpleDateFormat(
                    "EEE MMM dd yyyy hh:mm a").format(new Timestamp(Long
                    .parseLong(vitalsList.getVitalDate()))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.a1c)).setText(object.getString("A"));
    }
}
