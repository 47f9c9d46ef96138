/*
 * Shows and edits the signed-in user's profile, including optional rows for payment card,
 * subscription, insurance, notifications, codes and address lookup. onCreate binds views, attaches
 * listeners, then shows or hides rows from Engine flags, stored preferences and string resources;
 * fetchUserProfileByRetrofit fills the form from a UserProfileAPI and its JSON extraData. Taps on
 * rows start child activities, and their replies come back through onActivityResult, which updates
 * shared fields such as creditCardInfo, cardEnding, subscriptionId and strInsurance. Account
 * deletion and the logout methods chain asynchronous service calls through ServiceHandler and
 * finish by clearing state and opening the login activity in a fresh task.
 */
package com.jalmeren.jalmeren.views.myprofile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ActivityIsOn;
import com.jalmeren.jalmeren.CountryState;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.VisualTestActivity;
import com.jalmeren.jalmeren.activities.newview.AddCardPayment;
import com.jalmeren.jalmeren.activities.newview.AdvancedWebViewActivity;
import com.jalmeren.jalmeren.activities.newview.InsuranceActivity;
import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;
import com.jalmeren.jalmeren.managers.DateNumericAdapter;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.DeleteUser;
import com.jalmeren.jalmeren.model.FACPaymentRequest;
import com.jalmeren.jalmeren.model.FACPaymentResponse;
import com.jalmeren.jalmeren.model.SignOutAPI;
import com.jalmeren.jalmeren.model.SubscriptionCall;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.newModel.InsuranceDetailsModel;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.DoseSearchPharmaciesResponse;
import com.jalmeren.jalmeren.retrofit.EShopCheckLogin;
import com.jalmeren.jalmeren.retrofit.EShopCheckLoginResponse;
import com.jalmeren.jalmeren.retrofit.EmployeeCode;
import com.jalmeren.jalmeren.retrofit.NexioPaymentRequest;
import com.jalmeren.jalmeren.retrofit.NexioPaymentResponse;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseNewView and uses the inherited helpers showLoading, dismissLoading,
 * restorePreferences, restorePreferencesBoolean, storePreferences and clearPreferences. It
 * overrides the base class callbacks for date, height and weight entry, so the base class decides
 * when those run and this class only writes the chosen values into the fields.
 */
public class MyProfileView extends BaseNewView {

    /**
     * Request codes for the card-entry screens. REQUEST_CREDIT_CARD_SUB is used by every card path
     * started from the subscription flow. When card data comes back under that code,
     * onActivityResult goes on to subscriptionCall, so the same code must not be reused for a
     * plain card change.
     */
    private static final int REQUEST_CREDIT_CARD = 58;
    private static final int REQUEST_CREDIT_CARD_FAC = 172;
    private static final int REQUEST_CREDIT_CARD_NEXIO = 171;
    private static final int REQUEST_CREDIT_CARD_SUB = 173;

    /**
     * Labels for the blood-type wheel. getBlodTypesWheel indexes this array with the wheel's
     * current item, so the order here is both the order shown on screen and the order that is read
     * back.
     */
    public static String[] BLOOD_TYPES = {"O+", "O-", "A+", "A-", "B+", "B-", "AB+", "AB-", "---"};
    protected TextView Card_txt;
    Activity activity;
    protected EditText address;
    protected EditText address1;
    public TextView addressLabel;
    protected TextView birthDate;
    public TextView birthDateLabel;
    protected EditText bloodType;
    public TextView bloodTypeLabel;
    protected WheelView bloodTypesWheel;
    public String cardEnding;
    protected EditText cellPhone;
    public TextView cellPhoneLabel;
    public TextView changePasswordLabel;
    protected TableRow changePasswordTable;
    protected CheckBox chbMarketingConsent;
    /**
     * Profile last passed to fetchUserProfileByRetrofit. checkCard re-parses its extraData, so
     * checkCard may only run after this has been assigned.
     */
    protected UserProfileAPI checkProfile;
    protected UserProfileAPI checkProviderProfile;
    public TextView circleProfileTxt;
    protected EditText city;
    public TextView cityLabel;
    Context context;
    protected EditText country;
    public TextView countryLabel;
    /**
     * Stored card payload for the user. Null or empty means no card is on file, and then a chosen
     * subscription first collects a card through payType(true). It is set from extraData and from
     * card-screen results, and the Remove card action clears it.
     */
    public String creditCardInfo;
    protected TableRow deleteAccountTable;
    protected EditText directEmail;
    public TextView edtCompanyCode;
    protected EditText edtEmergencyName;
    protected EditText edtEmergencyNumber;
    public TextView edtEmployeeCode;
    protected EditText edtFax;
    protected EditText edtLicenseNumber;
    protected EditText edtNPI;
    protected EditText edtPassport;
    protected TextView edtPosition;
    protected EditText edtProviderWorkFlow;
    protected TextView email;
    public TextView emailLabel;
    protected EditText firstName;
    public TextView firstNameLabel;
    protected RadioGroup gender;
    protected RadioButton genderFemale;
    public TextView genderLabel;
    protected RadioButton genderMale;
    protected RadioButton genderOther;
    String googleAddress;
    String googleCity;
    String googleCountry;
    String googleState;
    String googleZip;
    protected TableRow graySep2;
    protected EditText height;
    public TextView heightLabel;
    protected ImageView imgSearchAddress;
    String kSubscriptionSuccess;
    String kUnsubscribedPlan;
    protected TextView labelChangeSecurityCode;
    public TextView labelEthnicity;
    public TextView labelRace;
    protected TextView language;
    public TextView languageLabel;
    protected List<String> languageName;
    protected String[] languageNameArray;
    protected EditText lastName;
    public TextView lastNameLabel;
    LinearLayout layEmergencyContact;
    protected TableLayout layoutBottomItems;
    protected LinearLayout layoutDirectEmailLabel;
    protected EditText middleName;
    public TextView middleNameLabel;
    protected TextView notification_txt;
    public String pharmacy;
    public TextView positionLabel;
    public TextView practiseLabel;
    protected RelativeLayout practise_lay;
    protected EditText practises;
    protected RadioGroup pregnant;
    public TextView pregnantLabel;
    protected RadioButton pregnantNo;
    protected RadioButton pregnantYes;
    protected EditText profileEmail;
    protected TableRow rowEthnicity;
    protected TableRow rowFax;
    protected TableRow rowGovernmentId;
    protected TableRow rowInsurance;
    protected TableRow rowLicenseNumber;
    protected TableRow rowNPI;
    protected TableRow rowNationality;
    protected TableRow rowPassport;
    protected TableRow rowPosition;
    protected TableRow rowProviderWorkFlow;
    protected TableRow rowRace;
    protected TableRow rowSecretCode;
    protected TableRow rowShareYourSecretCode;
    protected TableRow rowSmartNotes;
    RecyclerView rvAddress;
    protected EditText screenName;
    protected ScrollView scrollView;
    protected EditText secretCode;
    ServiceHandler serviceHandler;
    protected TextView spnNationality;
    protected EditText state;
    public TextView stateLabel;
    protected TextView state_txt;
    /**
     * The str* fields are copies of the loaded profile values, taken in
     * fetchUserProfileByRetrofit. They are kept apart from the editable views, which the user can
     * change afterwards.
     */
    public String strAddress;
    public String strBirthDate;
    public String strBloodType;
    public String strCity;
    public String strCredit;
    public String strEmail;
    public String strFirstName;
    public String strGender;
    public String strInsurance;
    public String strLanguage;
    public int strLanguageID;
    public String strMobileNUm;
    public String strNotification;
    public String strPregnant;
    public String strState;
    public String strSubScription;
    public String strZip;
    public String strcountry;
    public String strlastName;
    public String subMaxEncount;
    /**
     * Plan id returned by the plan picker. onActivityResult treats -1 as unsubscribe. It stays 0
     * until a reply with an id arrives.
     */
    public int subscriptionId;
    public String subscriptionInterval;
    public int subscriptionMaxEncounterSize;
    public String subscriptionName;
    public String subscriptionPercentage;
    protected TextView subscription_txt;
    protected TableRow tableEyeReport;
    protected TableRow tableLastName;
    protected TableRow tableMiddleName;
    protected TableRow tableRowBloodType;
    protected TableRow tableRowCard;
    protected TableRow tableRowCompanyCode;
    protected TableRow tableRowEmployeeCode;
    protected TableRow tableRowHeight;
    protected TableRow tableRowInsurance;
    protected TableRow tableRowLanguage;
    protected TableRow tableRowMarketingConsent;
    protected TableRow tableRowNotification;
    protected TableRow tableRowPharmacy;
    protected TableRow tableRowPregnant;
    protected TableRow tableRowSubscription;
    protected TableRow tableRowUnit;
    protected TableRow tableRowWidth;
    protected TableRow tableRowZipCode;
    protected TableRow tableSecurityCode;
    public TextView timeZone;
    public TextView timeZoneLabel;
    protected TableRow trTimeZone;
    public TextView txtCompanyCodeLabel;
    protected TextView txtDeleteAccount;
    public TextView txtEmergencyContactName;
    public TextView txtEmergencyNumber;
    public TextView txtEthnicity;
    public TextView txtGovernmentId;
    protected TextView txtInsurance;
    public TextView txtNationality;
    public TextView txtPassport;
    public TextView txtPharmacy;
    public TextView txtRace;
    /**
     * Plan name read from extraData when an active plan was loaded. setSubscriptionText compares
     * against it to decide whether the plan start date must be reset.
     */
    public String txtSubscription;
    protected RadioButton unitMetric;
    protected RadioGroup unitSystem;
    protected RadioButton unitUs;
    public TextView unit_system_label;
    public TextView userIdLabel;
    protected ImageView userImage;
    protected View viewAboveEmployeeCode;
    protected View viewBelowLastName;
    protected View viewBelowMiddle;
    protected View viewEyeReport;
    protected View viewInsurance;
    protected View viewSecretCode;
    protected View viewTimeZone;
    protected EditText weight;
    public TextView weightLabel;
    protected EditText zipCode;
    public TextView zipCodeLabel;
    /**
     * Wheel value tables filled by initStrings: feet 0 to 10, inch fractions .0 to .11, pounds and
     * pound decimals .0 to .9.
     */
    protected String[] foot = new String[11];
    protected String[] inches = new String[12];
    protected String[] pounds = new String[400];
    protected String[] dotPounds = new String[10];
    /**
     * extradatauser receives the account email in fetchUserProfileByRetrofit. companyCodes is the
     * text that codesDialog searches when a company code is entered.
     */
    public String extradatauser = "";
    public String companyCodes = "";
    /**
     * Falls back to "None" whenever extraData holds an empty company code.
     */
    public String selectedCompanyCode = "None";
    public String eShopCreditCardInfo = "";
    /**
     * Current plan name handed to the plan picker as subscriptionPlanName. It is updated when a
     * plan is loaded or a subscription succeeds.
     */
    public String subdialog = " ";
    /**
     * When this is non-empty, goToSubscription sends it in place of the stored clinicID
     * preference.
     */
    public String clinicIdFromPractise = "";

    /**
     * Left empty, so the clinic-read callback does nothing on this screen.
     */
    @Override
    protected void clinicreaded(String tempResponce) {

    }

    /**
     * Left empty, so the permission callback does nothing on this screen.
     */
    @Override
    protected void permission(String uid) {

    }

