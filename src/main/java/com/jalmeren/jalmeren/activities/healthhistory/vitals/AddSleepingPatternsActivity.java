/*
 * Collects a sleep record (total sleep time, times awakened, notes and a date) and sends it to the
 * server, either as a new vital or as an edit of an existing one. onCreate prefills the wheels and
 * notes when a "vitalEdit" extra carries a serialized VitalsList, then sets up the header. Saving
 * can start from the header button (addSleep) or from an options menu item
 * (onOptionsItemSelected). Both fill the shared vitalsList field the same way, check the notes
 * length, and pass the record to addData or updateData. Sleep time travels as a single minute
 * count, which is split back into hour and minute wheel positions on load.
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
import android.widget.EditText;
import android.widget.TextView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddSleepingPatternsView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSleepingPatternsActivity extends AddSleepingPatternsView {
    static final String TAG = "[Vitals Sleeping Patters]";

    Context context;
    ServiceHandler serviceHandler;
    VitalListModel.VitalsList vitalsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout is set in this class. handleDateEntry runs before loading, so
        // loadVitalElements writes the stored date text after it.
        handleDateEntry();
        context = this;
        serviceHandler = new ServiceHandler(this);

        // A JSONException from loading, such as a missing key, is swallowed here. Wheels already
        // set keep their positions, and the header is still built.
        try {
            JSONObject data = loadVital();
            if (data != null) {
                loadVitalElements(data);
            }
        } catch (JSONException e) {
        }
        initial();
    }

    private void initial() {
        title.setText(Engine.getInstance().getLocalizedString("kSleepingPatterns", "Sleeping Patterns"));

        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));

        txtNext.setVisibility(View.VISIBLE);
        // This label picks the mode: addSleep sends an add when the label equals the localized
        // "Save" text, and an update otherwise.
        txtNext.setText(getIntent().hasExtra("vitalEdit") ? Engine.getInstance().getLocalizedString("kTextUpdate", "Update") : Engine.getInstance().getLocalizedString("kSave", "Save"));

        txtNext.setOnClickListener(v -> addSleep());

        txtCancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });
    }

    /**
     * Reads the wheels and notes into vitalsList, then either shows the notes-length dialog or
     * starts the request. The notes length is the only check made; no field is required.
     */
    private void addSleep() {
        showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
        int hours = sleepTimeHours.getCurrentItem();
        int minutes = sleepTimeMins.getCurrentItem();
        String awakened = "" + timesAwakened.getCurrentItem();
        String notes = ((EditText) findViewById(R.id.notes)).getText().toString().replace("\n", " ");
        // Each wheel's item index is taken as its value, so 7 hours and 30 minutes give "450".
        // loadVitalElements splits this back with the same mapping.
        String sleepMinutes = "" + ((hours * 60) + minutes);


        // When a dependent with a token is selected, the token replaces the id on the user object
        // itself, not only on this record.
        if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
            user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }
        vitalsList.setUserID(user.getUserId());
        vitalsList.setVitalTypeID(3);
        // If the date text does not parse, the vital date is sent as an empty string rather than
        // the current time.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
            Calendar cal = Calendar.getInstance();
            TextView edtDate = findViewById(R.id.dateEntryText);
            cal.setTime(sdf.parse(edtDate.getText().toString()));
            vitalsList.setVitalDate("" + cal.getTimeInMillis());
        } catch (ParseException e) {
            e.printStackTrace();
            vitalsList.setVitalDate("");
        }
        vitalsList.setSleepingPatternsVitalData(sleepMinutes, awakened, notes, user.getEmail());
        // Example: 250 characters of notes show "...you have 250 ." in a dialog that is passed to
        // timerDelayRemoveDialog with 3000, and nothing is sent.
        if (notes.length() > 210) {

            AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d", "" + notes.length()))
                    .create();

            myQuittingDialogBox.show();
            timerDelayRemoveDialog(3000, myQuittingDialogBox);
            dismissLoading();
        } else {
            // The match against the localized "Save" text is case-insensitive; any other label
            // sends an update.
            if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")))
                addData(vitalsList);
            else
                updateData(vitalsList);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {

        if (menu.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")) || menu.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"))) {
            showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));
            int hours = sleepTimeHours.getCurrentItem();
            int minutes = sleepTimeMins.getCurrentItem();
            String awakened = "" + timesAwakened.getCurrentItem();
            String notes = ((EditText) findViewById(R.id.notes)).getText().toString().replace("\n", " ");
            String sleepMinutes = "" + ((hours * 60) + minutes);
            if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
            vitalsList.setUserID(user.getUserId());
            vitalsList.setVitalTypeID(3);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
                Calendar cal = Calendar.getInstance();
                TextView tv = findViewById(R.id.dateEntryText);
                cal.setTime(sdf.parse(tv.getText().toString()));

                vitalsList.setVitalDate("" + cal.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
                vitalsList.setVitalDate("");
            }
            vitalsList.setSleepingPatternsVitalData(sleepMinutes, awakened, notes, user.getEmail());
            if (notes.length() > 210) {

                AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(Engine.getInstance().getLocalizedString("kNoteExceedMax", "Notes cannot exceed 210 characters you have %d .").replace("%d", "" + notes.length()))
                        .create();

                myQuittingDialogBox.show();
                timerDelayRemoveDialog(3000, myQuittingDialogBox);
                dismissLoading();
            } else {
                // Here the add/update choice comes from the menu title, so an item titled "Save"
                // adds a record even when the screen was opened for editing.
                if (menu.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")))
                    addData(vitalsList);
                else
                    updateData(vitalsList);
            }
        } else if (menu.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kCancel", "Cancel"))) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
        return false;
    }

    /**
     * Returns the parsed vital data of the record being edited, or null for a new entry.
     * vitalsList is assigned in both branches, and addSleep and onOptionsItemSelected fill it
     * later.
     */
    private JSONObject loadVital() throws JSONException {
        JSONObject data = null;

        if (getIntent().hasExtra("vitalEdit")) {

            String vitalEdit = getIntent().getStringExtra("vitalEdit");
            Gson gson = new Gson();
            vitalsList = gson.fromJson(vitalEdit, VitalListModel.VitalsList.class);
            // Backslash-backslash-n becomes a newline and any remaining backslash that does not
            // escape a double quote becomes a single quote, so the stored vital data can be parsed
            // as JSON.
            data = new JSONObject(vitalsList.getVitalData().replace("\\\\n", "\n").replaceAll("\\\\(?!\")", "'"));
        } else {
            vitalsList = new VitalListModel.VitalsList();
        }

        return data;
    }

    private void loadVitalElements(JSONObject vitals) throws JSONException {

        // Keys read are N for notes, S for total minutes and A for times awakened. A missing key
        // throws JSONException, which stops the filling at that key.
        String value = vitals.getString("N");
        try {
            // URL-decoding turns "+" into a space and %XX sequences into characters.
            value = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ((EditText) findViewById(R.id.notes)).setText(value);

        // S is parsed as a float and split with integer casts. 450 gives 7 hours and 30 minutes
        // left. 450.9 also gives 7 and 30, since the fraction is dropped.
        float totalMinutes = Float.parseFloat(vitals.getString("S"));
        int hours = (int) (totalMinutes / 60);
        sleepTimeHours.setCurrentItem(hours);
        float minsLeft = (totalMinutes % 60);
        sleepTimeMins.setCurrentItem((int) (minsLeft));
        // A must be a whole number; it is used directly as the wheel position, matching how
        // addSleep reads getCurrentItem.
        timesAwakened.setCurrentItem(Integer.parseInt(vitals.getString("A")));
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
        TextView tv = (TextView) findViewById(R.id.dateEntryText);
        // An empty or non-numeric stored date throws NumberFormatException here and leaves the
        // date text unchanged. addSleep writes such an empty date when its date text fails to
        // parse.
        try {
            tv.setText(format.format(new java.sql.Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
        } catch (NumberFormatException e) {
            e.printStackTrace();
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

    void addData(VitalListModel.VitalsList vitalsList) {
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

    /**
     * Left empty: this screen takes no action on this callback.
     */
    @Override
    protected void clinicreaded(String Clinic) {

    }

    /**
     * Left empty: this screen takes no action on this callback.
     */
    @Override
    protected void permission(String Clinic) {

    }
}
