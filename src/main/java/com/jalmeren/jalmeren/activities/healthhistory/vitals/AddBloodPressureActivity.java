/*
 * Lets the user record a blood pressure reading, or edit one passed in through the "vitalEdit"
 * intent extra, and send it to the server. onCreate loads any stored record into the three wheels,
 * the notes, the date and the rhythm toggle, then wires the buttons. addBp reads those controls
 * back into the shared vitalsList object and hands it to addData or updateData, chosen by the save
 * button's label. Both service callbacks hide the loading indicator, and only success finishes
 * with RESULT_OK. The touch and resume hooks feed Engine's inactivity timer.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddBloodPressureView;
import com.google.gson.Gson;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBloodPressureActivity extends AddBloodPressureView {

    /**
     * Record being built. In edit mode it is the object deserialized from the intent, so any field
     * addBp does not set keeps its loaded value when it is sent as an update.
     */
    VitalListModel.VitalsList vitalsList;

    static final String TAG = "[Vitals BloodPressure]";
    Context context;
    ServiceHandler serviceHandler;
    /**
     * Neither of these callbacks does anything on this screen.
     */
    @Override
    protected void clinicreaded(String response) {
    }

    @Override
    protected void permission(String response) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the stored record is loaded, so a stored date written by loadVitalElements
        // comes after it.
        handleDateEntry();
        context=this;
        serviceHandler= new ServiceHandler(this);
        try {
            // A JSONException from a malformed stored record is swallowed and the controls keep
            // their defaults. loadVital assigns vitalsList before it parses, so saving still has a
            // record to fill.
            JSONObject vitalDetail = loadVital();
            if (vitalDetail != null)
                loadVitalElements(vitalDetail);
        } catch (JSONException e) {
        }

        final ViewGroup masterView = (ViewGroup) findViewById(android.R.id.content);
        final View childView = masterView.getChildAt(0);
        // Makes the three wheels redraw after every layout pass of the content view, and again
        // whenever the notes field is clicked.
        childView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                systolicWheel.invalidate();
                diastolicWheel.invalidate();
                rateWheel.invalidate();
            }
        });

        final EditText notes = (EditText) findViewById(R.id.notes);
        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systolicWheel.invalidate();
                diastolicWheel.invalidate();
                rateWheel.invalidate();
            }
        });

        initial();
    }

    private void initial() {
        title.setText("Blood Pressure");

        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel","Cancel"));

        txtNext.setVisibility(View.VISIBLE);
        // The button label doubles as the mode flag: addBp compares it with the localized "Save"
        // text to choose between adding and updating.
        txtNext.setText((getIntent().hasExtra("vitalEdit")) ? Engine.getInstance().getLocalizedString("kTextUpdate","Update") : Engine.getInstance().getLocalizedString("kSave","Save"));


        txtNext.setOnClickListener(v -> addBp());

        txtCancel.setOnClickListener(v -> {
            // Hands the launching intent back with RESULT_CANCELED, and nothing is sent.
            setResult(RESULT_CANCELED,getIntent());
            finish();
        });
    }

    private void addBp() {
        showLoading(Engine.getInstance().getLocalizedString("kSaving","Saving..."));
        // add blood pressure

        String systolic = "" + (systolicWheel.getCurrentItem() + 50);
        // Wheel indexes map to values by fixed offsets, 50 for systolic and 40 for diastolic and
        // rate. Diastolic index 40 gives "80", and loadVitalElements subtracts the same offsets.
        String diastolic = "" + (diastolicWheel.getCurrentItem() + 40);
        String rate = "" + (rateWheel.getCurrentItem() + 40);

        EditText notesText = (EditText) findViewById(R.id.notes);
        String notes = notesText.getText().toString().replace("\n", " ");

        // Rhythm code is "0" when the regular option is checked and "1" otherwise;
        // loadVitalElements reads the same codes from "RH".
        String hrhythm= "1";

        if (((RadioButton) findViewById(R.id.hearth_rhythm_regular)).isChecked()){
            hrhythm= "0";
        }


        // When a dependent is selected, the user ID is replaced by that dependent's token, so the
        // reading is saved under the dependent.
        if(Engine.getInstance().currentDependentData!=null && Engine.getInstance().currentDependentData.getToken() !=null){
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }

        vitalsList.setUserID(user.getUserId());
        // Type 1 marks the record as blood pressure; the body measurement screen uses 19.
        vitalsList.setVitalTypeID(1);

        try {
            // Parses the shown date text with the same pattern that loadVitalElements writes. If
            // the text cannot be parsed, the current time in milliseconds is stored instead.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
            Calendar cal = Calendar.getInstance();
            cal.setTime(sdf.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString()));
            vitalsList.setVitalDate(cal.getTimeInMillis() + "");
        } catch (ParseException e) {
            Date date = new Date();
            vitalsList.setVitalDate(date.getTime()+"");
        }
        vitalsList.setBloodPressureVitalData(systolic,diastolic,rate,notes,hrhythm,user.getEmail());

        // The length check runs after the data is copied into vitalsList, but with more than 210
        // characters nothing is sent. A warning with the count is shown and handed to
        // timerDelayRemoveDialog with 3000 ms, and the loading indicator is hidden so the user can
        // edit.
        if (notes.length() > 210)
        {
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax","Notes cannot exceed 210 characters you have %d .").replace("%d",""+notes.length()))
                    .create();
            alertDialog.show();
            timerDelayRemoveDialog(3000, alertDialog);
            dismissLoading();
        }
        else if(txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave","Save"))) {
            addData(vitalsList);
        }else {
            updateData(vitalsList);
        }
    }

    /**
     * On success it closes the screen with RESULT_OK and an empty intent. On failure it only hides
     * the loading indicator, leaving the entries in place for another try.
     */
    void updateData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.updateVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent upIntent = new Intent();
                setResult(RESULT_OK, upIntent);
                finish();
            }

            @Override
            public void onFailure(String response) {
                dismissLoading();
            }
        });
    }

    /**
     * Handles the callbacks the same way as updateData, but asks the service to create a new
     * record.
     */
    void addData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent upIntent = new Intent();
                setResult(RESULT_OK, upIntent);
                finish();
            }

            @Override
            public void onFailure(String response) {
                dismissLoading();
            }
        });
    }
    /**
     * Both branches assign vitalsList, which addBp later fills, so this has to run before the save
     * button is used. It returns null when there is no record to edit.
     */
    protected JSONObject loadVital() throws JSONException {
        if (getIntent().hasExtra("vitalEdit")) {

            String vitalDataString = getIntent().getStringExtra("vitalEdit");
            vitalsList = new Gson().fromJson(vitalDataString, VitalListModel.VitalsList.class);
            String vitalData = vitalsList.getVitalData();

            // The literal "\\n" pair becomes a newline and any remaining backslash that does not
            // escape a double quote becomes an apostrophe before JSON parsing.
            vitalData = vitalData.replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "'");

            return new JSONObject(vitalData);
        } else
            vitalsList = new VitalListModel.VitalsList();
        return null;
    }

    public void loadVitalElements(JSONObject vitalDetail) throws JSONException {

        // getString throws JSONException when a key is missing, and onCreate catches it. A record
        // lacking "N", "S", "D", "R" or "RH" therefore stops filling the form at that key.
        String notes = vitalDetail.getString("N");
        try {
            // Notes are stored URL-encoded and are decoded here before display.
            notes = URLDecoder.decode(notes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ((EditText) findViewById(R.id.notes)).setText(notes);

        // Reverses addBp's offsets, so a stored systolic "120" selects index 70.
        systolicWheel.setCurrentItem(Integer.parseInt(vitalDetail.getString("S")) - 50);
        diastolicWheel.setCurrentItem(Integer.parseInt(vitalDetail.getString("D")) - 40);
        rateWheel.setCurrentItem(Integer.parseInt(vitalDetail.getString("R")) - 40);

        ((TextView)findViewById(R.id.dateEntryText)).setText(new SimpleDateFormat("EEE MMM dd yyyy hh:mm a").format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
        if(vitalDetail.getString("RH").equals("0")) {
            ((SegmentedRadioGroup)findViewById(R.id.segment_text)).check(R.id.hearth_rhythm_regular);
        } else {
            ((SegmentedRadioGroup)findViewById(R.id.segment_text)).check(R.id.hearth_rhythm_irregular);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch calls Engine's timeHandlingStart before the normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points Engine's timer at this activity.
        Engine.getInstance().setTimercontext(context);
        // When a security PIN is set and Engine reports timeOver, the PIN dialog is shown at once
        // on return to this screen.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
