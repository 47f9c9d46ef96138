package com.jalmeren.jalmeren.activities.newview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.newModel.InsuranceDetailsModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
 * This file shows one part of the HiDocRegistrationActivity class. This part covers
 * moving to insurance entry, gender selection, date display, screen setup, view lookup,
 * and the step-by-step navigation between registration blocks.
 * Members used here but declared in other parts of the class:
 *   private void nextToCode()
 *   void profileImageNext()
 *   private void visibleCreditCardBlock()
 *   private void visiblePartnerDiscountCode()
 *   private void visibleCodesBlock(boolean z)
 *   private void visibleProfilePictureBlock()
 *   private void visibleGovernmentIdBlock()
 *   void backToCreditCardBlock()
 */
public class HiDocRegistrationActivity extends BaseView {

    LinearLayout layParent;
    View includeYou, includeCodes, includeProfilePicture, includePharmacy, includeClinicSelection, includeAccountSecurity, includeGovernmentId, includePartnersDiscountCodes, includeInsurance, includePassport;
    Boolean genderSelected;
    View viewAboveCompany, viewAboveEmergency, viewAbovePassport, viewAbovePosition, viewBelowPassport, viewBelowState, viewBelowMiddleName,
            viewBelowCompany, viewBelowEmployee, viewBelowLastName, viewBelowEmergencyName, viewBelowZipCode, viewBelowRace, viewBelowEthnicity;
    TextView labelEthnicity, labelRace, txtNext, txtHeading, edtCountry, txtCommentEmployeeCodes, edtCompany, edtCompanyPro, txtEmployeePro, txtReferralPro, txtCompanyPro, edtPosition, edtTimeZone, txtCompanyMsg, txtReferralMsg, txtTimeZone, nationalityValue;
    EditText edtReferralPro, edtEmployeePro, edtZipCode, edtDiscountCodes, edtFirstName, edtMiddleName, edtLastName, edtEmployee, edtPassport, edtPassportValue, edtAddress, edtCity, edtState, edtCell, edtEmail, edtReferral, edtEmergencyName, edtEmergencyNumber;

    TextView txtCompany, txtEmployee, txtPosition, spnNationality, txtEmployeeCommend, txtPassport, txtNationality, txtCell, txtDiscountCodes, txtEmail, txtAddress, txtCity, txtZibCode, txtCountry, txtState, txtFirstName, txtMiddleName, txtLastName, txtRace, txtEthnicity, txtBirthDate, txtReferral, txtLabelGender, txtLabelBirthDate, txtEmergencyNumber, txtEmergencyContactName;
    int BLOCK_CASE;
    int requirePhotoKey;
    RadioGroup rgGender;
    RadioButton rbMale, rbFemale, rbOther;
    Button pharmacyCheck;
    EditText etPharmacyId;
    TextView txtPharmacyName, txtPharmacyAddress, txtPharmacyCity, txtPharmacyState, txtPharmacyZip, txtPharmacyPhone, txtPharmacyFax;
    LinearLayout layEmployee, layoutPharmacyDetails, layCompany, layPassport, layNationality, layReferral;
    ImageView imgBack, imgDp, imgCamera, imgGallery, imgAbout, imgSearchAddress;
    TextView txtLabelProfilePicture;
    ServiceHandler serviceHandler;
    TextView txtUserName, txtConfirmPassword, txtPassword, txtLabelUserName, txtLabelConfirmPassword;
    EditText edtUserName, edtPassword, edtConfirmPassword;
    CheckBox chbIAgree;
    LinearLayout layUserName, layConfirmPassword, layPassword;
    RelativeLayout layIAgree;
    LinearLayout layGovernmentIdCamera, layGovernmentIdGallery, layGovernmentIdImgTaken;
    TextView txtTapImageToViewDetail, txtGovernmentIdPrompt, txtCamera, txtGallery;
    ImageView imgGovernmentIdTaken;
    RecyclerView rvGovIds;
    String intLanguageId;
    private String clinicId;

    boolean governmentIdIsEnabled, creditCardIsEnabled, companyIsEnabled, referralIsEnabled, employeeCodeIsEnabled;
    private boolean partnersDiscountEnabled;
    private FirebaseAnalytics mFirebaseAnalytics;

    Context context;
    Activity activity;


