/*
 * Lets the user add a free-text condition, either for the logged-in user or for the currently
 * selected dependent. Tapping Done or choosing the Done menu item checks that a name was typed. It
 * then builds a UserConditionList request and sends it through ServiceHandler.addUserConditions.
 * On success the screen returns RESULT_OK and closes; on failure it hides the loading indicator
 * and shows the server message. Touches restart the shared Engine inactivity timer, and onResume
 * shows the PIN dialog once that timer has run out.
 */
package com.jalmeren.jalmeren.activities.conditions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import br.com.rentevia.jalmeren.api.controllers.UserConditionController;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.UserCondition;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.retrofit.UserConditionList;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.conditions.UserDefinedConditionView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout fields such as title, txtNext, conditionName and user, along with the showLoading,
 * dismissLoading and restorePreferences helpers, come from UserDefinedConditionView; this class
 * fills in its callbacks and abstract hooks.
 */
public class UserDefinedConditionActivity extends UserDefinedConditionView {
    /**
     * Both fields hold this activity, so anonymous listeners and callbacks can reach it without
     * qualifying this.
     */
    Activity activity;
    Context context;
    ServiceHandler serviceHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run after super.onCreate, because the views it configures are set up by the parent
        // class.
        initials();
    }

    private void initials() {
        activity = this;
        context = this;

        serviceHandler = new ServiceHandler(this);
        title.setText("User Defined");

        txtNext.setVisibility(View.VISIBLE);
        txtNext.setText(Engine.getInstance().getLocalizedString("kTextDone", "Done"));

        // The header's Done text starts the same save path as the Done menu item in
        // onOptionsItemSelected.
        txtNext.setOnClickListener(view -> {
            addUserDefined();
        });
    }

    /**
     * An empty name shows a toast and sends nothing; a name made only of spaces is not empty, so
     * it passes this check.
     */
    private void addUserDefined() {
        if (!conditionName.getText().toString().isEmpty()) {
            showLoading(Engine.getInstance().getLocalizedString("kTextAdding", "Adding..."));

            UserCondition newuser = new UserCondition();
            // When a dependent with a token is selected, that token is written into the inherited
            // user object before it is attached to the new condition.
            if (Engine.getInstance().currentDependentData != null) {
                if (Engine.getInstance().currentDependentData.getToken() != null) {
                    user.setUserId(Engine.getInstance().currentDependentData.getToken());
                }
            }
            newuser.setUser(user);
            newuser.setDescription(conditionName.getText().toString());
            // Registers this activity so that created and error receive this condition's resource
            // outcome.
            newuser.addResourceListener(this);

            UserConditionController userConditionController = new UserConditionController();
            userConditionController.setUserCondition(newuser);
            userConditionController.setAction(UserConditionController.SAVE_USER_DEFINED);

            UserConditionList userConditionList = new UserConditionList();
            // The stored login id is the default target, and a dependent's token overrides it; for
            // example, a selected dependent with a token sends the request for that dependent
            // instead of the logged-in user.
            userConditionList.setUserID(restorePreferences("loginUserId"));
            if (Engine.getInstance().currentDependentData != null) {
                if (Engine.getInstance().currentDependentData.getToken() != null) {
                    userConditionList.setUserID(Engine.getInstance().currentDependentData.getToken());
                }
            }

            // Extra data records today's date as a four-digit year, month and day, the Engine's
            // user name, and a source id of 0; a JSONException is only logged, and whatever keys
            // were already put are still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                jsonObject.put("dateEntered", format.format(new Date()));
                jsonObject.put("sourceName", Engine.getInstance().user_Names);
                jsonObject.put("sourceID", 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            userConditionList.setExtraData(jsonObject.toString());
            userConditionList.setConditionID(0);
            userConditionList.setDescription(conditionName.getText().toString());
            userConditionList.setInteractionOnly(false);
            // A newly created UserCondition normally has no id yet, so in that case the request
            // carries an empty string instead of null.
            if (newuser.getUserConditionId() != null) {
                userConditionList.setUserConditionID(newuser.getUserConditionId());
            } else {
                userConditionList.setUserConditionID("");
            }
            addConditions(userConditionList);
        } else {
            Utility.showToastMessage(UserDefinedConditionActivity.this, Engine.getInstance().getLocalizedString("kErrPlsSpecifyName", "Please specify a name."));
        }
    }

    /**
     * Shared by both save entry points; success returns an empty RESULT_OK intent to the caller,
     * and failure keeps the screen open so the user can retry.
     */
    private void addConditions(UserConditionList userConditionList) {
        serviceHandler.addUserConditions(userConditionList, new DataListener() {
            @Override
            public void onSuccess(Object returnObj) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                dismissLoading();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Utility.showToastMessage(activity, message);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its localized title, compared ignoring case, so the same key must
        // also label the menu item.
        if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kTextDone", "Done"))) {
            if (!conditionName.getText().toString().isEmpty()) {
                showLoading(Engine.getInstance().getLocalizedString("kTextAdding", "Adding..."));

                UserCondition newuser = new UserCondition();
                if (Engine.getInstance().currentDependentData != null) {
                    if (Engine.getInstance().currentDependentData.getToken() != null) {
                        user.setUserId(Engine.getInstance().currentDependentData.getToken());
                    }
                }
                newuser.setUser(user);
                newuser.setDescription(conditionName.getText().toString());
                newuser.addResourceListener(this);

                UserConditionController userConditionController = new UserConditionController();
                userConditionController.setUserCondition(newuser);
                userConditionController.setAction(UserConditionController.SAVE_USER_DEFINED);

                UserConditionList userConditionList = new UserConditionList();
                userConditionList.setUserID(restorePreferences("loginUserId"));
                if (Engine.getInstance().currentDependentData != null) {
                    if (Engine.getInstance().currentDependentData.getToken() != null) {
                        userConditionList.setUserID(Engine.getInstance().currentDependentData.getToken());
                    }
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    jsonObject.put("dateEntered", format.format(new Date()));
                    jsonObject.put("sourceName", Engine.getInstance().user_Names);
                    jsonObject.put("sourceID", 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                userConditionList.setExtraData(jsonObject.toString());
                userConditionList.setConditionID(0);
                userConditionList.setDescription(conditionName.getText().toString());
                userConditionList.setInteractionOnly(false);
                if (newuser.getUserConditionId() != null) {
                    userConditionList.setUserConditionID(newuser.getUserConditionId());
                } else {
                    userConditionList.setUserConditionID("");
                }
                addConditions(userConditionList);
            } else {
                Utility.showToastMessage(UserDefinedConditionActivity.this, Engine.getInstance().getLocalizedString("kErrPlsSpecifyName", "Please specify a name."));
            }

        }

        // Returning false for every item leaves the event unconsumed, so other handlers still see
        // it.
        return false;
    }

    /**
     * Closes the screen when the condition resource reports creation; unlike addConditions, it
     * sets no result.
     */
    @Override
    public void created(RestfulResource restfulResource) {
        finish();
        dismissLoading();
    }

    @Override
    public void error(RestfulResource restfulResource) {
        // The resource callback may arrive on a worker thread, so the UI work is moved to the main
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {
                showLoading(Engine.getInstance().getLocalizedString("kUnableToAddCondition", "Unable to add condition..."));
                // Created inside runOnUiThread, so this Handler uses the main looper; the message
                // stays visible for 2000 ms before being dismissed.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                }, 2000);
            }
        });

    }

    /**
     * Required by the parent class; this screen has nothing to do with the value.
     */
    @Override
    protected void clinicreaded(String info) {

    }

    /**
     * Required by the parent class; this screen requests no permissions.
     */
    @Override
    protected void permission(String permission) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch restarts the Engine inactivity timer before normal dispatch continues.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);

        // The PIN check applies only when a security PIN is set; if the timer has already expired,
        // the unlock dialog opens immediately.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }
}
