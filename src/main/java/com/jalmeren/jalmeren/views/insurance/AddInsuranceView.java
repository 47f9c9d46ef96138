/*
 * Builds the add-insurance form: it inflates add_insurance, binds its caption labels, input
 * fields, rows, check box and images, then fills every caption from Engine's localized strings.
 * onCreate does all of the work, and the order matters: the layout comes first, then the view
 * lookups, then the setText calls on the bound labels. The input fields, rows and images are only
 * bound here, so the form starts with whatever values the layout defines. The date, weight,
 * height, clinic and permission callbacks are left empty, so those events have no effect on this
 * screen.
 */
package com.jalmeren.jalmeren.views.insurance;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.Calendar;

public class AddInsuranceView extends BaseNewView {

    protected TableRow insuranceCardContainer;
    /**
     * All ten of these labels get their text from Engine in onCreate, which replaces any text the
     * layout gave them.
     */
    protected TextView insuranceCard, insurancePlanName, txtPlanExpiration, txtSubscriberDOB, txtGroupName,
    txtPlanCode, txtSubscriberId, txtPersonCode, txtSubscriberName, txtPrimaryInsurance;

    /**
     * These are the fields the user types into; onCreate only binds them and sets neither values
     * nor listeners.
     */
    protected EditText subscriberName, planExpiration, subscriberDOB, subscriberId, planCode, personCode, 
    groupNumber;
    protected CheckBox primaryInsuranceCkeckBox;
    protected TableRow primaryInsurance, insurancePlan;
    protected TextView tapToAdd;
    /**
     * previewButton, insuranceImage and chevron are only looked up in onCreate, and this class
     * attaches no image or listener to them.
     */
    protected ImageView previewButton, insuranceImage, chevron;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, otherwise every lookup returns null
        // and the setText calls below throw.
        setContentView(R.layout.add_insurance);
        
        // Each cast assumes the view with that id in add_insurance has the matching widget type; a
        // mismatch throws ClassCastException as the screen opens.
        insuranceCardContainer = (TableRow) findViewById(R.id.insurance_card_container);
        
        insuranceCard = (TextView) findViewById(R.id.insuranceCard);
        insurancePlanName = (TextView) findViewById(R.id.insurance_plan_name);
        txtPlanExpiration = (TextView) findViewById(R.id.txtPlanExpiration);
        txtSubscriberDOB = (TextView) findViewById(R.id.txtSubscriberDOB);
        txtGroupName = (TextView) findViewById(R.id.txtGroupName);
        txtPlanCode = (TextView) findViewById(R.id.txtPlanCode);
        txtSubscriberId = (TextView) findViewById(R.id.txtSubscriberId);
        txtPersonCode = (TextView) findViewById(R.id.txtPersonCode);
        txtSubscriberName = (TextView) findViewById(R.id.txtSubscriberName);
        txtPrimaryInsurance = (TextView) findViewById(R.id.txtPrimaryInsurance);
        primaryInsuranceCkeckBox = (CheckBox) findViewById(R.id.primary_insurance_check_box);
        
        primaryInsurance = (TableRow) findViewById(R.id.primary_insurance);
        
        subscriberName = (EditText) findViewById(R.id.subscriberName);
        planExpiration = (EditText) findViewById(R.id.planExpiration);
        insurancePlan = (TableRow) findViewById(R.id.insurance_plan);
        subscriberDOB = (EditText) findViewById(R.id.subscriberDob);
        subscriberId = (EditText) findViewById(R.id.subscriberID);
        groupNumber = (EditText) findViewById(R.id.groupNumber);
        personCode = (EditText) findViewById(R.id.personCode);
        planCode = (EditText) findViewById(R.id.planCode);
        previewButton = (ImageView) findViewById(R.id.bt_preview);
        insuranceImage = (ImageView) findViewById(R.id.insuranceImage);
        chevron = (ImageView) findViewById(R.id.chevron1);
        tapToAdd = (TextView) findViewById(R.id.tapToSetText);
        
        // Each caption is looked up by a key with an English phrase passed alongside it, and
        // Engine.getInstance() is called again for every label instead of being stored once.
        insurancePlanName
        .setText(Engine.getInstance().getLocalizedString("kInsurancePlan",
                "Insurance Plan"));
        txtPlanExpiration
        .setText(Engine.getInstance().getLocalizedString("kPlanExpiration",
                "Plan expiration"));
        txtSubscriberDOB
        .setText(Engine.getInstance().getLocalizedString("kSubscriberDob",
                "Subscriber DOB"));
        txtGroupName
        .setText(Engine.getInstance().getLocalizedString("kGroupNumber",
                "Group Number"));
        txtPlanCode
        .setText(Engine.getInstance().getLocalizedString("kPlanCode",
                "Plan Code"));
        txtSubscriberId
        .setText(Engine.getInstance().getLocalizedString("kSubscriberID",
                "Subscriber ID"));
        txtPersonCode
        .setText(Engine.getInstance().getLocalizedString("kPersonCode",
                "Person Code"));
        txtSubscriberName
        .setText(Engine.getInstance().getLocalizedString("kSubscriberName",
                "Subscriber Name"));
        txtPrimaryInsurance
        .setText(Engine.getInstance().getLocalizedString("kPrimaryInsurance",
                "Primary Insurance"));
        tapToAdd
        .setText(Engine.getInstance().getLocalizedString("kTapImageSet",
                "Tap image to set"));
        insuranceCard
        .setText(Engine.getInstance().getLocalizedString("kInsuranceCard",
                "Insurance Card"));
    }

    /**
     * These empty overrides mean a date, weight, height, clinic or permission callback delivered
     * here does nothing.
     */
    @Override
    protected void handleDateEntry(Calendar dateCalendar) {
    }

    @Override
    protected void handleWeightEntry(String weightString) {
    }

    @Override
    protected void handleHeightEntry(String heightString) {
    }

    @Override
    protected void clinicreaded(String clinic) {
    }

    @Override
    protected void permission(String note) {
    }

}
