/*
 * Records a body weight reading picked on two NumberPickers: whole units on np1 and tenths on np2,
 * which shows ".0" to ".9". It saves the reading as a new vital or as an update. onCreate sizes
 * the wheel views, loads an edited reading from the "vitalEdit" extra when present, then starts an
 * asynchronous profile load. That load's loaded callback sets the wheels and, for new readings
 * only, the pickers. addWeight proceeds only once the profile exists: it builds the weight string,
 * takes BMI from the profile and sends vitalsList through ServiceHandler, finishing with RESULT_OK
 * on success.
 */
package com.jalmeren.jalmeren.activities.healthhistory.vitals;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rentevia.jalmeren.api.controllers.UserController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserProfile;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.vitals.AddWeightBMIView;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWeightBMIActivity extends AddWeightBMIView {

    Context context;
    VitalListModel.VitalsList vitalsList;
    ServiceHandler serviceHandler;

    /**
     * Stays null until loaded runs. While it is null, addWeight returns without saving or showing
     * any message.
     */
    UserProfile profile;
    boolean updateProfile = false;
    /**
     * sWeight1 and sWeight2 are set by the picker listeners and read again from the pickers when
     * saving, so values set in code are saved too.
     */
    String sWeight1, sWeight2, sWeight;
    /**
     * Labels shown by np2. The picker's value is the index 0 to 9, so a value of 5 displays ".5".
     */
    String[] pickerVals;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resizeWheels();
        handleDateEntry();
        context = this;
        serviceHandler = new ServiceHandler(this);

        pickerVals = new String[]{".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9"};
        // The range is set here, before loadVitalElements or loaded call np2.setValue, so those
        // values fall within 0 to 9.
        np2.setMaxValue(pickerVals.length - 1);
        np2.setMinValue(0);
        np2.setDisplayedValues(pickerVals);

        // A parse error is only logged, and the pickers keep their defaults.
        try {
            JSONObject weightData = loadVital();
            if (weightData != null) {
                loadVitalElements(weightData);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The profile loads asynchronously; addWeight does nothing until it arrives, and on
        // arrival it fills the pickers unless a reading is being edited.
        loadUserProfile();
        // The listeners only mirror picker values into sWeight1 and sWeight2.
        lisntner();
        initial();
    }

    private void initial() {
        title.setText(Engine.getInstance().getLocalizedString("kWeight", "Weight"));
        txtCancel.setVisibility(View.VISIBLE);
        txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));

        txtNext.setVisibility(View.VISIBLE);
        // The label depends on the "vitalEdit" extra. addWeight compares it with the localized
        // "Save" text to choose between adding and updating.
        txtNext.setText(getIntent().hasExtra("vitalEdit") ? Engine.getInstance().getLocalizedString("kTextUpdate", "Update") : Engine.getInstance().getLocalizedString("kSave", "Save"));
        txtNext.setOnClickListener(view -> addWeight());
        txtCancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        });
    }

    private void addWeight() {
        // Re-reads both pickers, so values set in code count the same as user changes.
        sWeight1 = String.valueOf(np1.getValue());
        sWeight2 = String.valueOf(np2.getValue());
        if (!TextUtils.isEmpty(sWeight1) && !TextUtils.isEmpty(sWeight2) ) {


            if(profile != null) {

                showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

                // The unit sent with the reading is "kg" when metric and "lbs" otherwise.
                String measurement = isMetric() ? "kg" : "lbs";
                // Builds whole, dot, tenth and a trailing space: np1 at 72 and np2 at 5 give "72.5
                // ".
                sWeight = "";
                sWeight += sWeight1 + ".";
                sWeight += sWeight2 + " ";


                // The new weight is written into the in-memory profile object.
                profile.setWeight(sWeight);

               // BMI comes from the loaded profile, or "0.0" when it has none. It is not
               // recomputed here from the new weight.
               String sBMI = (profile != null && profile.getBMI() != null) ? profile.getBMI() : "0.0";

                // When a dependent is selected, its token becomes the user id, so the reading is
                // stored under the dependent.
                if (Engine.getInstance().currentDependentData != null && Engine.getInstance().currentDependentData.getToken() != null) {
                    user.setUserId(Engine.getInstance().currentDependentData.getToken());
                }
                vitalsList.setUserID(user.getUserId());
                // Type id 6 is sent with every weight reading from this screen.
                vitalsList.setVitalTypeID(6);
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd yyyy hh:mm a");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(simpleDateFormat.parse(((TextView) findViewById(R.id.dateEntryText)).getText().toString()));

                    vitalsList.setVitalDate(cal.getTimeInMillis() + "");
                } catch (ParseException e) {
                    vitalsList.setVitalDate(System.currentTimeMillis() + "");
                    e.printStackTrace();
                }
                // Sends the weight string, the BMI, the unit and the user's email as the vital
                // data.
                vitalsList.setWeightVitalData(sWeight, sBMI, measurement, user.getEmail());


                if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")))
                    addWeightData(vitalsList);
                else
                    updateData(vitalsList);
            }
        } else {
            Toast.makeText(context, "Please Enter weight", Toast.LENGTH_SHORT).show();
        }
    }

    private void lisntner() {
        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                sWeight1 = String.valueOf(newVal);
            }
        });
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int value = np2.getValue();
                sWeight2 = String.valueOf(value);
            }
        });

    }
    /**
     * Removes earlier listeners from the shared user and registers this activity, so loaded
     * receives the result of this profile request.
     */
    public void loadUserProfile() {
        user.clearResourceListeners();
        user.addResourceListener(this);

        UserController controller = new UserController();
        controller.setUser(user);
        controller.setAction(UserController.LOAD_PROFILE);
        controller.start();
    }
    /**
     * Called off the UI thread by the controller; expects the profile weight as "whole.tenth", and
     * a value without a dot gives a tenth of 0.
     */
    @Override
    public void loaded(final RestfulResource resource) {
        runOnUiThread(new Runnable() {
            public void run() {
                profile = (UserProfile) resource;
                // Splits the stored weight on a literal dot: "72.5" gives whole 72 and tenth 5,
                // and "72" gives tenth 0.
                String[] weight = profile.getWeight().trim().split("\\.");
                int whole = Integer.parseInt(weight[0].trim());
                int tenth = weight.length > 1 ? Integer.parseInt(weight[1].trim()) : 0;
                // The wheels always show the profile weight. The pickers take it only for new
                // readings, so an edited reading keeps the values from loadVitalElements.
                weight1.setCurrentItem(whole);
                weight2.setCurrentItem(tenth);
                if (!getIntent().hasExtra("vitalEdit")) {
                    np1.setValue(whole);
                    np2.setValue(tenth);
                }
            }

        });
    }
    /**
     * Gives each of the three wheels a third of the display width and a quarter of its height,
     * each minus 10 px, with no layout weight. For example, a 1080 x 1920 display gives 350 x 470.
     */
    public void resizeWheels() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int displayWidth = size.x;
        int displayHeight = size.y;
        weight1.setLayoutParams((new LinearLayout.LayoutParams(displayWidth / 3 - 10, displayHeight / 4 - 10, 0)));
        weight2.setLayoutParams((new LinearLayout.LayoutParams(displayWidth / 3 - 10, displayHeight / 4 - 10, 0)));
        weight3.setLayoutParams((new LinearLayout.LayoutParams(displayWidth / 3 - 10, displayHeight / 4 - 10, 0)));


    }

    /**
     * Decodes the edited reading like AddTemperatureActivity does. After the escaped newline is
     * turned into a newline, every remaining backslash, including one before a double quote,
     * becomes a single quote through a literal replace.
     */
    private JSONObject loadVital() throws JSONException {
        JSONObject weightData = null;
        if (getIntent().hasExtra("vitalEdit")) {
            String vital = getIntent().getStringExtra("vitalEdit");
            vitalsList = new Gson().fromJson(vital, VitalListModel.VitalsList.class);
            weightData = new JSONObject(vitalsList.getVitalData().replace("\\\\n","\n").replace("\\","'"));
        }else {
            vitalsList = new VitalListModel.VitalsList();
        }

        return weightData;
    }

    /**
     * Reads "W" as "whole.tenth": "72.5" sets np1 to 72 and np2 to 5, and a value without a dot
     * leaves np2 unchanged. The date text is formatted from vitalDate read as epoch milliseconds.
     */
    private void loadVitalElements(JSONObject weightData) throws JSONException {
        String[] sAWeight = weightData.getString("W").split("\\.");
        np1.setValue(Integer.parseInt(sAWeight[0]));
        if (sAWeight.length > 1 && sAWeight[1] != null && sAWeight[1] != "") {
            np2.setValue(Integer.parseInt(sAWeight[1].trim()));
        }

        ((TextView)findViewById(R.id.dateEntryText)).setText(new SimpleDateFormat("EEE MMM dd yyyy hh:mm a").format(new Timestamp(Long.parseLong(vitalsList.getVitalDate()))));

    }


    /**
     * Sends the edited reading through updateVitalList. A failure only clears the loading
     * indicator and leaves the form open.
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
    void addWeightData(VitalListModel.VitalsList vitalsList){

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
     * Base-view hook that does nothing on this screen.
     */
    @Override
    protected void clinicreaded(String clinicName) {

    }

    /**
     * Base-view hook that does nothing on this screen.
     */
    @Override
    protected void permission(String text) {

    }

    /**
     * Returns the launching intent with RESULT_OK and closes the screen.
     */
    private void finishActivity() {

        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reports every touch to Engine.timeHandlingStart before normal dispatch.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }
    /**
     * Registers this screen with Engine's timer. If a security PIN is set and timeOver is raised,
     * it opens Engine's start dialog at once.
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
