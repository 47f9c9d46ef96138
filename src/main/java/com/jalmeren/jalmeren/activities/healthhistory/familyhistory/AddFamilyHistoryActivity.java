/*
 * Shows a form for one family-history entry, used to add a new relative, to edit an existing one
 * when launched with a "vitalEdit" JSON extra, or read-only when a "show" extra is present.
 * onCreate loads or creates the VitalsList held in vitalsList, and initial picks the button
 * labels. The wheels fill the relationship and region fields from the fixed arrays. Saving starts
 * from either the next button or the options menu. Both paths read every field, stamp the user id,
 * type 12 and the current time onto vitalsList, validate, and then call addData or updateData.
 * Each service callback dismisses the loading indicator, and success ends the activity with
 * RESULT_OK.
 */
package com.jalmeren.jalmeren.activities.healthhistory.familyhistory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.familyhistory.AddFamilyHistoryView;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * Extends the form view, which supplies the input widgets, user, vitalsList and the loading,
 * wheel, keyboard and dialog helpers used here.
 */
public class AddFamilyHistoryActivity extends AddFamilyHistoryView {

    Context context;
    ServiceHandler serviceHandler;
    public AlertDialog test_ok = null;

    /**
     * Choices shown in the relationship wheel; the picked text is stored verbatim in the entry, so
     * editing a label here changes what new entries save.
     */
    private String[] relationships = {
            "Aunt",
            "Aunt(maternal)",
            "Aunt(paternal)",
            "Brother",
            "Cousin",
            "Cousin(first)",
            "Cousin(second)",
            "Daughter",
            "Father",
            "Friend",
            "Grandaughter",
            "Grandfather (maternal)",
            "Grandfather(paternal",
            "Grandmother",
            "Grandmother (maternal)",
            "Grandmother (paternal)",
            "Grandson",
            "Guardian",
            "Mother",
            "Nephew",
            "Niece",
            "Other Relative",
            "Sister",
            "Son",
            "Spouse",
            "Uncle",
            "Uncle (maternal)",
            "Uncle (paternal)"
    };