    /**
     * Prefills the insurance screen from the registration fields and opens it with request code
     * 413, which the result handler must match.
     */
    private void moveToInsurance() {
        InsuranceDetailsModel insuranceDetailsModel = new InsuranceDetailsModel();
        // Apostrophes in names and address are replaced with spaces before being copied into the
        // model. Example: "O'Neil" becomes "O Neil". City, state and zip are copied unchanged.
        insuranceDetailsModel.setPolicyHolderName(edtFirstName.getText().toString().replace("'", " ") + " " + edtLastName.getText().toString().replace("'", " "));
        insuranceDetailsModel.setInsuranceUserDob(txtBirthDate.getText().toString());
        // Claim address is laid out over three lines: "street,\ncity state, \nzip".
        insuranceDetailsModel.setClaimSubmissionAddress(edtAddress.getText().toString().replace("'", " ") + ",\n" + edtCity.getText().toString() + " " + edtState.getText().toString() + ", \n" + edtZipCode.getText().toString());

        Intent insuranceIntent = new Intent(HiDocRegistrationActivity.this, InsuranceActivity.class);
        Gson nonNullgSon = new Gson();
        // The model crosses to InsuranceActivity as a JSON string under "insuranceData" rather
        // than as a Parcelable.
        String insuranceModelJSON = nonNullgSon.toJson(insuranceDetailsModel);
        insuranceIntent.putExtra("insuranceData", insuranceModelJSON);
        startActivityForResult(insuranceIntent, 413);
    }

    /**
     * Keeps the three gender buttons visually exclusive: the checked one gets white text and its
     * "on" drawable, the others blue text and "off". When none is checked the else branch styles
     * Male as selected.
     */
    private void handleGender() {
        if (rbFemale.isChecked()) {
            // genderSelected is false only for Female; Other and the default Male branch both set
            // true, so it is not a plain "has chosen" flag.
            genderSelected = false;
            rbMale.setBackgroundResource(R.drawable.male_off);
            rbMale.setTextColor(getResources().getColor(R.color.blue_selector));
            rbFemale.setTextColor(Color.WHITE);
            rbFemale.setBackgroundResource(R.drawable.female_on);

            rbOther.setTextColor(getResources().getColor(R.color.blue_selector));
            rbOther.setBackgroundResource(R.drawable.other_off);
        } else if (rbOther.isChecked()) {
            genderSelected = true;
            rbMale.setBackgroundResource(R.drawable.male_off);
            rbMale.setTextColor(getResources().getColor(R.color.blue_selector));
            rbFemale.setTextColor(getResources().getColor(R.color.blue_selector));
            rbFemale.setBackgroundResource(R.drawable.female_off);

            rbOther.setTextColor(Color.WHITE);
            rbOther.setBackgroundResource(R.drawable.other_on);
        } else {
            genderSelected = true;
            rbMale.setBackgroundResource(R.drawable.male_on);
            rbMale.setTextColor(Color.WHITE);
            rbFemale.setTextColor(getResources().getColor(R.color.blue_selector));
            rbFemale.setBackgroundResource(R.drawable.female_off);

            rbOther.setTextColor(getResources().getColor(R.color.blue_selector));
            rbOther.setBackgroundResource(R.drawable.other_off);
        }
    }

