/*
 * Collects a height reading from number pickers, as centimetres or as feet plus inches, and sends
 * it to the server as a new or updated vital record of type 7. onCreate first restores an existing
 * record when the intent carries a "vitalEdit" extra. It then requests the user profile, whose
 * height fills the pickers only for a new record. A save, from the Next button or a menu item,
 * turns the pickers into one number string, attaches the user and the parsed date, and calls
 * addData or updateData depending on whether the label reads Save or Update. Either call finishes
 * with RESULT_OK on success and keeps the screen open on failure.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.controllers.UserProfileController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserProfile;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddHeightView;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity class  for adding height information to Health history
 */
public class AddHeightActivity extends AddHeightView {

    /**
     * The feet, inch and centimetre fields are filled only by the picker listeners in listener();
     * addHeight() reads the pickers rather than these fields.
     */
    UserProfile profile;
    /**
     * When true, created() also writes the saved height into the user profile and waits for
     * updated() before finishing; it starts false.
     */
    boolean updateProfile = false;
    int sHeightFeet, sHeightInch;
    /**
     * sHeight holds the value built by the last save, in centimetres in metric mode and in total
     * inches otherwise; created() copies it into the profile.
     */
    String sHeight, heightInCM;
    /**
     * class logging tag */
    static final String TAG = "[Vitals Height]";
    /**
     * The record sent to the server. loadVital() either deserializes it from the "vitalEdit" extra
     * or creates an empty one, so it must run before any save touches it.
     */
    VitalListModel.VitalsList vitalsList;
    Bundle extras;
    Context context;
    /**
     * Created in onCreate; addData() and updateData() both send their requests through it.
     */
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleDateEntry();
        context = AddHeightActivity.this;
        serviceHandler = new ServiceHandler(context);

        // The inches label is repositioned only when heights are entered in feet and inches.
        if(!isMetric()) {
            resizeElements();//re-sizing elements with respect to device
        }

        if(getIntent().hasExtra("vitalId"))
            getIntent().getStringExtra("vitalId");

