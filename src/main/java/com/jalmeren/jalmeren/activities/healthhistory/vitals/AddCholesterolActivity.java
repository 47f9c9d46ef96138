/*
 * Lets the user record or edit a cholesterol reading with three wheel pickers, a date and notes,
 * sends it through ServiceHandler and finishes with RESULT_OK on success. When the launching
 * intent carries a "vitalEdit" JSON extra, onCreate turns the stored values back into wheel
 * positions, date text and notes. Without that extra it starts from a new VitalsList. Saving
 * starts from the Save/Update text button or a menu item. It reads the wheels back with fixed
 * offsets, fills the shared vitalsList field, checks the notes length and then chooses add or
 * update. loadVital must set vitalsList before any save runs.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddCholesterolView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCholesterolActivity extends AddCholesterolView {

    /**
     * Set to this activity in onCreate and passed to Engine's session timer calls.
     */
    Context context;
    ServiceHandler serviceHandler;
    /**
     * Model sent to the server; loadVital sets it from the edit extra or as a new instance, and
     * each save overwrites its user, type, date and vital data before sending.
     */
    VitalListModel.VitalsList vitalsList;

    static final String TAG = "[Vitals Cholesterol]";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loading so that, in edit mode, the stored date written by loadVitalElements
        // replaces whatever default date text this sets up.
        handleDateEntry();
        context = this;
        serviceHandler = new ServiceHandler(this);
        // Only a JSONException is caught and dropped; if the stored data lacks a key, loading
        // stops there and the screen keeps the fields filled so far.
        try {
            JSONObject vitalJSON = loadVital();
            if (vitalJSON != null) {
                loadVitalElements(vitalJSON);
            }
        }
        catch (JSONException e) {
        }
        // This is done to re-adjust spin wheel size
        ViewGroup v = (ViewGroup)findViewById(android.R.id.content);
        ViewTreeObserver observer = v.getChildAt(0).getViewTreeObserver();
        // The listener stays registered, so the three wheels are redrawn after every layout pass
        // of the content view.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                ldl.invalidate();
                hdl.invalidate();
                triglyceride.invalidate();
            }
        });

        EditText notes = (EditText) findViewById(R.id.notes);
        // Tapping the notes field also forces the three wheels to redraw.
        notes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                ldl.invalidate();
                hdl.invalidate();
                triglyceride.invalidate();
            }
        });
        initial ();
    }

    private void initial (){
        title.setText(Engine.getInstance().getLocalizedString("kCholesterol", "Cholesterol"));
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
        txtNext.setVisibility(View.VISIBLE);
        // The button text set here is the mode flag read later by addCholesterol: localized Save
        // means add, anything else means update.
        if(!getIntent().hasExtra("vitalEdit"))
            txtNext.setText(Engine.getInstance().getLocalizedString("kSave", "Save"));
        else
            txtNext.setText(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));
        txtNext.setOnClickListener(v -> addCholesterol());
        txtCancel.setOnClickListener(v -> {
            // Returns the launching intent unchanged with RESULT_CANCELED.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });
    }

    /**
     * Wheel indices start at zero, so each value adds a fixed floor to its index;
     * loadVitalElements subtracts the same floors when editing. Example: indices 40, 50 and 130
     * give HDL 50, LDL 100 and triglycerides 150, and the total is 50 + 100 + 150 / 5 = 180, where
     * the integer division binds before the additions.
     */
    private void addCholesterol () {
        showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
        int hdl_ = hdl.getCurrentItem() + 10;
        int ldl_ = ldl.getCurrentItem() + 50;
        int triglyceride_ = triglyceride.getCurrentItem() + 20;
        int total_ = hdl_ + ldl_ + triglyceride_ / 5;
        // The order matters for setCholesterolVitalData: HDL, LDL, total, then triglycerides.
        String cholesterol[] = {hdl_ + "", ldl_ + "", total_ + "", triglyceride_ + ""};
        EditText notes = (EditText) findViewById(R.id.notes);
        // Newlines in the notes are flattened to spaces before being stored.
        String notes_String = notes.getText().toString().replace("\n", " ");
        // When a dependent with a token is selected, the token replaces the user id, so the
        // reading is saved under that dependent.
        if(Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null){
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }
        vitalsList.setUserID(user.getUserId());
        vitalsList.setVitalTypeID(9);
        try {
            // The pattern must match the text that handleDateEntry and loadVitalElements put in
            // dateEntryText; an unparseable date is sent as an empty string rather than stopping
            // the save.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(((TextView) findViewById(R.id.dateEntryText)).getText().toString()));
            vitalsList.setVitalDate(calendar.getTimeInMillis() + "");
        } catch (ParseException e) {
            e.printStackTrace();
            vitalsList.setVitalDate("");
        }
        vitalsList.setCholesterolVitalData(cholesterol[0], cholesterol[1], cholesterol[2],
                cholesterol[3], notes_String, user.getEmail());
        // The model is already filled before this check. A note over 210 characters only shows a
        // warning, handed to timerDelayRemoveDialog with 3000 ms, and nothing is sent, so the user
        // can shorten it and press again.
        if (notes_String.length() > 210)
        {
            final AlertDialog alertDialog = new AlertDialog.Builder(AddCholesterolActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("Notes cannot exceed 210 characters you have " + notes_String.length() + ".").create();
            alertDialog.show();
            timerDelayRemoveDialog(3000, alertDialog);
            dismissLoading();
        }else{
            // Compares against the same localized string that initial used, so the choice follows
            // whether a "vitalEdit" extra was present.
            if(txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))){
                addData(vitalsList);
            }else{
                updateData(vitalsList);
            }
        }
    }

    /**
     * Menu version of the save path with the same steps as addCholesterol. Add versus update is
     * chosen from the item's title: the outer check accepts the plain text "Save" or the localized
     * Update, while the inner branch compares against the localized Save. A title matching the
     * localized Cancel finishes with RESULT_CANCELED. Every path returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().toString().equalsIgnoreCase("Save") || item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"))) {
            showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
            int hdl_ = hdl.getCurrentItem() + 10;
            int ldl_ = ldl.getCurrentItem() + 50;
            int triglyceride_ = triglyceride.getCurrentItem() + 20;
            int total_ = hdl_ + ldl_ + triglyceride_ / 5;
            String cholesterol[] = {hdl_ + "", ldl_ + "", total_ + "", triglyceride_ + ""};
            EditText notes = (EditText) findViewById(R.id.notes);
            String notes_String = notes.getText().toString().replace("\n", " ");
            if(Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null){
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
            vitalsList.setUserID(user.getUserId());
            vitalsList.setVitalTypeID(9);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(((TextView) findViewById(R.id.dateEntryText)).getText().toString()));
                vitalsList.setVitalDate(calendar.getTimeInMillis() + "");
            } catch (ParseException e) {
                e.printStackTrace();
                vitalsList.setVitalDate("");
            }
            vitalsList.setCholesterolVitalData(cholesterol[0], cholesterol[1], cholesterol[2],
                    cholesterol[3], notes_String, user.getEmail());
            if (notes_String.length() > 210)
            {
                final AlertDialog alertDialog = new AlertDialog.Builder(AddCholesterolActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage("Notes cannot exceed 210 characters you have " + notes_String.length() + ".").create();
                alertDialog.show();
                timerDelayRemoveDialog(3000, alertDialog);
                dismissLoading();
            }else{
				if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))){
					addData(vitalsList);
				}else{
					updateData(vitalsList);
				}
            }
        }  else if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kCancel", "Cancel"))) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
        return false;
    }

    /**
     * Both callbacks dismiss the loading indicator. Only success finishes, with RESULT_OK and an
     * empty intent, so after a failure the user stays on the form with the data entered.
     */
    void updateData(VitalListModel.VitalsList vitalsList){
        serviceHandler.updateVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Same callbacks as updateData, but the model is sent as a new vital.
     */
    void addData(VitalListModel.VitalsList vitalsList){
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * When there is no "vitalEdit" extra, it creates an empty model and returns null. Otherwise it
     * parses the extra with Gson and then parses the model's vitalData string as JSON.
     */
    private JSONObject loadVital() throws JSONException {
        JSONObject vitalJSON = null;
        if (getIntent().hasExtra("vitalEdit")) {
            String vital = getIntent().getStringExtra("vitalEdit");

            Gson gson = new Gson();
            vitalsList = gson.fromJson(vital, VitalListModel.VitalsList.class);
            String vitalData = vitalsList.getVitalData();
            // The literal sequence of two backslashes and an n becomes a real newline before the
            // remaining backslashes are rewritten below.
            vitalData = vitalData.replace("\\\\n", "\n");
            // Backslashes that do not escape a double quote are replaced with apostrophes
            vitalData = vitalData.replaceAll("\\\\(?!\")", "'");
            vitalJSON = new JSONObject(vitalData);
        } else {
            vitalsList = new VitalListModel.VitalsList();
        }
        return vitalJSON;

    }

    private void loadVitalElements(JSONObject vitalJSON) throws JSONException {
        // Keys are N for notes, and H, L and G for HDL, LDL and triglycerides; a missing key
        // throws JSONException up to onCreate.
        String notes = vitalJSON.getString("N");
        try {
            // URL-decoding as UTF-8 turns "+" into spaces and percent escapes into characters; on
            // failure the raw text is kept.
            notes = URLDecoder.decode(notes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EditText notesField = (EditText) findViewById(R.id.notes);
        notesField.setText(notes);
        // Inverse of the offsets in addCholesterol: a stored HDL of "50" selects index 40. A
        // non-numeric value throws NumberFormatException rather than JSONException.
        hdl.setCurrentItem(Integer.parseInt(vitalJSON.getString("H")) - 10);
        ldl.setCurrentItem(Integer.parseInt(vitalJSON.getString("L")) - 50);
        triglyceride.setCurrentItem(Integer.parseInt(vitalJSON.getString("G")) - 20);
        TextView textView = (TextView) findViewById(R.id.dateEntryText);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
        // The stored date is epoch milliseconds as a string. An empty or non-numeric value leaves
        // the date text as handleDateEntry set it.
        try {
            textView.setText(sdf.format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each touch restarts Engine's session timer before the event is dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }

    /**
     * The timeout check applies only when a security PIN is set; if time has run out, Engine shows
     * its dialog on resume.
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

    /**
     * Required by the parent view class; this screen does nothing with these responses.
     */
    @Override
    protected void clinicreaded(String responseString) {

    }

    @Override
    protected void permission(String responseString) {

    }

}