    /**
     * Birth date is always shown as yyyy-MM-dd, e.g. 2001-03-09. moveToInsurance() copies this
     * text as the policy holder DOB, so changing the format changes that value too.
     */
    @Override
    protected void handleDateEntry(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Timestamp(cal.getTimeInMillis()));
        txtBirthDate.setText(date);
    }

    /**
     * Must run after findings(): it uses context, imgSearchAddress, edtUserName, layIAgree and the
     * name views that findings() assigns, and would throw a NullPointerException otherwise.
     */
    private void initials() {
        serviceHandler = new ServiceHandler(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(HiDocRegistrationActivity.this);

        // Replaces the action bar with a custom layout; txtHeading, txtNext and imgBack only exist
        // after setCustomView, so these lookups must stay after it.
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.current_oem_menu_color)));
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.a1c_center);
        txtHeading = (TextView) getActionBar().getCustomView().findViewById(R.id.a1c_label);
        txtNext = (TextView) getActionBar().getCustomView().findViewById(R.id.next_label);
        imgBack = (ImageView) getActionBar().getCustomView().findViewById(R.id.onmenu);

        // Resource string flags are compared to the literal "true"; any other value leaves the
        // default colours.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            txtHeading.setTextColor(ContextCompat.getColor(HiDocRegistrationActivity.this, R.color.custom_txt_color));
            txtNext.setTextColor(ContextCompat.getColor(HiDocRegistrationActivity.this, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(HiDocRegistrationActivity.this, R.color.custom_txt_color));


        }
        imgSearchAddress.setColorFilter(ContextCompat.getColor(context, R.color.private_notes_blue));
        // The literal heading is overwritten by the localized "KAccountSecurity" text two lines
        // later when the engine supplies it.
        txtHeading.setText("Account Security");
        Engine.getInstance().setLanguageForTextView(txtNext, "kNext");
        Engine.getInstance().setLanguageForTextView(txtHeading, "KAccountSecurity");
        txtNext.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.back_icon_w);
        // When launched with barcodeData, the username is prefilled and locked, and focus and the
        // keyboard move to the password field.
        if (getIntent().hasExtra("barcodeData")) {
            edtUserName.setText(getIntent().getStringExtra("barcodeData"));
            edtUserName.setEnabled(false);
            edtPassword.setFocusable(true);
            edtPassword.requestFocus();
            edtPassword.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up even though focus was requested programmatically
            // rather than by touch.
            imm.showSoftInput(edtPassword, InputMethodManager.SHOW_FORCED);
        }
        if (getIntent().hasExtra("languageId"))
            intLanguageId = getIntent().getStringExtra("languageId");
        // The agreement row is hidden when the profilepractise flag is "true" and shown otherwise.
        if (getResources().getString(R.string.profilepractise).equals("true"))
            layIAgree.setVisibility(View.GONE);
        else
            layIAgree.setVisibility(View.VISIBLE);

        // In full-name mode the first-name field holds the whole name, so last name, its label and
        // divider are hidden. moveToInsurance() still appends the last-name text.
        if (Engine.getInstance().fullNameEnabled) {
            txtFirstName.setText("FullName");
            edtLastName.setVisibility(View.GONE);
            txtLastName.setVisibility(View.GONE);
            viewBelowLastName.setVisibility(View.GONE);
        }

        clinicId = "100567";
        // The Maps key is assembled from three string resources.
        String apiKey = getString(R.string.maps_api_key_one) + getString(R.string.maps_api_key_two) + getString(R.string.maps_api_key_three);
        // Places may already be initialized by an earlier launch; initializing only once avoids
        // reinitializing the shared client.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
    }

    /**
     * Binds every view this screen uses; must run before initials() and any block navigation. It
     * also sets context and activity, which initials() uses.
     */
    private void findings() {
        layParent = findViewById(R.id.layParent);
        includeYou = findViewById(R.id.includeYou);
        includeCodes = findViewById(R.id.includeCodes);
        includeProfilePicture = findViewById(R.id.includeProfilePicture);
        includePharmacy = findViewById(R.id.includePharmacy);
        includeClinicSelection = findViewById(R.id.includeClinicSelection);
        includeAccountSecurity = findViewById(R.id.includeAccountSecurity);
        includeGovernmentId = findViewById(R.id.includeGovernmentId);
        includePartnersDiscountCodes = findViewById(R.id.includePartnersDiscountCodes);
        includeInsurance = findViewById(R.id.includeInsurance);


        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        txtBirthDate = findViewById(R.id.txtBirthDate);
        rgGender = findViewById(R.id.rgGender);
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        rbOther = findViewById(R.id.rbOther);
        txtFirstName = findViewById(R.id.txtFirstName);
        txtLastName = findViewById(R.id.txtLastName);
        txtLabelBirthDate = findViewById(R.id.txtLabelBirthDate);
        txtLabelGender = findViewById(R.id.txtLabelGender);
        viewBelowLastName = findViewById(R.id.viewBelowLastName);
        viewBelowZipCode = findViewById(R.id.viewBelowZipCode);
        viewBelowMiddleName = findViewById(R.id.viewBelowMiddleName);
        viewAboveEmergency = findViewById(R.id.viewAboveEmergency);
        viewBelowEmergencyName = findViewById(R.id.viewBelowEmergencyName);
        viewAbovePosition = findViewById(R.id.viewAbovePosition);
        viewAbovePassport = findViewById(R.id.viewAbovePassport);
        viewBelowPassport = findViewById(R.id.viewBelowPassport);
        viewBelowEthnicity = findViewById(R.id.viewBelowEthnicity);
        viewBelowRace = findViewById(R.id.viewBelowRace);
        viewBelowEmployee = findViewById(R.id.viewBelowEmployee);
        viewBelowCompany = findViewById(R.id.viewBelowCompany);
        viewAboveCompany = findViewById(R.id.viewAboveCompany);
        viewBelowState = findViewById(R.id.viewBelowState);
        edtAddress = findViewById(R.id.edtAddress);
        edtCity = findViewById(R.id.edtCity);
        edtState = findViewById(R.id.edtState);
        // The zip field's layout id is spelled edtZibCode; the field name differs.
        edtZipCode = findViewById(R.id.edtZibCode);
        edtCountry = findViewById(R.id.edtCountry);
        edtDiscountCodes = findViewById(R.id.edtDiscountCodes);
        txtAddress = findViewById(R.id.txtAddress);
        txtCity = findViewById(R.id.txtCity);
        txtZibCode = findViewById(R.id.txtZibCode);
        txtCountry = findViewById(R.id.txtCountry);
        txtState = findViewById(R.id.txtState);
        edtReferralPro = findViewById(R.id.edtReferralPro);
        edtCompanyPro = findViewById(R.id.edtCompanyPro);
        txtEmployeePro = findViewById(R.id.txtEmployeePro);
        txtReferralPro = findViewById(R.id.txtReferralPro);
        txtCompanyPro = findViewById(R.id.txtCompanyPro);
        edtEmployeePro = findViewById(R.id.edtEmployeePro);
        // Message fields are bound to the txtComment* layout ids.
        txtReferralMsg = findViewById(R.id.txtCommentReferralCode);
        txtCompanyMsg = findViewById(R.id.txtCommentCompanyCode);
        edtReferral = findViewById(R.id.edtReferral);
        edtCompany = findViewById(R.id.edtCompany);
        layReferral = findViewById(R.id.layReferralCodes);
        layCompany = findViewById(R.id.layCompanyCodes);
        txtReferral = findViewById(R.id.txtReferral);
        txtCompany = findViewById(R.id.txtCompany);
        txtEmployee = findViewById(R.id.txtEmployee);
        txtEmployeeCommend = findViewById(R.id.txtCommentEmployeeCode);
        layEmployee = findViewById(R.id.layEmployeeCodes);
        edtEmployee = findViewById(R.id.edtEmployee);
        edtPassport = findViewById(R.id.edtPassport);
        edtPassportValue = findViewById(R.id.edtPassportValue);
        spnNationality = findViewById(R.id.spnNationality);
        nationalityValue = findViewById(R.id.nationalityValue);
        layPassport = findViewById(R.id.layPassport);
        layNationality = findViewById(R.id.layNationality);
        txtPassport = findViewById(R.id.txtPassport);
        txtNationality = findViewById(R.id.txtNationality);
        includePassport = findViewById(R.id.includePassport);

        edtEmail = findViewById(R.id.edtEmail);
        edtCell = findViewById(R.id.edtCell);
        txtEmail = findViewById(R.id.txtEmail);
        txtCell = findViewById(R.id.txtCell);
        imgDp = findViewById(R.id.imgDp);
        imgCamera = findViewById(R.id.imgCamera);
        imgGallery = findViewById(R.id.imgGallery);
        txtLabelProfilePicture = findViewById(R.id.txtLabelProfilePicture);
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        imgAbout = findViewById(R.id.imgAbout);
        layUserName = findViewById(R.id.layUserName);
        layPassword = findViewById(R.id.layPassword);
        layConfirmPassword = findViewById(R.id.layConfirmPassword);
        chbIAgree = findViewById(R.id.chbIAgree);
        layIAgree = findViewById(R.id.layIAgree);
        txtUserName = findViewById(R.id.txtUserName);
        txtPassword = findViewById(R.id.txtPassword);
        txtConfirmPassword = findViewById(R.id.txtConfirmPassword);
        txtLabelUserName = findViewById(R.id.txtLabelUserName);
        txtLabelConfirmPassword = findViewById(R.id.txtLabelConfirmPassword);
        txtGovernmentIdPrompt = findViewById(R.id.txtGovernmentIdPrompt);
        txtTapImageToViewDetail = findViewById(R.id.txtTapImageToViewDetail);
        layGovernmentIdCamera = findViewById(R.id.layGovernmentIdCamera);
        layGovernmentIdGallery = findViewById(R.id.layGovernmentIdGallery);
        layGovernmentIdImgTaken = findViewById(R.id.layGovernmentIdImgTaken);
        imgGovernmentIdTaken = findViewById(R.id.imgGovernmentIdTaken);
        txtCamera = findViewById(R.id.txtCamera);
        txtGallery = findViewById(R.id.txtGallery);
        rvGovIds = findViewById(R.id.rvGovIds);
        etPharmacyId = findViewById(R.id.etPharmacyId);
        pharmacyCheck = findViewById(R.id.pharmacyCheck);
        layoutPharmacyDetails = findViewById(R.id.layoutPharmacyDetails);
        txtPharmacyName = findViewById(R.id.pharmacyName);
        txtPharmacyAddress = findViewById(R.id.pharmacyAddress);
        txtPharmacyCity = findViewById(R.id.pharmacyCity);
        txtPharmacyState = findViewById(R.id.pharmacyState);
        txtPharmacyZip = findViewById(R.id.pharmacyZip);
        txtPharmacyPhone = findViewById(R.id.pharmacyPhone);
        txtPharmacyFax = findViewById(R.id.pharmacyFax);

        edtEmergencyName = findViewById(R.id.edtEmergencyName);
        edtEmergencyNumber = findViewById(R.id.edtEmergencyNumber);
        imgSearchAddress = findViewById(R.id.imgSearchAddress);
        txtDiscountCodes = findViewById(R.id.txtDiscountCodes);
        txtCommentEmployeeCodes = findViewById(R.id.txtCommentEmployeeCodes);
        txtMiddleName = findViewById(R.id.txtMiddleName);
        edtMiddleName = findViewById(R.id.edtMiddleName);

        labelEthnicity = findViewById(R.id.labelEthnicity);
        labelRace = findViewById(R.id.labelRace);
        txtRace = findViewById(R.id.txtRace);
        txtEthnicity = findViewById(R.id.txtEthnicity);
        txtPosition = findViewById(R.id.txtPosition);
        edtPosition = findViewById(R.id.edtPosition);
        txtTimeZone = findViewById(R.id.txtTimeZone);
        edtTimeZone = findViewById(R.id.edtTimeZone);
        txtEmergencyNumber = findViewById(R.id.txtEmergencyNumber);
        txtEmergencyContactName = findViewById(R.id.txtEmergencyContactName);

        context = this;
        activity = this;
    }

    /**
     * Forward step after pharmacy: show the partner discount block (case 14) when enabled, else
     * fall through to the codes decision with isOptionalClick false.
     */
    void nextToPharmacyCode() {
        if (partnersDiscountEnabled) {
            BLOCK_CASE = 14;
            visiblePartnerDiscountCode();
        } else
            nextToPartnersDiscount(false);
    }

    /**
     * isOptionalClick true always bypasses the codes block, so a skip from the partner discount
     * screen never lands on it.
     */
    void nextToPartnersDiscount(boolean isOptionalClick) {
        // Codes block (case 6) is shown only when partner discounts are enabled, this is not an
        // optional-skip click, and at least one of referral, company or employee codes is enabled;
        // otherwise flow jumps straight to nextToCode().
        if (!partnersDiscountEnabled || isOptionalClick || (!referralIsEnabled && !companyIsEnabled && !employeeCodeIsEnabled)) {
            nextToCode();

        } else {
            BLOCK_CASE = 6;
            visibleCodesBlock(true);
        }
    }

    /**
     * Forward chain: credit card (8) -> government ID (7) -> profile picture (3) ->
     * profileImageNext(). Each disabled block is skipped by calling the next step directly, so
     * BLOCK_CASE keeps its old value until an enabled block is reached.
     */
    void nextToSubscription() {
        if (creditCardIsEnabled) {
            BLOCK_CASE = 8;
            visibleCreditCardBlock();
        } else {
            nextToCreditCardBlock();
        }
    }

    void nextToCreditCardBlock() {
        if (governmentIdIsEnabled) {
            BLOCK_CASE = 7;
            visibleGovernmentIdBlock();
        } else {
            nextToGovernmentIdBlock();
        }
    }

    /**
     * Profile picture block is shown unless requirePhotoKey is -1; -1 means go straight to
     * profileImageNext() without setting BLOCK_CASE.
     */
    void nextToGovernmentIdBlock() {
        if (requirePhotoKey != -1) {
            BLOCK_CASE = 3;
            visibleProfilePictureBlock();
        } else
            profileImageNext();
    }

    /**
     * Backward chain mirrors the forward one in reverse: government ID (7) -> credit card (8) ->
     * backToCreditCardBlock(). The BLOCK_CASE values must match the forward steps so back and next
     * agree on the current block.
     */
    void backToProfilePictureBlock() {
        if (governmentIdIsEnabled) {
            BLOCK_CASE = 7;
            visibleGovernmentIdBlock();
        } else
            backToGovernmentIdBlock();
    }

    void backToGovernmentIdBlock() {
        if (creditCardIsEnabled) {
            BLOCK_CASE = 8;
            visibleCreditCardBlock();
        } else {
            backToCreditCardBlock();
        }
    }

}