    /**
     * Choices for the region-of-origin wheel, also saved verbatim as the picked text.
     */
    private String[] regionsOfOrigin = {
            "Africa",
            "Asia",
            "Australia",
            "Middle East",
            "North America",
            "Northern Europe",
            "Pacific Islands",
            "South America",
            "Southern Europe"

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        serviceHandler = new ServiceHandler(this);
        // An edit launch carries the entry as JSON; it is decoded into vitalsList and handed to
        // fetchVital, so fields this screen does not overwrite stay on the object that updateData
        // later sends.
        if (getIntent().hasExtra("vitalEdit")) {
            String data = getIntent().getStringExtra("vitalEdit");
            Gson gson = new Gson();
            vitalsList = gson.fromJson(data, VitalListModel.VitalsList.class);
            fetchVital(vitalsList);
        } else {
            // A new entry starts empty; addFamilyMember fills it before addData.
            vitalsList = new VitalListModel.VitalsList();
        }

        // Runs after vitalsList is set, but reads the intent itself to choose between the Save and
        // Update labels.
        initial();

        if (getIntent().hasExtra("title")) {
            String data = getIntent().getStringExtra("title");
            getWindow().setTitle(data);
            setTitle(data);
        }

        // Read-only mode marks the intent with "showed" and locks all fields; initial has already
        // skipped making the cancel and next buttons visible.
        if (getIntent().hasExtra("show")) {
            getIntent().putExtra("showed", true);
            setAllElementsAsNotEditable();
        }

        relationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                showWheel(relationships, relationship);
            }
        });

        regionOfOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                showWheel(regionsOfOrigin, regionOfOrigin);
            }
        });

        // These fields are filled by pickers, so making them unfocusable lets a tap act as a click
        // instead of giving focus for typing.
        relationship.setFocusable(false);
        dateOfBirth.setFocusable(false);
        dateOfDeath.setFocusable(false);
        regionOfOrigin.setFocusable(false);

    }


    private void initial() {
        title.setText(Engine.getInstance().getLocalizedString("kNewRelation", "New Relation"));

        // Without "show" both buttons are made visible; the next button's label later decides
        // whether addFamilyMember adds or updates.
        if (!getIntent().hasExtra("show")) {
            txtCancel.setVisibility(View.VISIBLE);
            txtCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));

            txtNext.setVisibility(View.VISIBLE);
            if (!getIntent().hasExtra("vitalEdit")) {
                txtNext.setText(Engine.getInstance().getLocalizedString("kSave", "Save"));
            } else {
                txtNext.setText(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"));
            }

        }

        txtNext.setOnClickListener(view -> addFamilyMember());

        // Cancel returns RESULT_CANCELED with the launching intent and saves nothing.
        txtCancel.setOnClickListener(view -> {
            setResult(android.app.Activity.RESULT_CANCELED, getIntent());
            finish();
        });
    }

    /**
     * Handles the next button: reads all fields, fills vitalsList, validates, then sends. The
     * loading indicator is shown first, so every early return must dismiss it.
     */
    private void addFamilyMember() {

        showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

        String relativeNameV;
        String notesV;

        String conditionV = condition.getText().toString();
        relativeNameV = relativeName.getText().toString();
        // Each line break becomes backslash, backslash, n, three characters that count toward the
        // 210 limit below; for example "a", newline, "b" becomes 5 characters.
        notesV = notes.getText().toString().replace("\n", "\\\\n");
        String relationshipV = relationship.getText().toString();
        String dateofbirthV = dateOfBirth.getText().toString();
        String dateofdeathV = dateOfDeath.getText().toString();
        String regionofoiriginV = regionOfOrigin.getText().toString();


        // When a dependent is selected, its token replaces the id written into user, so the entry
        // is saved under the dependent.
        if (Engine.getInstance().currentDependentData != null) {
            if (Engine.getInstance().currentDependentData.getToken() != null) {
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
        }
        vitalsList.setUserID(user.getUserId());
        // Type 12 is the type FamilyHistoryActivity requests when listing, so an entry saved with
        // another type would not appear there.
        vitalsList.setVitalTypeID(12);
        // The entry is stamped with the current time in milliseconds as text, also when editing,
        // so an update replaces the stored date; the catch falls back to System.currentTimeMillis.
        try {
            Calendar cal = Calendar.getInstance();
            vitalsList.setVitalDate("" + cal.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
            vitalsList.setVitalDate("" + System.currentTimeMillis());
        }

        // Checks run in this order and only the first failure is shown: relationship, condition,
        // date of birth, then note length. Relative name, date of death and region may be empty.
        // Each alert goes to timerDelayRemoveDialog with 3000 ms.
        if (relationshipV.isEmpty()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(
                            Engine.getInstance().getLocalizedString("kRelationshipRequired", "Relationship is required.")).create();

            dialog.show();

            timerDelayRemoveDialog(3000L, dialog);
            dismissLoading();

            return;
        } else if (conditionV.isEmpty()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(
                            Engine.getInstance().getLocalizedString("kConditionRequired", "Condition is required.")).create();

            dialog.show();

            timerDelayRemoveDialog(3000L, dialog);
            dismissLoading();

            return;
        } else if(dateofbirthV.isEmpty()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(
                            Engine.getInstance().getLocalizedString("kDateOfBirthRequired", "Date of Birth is required.")).create();

            dialog.show();

            timerDelayRemoveDialog(3000L, dialog);
            dismissLoading();

            return;
        } else {
            // The limit applies to the escaped text, so 200 characters that include 4 line breaks
            // count as 208.
            if (notesV.length() > 210) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(
                                "Notes cannot exceed 210 characters you have " + notesV.length() + ".").create();

                dialog.show();

                timerDelayRemoveDialog(3000L, dialog);
                dismissLoading();

                return;
            } else {
                // Argument order matters here: date of death comes before region, and date of
                // birth is last.
                vitalsList.setFamilyHistoryData(
                        conditionV,
                        relativeNameV,
                        notesV,
                        relationshipV,
                        dateofdeathV,
                        regionofoiriginV,
                        dateofbirthV
                );

                // Save versus update is chosen by comparing the button text with the localized
                // Save label, ignoring case; initial sets that label only when there is no
                // "vitalEdit" extra.
                if (txtNext.getText().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))) {
                    addData(vitalsList);
                } else {
                    updateData(vitalsList);
                }
            }
        }
    }

    /**
     * Menu path with the same reading, stamping and checks as addFamilyMember, chosen by the
     * item's title. The localized Save or Update label sends, Cancel closes with RESULT_CANCELED,
     * and other titles do nothing. It always returns false, so the event is not reported as
     * consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save")) ||
                item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kTextUpdate", "Update"))) {

            showLoading(Engine.getInstance().getLocalizedString("kSaving", "Saving..."));

            String relativeNameV;
            String notesV;

            String conditionV = condition.getText().toString();
            relativeNameV = relativeName.getText().toString();
            notesV = notes.getText().toString().replace("\n", "\\\\n");
            String relationshipV = relationship.getText().toString();
            String dateofbirthV = dateOfBirth.getText().toString();
            String dateofdeathV = dateOfDeath.getText().toString();
            String regionofoiriginV = regionOfOrigin.getText().toString();


            if (Engine.getInstance().currentDependentData != null) {
                if (Engine.getInstance().currentDependentData.getToken() != null) {
                    user.setUserId(Engine.getInstance().currentDependentData.getToken());
                }
            }
            vitalsList.setUserID(user.getUserId());
            vitalsList.setVitalTypeID(12);
            try {
                Calendar cal = Calendar.getInstance();
                vitalsList.setVitalDate(cal.getTimeInMillis() + "");
            } catch (Exception e) {
                e.printStackTrace();
                vitalsList.setVitalDate(System.currentTimeMillis() + "");
            }

            // Unlike addFamilyMember there is no return here; the else-if chain alone keeps a
            // failed check from reaching the send.
            if (relationshipV.isEmpty()) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(
                                Engine.getInstance().getLocalizedString("kRelationshipRequired", "Relationship is required.")).create();

                dialog.show();

                timerDelayRemoveDialog(3000L, dialog);
                dismissLoading();

            } else if (conditionV.isEmpty()) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(
                                Engine.getInstance().getLocalizedString("kConditionRequired", "Condition is required.")).create();

                dialog.show();

                timerDelayRemoveDialog(3000L, dialog);
                dismissLoading();

            } else if (dateofbirthV.isEmpty()) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(
                                Engine.getInstance().getLocalizedString("kDateOfBirthRequired", "Date of Birth is required.")).create();

                dialog.show();

                timerDelayRemoveDialog(3000L, dialog);
                dismissLoading();

            } else {
                if (notesV.length() > 210) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(
                                    "Notes cannot exceed 210 characters you have " + notesV.length() + ".").create();

                    dialog.show();

                    timerDelayRemoveDialog(3000L, dialog);
                    dismissLoading();
                } else {
                    vitalsList.setFamilyHistoryData(
                            conditionV,
                            relativeNameV,
                            notesV,
                            relationshipV,
                            dateofdeathV,
                            regionofoiriginV,
                            dateofbirthV
                    );

                    // Here the item title, not the button text, picks add or update.
                    if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kSave", "Save"))) {
                        addData(vitalsList);
                    } else {
                        updateData(vitalsList);
                    }
                }
            }

        } else if (item.getTitle().toString().equalsIgnoreCase(Engine.getInstance().getLocalizedString("kCancel", "Cancel"))) {
            setResult(android.app.Activity.RESULT_CANCELED, getIntent());
            finish();
        }

        return false;
    }

    /**
     * Sends the edited entry. On success it closes with RESULT_OK and an empty intent; on failure
     * it only hides the loading indicator, so the form stays open with its values.
     */
    void updateData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.updateVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(android.app.Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }

    /**
     * Same flow as updateData but creates a new entry; FamilyHistoryActivity refetches its list
     * when this request ends with RESULT_OK.
     */
    void addData(VitalListModel.VitalsList vitalsList) {
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                Intent intent = new Intent();
                setResult(android.app.Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }

    /**
     * Every touch, even one a child view consumes, calls Engine's timeHandlingStart before normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Empty override: this screen does nothing with clinic-read results.
     */
    @Override
    protected void clinicreaded(String result) {
    }

    @Override
    protected void permission(String status) {
    }

    /**
     * Registers this screen as the timer context. If a security PIN is set and Engine reports the
     * time is over, Engine's immediate dialog is started on resume.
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