    /**
     * Order matters here. setContentView must come before finding, which binds every view field.
     * init then sets context and serviceHandler and toggles rows, initStrings fills the wheel
     * tables, and onClick attaches the shared listeners. All later code in this method relies on
     * those four calls having run.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.my_profile);
        finding();
        init();
        initStrings();
        onClick();
        // The newlook resource flag hides both secret-code rows and their separator.
        if (getResources().getString(R.string.newlook).equals("true")) {
            rowShareYourSecretCode.setVisibility(View.GONE);
            rowSecretCode.setVisibility(View.GONE);
            viewSecretCode.setVisibility(View.GONE);
        }

        // In full-name mode the first-name field holds the whole name, so the last-name row and
        // the separator below it are hidden.
        if (Engine.getInstance().fullNameEnabled) {
            firstNameLabel.setText(Engine.getInstance().setLanguageValue("kFullName"));
            tableLastName.setVisibility(View.GONE);
            viewBelowLastName.setVisibility(View.GONE);
        }
        // The pharmacy row stays in its layout state unless Engine reports a pharmacy code.
        if (Engine.getInstance().hasPharmacyCode) {
            tableRowPharmacy.setVisibility(View.VISIBLE);
        }

        // The change-security-code row appears only after a PIN has been stored in Engine.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            tableSecurityCode.setVisibility(View.VISIBLE);
        }

        // The passport row depends on a stored clinic preference rather than on an Engine flag.
        if (restorePreferencesBoolean("Clinic_passportEnabled")) {
            rowPassport.setVisibility(View.VISIBLE);
        }
        // Nationality is shown only when it is enabled and the user is not a provider.
        if (Engine.getInstance().enableNationality) {
            if (!Engine.getInstance().isProvider) {
                rowNationality.setVisibility(View.VISIBLE);
            }
        }

        // Keeps screenName in step with the name fields: each edit rebuilds it as first plus last,
        // or first plus middle plus last when middle names are enabled. For example, with middle
        // names enabled, first "Ana", middle "" and last "Ruiz" give "Ana  Ruiz", with two spaces.
        firstName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (Engine.getInstance().enableMiddleName) {
                    screenName.setText(firstName.getText() + " " + middleName.getText() + " " + lastName.getText());
                } else {
                    screenName.setText(firstName.getText() + " " + lastName.getText());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        lastName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (Engine.getInstance().enableMiddleName) {
                    screenName.setText(firstName.getText() + " " + middleName.getText() + " " + lastName.getText());
                } else {
                    screenName.setText(firstName.getText() + " " + lastName.getText());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // init makes the middle-name row visible only when enableMiddleName is set, so this
        // watcher always includes the middle name.
        middleName.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                screenName.setText(firstName.getText() + " " + middleName.getText() + " " + lastName.getText());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // In the newlook layout this block reveals the card, subscription and notification rows
        // and attaches their click handlers. In other layouts none of these handlers is attached
        // here.
        if (getResources().getString(R.string.newlook).equals("true")) {
            // Subscriptions need a card on file, so the subscription flag shows both rows
            // together.
            if (restorePreferencesBoolean("isSubscription")) {
                tableRowCard.setVisibility(View.VISIBLE);
                tableRowSubscription.setVisibility(View.VISIBLE);
            }
            // A clinic that requires a card, or Engine.storeCreditCard, shows the card row without
            // the subscription row.
            if (restorePreferencesBoolean("Clinic_requireCreditCard") || Engine.getInstance().storeCreditCard) {
                tableRowCard.setVisibility(View.VISIBLE);
            }
            // For the specific OEM name held in oem_name the card row always shows, and a tap
            // skips the add/replace/remove dialog and opens the web payment view.
            if (getResources().getString(R.string.oem_name).equals("HiDoc")) {
                tableRowCard.setVisibility(View.VISIBLE);
            }
            // The notification label is shown here and is later filled by doLocalization and
            // fetchUserProfileByRetrofit.
            notification_txt.setVisibility(View.VISIBLE);
            tableRowNotification.setVisibility(View.VISIBLE);
            // Opens CountryState in notification mode with the current label preselected.
            // onActivityResult matches its reply on result code 129.
            tableRowNotification.setOnClickListener(view -> startActivityForResult(new Intent(MyProfileView.this, CountryState.class)
                    .putExtra("isnotification", true)
                    .putExtra("selected", notification_txt.getText().toString()), 129));
            // goToSubscription collects the current card and plan state for the picker.
            tableRowSubscription.setOnClickListener(view -> goToSubscription());
            // The extras sent to the web payment view are the same as in payType's OEM branch: ids
            // from preferences, and user details from Engine converted through getAsString.
            tableRowCard.setOnClickListener(view -> {
                if (getResources().getString(R.string.oem_name).equals("HiDoc")) {
                    Intent intent = new Intent(context, AdvancedWebViewActivity.class);
                    intent.putExtra("title", "Payment Options");
                    intent.putExtra("userId", restorePreferences("user_iD"));
                    intent.putExtra("clinicID", restorePreferences("clinicID"));
                    intent.putExtra("userName", Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
                    intent.putExtra("user_name", Engine.getInstance().getAsString(Engine.getInstance().user_Names));
                    intent.putExtra("user_email", Engine.getInstance().getAsString(Engine.getInstance().user_emailID));
                    intent.putExtra("user_address", Engine.getInstance().getAsString(Engine.getInstance().user_address));
                    intent.putExtra("user_zipcode", Engine.getInstance().getAsString(Engine.getInstance().user_zipcode));
                    intent.putExtra("user_contact", Engine.getInstance().getAsString(Engine.getInstance().phone_number));
                    intent.putExtra("protocol", 0);
                    startActivityForResult(intent, REQUEST_CREDIT_CARD);
                } else {
                    showDialogForCard();
                }
            });
            // Employee codes go through codesDialog with isCompanyCode set to false, so the typed
            // value is checked by the server before it is shown.
            edtEmployeeCode.setOnClickListener(view ->
                    codesDialog(Engine.getInstance().getLocalizedString("kEmployeeCode", "Employee Code"), false));
        }
        // doLocalization also picks kFullName for the first-name label when full names are
        // enabled, so the label set above survives localization.
        doLocalization();

        // Runs after doLocalization so this fixed label replaces the localized cell-number label
        // for that OEM.
        if (getResources().getString(R.string.oem_name).equals("HiDoc")) {
            cellPhoneLabel.setText("Handphone Number");

        }
    }

    /**
     * Starts the plan picker with request 548. Together with the clinic id, card info, current
     * plan name, notification text and company code it flags noSubscription by comparing the
     * visible label with the localized kNoSubscription text. That makes the result depend on the
     * label having been set by fetchUserProfileByRetrofit or by an earlier reply.
     */
    void goToSubscription() {
        Intent i = new Intent(MyProfileView.this, CountryState.class).putExtra("issubscription", true);
        // A clinic id taken from the practice takes precedence over the stored clinicID
        // preference.
        if (clinicIdFromPractise.isEmpty()) {
            i.putExtra("clininId", restorePreferences("clinicID"));
        } else {
            i.putExtra("clininId", clinicIdFromPractise);
        }
        if (subscription_txt.getText().toString().equals(Engine.getInstance().setLanguageValue("kNoSubscription"))) {
            i.putExtra("noSubscription", true);
        }
        i.putExtra("creditCardInfo", creditCardInfo);
        i.putExtra("subscriptionPlanName", subdialog);
        i.putExtra("selected", notification_txt.getText().toString());
        i.putExtra("companyCodes", edtCompanyCode.getText().toString());
        startActivityForResult(i, 548);
    }

    /**
     * Attaches listeners for the rows that every layout uses: eye report, insurance, account
     * deletion, security code, pregnancy toggle and address search.
     */
    private void onClick() {
        tableEyeReport.setOnClickListener(view -> {
            Intent eyeTestIntent = new Intent(context, VisualTestActivity.class);
            eyeTestIntent.putExtra("fromProfile", true);
            startActivityForResult(eyeTestIntent, -1);
        });

        // With no stored insurance JSON the insurance form opens directly; otherwise an
        // Edit/Remove dialog is shown first.
        tableRowInsurance.setOnClickListener(view -> {
            if (TextUtils.isEmpty(strInsurance)) {
                moveToInsurance();
            } else {
                showDialogForInsurance();
            }
        });

        // Deletion asks for the password before any request is sent.
        deleteAccountTable.setOnClickListener(view -> deleteAccountAlert());

        // Calls Engine's timeHandlingStop before asking Engine to show the security-code entry for
        // this activity.
        tableSecurityCode.setOnClickListener(view -> {
            Engine.getInstance().timeHandlingStop(context);
            Engine.getInstance().enterSecurityCode(MyProfileView.this, true);
        });

        // Swaps the styling of the pair: the checked button gets the on drawable and white text,
        // the other gets the off drawable and blue text. setPregnant uses the same pairs when a
        // profile is loaded.
        pregnant.setOnCheckedChangeListener((group, checkedId) -> {
            if (pregnantNo.isChecked()) {
                pregnantNo.setBackgroundResource(R.drawable.male_on);
                pregnantNo.setTextColor(Color.WHITE);
                pregnantYes.setTextColor(getResources().getColor(R.color.blue_selector));
                pregnantYes.setBackgroundResource(R.drawable.other_off);
            } else {
                pregnantNo.setBackgroundResource(R.drawable.male_off);
                pregnantNo.setTextColor(getResources().getColor(R.color.blue_selector));
                pregnantYes.setTextColor(Color.WHITE);
                pregnantYes.setBackgroundResource(R.drawable.other_on);
            }
        });

        pregnantNo.setOnClickListener(v -> {
            if (pregnantNo.isChecked()) {
                if (pregnantNo.getBackground().getConstantState().equals(getResources().getDrawable(R.drawable.male_off).getConstantState())) {
                    pregnantYes.setChecked(false);
                    pregnantNo.setChecked(true);
                    pregnantNo.setBackgroundResource(R.drawable.male_on);
                    pregnantNo.setTextColor(Color.WHITE);
                    pregnantYes.setTextColor(getResources().getColor(R.color.blue_selector));
                    pregnantYes.setBackgroundResource(R.drawable.other_off);
                    pregnantNo.setOnClickListener(null);

                } else {
                    pregnantNo.setOnClickListener(null);
                }
            } else {
                pregnantNo.setOnClickListener(null);
            }
        });

        // Requests address components so that setAddressData can split the chosen place into
        // street, city, state, country and zip. The result returns under request 201.
        imgSearchAddress.setOnClickListener(v -> {
            // Set the fields to specify which types of place data to
            // return after the user has made a selection.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS);

            // Start the autocomplete intent.
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                    .setTypeFilter(TypeFilter.ADDRESS)
                    .build(context);
            startActivityForResult(intent, 201);
        });
    }

    /**
     * Opens a new insurance form pre-filled from the visible profile: the screen name as policy
     * holder, the birth date, and a claim address built from the address fields. The result
     * returns under request 413 and is handled in onActivityResult.
     */
    private void moveToInsurance() {
        InsuranceDetailsModel model = new InsuranceDetailsModel();
        model.setPolicyHolderName(screenName.getText().toString());
        model.setInsuranceUserDob(birthDate.getText().toString());
        // Apostrophes in the street are replaced by spaces before joining. For example, street
        // "O'Hara St", city "Austin", state "TX" and zip "78701" give "O Hara St,\nAustin TX,
        // \n78701".
        model.setClaimSubmissionAddress(address.getText().toString().replaceAll("'", " ") + ",\n" + city.getText().toString() + " " + state.getText().toString() + ", " + "\n" + zipCode.getText().toString());
        Intent intent = new Intent(this, InsuranceActivity.class);
        intent.putExtra("insuranceData", new Gson().toJson(model));
        intent.putExtra("home", true);
        startActivityForResult(intent, 413);
    }