        // A malformed vitalData string throws JSONException, which is swallowed here, so the
        // pickers keep their defaults while vitalsList still holds the edited record.
        try {
            JSONObject json = loadVital();
            if(json != null) {
                loadVitalElements(json);
            }
        } catch (JSONException e) {
        }
        // The profile loads asynchronously; loaded() fills the pickers with its height only when
        // no existing vital is being edited.
        loadUserProfile();
        // Buttons are wired after the pickers are filled from the edited record; a later profile
        // callback can still overwrite picker values, but only for a new record.
        initial();
        listener();
    }

    //instantiate ui elements
    private void initial() {
        title.setText(Engine.getInstance().getLocalizedString("kHeight", "Height"));

        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
        txtNext.setVisibility(View.VISIBLE);
        // The presence of "vitalEdit" decides the label, and addHeight() reads that label back
        // later to choose between adding and updating.
        if(!getIntent().hasExtra("vitalEdit"))
            txtNext.setText(Engine.getInstance().getLocalizedString("kSave", "Save"));
        else
            txtNext.setText(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));

        txtNext.setOnClickListener(v -> addHeight());
        txtCancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED, getIntent()); finish(); });
    }

    //adds height record to server
    private void addHeight(){

        showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

        // Imperial heights are sent as total inches: 5 feet 7 inches gives 12*5+7 = 67, and the
        // arithmetic is done before the string concatenation, so the result is "67".
        if(isMetric())
            sHeight = heightCMPicker.getValue() + "";
        else
            sHeight = 12 * heightInFeet.getValue() + heightInInch.getValue() + "" ;

        // The value is "0" when the centimetre picker reads zero, or when feet and inches are
        // both zero.
        if(TextUtils.isEmpty(sHeight) || sHeight.equals("0")){
            dismissLoading();
            Toast.makeText(context, "Please Enter Height", Toast.LENGTH_SHORT).show();
            return;
        }

        //	pass user id,vital id,vital Data,event timestamp

        if(Engine.getInstance().currentDependentData != null){
            if(Engine.getInstance().currentDependentData.getToken() != null)
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
        }
        vitalsList.setUserID(user.getUserId());
        vitalsList.setVitalTypeID(7);

        try {

            // The pattern matches the one loadVitalElements() formats with, so an edited record's
            // date parses back to the same minute.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString()));

            vitalsList.setVitalDate(calendar.getTimeInMillis()+"");
        } catch (ParseException e) {
            // An unparsable date label falls back to the moment of saving instead of aborting the
            // save.
            vitalsList.setVitalDate(System.currentTimeMillis()+"");
            e.printStackTrace();
        }

        // The unit flag comes from isMetric(): "0" in metric mode and "1" for feet and inches.
        vitalsList.setHeightVitalData(sHeight,isMetric() ? "0" : "1", user.getEmail());
        // Add versus update is decided by comparing the button text with the localized Save label
        // that initial() may have set.
        if((txtNext.getText().toString()).equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save") ))
            addData(vitalsList);
        else
            updateData(vitalsList);
    }

    /**
     * Copies picker changes into fields when the user scrolls. NumberPicker.setValue() does not
     * fire these listeners, so values set by loaded() or loadVitalElements() are not copied.
     */
    private void listener(){
        if(heightCMPicker != null){
            heightCMPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    heightInCM = newVal + "";}
            });
        }

        if(heightInFeet != null){
            heightInFeet.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    sHeightFeet = newVal; }
            });
        }

        if(heightInInch != null){
            heightInInch.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    sHeightInch = newVal;
                }
            });
        }
    }

    /**
     * Event dispatch occurs when an item in the menu is selected
     * @parameter MenuItem object of the selected menu item
     * @return boolean result of the event dispatch
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Repeats the addHeight() flow for menu items, except that the item title, not txtNext,
        // decides between Save and Update; a Cancel item finishes with RESULT_CANCELED.
        if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save") )
                || item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kTextUpdate", "Update") )){
            showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

            if(isMetric())
                sHeight = heightCMPicker.getValue() + "";
            else
                sHeight = 12 * heightInFeet.getValue() + heightInInch.getValue() + "" ;

            if(TextUtils.isEmpty(sHeight) || sHeight.equals("0")){
                dismissLoading();
                Toast.makeText(context, "Please Enter Height", Toast.LENGTH_SHORT).show();
                return false;
            }

            //	pass user id,vital id,vital Data,event timestamp
            if(Engine.getInstance().currentDependentData != null){
                if(Engine.getInstance().currentDependentData.getToken() != null)
                    user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
            vitalsList.setUserID(user.getUserId());
            vitalsList.setVitalTypeID(7);

            try {

                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(((TextView)findViewById(R.id.dateEntryText)).getText().toString()));

                vitalsList.setVitalDate(calendar.getTimeInMillis()+"");
            } catch (ParseException e) {
                vitalsList.setVitalDate(System.currentTimeMillis()+"");
                e.printStackTrace();
            }

            vitalsList.setHeightVitalData(sHeight,isMetric() ? "0" : "1" , user.getEmail());
            if((item.getTitle().toString()).equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save") ))
                addData(vitalsList);
            else
                updateData(vitalsList);
        }
        else if(item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kCancel", "Cancel") )){
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }

        // Every path returns false, so the menu event is never reported as consumed.
        return false;
    }

    //loads the vital being edited, or starts a new one
    private JSONObject loadVital() throws JSONException {

        JSONObject json = null;
        // The edit extra is Gson JSON for a VitalsList, and its vitalData field is itself a JSON
        // string that is parsed separately.
        if(getIntent().hasExtra("vitalEdit")){
            String data = getIntent().getStringExtra("vitalEdit");
            Gson gson = new Gson();
            vitalsList = gson.fromJson(data, VitalListModel.VitalsList.class);
            // Before parsing, each backslash-backslash-n sequence becomes a newline, then every
            // remaining backslash becomes an apostrophe.
            json = new JSONObject(vitalsList.getVitalData().replace("\\\\n", "\n").replace("\\", "\'"));
        }else{
            vitalsList = new VitalListModel.VitalsList();
        }

        return json;
    }

    //loads user profile details from server
    public void loadUserProfile() {
        // The indicator stays up until loaded() dismisses it.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        // Registering the activity as a listener routes the loaded profile back to loaded().
        user.addResourceListener(this);
        UserController userController = new UserController();
        userController.setUser(user);
        // LOAD_PROFILE on the user controller loads the profile, and the result is delivered to
        // loaded().
        userController.setAction(UserController.LOAD_PROFILE);
        userController.start();
    }

    void updateData(VitalListModel.VitalsList vitalsList2){

        // On failure only the indicator is hidden, leaving the screen open so the user can save
        // again.
        serviceHandler.updateVitalList(vitalsList2, new DataListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                Intent returnIntent = new Intent();
                setResult(RESULT_OK,returnIntent);
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
            }
        });
    }

    void addData(VitalListModel.VitalsList vitalsList2){

        // Same completion handling as updateData(): RESULT_OK and finish on success, hide the
        // indicator on failure.
        serviceHandler.addVitalList(vitalsList2, new DataListener() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                Intent returnIntent = new Intent();
                setResult(RESULT_OK,returnIntent);
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Listener method invoked when loading of the user profile is completed
     * @parameter RestfulResource object
     */
    @Override
    public void loaded(RestfulResource res) {
        // Picker updates are posted with runOnUiThread because Android views may only be changed
        // on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                profile = (UserProfile)res;
                // When editing, the record's own height is kept; an empty profile height leaves
                // the picker defaults.
                if(getIntent().hasExtra("vitalEdit") || TextUtils.isEmpty(profile.getHeight()))
                    return;
                String heightWithDecimal = "";
                if(isMetric())
                    heightWithDecimal = profile.getHeight();
                else{
                    heightWithDecimal = profile.getHeightAsFeetAndInches() + "";
                }
                // Only the part before the first dot is used, so a profile height of "170.5" sets
                // the centimetre picker to 170.
                String[] heightParts = heightWithDecimal.split("\\.");

                if(isMetric())
                    heightCMPicker.setValue(Integer.parseInt(heightParts[0]));
                else {
                    if(heightParts[0] != null) {
                        // In imperial mode the integer part is treated as total inches: 67 becomes
                        // 67/12 = 5 feet and 67%12 = 7 inches.
                        heightInFeet.setValue(Integer.parseInt(heightParts[0]) / 12);
                        heightInInch.setValue(Integer.parseInt(heightParts[0]) % 12);
                    }
                }
            }
        });
    }

    //fills the pickers and date from the vital being edited
    private void loadVitalElements(JSONObject json) throws JSONException {

        // "H" holds the number that addHeight() stored, so it is split the same way as the profile
        // height and any fraction is dropped.
        String Height = json.getString("H");

        String[] heightParts = Height.split("\\.");

        if(isMetric())
            heightCMPicker.setValue(Integer.parseInt(heightParts[0]));
        else {
            if(heightParts[0] != null) {
                heightInFeet.setValue(Integer.parseInt(heightParts[0]) / 12);
                heightInInch.setValue(Integer.parseInt(heightParts[0]) % 12);
            }
        }
        // vitalDate holds epoch milliseconds as text and is formatted with the same pattern that
        // addHeight() parses.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
        ((TextView)findViewById(R.id.dateEntryText)).setText(sdf.format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));
    }

    /**
     * Listener method invoked when a resource is created; updates the user profile
     * if requested, otherwise finishes the Activity
     * @parameter RestfulResource object
     */
    @Override
    public void created(RestfulResource res) {
        // When updateProfile is set, the saved height is also written to the user profile with
        // UPDATE, and finishing waits for updated(). Otherwise the activity finishes at once.
        if (updateProfile) {
            //
            // make update to user profile
            //
            profile.setUserId(restorePreferences("loginUserId"));
            // This is the value from the last save, in whichever unit isMetric() selected.
            profile.setHeight(sHeight);
            profile.setImageURL(restorePreferences("profileImageUrl"));
            profile.addResourceListener(this);
            UserProfileController userProfileController = new UserProfileController();
            userProfileController.setUserProfile(profile);
            // The UPDATE result arrives in updated(), which dismisses the indicator and finishes.
            userProfileController.setAction(UserProfileController.UPDATE);
            userProfileController.start();
        } else {
            finishActivity();
        }
    }

    /**
     * Listener method for handling user profile when updated and then finish Activity
     * @parameter RestfulResource object
     */
    @Override
    public void updated(RestfulResource res) {
        dismissLoading();
        finishActivity();
    }

    /**
     * Method to tweak some ui elements with respect to device type
     */
    public void resizeElements(){

        // Gives the inches label a left margin of half the screen width; a screen 1080 px wide
        // gives a 540 px margin.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int deviceWidth = size.x;
        int deviceHeight = size.y;

        // These new params replace any margins or rules the layout gave the label.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(deviceWidth/2, 0, 0, 0);
        inchesTextView.setLayoutParams(params);
    }

    /**
     * Utility method to notify successful operation to caller Activity and
     * then finish the current Activity
     */
    private void finishActivity() {
        // Returns the launching intent unchanged with RESULT_OK.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void permission(String encodedPermission) {

    }

	@Override
	protected void clinicreaded(String clinicData) {
		
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts the Engine session timer before the event is dispatched normally.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent( ev );
    }
    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
        // The lock check runs only when a security PIN is set; an expired timer shows the PIN
        // dialog immediately on resume.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
