/*
 * Shows a form for one temperature reading and sends it to the server, either as a new vital or as
 * an update to an existing one. onCreate first sets up the date entry. When the intent carries a
 * "vitalEdit" JSON extra, loadVital decodes it into vitalsList and loadVitalElements fills the
 * notes, date and temperature views; otherwise vitalsList starts empty. The Save/Update button
 * runs addTemp, which checks the text, copies user, date and reading into vitalsList and hands it
 * to ServiceHandler. Both callbacks dismiss the loading indicator, and only success finishes the
 * screen with RESULT_OK.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddTemperatureView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTemperatureActivity extends AddTemperatureView{

    Context context;
    ServiceHandler serviceHandler;
    /**
     * The reading being built. loadVital assigns it during onCreate, and addTemp writes into it,
     * so it must be set before the button can run.
     */
    VitalListModel.VitalsList vitalsList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the reading is loaded, so that when editing, loadVitalElements can overwrite
        // the default date text.
        handleDateEntry();
        context = this;
        serviceHandler = new ServiceHandler(context);

        // JSON errors are ignored, so a malformed reading leaves the form showing only the fields
        // set before the failing key.
        try {
            JSONObject vitalData = loadVital();
            if (vitalData != null) {
                loadVitalElements(vitalData);
            }
        } catch (JSONException ignored) {
        }

        // Passes "0" to the base view when isMetric() is true and "1" otherwise.
        if (isMetric()) {
            setMeasurementSystem("0");
        }else {
            setMeasurementSystem("1");
        }
        initial();
    }

    private void initial() {
        title.setText(Engine.getInstance().getLocalizedString("kTemperature", "Temperature"));
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));

        txtNext.setVisibility(View.VISIBLE);
        // The label depends on the "vitalEdit" extra. addTemp later compares this label with the
        // localized "Save" text to choose between adding and updating.
        txtNext.setText(getIntent().hasExtra("vitalEdit") ? Engine.getInstance().getLocalizedString("kTextUpdate", "Update") : Engine.getInstance().getLocalizedString("kSave", "Save"));
        txtNext.setOnClickListener(view -> addTemp());
        txtCancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });
    }

    private void addTemp() {
        showLoading(Engine.getInstance().getLocalizedString("kSaving","Saving..."));
        EditText editNote = findViewById(R.id.notes);
        // Newlines in the note become spaces, so the stored note stays on one line.
        String sNote = editNote.getText().toString().replace("\n", " ");

        String sTemperature = ((TextView) findViewById(R.id.temperature)).getText().toString().replace("\n", " ");


        // Whole numbers gain a fraction, so "37" becomes "37.0". An empty field becomes ".0" and
        // "0" becomes "0.0", and the next check rejects both.
        if (sTemperature.indexOf(".") == -1) {
            sTemperature += ".0";
        }
        if (sTemperature.equalsIgnoreCase(".0") || sTemperature.equalsIgnoreCase("0.0")) {
            Utility.showToastMessage(this, "Please specify temperature.");
            dismissLoading();
            return;
        } else {
            // When a dependent is selected, its token replaces the user id on the shared user
            // object, so the reading is stored under the dependent.
            if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
            vitalsList.setUserID(user.getUserId());
            // Type id 14 is sent with every temperature reading from this screen.
            vitalsList.setVitalTypeID(14);
            try {
                // Uses the same pattern that loadVitalElements writes, with the default locale.
                // The parsed date is stored as epoch milliseconds in a string; if parsing fails,
                // an empty date is sent instead.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
                Calendar cal = Calendar.getInstance();
                cal.setTime(simpleDateFormat.parse(((TextView) findViewById(R.id.dateEntryText)).getText().toString()));

                vitalsList.setVitalDate(cal.getTimeInMillis() + "");
            } catch (ParseException e) {
                e.printStackTrace();
                vitalsList.setVitalDate("");
            }

            // The unit code is "0" when the Fahrenheit option is checked and "1" otherwise. The
            // note and the user's email go into the same vital data.
            if (fahrenheit.isChecked()) {
                vitalsList.setTemperatureData(sTemperature, "0", sNote, user.getEmail());
            } else {
                vitalsList.setTemperatureData(sTemperature, "1", sNote, user.getEmail());
            }
        }
        // The length limit is checked after vitalsList is filled. A note of 211 or more characters
        // shows an alert with its length in place of "%d", removes the alert after 3000 ms and
        // sends nothing, which leaves the form open for editing.
        if (sNote.length() > 210) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d", sNote.length() + ""))
                        .create();
                alertDialog.show();
                timerDelayRemoveDialog(3000, alertDialog);
                dismissLoading();
        }
        else if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")))
            addTemperatureData(vitalsList);
        else
            updateData(vitalsList);
    }




    /**
     * Sets vitalsList in both branches and returns the parsed vital data only when editing; the
     * escaped "\\n" becomes a newline and each remaining backslash that does not escape a double
     * quote becomes a single quote before parsing.
     */
    protected JSONObject loadVital() throws JSONException{
        JSONObject vitalData = null;
        if (getIntent().hasExtra("vitalEdit")) {
            String vital = getIntent().getStringExtra("vitalEdit");
            vitalsList = new Gson().fromJson(vital, VitalListModel.VitalsList.class);
            vitalData = new JSONObject(vitalsList.getVitalData().replace("\\\\n","\n").replaceAll("\\\\(?!\")","'"));
        }else {
            vitalsList = new VitalListModel.VitalsList();
        }

        return vitalData;
    }

    /**
     * Sends the edited reading through updateVitalList. On failure only the loading indicator is
     * cleared; the error text is not shown and the form stays open so the user can retry.
     */
    void updateData(VitalListModel.VitalsList vital){
        serviceHandler.updateVitalList(vital, new DataListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }

        });
    }
    /**
     * Same flow as updateData but through addVitalList, used when the button reads "Save".
     */
    void addTemperatureData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }

        });
    }

    /**
     * Fills the form from keys "N" (URL-encoded note) and "T" (temperature); a getVitalDate that
     * is not epoch milliseconds leaves the date text as handleDateEntry set it.
     */
    public void loadVitalElements(JSONObject vitalData) throws JSONException {
        // The "N" note is URL-decoded as UTF-8. If that throws the checked encoding exception, the
        // raw text is kept.
        String sNotes = vitalData.getString("N");
        try {
            sNotes = URLDecoder.decode(sNotes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ((TextView)findViewById(R.id.notes)).setText(sNotes);
        try {
            ((TextView)findViewById(R.id.dateEntryText)).setText(new SimpleDateFormat("EEE MMM dd yyyy hh:mm a").format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ((TextView)findViewById(R.id.temperature)).setText(vitalData.getString("T"));
    }
    /**
     * Reports every touch to Engine.timeHandlingStart before normal dispatch.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }
    /**
     * Registers this screen with Engine's timer. If a security PIN is set and Engine's timeOver
     * flag is raised, it opens Engine's start dialog at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