    /**
     * Must run after finding, because it tints imgSearchAddress and toggles rows through the bound
     * fields. It also creates the ServiceHandler that every network call in this class uses.
     */
    private void init() {
        context = this;
        activity = this;
        serviceHandler = new ServiceHandler(MyProfileView.this);

        languageName = new ArrayList<>();

        imgSearchAddress.setColorFilter(ContextCompat.getColor(context, R.color.private_notes_blue));

        // isInsurance is a string flag; only "true", in any letter case, shows the insurance row
        // and its separator.
        if (!TextUtils.isEmpty(Engine.getInstance().isInsurance) && Engine.getInstance().isInsurance.equalsIgnoreCase("true")) {
            tableRowInsurance.setVisibility(View.VISIBLE);
            viewInsurance.setVisibility(View.VISIBLE);
        }

        // Middle name, ethnicity, race and position are shown only to non-providers, each with its
        // own enabling condition.
        if (Engine.getInstance().enableMiddleName && !Engine.getInstance().isProvider) {
            tableMiddleName.setVisibility(View.VISIBLE);
            viewBelowMiddle.setVisibility(View.VISIBLE);
        }

        // Ethnicity, race and position each need a non-null, non-empty option list in Engine
        // before their row is shown.
        if (Engine.getInstance().ethnicityList != null && Engine.getInstance().ethnicityList.size() > 0 && !Engine.getInstance().isProvider) {
            rowEthnicity.setVisibility(View.VISIBLE);
        }

        if (Engine.getInstance().raceList != null && Engine.getInstance().raceList.size() > 0 && !Engine.getInstance().isProvider) {
            rowRace.setVisibility(View.VISIBLE);
        }

        if (Engine.getInstance().positionList != null && Engine.getInstance().positionList.size() > 0 && !Engine.getInstance().isProvider) {
            rowPosition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view field to the my_profile layout. It must run after setContentView, because
     * every other setup step reads these fields.
     */
    private void finding() {
        imgSearchAddress = findViewById(R.id.imgSearchAddress);
        firstNameLabel = findViewById(R.id.firstNameLabel);
        lastNameLabel = findViewById(R.id.lastNameLabel);
        birthDateLabel = findViewById(R.id.birthDateLabel);
        genderLabel = findViewById(R.id.genderLabel);
        pregnantLabel = findViewById(R.id.pregnantLabel);
        addressLabel = findViewById(R.id.addressLabel);
        cityLabel = findViewById(R.id.cityLabel);
        stateLabel = findViewById(R.id.stateLabel);
        zipCodeLabel = findViewById(R.id.zipCodeLabel);
        countryLabel = findViewById(R.id.countryLabel);
        cellPhoneLabel = findViewById(R.id.cellPhoneLabel);
        emailLabel = findViewById(R.id.emailLabel);
        practiseLabel = findViewById(R.id.practiselabel);
        unit_system_label = findViewById(R.id.unit_system_label);
        languageLabel = findViewById(R.id.languageLabel);
        heightLabel = findViewById(R.id.heightLabel);
        weightLabel = findViewById(R.id.weightLabel);
        bloodTypeLabel = findViewById(R.id.bloodTypeLabel);
        changePasswordLabel = findViewById(R.id.changePasswordLabel);
        userIdLabel = findViewById(R.id.userIdLabel);
        txtPassport = findViewById(R.id.txtPassport);
        txtNationality = findViewById(R.id.txtNationality);
        txtGovernmentId = findViewById(R.id.txtGovernmentId);
        txtCompanyCodeLabel = findViewById(R.id.txtCompanyCodeLabel);
        chbMarketingConsent = findViewById(R.id.chbMarketingConsent);
        screenName = findViewById(R.id.screenName);
        email = findViewById(R.id.emailField);
        userImage = findViewById(R.id.userImage);
        birthDate = findViewById(R.id.birthDate);
        state_txt = findViewById(R.id.state_txt);
        notification_txt = findViewById(R.id.notification_txt);
        Card_txt = findViewById(R.id.Card_txt);
        subscription_txt = findViewById(R.id.subscription_txt);
        txtDeleteAccount = findViewById(R.id.txtDeleteAccount);
        labelChangeSecurityCode = findViewById(R.id.labelChangeSecurityCode);
        zipCode = findViewById(R.id.zipcode);
        cellPhone = findViewById(R.id.cellPhone);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        address = findViewById(R.id.address);
        address1 = findViewById(R.id.address1);
        city = findViewById(R.id.city);
        state = findViewById(R.id.state);
        country = findViewById(R.id.country);
        language = findViewById(R.id.language);
        directEmail = findViewById(R.id.directEmail);
        secretCode = findViewById(R.id.secretCode);

        profileEmail = findViewById(R.id.profileEmail);
        edtCompanyCode = findViewById(R.id.edtCompanyCode);
        height = findViewById(R.id.height);
        weight = findViewById(R.id.weight);
        bloodType = findViewById(R.id.bloodType);

        practises = findViewById(R.id.practises);
        practise_lay = findViewById(R.id.practise_lay);
        gender = findViewById(R.id.gender);
        genderMale = findViewById(R.id.gender_male);
        genderFemale = findViewById(R.id.gender_female);
        genderOther = findViewById(R.id.gender_other);
        pregnant = findViewById(R.id.pregnant);
        pregnantNo = findViewById(R.id.pregnant_no);
        pregnantYes = findViewById(R.id.pregnant_yes);
        unitSystem = findViewById(R.id.unit_measure);
        unitUs = findViewById(R.id.unit_us);
        unitMetric = findViewById(R.id.unit_metric);
        deleteAccountTable = findViewById(R.id.deleteAccountTable);
        changePasswordTable = findViewById(R.id.changePasswordTable);
        rowInsurance = findViewById(R.id.rowInsurance);

        rowProviderWorkFlow = findViewById(R.id.rowProviderWorkFlow);
        edtProviderWorkFlow = findViewById(R.id.edtProviderWorkFlow);
        tableRowMarketingConsent = findViewById(R.id.tableRowMarketingConsent);
        tableRowLanguage = findViewById(R.id.tableRowLanguage);
        rowPassport = findViewById(R.id.rowPassport);
        rowNationality = findViewById(R.id.rowNationality);
        edtPassport = findViewById(R.id.edtPassport);
        spnNationality = findViewById(R.id.spnNationality);
        tableRowUnit = findViewById(R.id.tableRowUnit);
        tableRowHeight = findViewById(R.id.tableRowHeight);
        tableRowWidth = findViewById(R.id.tableRowWidth);
        tableRowNotification = findViewById(R.id.tableRowNotification);
        tableRowCompanyCode = findViewById(R.id.tableRowCompanyCode);
        tableRowSubscription = findViewById(R.id.tableRowSubscription);
        tableRowCard = findViewById(R.id.tableRowCard);
        tableRowBloodType = findViewById(R.id.tableRowBloodType);
        graySep2 = findViewById(R.id.graySep2);
        rowShareYourSecretCode = findViewById(R.id.row_share_your_secret_code);
        rowSecretCode = findViewById(R.id.row_secret_code);
        viewSecretCode = findViewById(R.id.viewSecretCode);

        rowFax = findViewById(R.id.rowFax);
        rowNPI = findViewById(R.id.rowNPI);
        rowLicenseNumber = findViewById(R.id.rowLicenseNumber);
        rowGovernmentId = findViewById(R.id.rowGovernmentId);

        edtFax = findViewById(R.id.edtFax);
        edtNPI = findViewById(R.id.edtNPI);
        edtLicenseNumber = findViewById(R.id.edtLicenseNumber);
        cellPhoneLabel = findViewById(R.id.cellPhoneLabel);
        tableRowPharmacy = findViewById(R.id.tableRowPharmacy);
        txtPharmacy = findViewById(R.id.txtPharmacy);

        tableLastName = findViewById(R.id.tableLastName);
        tableRowZipCode = findViewById(R.id.tableRowZipCode);
        viewBelowLastName = findViewById(R.id.viewBelowLastName);
        layoutDirectEmailLabel = findViewById(R.id.layoutDirectEmailLabel);

        layoutBottomItems = findViewById(R.id.layoutBottomItems);
        // The scroll view id comes from the br.com.dina.ui library's R class, not from the app's
        // own R.
        scrollView = findViewById(br.com.dina.ui.R.id.scrollView);
        tableRowPregnant = findViewById(R.id.pregnant1);

        rowSmartNotes = findViewById(R.id.rowSmartNotes);

        tableRowEmployeeCode = findViewById(R.id.tableRowEmployeeCode);
        tableSecurityCode = findViewById(R.id.tableSecurityCode);
        edtEmployeeCode = findViewById(R.id.edtEmployeeCode);
        viewAboveEmployeeCode = findViewById(R.id.viewAboveEmployeeCode);

        tableEyeReport = findViewById(R.id.tableEyeReport);
        viewEyeReport = findViewById(R.id.viewEyeReport);

        // rowInsurance is hidden here. Insurance appears through tableRowInsurance instead, which
        // init reveals when insurance is enabled.
        rowInsurance.setVisibility(View.GONE);
        txtEmergencyContactName = findViewById(R.id.txtEmergencyContactName);
        txtEmergencyNumber = findViewById(R.id.txtEmergencyNumber);
        edtEmergencyNumber = findViewById(R.id.edtEmergencyNumber);
        edtEmergencyName = findViewById(R.id.edtEmergencyName);
        layEmergencyContact = findViewById(R.id.layEmergencyContact);
        tableRowInsurance = findViewById(R.id.tableRowInsurance);

        trTimeZone = findViewById(R.id.trTimeZone);
        viewTimeZone = findViewById(R.id.viewTimeZone);
        timeZone = findViewById(R.id.timeZone);
        timeZoneLabel = findViewById(R.id.timeZoneLabel);
        viewInsurance = findViewById(R.id.viewBelowInsurance);
        txtInsurance = findViewById(R.id.insurance_txt);

        rvAddress = findViewById(R.id.rvAddress);

        tableMiddleName = findViewById(R.id.tableMiddleName);
        middleNameLabel = findViewById(R.id.middleNameLabel);
        middleName = findViewById(R.id.middleName);
        rowEthnicity = findViewById(R.id.rowEthnicity);
        labelEthnicity = findViewById(R.id.labelEthnicity);
        txtEthnicity = findViewById(R.id.txtEthnicity);
        rowRace = findViewById(R.id.rowRace);
        txtRace = findViewById(R.id.txtRace);
        labelRace = findViewById(R.id.labelRace);

        viewBelowMiddle = findViewById(R.id.viewBelowMiddle);
        rowPosition = findViewById(R.id.rowPosition);
        positionLabel = findViewById(R.id.positionLabel);
        edtPosition = findViewById(R.id.edtPosition);
        circleProfileTxt = findViewById(R.id.circleProfile_txt);

        rvAddress.setLayoutManager(new LinearLayoutManager(context));

        // Places must be initialized before the autocomplete intent is built. The key is joined
        // from three string resources, and the isInitialized check avoids initializing again when
        // the screen is opened a second time.
        String mapsApiKey = getString(R.string.maps_api_key_one) + getString(R.string.maps_api_key_two) + getString(R.string.maps_api_key_three);
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), mapsApiKey);
        }

        // The layout's default insurance text sets the starting colour: the "no insurance"
        // placeholder, in any letter case, is shown in red.
        if (txtInsurance.getText().toString().equalsIgnoreCase("no insurance")) {
            txtInsurance.setTextColor(getResources().getColor(R.color.red));
        }

