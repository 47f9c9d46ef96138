/*
 * Lets the user type a free-text allergy name and save it as a user allergy record, then returns
 * RESULT_OK to the caller and closes. onCreate replaces the default labels with Engine's localized
 * text and then wires the inherited views. Tapping the Done text checks the name and builds an
 * RUserAllergy carrying the user id, or the current dependent's token when there is one, plus a
 * JSON extra-data string. It sends the record through ServiceHandler. Each touch calls
 * Engine.timeHandlingStart, and onResume shows Engine's immediate start dialog when a security PIN
 * is set and timeOver is true.
 */
package com.jalmeren.jalmeren.activities.allergies;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.retrofit.RUserAllergy;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.allergies.UserDefinedAllergiesView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDefinedAllergiesActivity extends UserDefinedAllergiesView {
    Context context;
    ServiceHandler serviceHandler;
    /**
     * These literals are English defaults that stay in effect until setLocalization swaps in
     * Engine's localized strings for the same keys.
     */
    String kHintTypeToBeginSearch = "Type to begin search";
    String kLoaderSearching = "Searching...";
    String kLoaderAddingAllergy = "Adding Allergy...";
    String kLoaderLoadingAllergies = "Loading Allergies...";
    String kTextUserDefined = "User Defined";
    String kErrUnableToAddAllergy = "Unable to add allergy...";
    String kTextDone = "Done";
    String kErrPlsSpecifyName = "Please specify a name.";
    String kMsgSomethingWentWrong = "Something went wrong, Try again";

    Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Localization runs before the Done listener exists, so the loader and error texts are
        // already localized by the first tap.
        setLocalization();
        // initials uses allergyName, title and txtNext inherited from UserDefinedAllergiesView, so
        // it runs after super.onCreate.
        initials();
    }

    private void setLocalization() {
        kHintTypeToBeginSearch = Engine.getInstance().getLocalizedString("kHintTypeToBeginSearch", "Type to begin search");
        kLoaderSearching = Engine.getInstance().getLocalizedString("kLoaderSearching", "Searching...");
        kLoaderAddingAllergy = Engine.getInstance().getLocalizedString("kLoaderAddingAllergy", "Adding Allergy...");
        kLoaderLoadingAllergies = Engine.getInstance().getLocalizedString("kLoaderLoadingAllergies", "Loading Allergies...");
        kErrUnableToAddAllergy = Engine.getInstance().getLocalizedString("kErrUnableToAddAllergy", "Unable to add allergy...");
        kTextDone = Engine.getInstance().getLocalizedString("kTextDone", "Done");
        kErrPlsSpecifyName = Engine.getInstance().getLocalizedString("kErrPlsSpecifyName", "Please specify a name.");
        kMsgSomethingWentWrong = Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again");
    }
    private void initials() {
        activity = UserDefinedAllergiesActivity.this;
        context = UserDefinedAllergiesActivity.this;
        // The ServiceHandler is tied to this activity and is the one addUserAllergy sends through.
        serviceHandler = new ServiceHandler(activity);
        allergyName.setHint(Engine.getInstance().getLocalizedString("kHintEnterAllergyName","Enter Allergy Name"));
        title.setText(Engine.getInstance().getLocalizedString("kTextUserDefined","User Defined"));

        txtNext.setVisibility(View.VISIBLE);
        txtNext.setText(Engine.getInstance().getLocalizedString("kTextDone","Done"));
        // The Done tap is the only path in this class that leads to a save.
        txtNext.setOnClickListener(view -> addUserDefineData());
    }

    private void addUserDefineData() {
        // Only a zero-length name is rejected; a name made only of spaces passes and is sent as
        // typed.
        if (!allergyName.getText().toString().isEmpty()){
            showLoading(kLoaderAddingAllergy);
            RUserAllergy obj = new RUserAllergy();
            obj.setAllergyName(allergyName.getText().toString());
            // Every user-defined entry gets allergy ID "0" and category ID "5".
            obj.setAllergyID("0");
            obj.setAllergyCategoryID("5");

            // The stored "user_iD" preference is the default owner and is overwritten below when a
            // dependent with a non-null token is selected.
            obj.setUserID(restorePreferences("user_iD"));
            if(Engine.getInstance().currentDependentData!=null && Engine.getInstance().currentDependentData.getToken()!=null) {
                obj.setUserID(Engine.getInstance().currentDependentData.getToken());
            }
            JSONObject jsonObject = new JSONObject();
            try{
                // Uses today's date in local time in yyyy-MM-dd form, for example 2024-03-07.
                // Locale.US keeps the digits Western whatever the device language.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                // A failing put is only printed, and whatever keys were already added are still
                // sent.
                jsonObject.put("dateEntered", date);
                jsonObject.put("sourceName", Engine.getInstance().user_Names);
                jsonObject.put("sourceID",0);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // The extra data travels as a JSON string, for example with keys dateEntered,
            // sourceName and sourceID 0.
            obj.setExtraData(jsonObject.toString());
            addUserAllergy(obj);
        }else{
            Utility.showToastMessage(this, kErrPlsSpecifyName);
        }

    }
    /**
     * The loader is dismissed on both outcomes; on failure the screen stays open with the typed
     * name so the user can retry.
     */
    void addUserAllergy(RUserAllergy obj){
        serviceHandler.addUserAllergies(obj, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent returnIntent = new Intent();
                // Set the result to RESULT_OK
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }

            @Override
            public void onFailure(String err) {
                dismissLoading();
                Utility.showToastMessage(activity, err);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With FLAG_ACTIVITY_FORWARD_RESULT, a result set by AllergyCategoriesActivity goes back
        // to whoever started this screen, which then closes.
        Intent intent = new Intent(this, AllergyCategoriesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    protected void permission(String res) {

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent touchevent) {
        // Every touch calls Engine's timeHandlingStart before normal dispatch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(touchevent);
    }

    @Override
    protected void clinicreaded(String res) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Engine's timer is pointed at this screen on each resume, before the PIN check.
        Engine.getInstance().setTimercontext(context);
        if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
            if(Engine.getInstance().timeOver){
                Engine.getInstance().immediateStartDialog(context);
            }else {
                Engine.getInstance().timeOver=false;
            }
        }
    }

}
