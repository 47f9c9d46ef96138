/*
 * Collects a pulse-oximeter reading (SpO2, pulse, heart rhythm, notes and a date) and sends it to
 * the server, either as a new vital or as an edit of an existing one. onCreate binds the views
 * first. Then initial creates the ServiceHandler, prefills the form when a "vitalEdit" extra
 * carries a serialized VitalsList, and sets up the header buttons. The Save/Update button runs
 * addOximeter, which writes the form into the shared vitalsList field, validates it, and picks
 * addOxiMeterData or updateData from the button's label. On success both network paths close the
 * screen with RESULT_OK; on failure they only hide the loading indicator.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddVitalsView;
import com.google.gson.Gson;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPulseOxiMeterActivity extends AddVitalsView {
    Context context;
    protected TextView sPO2Label, textDateEntry, notesLabel, prRBMLabel;
    protected WheelView systolicWheel;
    EditText edtSPO2, edtPulse, etNotes;
    VitalListModel.VitalsList vitalsList;
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_pulse_oxi_meter);
        finding();
        initial();
        onClick();
    }

    private void finding() {
        sPO2Label = (TextView) findViewById(R.id.sPO2Label);
        textDateEntry = (TextView) findViewById(R.id.dateEntryText);

        notesLabel = (TextView) findViewById(R.id.notesLabel);
        etNotes = (EditText) findViewById(R.id.notes);
        edtSPO2 = (EditText) findViewById(R.id.edtSPO2);
        edtPulse = (EditText) findViewById(R.id.edtPulse);
        edtSPO2.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        edtPulse.setRawInputType(InputType.TYPE_CLASS_NUMBER);

    }

    private void initial() {
        context = this;
        serviceHandler = new ServiceHandler(this);

        handleDateEntry();
        // A JSONException, such as a missing key in the stored data, is swallowed here. Fields
        // filled before the failure keep their values, and the header is still set up.
        try {
            JSONObject data = loadVital();
            if (data != null) {
                loadVitalElements(data);
            }
        } catch (JSONException e) {
        }
        initHeader();
    }

    private void initHeader() {
        title.setText("Add PulseOximeter");

        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));

        txtNext.setVisibility(View.VISIBLE);
        // This label is the mode switch. addOximeter compares it to the localized "Save" text, so
        // a screen opened with the "vitalEdit" extra shows "Update" and its saves go to
        // updateData.
        txtNext.setText(getIntent().hasExtra("vitalEdit") ? Engine.getInstance().getLocalizedString("kTextUpdate", "Update") : Engine.getInstance().getLocalizedString("kSave", "Save"));

        txtNext.setOnClickListener(v -> addOximeter());

        txtCancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });
    }

    /**
     * Reads the form into vitalsList, then either shows a validation message or starts the add or
     * update request. The showLoading call is followed by dismissLoading on each validation exit
     * and in both network callbacks.
     */
    private void addOximeter() {
        showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

        String spo2 = "" + edtSPO2.getText().toString();
        String pulse = "" + edtPulse.getText().toString();
        // Newlines in the notes become spaces, which leaves the length unchanged for the
        // 210-character check below.
        String notes = ((EditText) findViewById(R.id.notes)).getText().toString().replace("\n", " ");


        // When a dependent with a token is selected, the token replaces the id on the user object
        // itself, not only on this record.
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }
        vitalsList.setUserID(user.getUserId());
        vitalsList.setVitalTypeID(13);
        try {
            // If the text does not match this pattern, the record falls back to the current time,
            // so a date in milliseconds is set either way.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            TextView dateTime = findViewById(R.id.dateEntryText);
            cal.setTime(sdf.parse((dateTime.getText()).toString()));
            vitalsList.setVitalDate("" + cal.getTimeInMillis());
        } catch (ParseException pe) {
            Date date = new Date();
            vitalsList.setVitalDate("" + date.getTime());
        }
        // The record is filled before validation runs. A rejected save leaves vitalsList changed,
        // and the next attempt overwrites it again.
        // Rhythm is "0" for regular and "1" for irregular, as loadVitalElements reads it; empty when
        // none is picked.
        int checked = ((SegmentedRadioGroup) findViewById(R.id.segment_text)).getCheckedRadioButtonId();
        String rhythm = checked == R.id.hearth_rhythm_regular ? "0" : checked == R.id.hearth_rhythm_irregular ? "1" : "";
        vitalsList.setPulseOxiMeterVitalData(spo2, notes, user.getEmail(), pulse, rhythm);
        // Example: 215 characters of notes show the dialog with %d replaced by 215, and no request
        // is sent.
        if (notes.length() > 210) {
            dismissLoading();

            AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d", "" + notes.length()))
                    .create();

            myQuittingDialogBox.show();
            timerDelayRemoveDialog(3000, myQuittingDialogBox);
            dismissLoading();
        } else if (TextUtils.isEmpty(edtSPO2.getText().toString())) {
            dismissLoading();

            Toast.makeText(context, "Please enter the SPO2 value ", Toast.LENGTH_SHORT).show();
        } else {
            // The match against the localized "Save" text is case-insensitive; any other label,
            // including "Update", sends an update.
            if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")))
                addOxiMeterData(vitalsList);
            else
                updateData(vitalsList);
        }
    }

    private void onClick() {
        final View decorView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }


    /**
     * Returns the parsed vital data of the record being edited, or null for a new entry.
     * vitalsList is assigned in both branches, and addOximeter fills it later.
     */
    protected JSONObject loadVital() throws JSONException {
        JSONObject data = null;

        if (getIntent().hasExtra("vitalEdit")) {

            String vitalEdit = getIntent().getStringExtra("vitalEdit");
            Gson gson = new Gson();
            vitalsList = gson.fromJson(vitalEdit, VitalListModel.VitalsList.class);
            // The stored vital data is unescaped before parsing: a literal backslash-backslash-n
            // becomes a newline, and any other backslash that does not escape a double quote
            // becomes a single quote.
            data = new JSONObject(vitalsList.getVitalData().replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "'"));
        } else {
            vitalsList = new VitalListModel.VitalsList();
        }

        return data;
    }

    /*
     * Call this only when data was able to be loaded
     */
    public void loadVitalElements(JSONObject vitals) throws JSONException {
        // Keys read are N for notes, O for SpO2, R for pulse and RH for rhythm. getString throws
        // on a missing key, which stops the filling at that key; initial catches the exception.
        String value = vitals.getString("N");
        try {
            // URL-decoding turns "+" into a space and %XX sequences into characters.
            value = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        etNotes.setText(value);
        edtSPO2.setText(vitals.getString("O"));
        edtPulse.setText(TextUtils.isEmpty(vitals.getString("R")) ? "" : vitals.getString("R") );
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
        TextView tv = (TextView) findViewById(R.id.dateEntryText);
        // The record's date is read as milliseconds since the epoch and shown in the same pattern
        // that addOximeter parses back.
        tv.setText(format.format(new java.sql.Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
        // Only "0" selects regular; any other value selects irregular. So a record saved with no
        // rhythm picked (stored as "") reopens with irregular checked.
        if (vitals.getString("RH").equals("0")) {
            SegmentedRadioGroup segment_text = (SegmentedRadioGroup) this.findViewById(R.id.segment_text);
            segment_text.check(R.id.hearth_rhythm_regular);
        } else {
            SegmentedRadioGroup segment_text = (SegmentedRadioGroup) this.findViewById(R.id.segment_text);
            segment_text.check(R.id.hearth_rhythm_irregular);
        }
    }

    void updateData(VitalListModel.VitalsList vitalsList) {
        // Success returns RESULT_OK with an empty Intent and closes the screen. Failure only hides
        // the loading indicator, which leaves the form open for another try.
        serviceHandler.updateVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object mObject) {
                dismissLoading();
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }
        });
    }

    void addOxiMeterData(VitalListModel.VitalsList vitalsList) {
        // Uses the same result handling as updateData, but sends the record as a new vital.
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object mObject) {
                dismissLoading();
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onFailure(String error) {
                dismissLoading();
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

            // Each touch on the screen is passed to Engine.timeHandlingStart before normal
            // dispatch.
            Engine.getInstance().timeHandlingStart(context);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        // The timeOver check runs only when a security PIN is stored. With timeOver set,
        // Engine.immediateStartDialog is called each time this screen resumes.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {


                if (Engine.getInstance().timeOver) {
                    Engine.getInstance().immediateStartDialog(context);
                }
                else {
                    Engine.getInstance().timeOver = false;
                }



        }
    }
}