        // fetchUserProfileByRetrofit replaces this default when the profile names a last pharmacy.
        txtPharmacy.setText(Engine.getInstance().getLocalizedString("kNoPharmacy", "No Pharmacy"));
    }


    /**
     * Builds a non-cancelable dialog for managing the card. The card state is read back from
     * Card_txt, not from creditCardInfo: while the label still shows the localized "not specified"
     * text, only Add is offered. Add dismisses the dialog and calls payType(false).
     */
    private void showDialogForCard() {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);

            notifyMsgDialog.setContentView(R.layout.show_profile_card_alert);
            final TextView txtAddCard = notifyMsgDialog.findViewById(R.id.txtAddCard);
            TextView txtRemoveCard = notifyMsgDialog.findViewById(R.id.txtRemoveCard);
            TextView txtCancel = notifyMsgDialog.findViewById(R.id.txtCancel);
            View belowAddCard = notifyMsgDialog.findViewById(R.id.belowAddCard);
            if (Card_txt.getText().toString().equalsIgnoreCase(Engine.getInstance().setLanguageValue("kCreditCardNotSpecified"))) {
                txtAddCard.setText(Engine.getInstance().setLanguageValue("kAddCard"));
                txtRemoveCard.setVisibility(View.GONE);
                belowAddCard.setVisibility(View.GONE);
            } else {
                txtAddCard.setText(Engine.getInstance().setLanguageValue("kReplaceCard"));
                txtRemoveCard.setVisibility(View.VISIBLE);
            }
            // Remove is also hidden while any subscription is active, so a subscribed user can
            // only replace the card.
            if (!subscription_txt.getText().toString().equals(Engine.getInstance().setLanguageValue("kNoSubscription"))) {
                txtRemoveCard.setVisibility(View.GONE);
                belowAddCard.setVisibility(View.GONE);
            }
            txtAddCard.setOnClickListener(v -> {
                notifyMsgDialog.dismiss();
                payType(false);
            });


            // Removal is local: creditCardInfo and cardEnding are cleared and the label is reset,
            // with no server call in this method.
            txtRemoveCard.setOnClickListener(v -> {
                notifyMsgDialog.dismiss();
                creditCardInfo = "";
                cardEnding = "";
                Card_txt.setText(Engine.getInstance().setLanguageValue("kCreditCardNotSpecified"));
            });

            txtCancel.setOnClickListener(v -> notifyMsgDialog.dismiss());
            notifyMsgDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the card dialog layout with fixed English labels for insurance. Edit opens
     * InsuranceActivity with the stored insurance JSON and a fresh pre-fill model, in edit mode,
     * under request 413.
     */
    private void showDialogForInsurance() {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);

            notifyMsgDialog.setContentView(R.layout.show_profile_card_alert);
            final TextView txtAddCard = notifyMsgDialog.findViewById(R.id.txtAddCard);
            TextView txtRemoveCard = notifyMsgDialog.findViewById(R.id.txtRemoveCard);
            TextView txtCancel = notifyMsgDialog.findViewById(R.id.txtCancel);
            TextView txtTitle = notifyMsgDialog.findViewById(R.id.txtTitle);
            txtTitle.setText("Insurance Details");
            txtAddCard.setText("Edit");
            txtRemoveCard.setText("Remove");

            txtAddCard.setOnClickListener(v -> {
                notifyMsgDialog.dismiss();
                InsuranceDetailsModel model = new InsuranceDetailsModel();
                model.setPolicyHolderName(screenName.getText().toString());
                model.setInsuranceUserDob(birthDate.getText().toString());
                model.setClaimSubmissionAddress(address.getText().toString().replaceAll("'", " ") + ",\n" + city.getText().toString() + " " + state.getText().toString() + ", " + "\n" + zipCode.getText().toString());
                Intent intent = new Intent(context, InsuranceActivity.class);
                intent.putExtra("insuranceData", strInsurance);
                intent.putExtra("insuranceOwnData", new Gson().toJson(model));
                intent.putExtra("edit", true);
                intent.putExtra("home", true);
                startActivityForResult(intent, 413);
            });
            // Removal is local: strInsurance is emptied and the label turns red, with no server
            // call in this method.
            txtRemoveCard.setOnClickListener(v -> {
                notifyMsgDialog.dismiss();
                strInsurance = "";
                txtInsurance.setText("No Insurance");
                txtInsurance.setTextColor(Color.RED);
            });

            txtCancel.setOnClickListener(v -> notifyMsgDialog.dismiss());
            notifyMsgDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses how a card is collected. The OEM name check comes first and opens the web payment
     * view. Otherwise the payType preference, compared ignoring case, selects getNexioUrl,
     * getFACUrl (one of its two values also needs Engine.storeCreditCard) or AddCardPayment; any
     * other value does nothing. isSubscription switches the request code to
     * REQUEST_CREDIT_CARD_SUB so that the reply continues into subscriptionCall.
     */
    void payType(boolean isSubscription) {

        if (getResources().getString(R.string.oem_name).equals("HiDoc")) {
            Intent intent = new Intent(context, AdvancedWebViewActivity.class);
            intent.putExtra("title", "Payment Options");
            intent.putExtra("userId", restorePreferences("user_iD"));
            intent.putExtra("clinicID", restorePreferences("clinicID"));
            intent.putExtra("userName", Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
            intent.putExtra("user_name", Engine.getInstance().getAsString(Engine.getInstance().user_Names));
            intent.putExtra("user_email", Engine.getInstance().getAsString(Engine.getInstance().user_emailID));
            intent.putExtra("user_address", Engine.getInstance().getAsString(Engine.getInstance().user_address));
            intent.putExtra("user_zipcode", Engine.getInstance().getAsString(Engine.getInstance().user_zipcode));
            intent.putExtra("user_contact", Engine.getInstance().getAsString(Engine.getInstance().phone_number));
            intent.putExtra("protocol", 0);
            if (isSubscription) {
                startActivityForResult(intent, REQUEST_CREDIT_CARD_SUB);
            } else {
                startActivityForResult(intent, REQUEST_CREDIT_CARD);
            }
        } else if (restorePreferences("payType").equalsIgnoreCase("Nexio")) {
            getNexioUrl(false, isSubscription);
        } else if ((restorePreferences("payType").equalsIgnoreCase("FAC") || restorePreferences("payType").equalsIgnoreCase("FAC")) && Engine.getInstance().storeCreditCard) {
            getFACUrl(isSubscription);
        } else if (restorePreferences("payType").equalsIgnoreCase("Sphere")) {
            getFACUrl(isSubscription);
        } else if (restorePreferences("payType").equalsIgnoreCase("Stripe")) {
            Intent intent = new Intent(MyProfileView.this, AddCardPayment.class);
            intent.putExtra("isFromProfile", true);
            if (creditCardInfo != null) {
                intent.putExtra("creditCardInfo", creditCardInfo);
            }
            intent.putExtra("email", profileEmail.getText().toString().trim());
            if (isSubscription) {
                startActivityForResult(intent, REQUEST_CREDIT_CARD_SUB);
            } else {
                startActivityForResult(intent, 658);
            }
        }
    }

    /**
     * Asks the server for a hosted card page using a zero-amount request that stores the card
     * without processing a payment (encounter 0, processPayment false, storePaymentInformation
     * true). The loading indicator is dismissed in both callbacks.
     */
    private void getFACUrl(boolean isSubscription) {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        FACPaymentRequest facPaymentRequest = new FACPaymentRequest();
        facPaymentRequest.setClinicID(Engine.getInstance().clinicId);
        facPaymentRequest.setEncounterID(0);
        facPaymentRequest.setUserID(Engine.getInstance().user_iD);
        facPaymentRequest.setAmount(0.0);
        facPaymentRequest.setDescription("visit charge");
        facPaymentRequest.setProcessPayment(false);
        facPaymentRequest.setStorePaymentInformation(true);
        serviceHandler.getFACPaymentURL(facPaymentRequest, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                FACPaymentResponse facPaymentResponse = (FACPaymentResponse) object;
                // A response without a URL shows the generic error toast. With a URL, the raw URL
                // and any transaction id go to the web view.
                if (facPaymentResponse.getUrl() != null) {
                    String facUrl = "https://www.payments.example/ivisit/#/fac_processing?url=" + facPaymentResponse.getUrl();
                    Log.e("FACURL", facUrl + "");
                    Intent intent = new Intent(context, AdvancedWebViewActivity.class);
                    intent.putExtra("payType", facPaymentResponse.getUrl());
                    intent.putExtra("title", "Payment Options");
                    intent.putExtra("userId", restorePreferences("user_iD"));
                    intent.putExtra("clinicID", restorePreferences("clinicID"));
                    intent.putExtra("userName", Engine.getInstance().getAsString(Engine.getInstance().email));
                    intent.putExtra("user_name", Engine.getInstance().getAsString(Engine.getInstance().user_Names));
                    intent.putExtra("user_email", Engine.getInstance().getAsString(Engine.getInstance().user_emailID));
                    intent.putExtra("user_address", Engine.getInstance().getAsString(Engine.getInstance().user_address));
                    intent.putExtra("user_zipcode", Engine.getInstance().getAsString(Engine.getInstance().user_zipcode));
                    intent.putExtra("user_contact", Engine.getInstance().getAsString(Engine.getInstance().phone_number));
                    intent.putExtra("isFromSavingProfile", true);
                    if (facPaymentResponse.getTransactionID() != null) {
                        intent.putExtra("transactionID", facPaymentResponse.getTransactionID());
                    }
                    // A subscription card reply goes through REQUEST_CREDIT_CARD_SUB; a plain card
                    // change returns under REQUEST_CREDIT_CARD_FAC, where a success replaces this
                    // screen with NewProfileActivity.
                    if (isSubscription) {
                        startActivityForResult(intent, REQUEST_CREDIT_CARD_SUB);
                    } else {
                        startActivityForResult(intent, REQUEST_CREDIT_CARD_FAC);
                    }
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kMsgSomethingWentWrong"));
                }
            }

            // A failure only removes the loading indicator, with no message to the user.
            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();

            }
        });
    }

    /**
     * Deletes the account after asking for the password in a non-cancelable dialog. An empty
     * password shows a toast and keeps the dialog open.
     */
    private void deleteAccountAlert() {
        try {
            final Dialog notifyMsgDialog = new Dialog(MyProfileView.this, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);

            notifyMsgDialog.setContentView(R.layout.ios_like_edittext_alert);

            TextView tvalerthead = notifyMsgDialog.findViewById(R.id.tvalerthead);
            tvalerthead.setText(Engine.getInstance().setLanguageValue("kEnterYourPassword"));
            tvalerthead.setText(getResources().getString(R.string.oem_name));
            final EditText edtPassword = notifyMsgDialog.findViewById(R.id.edtPassword);
            TextView btnOk = notifyMsgDialog.findViewById(R.id.btnOk);
            TextView btnCancel = notifyMsgDialog.findViewById(R.id.btnCancel);
            btnOk.setOnClickListener(v -> {
                if (!edtPassword.getText().toString().isEmpty()) {
                    notifyMsgDialog.dismiss();
                    showLoading(Engine.getInstance().setLanguageValue("kTextProcessing"));
                    DeleteUser deleteUser = new DeleteUser();
                    deleteUser.setUsername(Engine.getInstance().email);
                    deleteUser.setPassword(edtPassword.getText().toString());
                    // The account email and the typed password go to deleteUser for the stored
                    // user id. On success logout runs, which signs out and returns to login; on
                    // failure the server's message appears in an alert.
                    serviceHandler.deleteUser(restorePreferences("user_iD"), deleteUser, new DataListener() {
                        @Override
                        public void onSuccess(Object object) {
                            dismissLoading();
                            logout();

                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            dismissLoading();
                            Engine.getInstance().iosLikeAlert(context, errorMessage);
                        }
                    });
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseEnterPassword"));
                }
            });
            btnCancel.setOnClickListener(v -> notifyMsgDialog.dismiss());

            notifyMsgDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of a two-call chain: the check-login reply carries a token, and eShopLogOut uses
     * that token to log out before the app-level logout runs. The loading indicator stays up from
     * this call until the second callback or either failure.
     */
    private void eShopCheckLogin() {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        EShopCheckLogin eShopCheckLogin = new EShopCheckLogin();
        eShopCheckLogin.setUserID(restorePreferences("user_iD"));
        eShopCheckLogin.setUid(Engine.getInstance().loginUserId);
        eShopCheckLogin.setUsername(Engine.getInstance().loginUserId);
        eShopCheckLogin.setGmd(restorePreferences("user_iD"));
        eShopCheckLogin.setClinicID(Engine.getInstance().clinicId);
        eShopCheckLogin.setTk("");
        // rt is the current time in epoch milliseconds.
        eShopCheckLogin.setRt(new Date().getTime());
        eShopCheckLogin.setOemID(Integer.valueOf("398"));
        eShopCheckLogin.setPayload("");
        eShopCheckLogin.setEShopToken("");
        eShopCheckLogin.setUrl("oms/apiV2/checklogin");
        serviceHandler.geteShopCheckLogin(eShopCheckLogin, new DataListener() {

            @Override
            public void onSuccess(Object object) {
                EShopCheckLoginResponse eShopCheckLoginResponse = (EShopCheckLoginResponse) object;

                eShopLogOut(eShopCheckLoginResponse);
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the logout request with the token from check-login, using loginUserId as username,
     * profile id and uid payload.
     */
    private void eShopLogOut(EShopCheckLoginResponse eShopCheckLoginResponse) {
        EShopCheckLogin eShopCheckLogin = new EShopCheckLogin();
        eShopCheckLogin.setUsername(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
        eShopCheckLogin.setProfile_id(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
        eShopCheckLogin.setUrl("web/apiV2/logout");
        eShopCheckLogin.setPayload("uid=" + Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
        eShopCheckLogin.setEShopToken(eShopCheckLoginResponse.getTk());
        eShopCheckLogin.setUserID(restorePreferences("user_iD"));
        eShopCheckLogin.setClinicID(Engine.getInstance().clinicId);

        JSONObject object = new JSONObject();
        try {
            object.put("uid", Engine.getInstance().loginUserId);
            object.put("gmd", restorePreferences("user_iD"));
            object.put("tk", eShopCheckLoginResponse.getTk());
            object.put("rt", new Date().getTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        serviceHandler.geteShopCheckLogin(eShopCheckLogin, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                EShopCheckLoginResponse eShopCheckLoginResponse = (EShopCheckLoginResponse) object;
                // A sta value of 1 counts as success and continues to logout; any other value
                // shows a failure toast and the user stays signed in.
                if (eShopCheckLoginResponse.getSta() == 1) {
                    logout();
                } else {
                    Toast.makeText(MyProfileView.this, "eShop service failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Signs out on the server. Engine, preferences and the screen are reset only after the server
     * confirms; on failure the user stays on this screen and the message is shown as a toast.
     */
    private void logout() {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        SignOutAPI signOutAPI = new SignOutAPI();
        // The current Firebase token is sent as both the push token and the VoIP token.
        signOutAPI.setToken(FirebaseInstanceId.getInstance().getToken());
        signOutAPI.setVoipToken(FirebaseInstanceId.getInstance().getToken());
        signOutAPI.setUserID(restorePreferences("user_iD"));
        serviceHandler.logout(signOutAPI, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                // Engine is reset before the preferences are cleared, and the login page opens
                // last.
                Engine.getInstance().getNewInstance();
                clearPreferences(true);
                navigateToLoginPage();
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resets the ActivityIsOn flags, then opens OemMainActivity in a cleared new task, so Back
     * cannot return to the profile, and finishes this activity.
     */
    private void navigateToLoginPage() {
        ActivityIsOn.getInstance();
        ActivityIsOn.setMainpagefalse();

        ActivityIsOn.teleresultchk = false;
        ActivityIsOn.telereviewchk = "";

        Intent intent = new Intent(context, OemMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    /**
     * Applies localized text to labels and radio buttons through Engine's language keys, and loads
     * the two subscription messages used later by setSubscriptionText and the unsubscribe notice.
     */
    private void doLocalization() {
        Engine.getInstance().setLanguageForTextView(firstNameLabel, "kFirstName");
        // Runs after the kFirstName line so that full-name mode ends with the kFullName label.
        if (Engine.getInstance().fullNameEnabled) {
            Engine.getInstance().setLanguageForTextView(firstNameLabel, "kFullName");
        }
        Engine.getInstance().setLanguageForTextView(lastNameLabel, "kLastName");
        Engine.getInstance().setLanguageForTextView(birthDateLabel, "kBirthDate");
        Engine.getInstance().setLanguageForTextView(middleNameLabel, "kMiddleName");
        Engine.getInstance().setLanguageForTextView(genderLabel, "kGender");
        Engine.getInstance().setLanguageForTextView(pregnantLabel, "kLabelPregnant");
        Engine.getInstance().setLanguageForTextView(addressLabel, "kAddress");
        Engine.getInstance().setLanguageForTextView(cityLabel, "kCity");
        Engine.getInstance().setLanguageForTextView(stateLabel, "kState");
        Engine.getInstance().setLanguageForTextView(zipCodeLabel, "kZipCode");
        Engine.getInstance().setLanguageForTextView(countryLabel, "kCountry");
        Engine.getInstance().setLanguageForTextView(cellPhoneLabel, "kCellNumber");
        Engine.getInstance().setLanguageForTextView(emailLabel, "kEmail");
        Engine.getInstance().setLanguageForTextView(practiseLabel, "kLabelClinic");
        Engine.getInstance().setLanguageForTextView(unit_system_label, "KLableUnitSystem");
        Engine.getInstance().setLanguageForTextView(languageLabel, "kLanguage");
        Engine.getInstance().setLanguageForTextView(heightLabel, "kHeight");
        Engine.getInstance().setLanguageForTextView(weightLabel, "kWeight");
        Engine.getInstance().setLanguageForTextView(bloodTypeLabel, "kBloodType");
        Engine.getInstance().setLanguageForTextView(changePasswordLabel, "kChangePassword");
        Engine.getInstance().setLanguageForTextView(userIdLabel, "kUserId");
        Engine.getInstance().setLanguageForRadioButton(genderMale, "kMale");
        Engine.getInstance().setLanguageForRadioButton(genderFemale, "kFemale");
        Engine.getInstance().setLanguageForRadioButton(genderOther, "kOther");
        Engine.getInstance().setLanguageForRadioButton(pregnantYes, "kLabelYes");
        Engine.getInstance().setLanguageForRadioButton(pregnantNo, "kLabelNo");
        Engine.getInstance().setLanguageForRadioButton(unitUs, "kLabelUs");
        Engine.getInstance().setLanguageForRadioButton(unitMetric, "kLabelMetric");
        Engine.getInstance().setLanguageForTextView(birthDate, "KTapToSet");
        Engine.getInstance().setLanguageForTextView(notification_txt, "kNotification");
        Engine.getInstance().setLanguageForTextView(txtPassport, "kNRIC/Passport");
        Engine.getInstance().setLanguageForTextView(txtNationality, "kNationality");
        Engine.getInstance().setLanguageForTextView(txtGovernmentId, "kGovernmentID");
        Engine.getInstance().setLanguageForTextView(txtCompanyCodeLabel, "kCompanyCode");
        Engine.getInstance().setLanguageForTextView(labelChangeSecurityCode, "kChangeSecurityCode");
        Engine.getInstance().setLanguageForTextView(txtDeleteAccount, "kDeleteAccountStr");
        Engine.getInstance().setLanguageForTextView(timeZoneLabel, "kTimeZone");
        Engine.getInstance().setLanguageForTextView(labelEthnicity, "kEthnicity");
        Engine.getInstance().setLanguageForTextView(labelRace, "kRace");
        Engine.getInstance().setLanguageForTextView(positionLabel, "kPosition");

        // When the localized key is missing, the text comes from the app's string resources.
        kUnsubscribedPlan = Engine.getInstance().getLocalizedString("kUnsubscribedPlan", getResources().getString(R.string.unSubscriptionPlan));
        kSubscriptionSuccess = Engine.getInstance().getLocalizedString("kSubscriptionSuccess", getResources().getString(R.string.subscriptionSuccessfull));
    }

    /**
     * Handles every child reply in a single pass. The branches are separate if statements, so one
     * reply can match more than one. The first three branches test the result code (129, 658, 548)
     * returned by the child screen; the rest test the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // The notification picker returns the chosen channels in "state", which is appended to the
        // localized prefix.
        if (responseCode == 129) {
            notification_txt.setText(Engine.getInstance().getLocalizedString("kNotification", "Notification: ") + data.getStringExtra("state"));
        }
        // Card reply: the label shows the "state" extra, cardEnding comes from the intent, and
        // creditCardInfo is taken from Engine.CCinfodetail rather than from the intent.
        if (responseCode == 658) {
            Card_txt.setText(Engine.getInstance().setLanguageValue("kCreditCard") + " " + data.getStringExtra("state"));
            cardEnding = data.getStringExtra("cardEnding");
            creditCardInfo = Engine.getInstance().CCinfodetail;
        }
        // Plan picker reply. Each extra is read only if present, so missing extras keep the
        // earlier values. The id is parsed from a string, for example "7" becomes 7.
        if (responseCode == 548) {
            if (data.hasExtra("state"))
                subscriptionName = data.getStringExtra("state");
            if (data.hasExtra("id"))
                subscriptionId = Integer.parseInt(data.getStringExtra("id"));
            if (data.hasExtra("percentage"))
                subscriptionPercentage = data.getStringExtra("percentage");
            // An id of -1 means the user unsubscribed: a notice appears, the label turns red and
            // the stored plan start date is reset to "0".
            if (subscriptionId == -1) {
                showMessageDialog(getResources().getString(R.string.oem_name), kUnsubscribedPlan);
                subscription_txt.setText(Engine.getInstance().setLanguageValue("kNoSubscription"));
                subscription_txt.setTextColor(Color.RED);
                storePreferences("SubscriptionPlanStartDate", "0");
            } else if (TextUtils.isEmpty(creditCardInfo)) {
                payType(true);
            } else {
                setSubscriptionText();
            }
        }
        // Card collected for a pending subscription. Both extras must be present; the new card
        // replaces the stored one, and subscriptionCall then uses the subscriptionName and
        // subscriptionId saved from the 548 reply.
        if (requestCode == REQUEST_CREDIT_CARD_SUB) {
            if (data != null) {
                if (data.hasExtra("cardEnding") && data.hasExtra("ccInfo")) {
                    cardEnding = data.getStringExtra("cardEnding");
                    creditCardInfo = data.getStringExtra("ccInfo");
                    if (!cardEnding.isEmpty())
                        Card_txt.setText(Engine.getInstance().setLanguageValue("kCreditCard") + " " + cardEnding);
                    subscriptionCall(subscriptionName, String.valueOf(subscriptionId));
                }
            }
        }
        // Any reply carrying isSuccess, whatever its request, resets the card label colour and
        // makes eShopCreditCardInfo non-empty.
        if (data != null && data.hasExtra("isSuccess")) {
            Card_txt.setTextColor(getResources().getColor(R.color.black));
            eShopCreditCardInfo = "eShop";
        }
        // A card saved outside the subscription flow: the stored card is updated, but no
        // subscription call follows.
        if (requestCode == REQUEST_CREDIT_CARD_NEXIO) {
            if (data != null) {
                if (data.hasExtra("cardEnding") && data.hasExtra("ccInfo")) {
                    cardEnding = data.getStringExtra("cardEnding");
                    creditCardInfo = data.getStringExtra("ccInfo");
                    if (!cardEnding.isEmpty())
                        Card_txt.setText(Engine.getInstance().setLanguageValue("kCreditCard") + " " + cardEnding);
                }
            }
        }

        // Store-card reply. Success opens NewProfileActivity with CLEAR_TOP and finishes this
        // screen; a reply without isSuccess shows the declined message. A null intent does
        // neither.
        if (requestCode == REQUEST_CREDIT_CARD_FAC) {
            if (data != null) {
                if (data.hasExtra("isSuccess")) {
                    Intent intent = new Intent(context, NewProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, Engine.getInstance().setLanguageValue("kCreditCardWasDeclined"), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Insurance reply: it counts only when both success and insuranceData are present. The
        // plan name goes into the label and the JSON becomes the new strInsurance.
        if (requestCode == 413) {
            if (data != null && data.hasExtra("success") && data.hasExtra("insuranceData")) {
                txtInsurance.setText("Insurance - " + data.getStringExtra("insurancePlanName"));
                strInsurance = data.getStringExtra("insuranceData");
                txtInsurance.setTextColor(Color.BLACK);
            }

        }

        // Places reply: RESULT_OK fills the address fields, an error status is only logged, and a
        // cancelled search changes nothing.
        if (requestCode == 201) {

            if (responseCode == RESULT_OK && data != null) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("Address", "Place: " + place.getName() + ", " + place.getId());
                setAddressData(place);
            } else if (responseCode == AutocompleteActivity.RESULT_ERROR && data != null) {
                Log.i("Address", Autocomplete.getStatusFromIntent(data).getStatusMessage());
            }

        }
    }

    /**
     * Splits a chosen place into the form fields by walking its address components in order and
     * matching each one on its type.
     */
    private void setAddressData(Place place) {
        // Street and city are reset for each chosen place. State, country and zip keep their
        // earlier text when the new place lacks those components.
        googleCity = "";
        googleAddress = "";
        AddressComponents component = place.getAddressComponents();
        for (AddressComponent addressComponent : component.asList()) {
            // street_number starts the street and route is appended after it. For example, "12"
            // then "Main St" gives "12 Main St"; a route with no number gives " Main St", which is
            // trimmed to "Main St" for display.
            if (addressComponent.getTypes().contains("street_number")) {
                googleAddress = addressComponent.getName().toString();
                address.setText(googleAddress);
            }
            if (addressComponent.getTypes().contains("route")) {
                googleAddress += " " + addressComponent.getName().toString();
                address.setText(googleAddress.trim());
            }
            // locality sets the city. administrative_area_level_2 is used only while no city has
            // been found yet, and a later locality still replaces it.
            if (addressComponent.getTypes().contains("locality")) {
                googleCity = addressComponent.getName();
                city.setText(googleCity);
            } else if (TextUtils.isEmpty(googleCity)) {

                if (addressComponent.getTypes().contains("administrative_area_level_2")) {
                    googleCity = addressComponent.getName();
                    city.setText(googleCity);
                }


            }

            // The state takes the short name and is written to state_txt, the label used for
            // United States addresses, not to the free-text state field.
            if (addressComponent.getTypes().contains("administrative_area_level_1")) {
                googleState = addressComponent.getShortName();
                state_txt.setText(googleState);
            }

            if (addressComponent.getTypes().contains("country")) {
                googleCountry = addressComponent.getName();
                country.setText(googleCountry);
            }

            if (addressComponent.getTypes().contains("postal_code")) {
                googleZip = addressComponent.getName();
                zipCode.setText(googleZip);
            }

        }
        Log.e("", "");
    }

    void setSubscriptionText() {
        String successMessage = kSubscriptionSuccess.replace("@d", subscriptionName);
        showMessageDialog(getResources().getString(R.string.oem_name), successMessage);
        subscription_txt.setText(Engine.getInstance().setLanguageValue("kSubscribedTo") + " " + subscriptionName);
        subdialog = subscriptionName;
        subscription_txt.setTextColor(Color.BLACK);
        long timeInMilliSeconds = System.currentTimeMillis();
        // The plan start date is set to now, and subMaxEncount to "0", only when the plan name
        // differs from the loaded one, ignoring case, or when no plan was loaded. Choosing "gold"
        // after loading "Gold" keeps the old start date.
        if (txtSubscription != null) {
            if (!txtSubscription.equalsIgnoreCase(subscriptionName)) {
                storePreferences("SubscriptionPlanStartDate", String.valueOf(timeInMilliSeconds));
                subMaxEncount = "0";
            }
        } else {
            storePreferences("SubscriptionPlanStartDate", String.valueOf(timeInMilliSeconds));
            subMaxEncount = "0";
        }

    }

    /**
     * Fills the wheel tables: foot gets "0" to "10", inches ".0" to ".11", and dotPounds ".0" to
     * ".9".
     */
    protected void initStrings() {
        int i;
        for (i = 0; i < 11; i++) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(i);
            foot[i] = stringBuilder.toString();
        }

        for (i = 0; i < 12; i++) {
            inches[i] = "." + i;
        }
        // The loop stops at length - 1, so pounds receives "0" to "398".
        for (i = 0; i < pounds.length - 1; i++) {
            pounds[i] = "" + i;
        }
        for (i = 0; i < dotPounds.length; i++) {
            dotPounds[i] = "." + i;
        }
    }

    /**
     * Fills the form from a profile and its extraData JSON and records the str* copies. When
     * keepShownNames is true the name fields keep what the user typed. Values after the JSON
     * block, such as language, contact data, gender, units and the state layout, are applied even
     * when extraData fails to parse.
     */
    protected void fetchUserProfileByRetrofit(UserProfileAPI userProfileAPI, Boolean keepShownNames) {
        checkProfile = userProfileAPI;
        if (!keepShownNames) {
            screenName.setText(userProfileAPI.getScreenName());
            firstName.setText(userProfileAPI.getFirstName());
            lastName.setText(userProfileAPI.getLastName());
            middleName.setText(userProfileAPI.getMiddleName());
            strFirstName = userProfileAPI.getFirstName();
            strlastName = userProfileAPI.getLastName();
            // In full-name mode the first-name field shows first and last joined by a space, and
            // the name watchers then rebuild screenName from that text.
            if (Engine.getInstance().fullNameEnabled) {
                firstName.setText(userProfileAPI.getFirstName() + " " + userProfileAPI.getLastName());
            }
        }
        address.setText(userProfileAPI.getAddress());
        city.setText(userProfileAPI.getCity());
        state.setText(userProfileAPI.getState());
        country.setText(userProfileAPI.getCountry());
        timeZone.setText(userProfileAPI.getTimeZone());
        secretCode.setText(userProfileAPI.getSecretCode());
        strAddress = userProfileAPI.getAddress();
        strCity = userProfileAPI.getCity();
        // strcountry is recorded only when middle names are enabled.
        if (Engine.getInstance().enableMiddleName) {
            strcountry = userProfileAPI.getCountry();
        }

        if (userProfileAPI.getDirectEmail() != null) {
            // The direct-mail domain suffix is removed, so only the part before it can be edited.
            directEmail.setText(userProfileAPI.getDirectEmail().replace("@direct.mail.example", ""));
        }

        // Race and ethnicity are stored as codes. The display value of the option whose code
        // matches, ignoring case, is shown; a code with no match leaves the label unchanged.
        if (userProfileAPI.getRace() != null) {
            if (Engine.getInstance().raceList != null) {
                for (ProfileOptionModel model : Engine.getInstance().raceList) {
                    if (model.getCode().equalsIgnoreCase(userProfileAPI.getRace())) {
                        txtRace.setText(model.getValue());
                    }
                }
            }
        }

        if (userProfileAPI.getEthnicity() != null) {
            if (Engine.getInstance().ethnicityList != null) {
                for (ProfileOptionModel model : Engine.getInstance().ethnicityList) {
                    if (model.getCode().equalsIgnoreCase(userProfileAPI.getEthnicity())) {
                        txtEthnicity.setText(model.getValue());
                    }
                }
            }
        }

        if(userProfileAPI.getNationality() != null) {
            spnNationality.setText(userProfileAPI.getNationality());
        }

        if (userProfileAPI.getPosition() != null) {
            edtPosition.setText(userProfileAPI.getPosition());
        }

        try {
            // extraData is a JSON string. A JSONException at any key in this block skips every
            // extraData field after that key, including card, plan and notification data.
            JSONObject extraData = new JSONObject(userProfileAPI.getExtraData());

            if (extraData.has("marketingConsent")) {
                // marketingConsent may be a JSON boolean or a string. In the string form only
                // "true", in any letter case, counts as consent.
                if(extraData.get("marketingConsent") instanceof Boolean){
                    chbMarketingConsent.setChecked(extraData.getBoolean("marketingConsent"));
                } else {
                    chbMarketingConsent.setChecked(!TextUtils.isEmpty(extraData.getString("marketingConsent")) && extraData.getString("marketingConsent").equalsIgnoreCase("true"));
                }
            }
            // Without a clinicName, the newlook layout shows the OEM name as the practice.
            if (extraData.has("clinicName")) {
                String clinicName = extraData.getString("clinicName");
                practises.setText(clinicName);
            } else {
                if (getResources().getString(R.string.newlook).equals("true")) {
                    practises.setText(getResources().getString(R.string.oem_name));
                }
            }
            if (Engine.getInstance().isProvider && extraData.has("providerWorkFlow")) {
                edtProviderWorkFlow.setText(extraData.getString("providerWorkFlow"));
            }
            // A missing or empty company code becomes "None", which is then shown in
            // edtCompanyCode further down.
            if (extraData.has("compCode")) {
                selectedCompanyCode = extraData.getString("compCode");
            }
            if (selectedCompanyCode != null) {
                if (selectedCompanyCode.isEmpty()) {
                    selectedCompanyCode = "None";
                }
            } else {
                selectedCompanyCode = "None";
            }
            // The passport is read in order of precedence: passportNumber, then passport, then the
            // top-level profile field, and each later source overwrites the earlier one.
            if (extraData.has("passportNumber")) {
                edtPassport.setText(extraData.getString("passportNumber"));
            }
            if (extraData.has("passport")) {
                edtPassport.setText(extraData.getString("passport"));
            }
            if (userProfileAPI.getPassport() != null) {
                edtPassport.setText(userProfileAPI.getPassport());
            }

            // Insurance is a JSON string parsed with Gson. The label changes only when a carrier
            // is present, but strInsurance is kept either way, which then makes the row open the
            // Edit/Remove dialog.
            if (extraData.has("insurance")) {
                strInsurance = extraData.getString("insurance");
                InsuranceDetailsModel insuranceDetailsModel = new Gson().fromJson(strInsurance, InsuranceDetailsModel.class);
                if (insuranceDetailsModel != null && insuranceDetailsModel.getCarrier() != null) {
                    txtInsurance.setTextColor(Color.BLACK);
                    txtInsurance.setText("Insurance - " + insuranceDetailsModel.getCarrier());
                }
            }

            // The lastPharmacy key only decides whether the label is updated; the pharmacy details
            // are parsed from Engine.lastPharmacyDetails.
            if (extraData.has("lastPharmacy")) {
                DoseSearchPharmaciesResponse.ExtraDataPharmacy pharmacy = (new Gson()).fromJson(Engine.getInstance().lastPharmacyDetails, DoseSearchPharmaciesResponse.ExtraDataPharmacy.class);
                if (pharmacy != null) {
                    if (pharmacy.getName() != null)
                        txtPharmacy.setText(Engine.getInstance().setLanguageValue("kPharmacy") + ": " + pharmacy.getName());
                }
            }

            // Emergency contact fields appear only for the string flag "true" and are filled from
            // Engine's stored detail, not from extraData.
            if (Engine.getInstance().enableEmergencyContact != null && Engine.getInstance().enableEmergencyContact.equals("true")) {
                layEmergencyContact.setVisibility(View.VISIBLE);
                txtEmergencyNumber.setText(Engine.getInstance().setLanguageValue("kEmergencyNumber"));
                txtEmergencyContactName.setText(Engine.getInstance().setLanguageValue("kEmergencyName"));
                if (Engine.getInstance().profileEmergencyDetail != null) {
                    if (Engine.getInstance().profileEmergencyDetail.getName() != null) {
                        edtEmergencyName.setText(Engine.getInstance().profileEmergencyDetail.getName());
                    }
                    if (Engine.getInstance().profileEmergencyDetail.getPhone() != null) {
                        edtEmergencyNumber.setText(Engine.getInstance().profileEmergencyDetail.getPhone());
                    }
                }
            }

            // An empty employee code shows a "not specified" hint. A missing one shows the hint
            // only when company codes are enabled in preferences.
            if (extraData.has("employeeCode")) {
                if (!TextUtils.isEmpty(extraData.getString("employeeCode"))) {
                    edtEmployeeCode.setText(extraData.getString("employeeCode"));
                } else {
                    edtEmployeeCode.setHint(Engine.getInstance().setLanguageValue("kNotSpecified"));
                }

            } else {
                if (restorePreferencesBoolean("codesCompanyIsEnabled")) {
                    edtEmployeeCode.setHint(Engine.getInstance().setLanguageValue("kNotSpecified"));
                }
            }

            // extendedProfileInfo is a JSON string nested inside extraData and is parsed again.
            // Providers read fax from the "fax" key, other users from "userFax".
            if (extraData.has("extendedProfileInfo")) {
                JSONObject extendedProfileInfo = new JSONObject(extraData.getString("extendedProfileInfo"));
                if (Engine.getInstance().isProvider) {
                    if (extendedProfileInfo.has("fax")) {
                        edtFax.setText(extendedProfileInfo.getString("fax"));
                    }
                } else {
                    if (extendedProfileInfo.has("userFax")) {
                        edtFax.setText(extendedProfileInfo.getString("userFax"));
                    }
                }
                if (extendedProfileInfo.has("npi")) {
                    edtNPI.setText(extendedProfileInfo.getString("npi"));
                }
            }

            if (extraData.has("licenseNumber")) {
                edtLicenseNumber.setText(extraData.getString("licenseNumber"));
            }

            // selectedCompanyCode was normalized above, so the "None" branch here covers only an
            // empty value.
            if (selectedCompanyCode != null) {
                if (selectedCompanyCode.isEmpty()) {
                    edtCompanyCode.setText("None");
                } else {
                    edtCompanyCode.setText(selectedCompanyCode);
                }
            }

            // Without dateofbirth the label is cleared, so the localized "tap to set" text applied
            // earlier disappears.
            if (extraData.has("dateofbirth")) {
                birthDate.setText(extraData.getString("dateofbirth"));
                strBirthDate = extraData.getString("dateofbirth");
            } else {
                birthDate.setText("");
            }

            // planID may be an integer or a numeric string, and decimals are truncated: "12.0"
            // becomes 12. Any other value leaves -1.
            int planId = -1;
            if (extraData.has("planID")) {
                if (extraData.get("planID") instanceof Integer) {
                    planId = extraData.getInt("planID");
                } else if (!TextUtils.isEmpty(extraData.getString("planID")) && extraData.getString("planID").matches("\\d+(?:\\.\\d+)?")) {
                    planId = (int) Double.parseDouble(extraData.getString("planID"));
                }
            }

            // A plan counts as active only when planId is not -1 and its name does not contain the
            // localized unsubscribe word; otherwise the label shows no subscription, in red.
            if (extraData.has("planName")) {
                if (!extraData.getString("planName").contains(Engine.getInstance().setLanguageValue("kUnsubscribe")) && planId != -1) {
                    subscription_txt.setText(Engine.getInstance().setLanguageValue("kSubscribedTo") + " " + extraData.getString("planName"));
                    txtSubscription = extraData.getString("planName");
                    strSubScription = Engine.getInstance().setLanguageValue("kSubscribedTo") + " " + extraData.getString("planName");
                    subdialog = txtSubscription;
                } else {
                    subscription_txt.setText(Engine.getInstance().setLanguageValue("kNoSubscription"));
                    subscription_txt.setTextColor(Color.RED);
                    strSubScription = Engine.getInstance().setLanguageValue("kNoSubscription");
                }
            } else {
                subscription_txt.setText(Engine.getInstance().setLanguageValue("kNoSubscription"));
                subscription_txt.setTextColor(Color.RED);
                strSubScription = Engine.getInstance().setLanguageValue("kNoSubscription");
            }
            // The card ending is shown only when checkCard confirms a non-blank ending in the same
            // extraData.
            if (extraData.has("cardEnding")) {
                if (checkCard()) {
                    Card_txt.setText(Engine.getInstance().setLanguageValue("kCreditCard") + " " + extraData.getString("cardEnding"));
                    cardEnding = extraData.getString("cardEnding");
                    strCredit = Engine.getInstance().setLanguageValue("kCreditCard") + " " + extraData.getString("cardEnding");
                }
            }

            // creditCardInfo is loaded even when the card label was not updated, and it decides
            // whether a later subscription first collects a card.
            if (extraData.has("creditCardInfo")) {
                creditCardInfo = extraData.getString("creditCardInfo");
            }

            // Channels are joined with spaces in the order email, push, SMS. For example, email
            // false with push and sms true gives " Push SMS" after the prefix.
            if (extraData.has("notifications")) {
                String noti = "";
                JSONObject notificationObject = extraData.getJSONObject("notifications");
                if (notificationObject.has("email") && notificationObject.getBoolean("email")) {
                    noti = "Email";
                }
                if (notificationObject.has("push") && notificationObject.getBoolean("push")) {
                    noti = noti + " Push";
                }
                if (notificationObject.has("sms") && notificationObject.getBoolean("sms")) {
                    noti = noti + " SMS";
                }
                notification_txt.setText(Engine.getInstance().getLocalizedString("kNotification", "Notification: ") + noti);
                strNotification = Engine.getInstance().getLocalizedString("kNotification", "Notification: ") + noti;
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The language name is looked up by id in Engine's list, stopping at the first match; with
        // no match the label keeps its earlier text, but the id is still recorded.
        if (checkProfile.getLanguageId() != null) {
            if (Engine.getInstance().languagesList != null) {
                for (int i = 0; i < Engine.getInstance().languagesList.size(); i++) {
                    if (Engine.getInstance().languagesList.get(i) != null && Engine.getInstance().languagesList.get(i).getId().equals(checkProfile.getLanguageId())) {
                        language.setText(Engine.getInstance().languagesList.get(i).getName());
                        break;
                    }
                }
            }
            strLanguageID = checkProfile.getLanguageId();
            strLanguage = checkProfile.getLanguageId().toString();
        }
        zipCode.setText(checkProfile.getZipCode());
        cellPhone.setText(checkProfile.getCellNumber());
        profileEmail.setText(checkProfile.getProfileEmail());
        bloodType.setText(checkProfile.getBloodType());

        // Gender and pregnancy arrive as codes and are mapped onto the radio buttons by setGender
        // and setPregnant.
        setGender(checkProfile.getGender());
        setPregnant(String.valueOf(checkProfile.getPregnant()));
        setWeightHeightAndUnitMeasureByRetrofit(checkProfile);
        strZip = checkProfile.getZipCode();
        strMobileNUm = checkProfile.getCellNumber();
        strEmail = checkProfile.getProfileEmail();
        strBloodType = checkProfile.getBloodType();
        strGender = checkProfile.getGender();
        strPregnant = String.valueOf(checkProfile.getPregnant());
        email.setText(checkProfile.getEmail());
        extradatauser = checkProfile.getEmail();
        // For the United States the state shows in state_txt and setFilterForLength is called on
        // the address with 35. Other countries get the editable state field and 100.
        state_txt.setVisibility(View.GONE);
        state.setVisibility(View.VISIBLE);
        if (country.getText().toString().equalsIgnoreCase("United States")) {
            state_txt.setVisibility(View.VISIBLE);
            state.setVisibility(View.GONE);
            state_txt.setText(checkProfile.getState());
            strState = checkProfile.getState();
            Engine.getInstance().setFilterForLength(address, 35);
        } else {
            Engine.getInstance().setFilterForLength(address, 100);
            state_txt.setVisibility(View.GONE);
            state.setVisibility(View.VISIBLE);
        }
        // Opening the screen with an isProvider extra shows fax and NPI and hides card,
        // subscription, units, language, height, weight and blood type, whatever value the extra
        // holds.
        if (getIntent().hasExtra("isProvider")) {
            rowFax.setVisibility(View.VISIBLE);
            rowNPI.setVisibility(View.VISIBLE);
            tableRowCard.setVisibility(View.GONE);
            tableRowSubscription.setVisibility(View.GONE);
            tableRowUnit.setVisibility(View.GONE);
            tableRowLanguage.setVisibility(View.GONE);
            tableRowHeight.setVisibility(View.GONE);
            tableRowWidth.setVisibility(View.GONE);
            tableRowBloodType.setVisibility(View.GONE);
        }

        // For that OEM the card label ignores cardEnding and reflects only whether extraData holds
        // any creditCardInfo: red "set up" text when it is empty, "modify" text otherwise.
        if (getResources().getString(R.string.oem_name).equals("HiDoc")) {
            if (checkProfile.getExtraData() != null && !checkProfile.getExtraData().isEmpty()) {
                try {
                    JSONObject extraData = new JSONObject(checkProfile.getExtraData());
                    if (extraData.has("creditCardInfo")) {
                        eShopCreditCardInfo = extraData.getString("creditCardInfo");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (eShopCreditCardInfo.isEmpty()) {
                Card_txt.setTextColor(getResources().getColor(R.color.red));
                Card_txt.setText(Engine.getInstance().setLanguageValue("kSetupPaymentMethods"));
            } else {
                Card_txt.setText(Engine.getInstance().setLanguageValue("kModifyPaymentMethods"));
            }
        }
    }


    /**
     * Returns whether extraData holds a usable card. cardEnding takes precedence: if it is present
     * but blank, the result is false even when creditCardInfo exists. A parse failure also returns
     * false.
     */
    boolean checkCard() {
        try {
            JSONObject extraData = new JSONObject(checkProfile.getExtraData());
            if (extraData.has("cardEnding")) {
                return !TextUtils.isEmpty(extraData.getString("cardEnding").trim());
            } else if (extraData.has("creditCardInfo")) {
                return !TextUtils.isEmpty(extraData.getString("creditCardInfo"));
            }
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps "0" to male, "1" to female and "2" to other. Any other value, including null, leaves
     * the buttons as they were.
     */
    protected void setGender(String genderCode) {
        if (genderCode != null) {
            if (genderCode.equals("0") || genderCode.equals("1") || genderCode.equals("2")) {
                int genderNumber = Integer.parseInt(genderCode);
                if (genderNumber == 0) {
                    genderMale.setChecked(true);
                    genderFemale.setChecked(false);
                    genderOther.setChecked(false);
                } else if (genderNumber != 1) {
                    if (genderNumber == 2) {
                        genderMale.setChecked(false);
                        genderFemale.setChecked(false);
                        genderOther.setChecked(true);
                    }
                } else {
                    genderMale.setChecked(false);
                    genderFemale.setChecked(true);
                    genderOther.setChecked(false);
                }
            }
        }
    }

    /**
     * Only "0" (no) and "1" (yes) change the buttons, using the same on/off drawable pairs as the
     * pregnancy listener.
     */
    protected void setPregnant(String pregnantCode) {
        if (pregnantCode != null && (pregnantCode.equals("0") || pregnantCode.equals("1"))) {
            int pregnantNumber = Integer.parseInt(pregnantCode);
            if (pregnantNumber == 0) {
                pregnantYes.setChecked(false);
                pregnantNo.setChecked(true);
                pregnantNo.setBackgroundResource(R.drawable.male_on);
                pregnantNo.setTextColor(Color.WHITE);
                pregnantYes.setTextColor(getResources().getColor(R.color.blue_selector));
                pregnantYes.setBackgroundResource(R.drawable.other_off);
            } else if (pregnantNumber == 1) {
                pregnantYes.setChecked(true);
                pregnantNo.setChecked(false);
                pregnantNo.setBackgroundResource(R.drawable.male_off);
                pregnantNo.setTextColor(getResources().getColor(R.color.blue_selector));
                pregnantYes.setTextColor(Color.WHITE);
                pregnantYes.setBackgroundResource(R.drawable.other_on);
            }
        }
    }

    /**
     * An ms value of 0 in extraData means US units. A missing ms or a parse error falls back to
     * metric. The US height is formatted by Engine's feet-and-inches mask.
     */
    protected void setWeightHeightAndUnitMeasureByRetrofit(UserProfileAPI userProfileAPI) {
        boolean usImperial = false;
        try {
            JSONObject extraData = new JSONObject(userProfileAPI.getExtraData());
            if (extraData.has("ms")) {
                usImperial = extraData.getInt("ms") == 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (usImperial) {
            height.setText(Engine.getInstance().getHeightAsFeetAndInchesWithMask("0", userProfileAPI.getHeight()));
            weight.setText(userProfileAPI.getWeight() + " lbs");
            unitUs.setChecked(true);
            unitMetric.setChecked(false);
        } else {
            // The metric height is parsed as a float before display, so "170" shows as "170.0 cm".
            height.setText(Float.parseFloat(userProfileAPI.getHeight()) + " cm");
            weight.setText(userProfileAPI.getWeight() + " kg");
            unitUs.setChecked(false);
            unitMetric.setChecked(true);
        }
    }

    /**
     * Converts the displayed weight and height when the unit toggle changes, reading the suffixed
     * strings of the other system and writing the new ones. The scroll position is saved first and
     * restored in a posted runnable after the text changes.
     */
    protected void handleUnitSystem(String oldWeight, String oldHeight) {
        // The offsets are captured before setText, because a change in text length can shift the
        // scroll view.
        int x = scrollView.getScrollX();
        int y = scrollView.getScrollY();
        if (unitUs.isChecked()) {
            try {
                unitUs.setBackgroundResource(R.drawable.male_on);
                unitUs.setTextColor(Color.WHITE);
                unitMetric.setTextColor(getResources().getColor(R.color.blue_selector));
                unitMetric.setBackgroundResource(R.drawable.other_off);

                weight.setText(user.convertWeightFromMetricToUs(oldWeight.split(" kg")[0]) + " lbs");
                String fixedHeight = user.convertHeightFromMetricToUS(oldHeight.split(" cm")[0]).replace(".", "' ");
                height.setText(fixedHeight + "\"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                unitUs.setBackgroundResource(R.drawable.male_off);
                unitUs.setTextColor(getResources().getColor(R.color.blue_selector));
                unitMetric.setTextColor(Color.WHITE);
                unitMetric.setBackgroundResource(R.drawable.other_on);

                // A weight that already ends in kg is kept as it is, so moving to metric a second
                // time does not convert it again.
                String oldWeightText = oldWeight.split(" lbs")[0];
                if (oldWeightText.contains("kg")) {
                    weight.setText(oldWeightText);
                } else {
                    weight.setText(user.convertWeightFromUsToMetric(oldWeightText) + " kg");
                }
                // The US-to-metric conversion expects height in the form feet'inches". Text
                // without an apostrophe throws, the exception is caught, and the height text stays
                // unchanged while the weight may already have been converted.
                String heightFeet = oldHeight.split("'")[0].trim();
                String heightInch = oldHeight.split("'")[1].replace("\"", "").trim();
                height.setText(user.convertHeightFromUsToMetric(heightFeet, heightInch) + " cm");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restored through post so that the scroll applies after the new text is laid out.
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(x, y);
            }
        });
    }

    /**
     * Converts a feet-and-inches string to the value returned by user.inchesConverter. If the inch
     * part is missing it counts as "0.0", so "6'" uses feet "6" and inches "0.0". An empty feet
     * part, as in "'7", returns "".
     */
    protected String feetToInches(String oldHeight) {
        String heightFeet = oldHeight.split("'")[0].trim();
        String heightInch = null;
        if (oldHeight.split("'").length > 1)
            heightInch = oldHeight.split("'")[1].replace("\"", "").trim();
        else
            heightInch = "0.0";
        if (heightFeet.isEmpty() || heightInch.isEmpty()) {
            return "";
        } else {
            return "" + user.inchesConverter(heightFeet, heightInch);
        }
    }

    /**
     * Inflates the given layout and adds the blood type wheel to it.
     */
    protected View initView(int layoutId) {
        View rootView = LayoutInflater.from(MyProfileView.this).inflate(layoutId, null, false);
        createBloodTypesWheels(rootView);
        return rootView;
    }

    /**
     * Places a non-cyclic blood-type wheel into the layout's wheel_container. The container must
     * exist in the inflated layout, and the wheel takes the full width through layout weight 1.
     */
    private void createBloodTypesWheels(View rootView) {
        LinearLayout bloodTypesWheelContainer = rootView.findViewById(R.id.wheel_container);
        bloodTypesWheelContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Drawable greyGradient = getResources().getDrawable(R.drawable.gradient_wheel);

        ArrayWheelAdapter bloodTypesWheelAdapter = new ArrayWheelAdapter(this, BLOOD_TYPES);
        bloodTypesWheelAdapter.setItemResource(R.layout.wheel_text_item);
        bloodTypesWheelAdapter.setItemTextResource(androidx.media.R.id.text);

        // The wheel gets the fixed id bloodTypeWheel, so only one such wheel should be on screen
        // at a time.
        bloodTypesWheel = new WheelView(this, greyGradient);
        bloodTypesWheel.setId(R.id.bloodTypeWheel);
        bloodTypesWheel.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bloodTypesWheel.setViewAdapter(bloodTypesWheelAdapter);
        bloodTypesWheel.setCyclic(false);
        bloodTypesWheel.setInterpolator(new AnticipateOvershootInterpolator());
        bloodTypesWheelContainer.addView(bloodTypesWheel);
    }

    /**
     * Reads the selected index straight into BLOOD_TYPES, which must stay in the same order as the
     * wheel adapter.
     */
    protected void getBlodTypesWheel() {
        String bloodTypeString = "" + BLOOD_TYPES[bloodTypesWheel.getCurrentItem()];
        bloodType.setText(bloodTypeString);
    }

    /**
     * Resizes the day wheel for the chosen year and month. The year index is an offset from the
     * current year and the month index is zero-based.
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1));
        // Clamps the chosen day to the new month length. For example, index 30 (day 31) with
        // maxDays 30 gives curDay min(30, 31) = 30, which is index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    /**
     * Writes the date as yyyy-MM-dd in the English locale whatever the device locale, for example
     * 1990-04-05.
     */
    @Override
    protected void handleDateEntry(Calendar calendar) {
        birthDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Timestamp(calendar.getTimeInMillis())));
    }

    /**
     * Height and weight entries replace the field text unchanged. handleUnitSystem later splits
     * that text on " kg", " lbs", " cm" and the foot mark.
     */
    @Override
    protected void handleHeightEntry(String enteredText) {
        height.setText(enteredText);
    }

    @Override
    protected void handleWeightEntry(String enteredText) {
        weight.setText(enteredText);
    }

    /**
     * Changes the plan on the server, sending creditCardInfo when it is not null. On success it
     * shows the success message and label through setSubscriptionText; on failure it shows a fixed
     * toast.
     */
    private void subscriptionCall(String subscriptionName, String planId) {
        showLoading("Loading...");
        SubscriptionCall subscriptionCall = new SubscriptionCall();
        if (creditCardInfo != null) {
            subscriptionCall.setCreditCardInfo(creditCardInfo);
        }
        subscriptionCall.setUserID(Engine.getInstance().user_iD);
        subscriptionCall.setPlanID(planId);
        subscriptionCall.setClinicID(Engine.getInstance().clinicId);
        // setChange(true) is sent on every call from this screen.
        subscriptionCall.setChange(true);
        serviceHandler.getSubscriptionCall(subscriptionCall, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                setSubscriptionText();
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                Utility.showToastMessage(activity, "Unable to subscribe to plan.");
            }
        });
    }

    /**
     * Shows a non-cancelable message dialog with one OK button. Any error while building it is
     * printed and the dialog is skipped.
     */
    private void showMessageDialog(String title, String message) {
        try {
            final Dialog msgDialogSubscibe = new Dialog(MyProfileView.this, R.style.borderless_dialog);
            msgDialogSubscibe.setCancelable(false);
            msgDialogSubscibe.setContentView(R.layout.alert_normal);

            TextView tvalerthead = (TextView) msgDialogSubscibe.findViewById(R.id.tvalerthead);
            tvalerthead.setText(title);

            TextView tvalertcontent = (TextView) msgDialogSubscibe.findViewById(R.id.tvalertcontent);
            tvalertcontent.setText(message);

            TextView btnok = (TextView) msgDialogSubscibe.findViewById(R.id.btnok);
            btnok.setOnClickListener(view -> msgDialogSubscibe.dismiss());

            msgDialogSubscibe.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a hosted card page for a zero-amount, save-card, non-auth-only charge. The
     * processing URL, wrapped together with the transaction id, becomes the payType extra, and the
     * reply returns under REQUEST_CREDIT_CARD_NEXIO or, in the subscription flow, under
     * REQUEST_CREDIT_CARD_SUB.
     */
    private void getNexioUrl(boolean showCCSaveInfo, boolean isSubscription) {
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        NexioPaymentRequest nexioPaymentRequest = new NexioPaymentRequest();
        nexioPaymentRequest.setUserID(restorePreferences("user_iD"));
        nexioPaymentRequest.setUsername(Engine.getInstance().getAsString(Engine.getInstance().email));
        nexioPaymentRequest.setAmount("0");
        nexioPaymentRequest.setClinicID(restorePreferences("clinicID"));
        // An empty Clinic_currency preference falls back to "usd".
        if (restorePreferences("Clinic_currency").equals("")) {
            nexioPaymentRequest.setCurrency("usd");
        } else {
            nexioPaymentRequest.setCurrency(restorePreferences("Clinic_currency"));
        }
        nexioPaymentRequest.setDescription("eClinic visit fee");
        nexioPaymentRequest.setOemID(Integer.valueOf("398"));

        nexioPaymentRequest.setSaveCard(true);
        nexioPaymentRequest.setAuthOnly(false);

        serviceHandler.getNexioPaymentURL(nexioPaymentRequest, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                NexioPaymentResponse nexioPaymentResponse = (NexioPaymentResponse) object;
                // A response without a URL shows the generic error toast, and the web view is not
                // opened.
                if (nexioPaymentResponse.getUrl() != null) {
                    String facUrl = "https://www.payments.example/ivisit/#/nexio_processing?url=" + nexioPaymentResponse.getUrl() + "&transactionID=" + nexioPaymentResponse.getTransactionID();
                    Log.e("NexioURL", facUrl + "");
                    Intent intent = new Intent(context, AdvancedWebViewActivity.class);
                    intent.putExtra("payType", facUrl);
                    // showCCSaveInfo is forwarded only when Engine.storeCreditCard is set.
                    if (Engine.getInstance().storeCreditCard) {
                        intent.putExtra("showCCSaveInfo", showCCSaveInfo);
                    }
                    intent.putExtra("payTypeTransactionId", nexioPaymentResponse.getTransactionID());
                    intent.putExtra("title", "Payment Options");
                    intent.putExtra("userId", restorePreferences("user_iD"));
                    intent.putExtra("clinicID", restorePreferences("clinicID"));
                    intent.putExtra("userName", Engine.getInstance().getAsString(Engine.getInstance().email));
                    intent.putExtra("user_name", Engine.getInstance().getAsString(Engine.getInstance().user_Names));
                    intent.putExtra("user_email", Engine.getInstance().getAsString(Engine.getInstance().user_emailID));
                    intent.putExtra("user_address", Engine.getInstance().getAsString(Engine.getInstance().user_address));
                    intent.putExtra("user_zipcode", Engine.getInstance().getAsString(Engine.getInstance().user_zipcode));
                    intent.putExtra("user_contact", Engine.getInstance().getAsString(Engine.getInstance().phone_number));
                    intent.putExtra("isFromSavingProfile", true);
                    if (isSubscription) {
                        startActivityForResult(intent, REQUEST_CREDIT_CARD_SUB);
                    } else {
                        startActivityForResult(intent, REQUEST_CREDIT_CARD_NEXIO);
                    }
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kMsgSomethingWentWrong"));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                Utility.showToastMessage(activity, errorMessage);
            }
        });
    }

    /**
     * Asks for a company or employee code in a bottom dialog that cannot be cancelled by tapping
     * outside. Empty input just closes the dialog and hides the keyboard.
     */
    protected void codesDialog(String title, boolean isCompanyCode) {
        final Dialog msgDialog = new Dialog(MyProfileView.this, R.style.bottom_dialog);
        msgDialog.setCancelable(false);
        msgDialog.setContentView(R.layout.notify_to_provider_dialog);


        RelativeLayout sendLayout = (RelativeLayout) msgDialog.findViewById(R.id.relayFirstSend);
        RelativeLayout cancelLayout = (RelativeLayout) msgDialog.findViewById(R.id.relayFirstCancel);

        final EditText etNotify = (EditText)msgDialog.findViewById(R.id.etNotify);

        TextView txtOkay = (TextView) msgDialog.findViewById(R.id.txtOkay);
        TextView txtCancel2 = (TextView) msgDialog.findViewById(R.id.txtCancel2);
        TextView header_txt = (TextView) msgDialog.findViewById(R.id.header_txt);

        // Only the cancel-style footer is shown, so txtOkay and txtCancel2 are the two actions.
        sendLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.VISIBLE);

        header_txt.setText(title);
        txtOkay.setOnClickListener(view -> {
            msgDialog.dismiss();
            hideKeyboard();
            if (!TextUtils.isEmpty(etNotify.getText().toString())) {
                if (isCompanyCode) {
                    // A company code is accepted if it is "none" or is contained in companyCodes,
                    // both compared ignoring case; otherwise a toast asks for a valid code and the
                    // field stays unchanged.
                    if (etNotify.getText().toString().equalsIgnoreCase("none") || companyCodes.toLowerCase().contains(etNotify.getText().toString().toLowerCase())) {
                        edtCompanyCode.setText(etNotify.getText().toString());
                    } else {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidCompanyCode", getResources().getString(R.string.incorrect_company_code_format)));
                    }
                } else {
                    // employee code
                    checkEmployeeCode(etNotify);

                }

            }

        });

        txtCancel2.setOnClickListener(view -> {
            msgDialog.dismiss();
            hideKeyboard();
        });

        msgDialog.show();
    }

    /**
     * Checks an employee code with the server. It is written to the field only when the reply
     * holds a non-null code; a null reply or a failure shows the same invalid-code toast. The
     * dialog's text is read again inside the callback.
     */
    private void checkEmployeeCode(EditText etNotify) {
        String invalideEmployeeCode = Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again.");
        serviceHandler.getEmployeeCodes(Engine.getInstance().clinicId, Engine.getInstance().user_iD, etNotify.getText().toString(), new DataListener() {
            @Override
            public void onSuccess(Object object) {

                EmployeeCode employeeCode = (EmployeeCode) object;
                if (employeeCode != null && employeeCode.getEmployeeCode() != null) {
                    edtEmployeeCode.setText(etNotify.getText().toString());
                } else {
                    Utility.showToastMessage(activity, invalideEmployeeCode);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Utility.showToastMessage(activity, invalideEmployeeCode);
            }
        });
    }

    /**
     * Sets the window's soft input mode to always hidden; it is called after the code dialog
     * closes.
     */
    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
