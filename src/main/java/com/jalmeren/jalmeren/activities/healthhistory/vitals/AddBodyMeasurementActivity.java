/*
 * Lets the user record six body measurements with notes and a date, or edit a record passed in
 * through the "vitalEdit" intent extra, and send them to the server. onCreate binds the views, and
 * initials then sets input types, the body image and the unit label, loads any stored record and
 * wires the buttons. Values are sent in centimetres. When Engine's ms setting is not "1", typed
 * inches are converted on save and stored centimetres are converted back to inches on load, both
 * rounded to one decimal. addBody builds the shared vitalsList object and chooses add or update by
 * the button label, and only a successful call finishes with RESULT_OK.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddVitalsView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBodyMeasurementActivity extends AddVitalsView {
    /**
     * Record being built. In edit mode it is the object deserialized from the intent, so fields
     * that addBody does not set keep their loaded values on update.
     */
    VitalListModel.VitalsList vitalsList;

    TextView notesLabel;
    TextView labelChest;
    TextView labelWaist;
    TextView labelHips;
    TextView labelArm;
    TextView labelThigh;
    TextView labelCalf;
    TextView dateEntryText;
    LinearLayout dateEntry;
    LinearLayout layChest;
    LinearLayout layWaist;
    LinearLayout layHips;
    LinearLayout layArm;
    LinearLayout layThigh;
    LinearLayout layCalf;
    TextView measurementType;
    EditText notes;
    EditText txtChest;
    EditText txtWaist;
    EditText txtHips;
    EditText txtArm;
    EditText txtThigh;
    EditText txtCalf;
    ImageView imgFullBody;
    Context context;

    ServiceHandler serviceHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before find looks the views up, and find has to run before
        // initials and onclick use them.
        setContentView(R.layout.activity_add_body_measurement);
        find();
        initials();
        onclick();
    }

    private void find() {
        notesLabel = (TextView) findViewById(R.id.notesLabel);
        labelChest = (TextView) findViewById(R.id.labelChest);
        labelWaist = (TextView) findViewById(R.id.labelWaist);
        labelHips = (TextView) findViewById(R.id.labelHips);
        labelArm = (TextView) findViewById(R.id.labelArm);
        labelThigh = (TextView) findViewById(R.id.labelThigh);
        labelCalf = (TextView) findViewById(R.id.labelCalf);
        dateEntryText = (TextView) findViewById(R.id.dateEntryText);
        notes = (EditText) findViewById(R.id.notes);
        txtChest = (EditText) findViewById(R.id.txtChest);
        txtWaist = (EditText) findViewById(R.id.txtWaist);
        txtHips = (EditText) findViewById(R.id.txtHips);
        txtArm = (EditText) findViewById(R.id.txtArm);
        txtThigh = (EditText) findViewById(R.id.txtThigh);
        txtCalf = (EditText) findViewById(R.id.txtCalf);
        dateEntry = (LinearLayout) findViewById(R.id.dateEntry);
        layChest = (LinearLayout) findViewById(R.id.layChest);
        layWaist = (LinearLayout) findViewById(R.id.layWaist);
        layHips = (LinearLayout) findViewById(R.id.layHips);
        layArm = (LinearLayout) findViewById(R.id.layArm);
        layThigh = (LinearLayout) findViewById(R.id.layThigh);
        layCalf = (LinearLayout) findViewById(R.id.layCalf);
        measurementType = (TextView) findViewById(R.id.measurementType);
        imgFullBody = (ImageView) findViewById(R.id.imgFullBody);
    }

    private void initials() {
        // Runs before the stored record is loaded, so the stored date written later by
        // loadVitalElements comes after it.
        handleDateEntry();
        context=this;
        serviceHandler= new ServiceHandler(this);

        setTitle(Engine.getInstance().getLocalizedString("kBodyMeasurement","Body Measurement"));

        // All six measurement fields use the number input class.
        txtChest.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtWaist.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtHips.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtArm.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtThigh.setInputType(InputType.TYPE_CLASS_NUMBER);
        txtCalf.setInputType(InputType.TYPE_CLASS_NUMBER);

        // A gender of "0" shows the male figure, and any other value shows the female one.
        if (Engine.getInstance().user_gender.equals("0"))
            imgFullBody.setImageDrawable(getResources().getDrawable(R.drawable.bm_male));
        else
            imgFullBody.setImageDrawable(getResources().getDrawable(R.drawable.bm_women));

        // Only "1" selects centimetres. Every other value of ms is treated as inches here, in
        // addBody and in shownValue.
        if (Engine.getInstance().ms.equals("1"))
        {
            measurementType.setText("Centimeter");
        }
        else
        {
            measurementType.setText("Inches");
        }

        // A JSONException, such as a missing "N" key, is printed and the form stays blank.
        // vitalsList is assigned before parsing, so saving still works.
        try {
            JSONObject vitalDetail = loadVital();
            if (vitalDetail != null)
                loadVitalElements(vitalDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        title.setText(Engine.getInstance().getLocalizedString("kBodyMeasurement","Body Measurement"));

        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel","Cancel"));

        txtNext.setVisibility(View.VISIBLE);
        // The button label is the mode flag: addBody compares it with the localized "Save" text to
        // pick add or update.
        txtNext.setText((getIntent().hasExtra("vitalEdit")) ? Engine.getInstance().getLocalizedString("kTextUpdate","Update") : Engine.getInstance().getLocalizedString("kSave","Save"));

        txtNext.setOnClickListener(v -> addBody());

        txtCancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED,getIntent());
            finish();
        });
    }

    private void addBody(){
        showLoading(Engine.getInstance().getLocalizedString("kSaving","Saving..."));
        String chest, waist, hips, arm, thigh, calf;

        // Centimetre mode sends the text as typed. Inch mode converts each non-empty field, so
        // "10" becomes "25.4", while empty fields stay empty so the check below can detect them.
        if (Engine.getInstance().ms.equals("1"))
        {
             chest = txtChest.getText().toString();
             waist = txtWaist.getText().toString();
             hips = txtHips.getText().toString();
             arm = txtArm.getText().toString();
             thigh = txtThigh.getText().toString();
             calf = txtCalf.getText().toString();
        }
        else
        {
            chest = (!TextUtils.isEmpty(txtChest.getText().toString())) ? inchesToCm(txtChest.getText().toString()) : "";
            waist = (!TextUtils.isEmpty(txtWaist.getText().toString())) ? inchesToCm(txtWaist.getText().toString()) : "";
            hips = (!TextUtils.isEmpty(txtHips.getText().toString())) ? inchesToCm(txtHips.getText().toString()) : "";
            arm = (!TextUtils.isEmpty(txtArm.getText().toString())) ? inchesToCm(txtArm.getText().toString()) : "";
            thigh = (!TextUtils.isEmpty(txtThigh.getText().toString())) ? inchesToCm(txtThigh.getText().toString()) : "";
            calf = (!TextUtils.isEmpty(txtCalf.getText().toString())) ? inchesToCm(txtCalf.getText().toString()) : "";
        }

        // Newlines in the notes are sent as spaces.
        String notesData = notes.getText().toString().replace("\n"," ");


        // With a dependent selected, the record is saved under that dependent's token instead of
        // the user's own ID.
        if(Engine.getInstance().currentDependentData!=null && Engine.getInstance().currentDependentData.getToken() !=null){
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }

        vitalsList.setUserID(user.getUserId());
        // Type 19 marks the record as a body measurement; the blood pressure screen uses 1.
        vitalsList.setVitalTypeID(19);

        try {
            // Uses the same pattern that loadVitalElements writes. A date that cannot be parsed is
            // sent as an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a", Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            Date date = sdf.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString());
            cal.setTime(date);
            vitalsList.setVitalDate(cal.getTimeInMillis() + "");
        } catch (ParseException e) {
            e.printStackTrace();
            vitalsList.setVitalDate("");
        }


        vitalsList.setBodyMeasurement(chest,waist,hips,arm,thigh,calf,notesData,user.getEmail());


        // With all six fields empty, nothing is sent and the screen stays open; only the loading
        // indicator is hidden.
        if (TextUtils.isEmpty(chest) && TextUtils.isEmpty(waist) && TextUtils.isEmpty(hips) && TextUtils.isEmpty(arm) && TextUtils.isEmpty(thigh) && TextUtils.isEmpty(calf))
        {
            dismissLoading();
        }
        else
        {
            // More than 210 characters of notes blocks the save. A warning with the count is shown
            // and handed to timerDelayRemoveDialog with 3000 ms, and the indicator is hidden.
            if (notesData.length() > 210)
            {
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax","Notes cannot exceed 210 characters you have %d .").replace("%d",""+notesData.length()))
                        .create();
                alertDialog.show();
                timerDelayRemoveDialog(3000, alertDialog);
                dismissLoading();
            }
            else
            {
                if(txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave","Save"))) {
                    addData(vitalsList);
                }else {
                    updateData(vitalsList);
                }
            }

        }


    }

    /**
     * Stored centimetre values are put back as they are, or converted to inches in inch mode. Any
     * error after the notes are read is only logged, leaving the remaining
     * fields blank.
     */
    private void loadVitalElements(JSONObject vitalDetail) throws JSONException {

        // Read outside the inner try, so a missing "N" key throws to initials and leaves every
        // field blank.
        String notesText = vitalDetail.getString("N");
        try {
            // Notes are stored URL-encoded and are decoded before display.
            notesText = URLDecoder.decode(notesText, "UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            notes.setText(notesText);
            // Each value passes through shownValue, so a stored "100" shows as "39.4" in inch mode
            // and as "100" in centimetre mode. Any failure here or in the date below is caught by
            // the catch at the end, so fields after the failing one stay blank.
            txtChest.setText(shownValue(vitalDetail.getString("C")));
            txtWaist.setText(shownValue(vitalDetail.getString("W")));
            txtHips.setText(shownValue(vitalDetail.getString("H")));
            txtArm.setText(shownValue(vitalDetail.getString("A")));
            txtThigh.setText(shownValue(vitalDetail.getString("T")));
            txtCalf.setText(shownValue(vitalDetail.getString("CA")));

            ((TextView)findViewById(R.id.dateEntryText)).setText(new SimpleDateFormat("EEE MMM dd yyyy hh:mm a").format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tapping a measurement row focuses that row's field and forces the soft keyboard open, so the
     * whole row acts as the touch target.
     */
    private void onclick(){
        layCalf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtCalf.requestFocus();
                txtCalf.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtCalf, InputMethodManager.SHOW_FORCED);
            }
        });

        layArm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtArm.requestFocus();
                txtArm.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtArm, InputMethodManager.SHOW_FORCED);
            }
        });

        layChest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtChest.requestFocus();
                txtChest.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtChest, InputMethodManager.SHOW_FORCED);
            }
        });

        layWaist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtWaist.requestFocus();
                txtWaist.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtWaist,InputMethodManager.SHOW_FORCED);
            }
        });

        layHips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtHips.requestFocus();
                txtHips.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtHips,InputMethodManager.SHOW_FORCED);
            }
        });

        layThigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtThigh.requestFocus();
                txtThigh.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtThigh,InputMethodManager.SHOW_FORCED);
            }
        });
    }

    /**
     * Both branches assign vitalsList, which addBody fills later. The stored data string is
     * cleaned and parsed only when editing; otherwise this returns null and the form keeps its
     * defaults.
     */
    private JSONObject loadVital() throws JSONException {
        JSONObject vitalDetail = null;
        if (getIntent().hasExtra("vitalEdit")) {

            String vitalDataString = getIntent().getStringExtra("vitalEdit");
            vitalsList = new Gson().fromJson(vitalDataString, VitalListModel.VitalsList.class);
            String vitalData = vitalsList.getVitalData();
            // The literal "\\n" pair becomes a newline and any remaining backslash that does not
            // escape a double quote becomes an apostrophe before JSON parsing.
            vitalData = vitalData.replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "'");
            vitalDetail = new JSONObject(vitalData);
        } else
            vitalsList = new VitalListModel.VitalsList();

        return vitalDetail;
    }

    /**
     * On success it closes with RESULT_OK and an empty intent. On failure it only hides the
     * loading indicator, leaving the entries in place for another try.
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
     * Divides by 2.54 and rounds to one decimal, so "100" gives 39.370… and returns "39.4". Text
     * that is not a number throws NumberFormatException.
     */
    String cmToInches(String cm)
    {
        double f = Double.parseDouble(cm);
        return String.valueOf(roundDouble(f / 2.54, true));
    }


    /**
     * Empty values and centimetre mode pass through unchanged, so blank stored fields stay blank
     * instead of reaching parseDouble.
     */
    private String shownValue(String cm)
    {
        if (Engine.getInstance().ms.equals("1") || TextUtils.isEmpty(cm))
            return cm;
        return cmToInches(cm);
    }

    /**
     * Multiplies by 2.54 and rounds to one decimal: "10" gives "25.4", and "7" gives 17.78, which
     * rounds to "17.8". addBody calls it only with non-empty text.
     */
    String inchesToCm(String inch)
    {
        double f = Double.parseDouble(inch);
        return String.valueOf(roundDouble(f * 2.54, false));
    }

    /**
     * Builds the BigDecimal from Double.toString, so it sees the short decimal form rather than
     * the exact binary value. It then rounds half-up to one place, so 17.78 and 17.75 both become
     * 17.8.
     */
    private double roundDouble(double value, boolean inch)
    {
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(1, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
