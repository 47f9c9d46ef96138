/*
 * Collects a new patient's account, personal details, codes, payment and identity images, saves
 * them through ServiceHandler calls, and then hands off to the main or assessment screen.
 * setClinicData turns one clinic's JSON config into boolean flags, stored preferences and fields
 * on Engine.getInstance(), and later routing decisions read those flags, so the config must be
 * loaded before the user leaves the account step. Forward movement runs through a chain of nextTo…
 * methods and backward movement through a mirror chain of backTo… methods, each skipping the steps
 * the clinic has switched off. Submission is a series of callbacks: image uploads chain one file
 * at a time into doProfileCall, whose completion reaches afterProfileSave, where one-shot flags
 * decide whether to stop, open the subscription picker, subscribe or add the patient to the
 * clinic. Views must be bound by findings before initMethods runs, since the language setup, the
 * clinic setup and the listeners all write to them.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.adapters.GovIdsAdapter;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.TextUtils;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.SubscriptionCall;
import com.jalmeren.jalmeren.utils.FileUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import okhttp3.MultipartBody;
import pub.devrel.easypermissions.EasyPermissions;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.core.content.FileProvider;
import com.jalmeren.jalmeren.CountryState;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import android.app.Dialog;
import android.widget.Toast;
import com.jalmeren.jalmeren.newModel.NricValidationModel;
import com.jalmeren.jalmeren.retrofit.EmployeeCode;
import java.util.TimeZone;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.model.EmailSignUp;
import com.jalmeren.jalmeren.model.ParkwayMSWLogin;
import com.jalmeren.jalmeren.activities.newassessment.NewAssessment;
import com.jalmeren.jalmeren.activities.newassessment.NewSymptoms;
import com.jalmeren.jalmeren.dataCreator.ProfileDataCreator;
import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.model.EmergencyContacts;
import com.jalmeren.jalmeren.model.Profile;
import com.jalmeren.jalmeren.model.UploadImageAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.ParseException;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.utils.NotificationCall;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.ContextCompat;
import com.jalmeren.jalmeren.newModel.InsuranceDetailsModel;
import com.google.android.libraries.places.api.Places;
import java.sql.Timestamp;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.activities.newassessment.DependantListactivity;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchRequest;
import com.jalmeren.jalmeren.newModel.pharmacySearch.NewPharmacySearchResponse;
import com.jalmeren.jalmeren.retrofit.DoseSearchPharmaciesResponse;
import com.jalmeren.jalmeren.retrofit.NexioPaymentRequest;
import com.jalmeren.jalmeren.retrofit.NexioPaymentResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration screen, shown either for a new registration or for the
 * post-registration steps (passport, nationality and government id).
 * The screen walks the user through numbered blocks; BLOCK_CASE records which block
 * is showing and onActivityResult picks the next one from each sub-screen's result.
 * The click and text handlers are wired in onClicks, and Next runs the validation for the
 * step in BLOCK_CASE.
 */
public class HiDocRegistrationActivity extends BaseView {
    /**
     * Permission request codes: a tap on the profile camera or gallery icon asks for perms under
     * these codes, and onRequestPermissionsResult repeats the tapped action once all of them are
     * granted. The picture itself comes back to onActivityResult, which reads the camera under 100
     * and a picked image under 200.
     */
    public static final int REQUEST_CAMERA = 369;
    public static final int REQUEST_GALLERY = 370;
    /**
     * Checked as one set by EasyPermissions.hasPermissions: if any of the three is missing, the
     * whole array is requested again. Every image action on this screen, profile and government
     * id, camera and gallery, waits on this same set.
     */
    final String[] perms = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Prefix of the agreement checkbox text; setLanguage swaps in the localized value and
     * iAgreeLogic appends the clinic's agreement names to it.
     */
    String toSetInCheckBox = "By checking the checkbox, I agree to";
    /**
     * Names of the agreements the current clinic provides; iAgreeLogic clears and refills it on
     * each clinic load, and its size picks the wording of the checkbox sentence.
     */
    List<String> agreements = new ArrayList<>();

    /**
     * REQUEST_CREDIT_CARD serves both the web payment screen and the AddCardPayment screen;
     * onActivityResult tells them apart by the oem_name resource, not by the request code.
     */
    public static final int REQUEST_CREDIT_CARD = 658;
    /**
     * Result code of the web view opened by getNexioUrl; that result must carry both cardEnding
     * and ccInfo extras to count as a card.
     */
    public static final int REQUEST_CREDIT_CARD_NEXIO = 172;

    /**
     * Request code of the subscription picker. The same number is also stored in BLOCK_CASE while
     * the picker is the current step, and onBack has a case for it. onActivityResult treats a
     * result code of 101 from the picker as leaving without a plan.
     */
    public static final int SUBSCRIPTION_SELECTION = 548;
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    public static final int REQUEST_TWO_FACTOR_AUTH = 173;
    /**
     * Step ids stored in BLOCK_CASE; the Next handler and onBack switch on them. The values must
     * stay distinct from each other and from SUBSCRIPTION_SELECTION, which also lands in
     * BLOCK_CASE.
     */
    final int
            YOU_BLOCK = 0,
            YOUR_ADDRESS_BLOCK = 1,
            EMAIL_BLOCK = 2,
            PROFILE_PICTURE_BLOCK = 3,
            Pharmacy_BLOCK = 12;
    /**
     * Further step ids. Next does nothing while BLOCK_CASE holds CREDIT_CARD_BLOCK,
     * INSURANCE_BLOCK or CLINIC_SELECTION_BLOCK; those steps open other screens and move on from
     * onActivityResult.
     */
    final int
            CODES_BLOCK = 6,
            DISCOUNT_CODES_BLOCK = 14,
            EMPLOYEE_CODES_BLOCK = 13,
            CLINIC_SELECTION_BLOCK = 4,
            GOVERNMENT_ID_BLOCK = 7,
            PASSPORT_BLOCK = 9,
            CREDIT_CARD_BLOCK = 8,
            ACCOUNT_SECURITY_BLOCK = 5,
            INSURANCE_BLOCK = 10;
    /**
     * Request code of the clinic picker opened by visibleClinicSelectionBlock; its result carries
     * the clinic id in "id" and the clinic name in "state".
     */
    final int CLINIC_SELECTION_CODE = 236;
    /**
     * Starts on the account step, matching the heading that initials sets; setClinicData and
     * initMethods may move it before the user can press Next.
     */
    int BLOCK_CASE = ACCOUNT_SECURITY_BLOCK;
    /**
     * Clinic switches filled by setClinicData or, in post-registration mode, by initMethods from
     * stored preferences. They default to false, so a config that lacks a key leaves that step
     * out. auth differs: visibleTwoFactorActivation sets it so afterProfileSave stops after one
     * save.
     */
    boolean
            companyIsEnabled,
            referralIsEnabled,
            isCameraPermission,
            isGalleryPermission,
            employeeCodeIsEnabled,
            creditCardIsEnabled,
            governmentIdIsEnabled,
            nationalityEnabled,
            passportEnabled,
            auth;
    /**
     * When partnersDiscountEnabled is true, the referral, company and employee codes leave the You
     * block for the separate codes step, and a discount code step is added before it.
     */
    private boolean partnersDiscountEnabled, requirePhoto;
    /**
     * Read from the config key "2FactorAuth"; when true, the end of the registration opens
     * TwoFactorAuthActivity before the images and profile are sent.
     */
    private boolean twoFactorAuthRegistration;
    private boolean isSubscription;
    /**
     * Read from "hasPharmacyCode"; when true, the step after insurance asks whether the user has a
     * pharmacy code.
     */
    private boolean hasPharmacyCode;
    /**
     * When true, doOtherRegistrationProcess saves the profile before any upload, and
     * afterProfileSave then runs subscriptionCall, whose success starts the uploads.
     * visibleSubscriptionBlock and both subscription callbacks clear it.
     */
    private boolean needToHitSubscriptionCall;
    /**
     * Payment type stored by getPayType after the account is created; visibleCreditCardBlock
     * compares it, ignoring case, with one named type to fetch a hosted payment page instead of
     * opening AddCardPayment.
     */
    private String strpayType;
    /**
     * Path of the most recently added government id image; the single-image alert views or deletes
     * by this path, while the upload chain reads listGovIds.
     */
    private String imgGovenmentIdFilePath;
    /**
     * Path of the profile picture; null means none has been picked, which
     * profilePictureBlockValidation and the upload code both test.
     */
    private String imageFilePath;
    /**
     * File the camera app writes the government id photo into through EXTRA_OUTPUT; the 371 result
     * is read from this file, not from the returned intent.
     */
    private File capturedImageDestination;
    /**
     * URL of the uploaded profile picture, sent as the profile image; it stays empty when no
     * picture was uploaded.
     */
    private String imageurl = "";
    /**
     * Uploaded government id URLs joined into one string, with ';' in post-registration mode and
     * ',' during registration, as uploadpictureAPI appends each one.
     */
    private String governmentImgUrl = "";
    /**
     * These start true and are cleared by initMethods only when the matching feature is enabled
     * and a stored value is found.
     */
    boolean isGovernmentIdNotGiven = true;
    boolean isPassportNotGiven = true;
    boolean isNationalityNotGiven = true;
    boolean isSingaporean = true;
    /**
     * Set from the createuserid response in doUserCreation, or from the "user_iD" preference in
     * post-registration mode; the later server calls send it.
     */
    private String userId;
    private String userNamePro;
    private String practiceName;
    /**
     * Insurance JSON returned by the insurance screen under "insuranceData"; doProfileCall sends
     * it only when non-empty.
     */
    private String strInsurance = "";
    private boolean enableEthnicity, enableRace;
    /**
     * Referral and company codes from the config, each held as one string; validation tests
     * whether it contains the typed code, ignoring case. For example with companyCodes "ACME,BETA"
     * the entry "cme" also passes, since it is a substring.
     */
    String referralCodes, partnersDiscountCodes, companyCodes, intLanguageId;
    private FirebaseAnalytics mFirebaseAnalytics;
    View
            viewAboveCompany, viewBelowCompany, viewBelowEthnicity, viewAboveEmergency, viewBelowEmergencyName,
            viewAbovePosition, viewBelowRace, viewAbovePassport,
            viewBelowState, viewBelowZipCode, viewBelowEmployee, viewBelowMiddleName, viewBelowLastName, viewBelowPassport;
    EditText
            edtPassword, edtConfirmPassword, edtUserName, edtFirstName, edtMiddleName, edtLastName, edtAddress, edtCity,
            edtState, edtCell, edtZipCode, edtEmail, edtReferral, edtReferralPro, edtEmployee,
            edtEmployeePro, edtDiscountCodes, etPharmacyId, edtEmergencyName, edtEmergencyNumber,
            edtPassport, edtPassportValue;
    TextView
            txtLabelPharmacy, txtPharmacyName, txtPharmacyPhone, txtPharmacyFax, txtPharmacyZip, txtPharmacyAddress, txtPharmacyState, txtPharmacyCity,
            edtCompany, edtCompanyPro;
    /**
     * Last values taken from a Places autocomplete result; setAddressData also copies each one
     * into its field.
     */
    String googleAddress, googleCity, googleState, googleCountry, googleZip;
    Button
            pharmacyCheck;
    ImageView
            imgBack, imgSearchAddress;

    TextView
            edtPosition,
            edtCountry;
    TextView
            edtTimeZone;
    /**
     * Null until the gender radio group first changes; youBlockValidation only checks it for null,
     * so its true or false value does not affect validation.
     */
    Boolean genderSelected;
    TextView
            txtHeading,
            txtNext, txtLabelUserName, txtUserName, txtLabelProfilePicture, txtGallery, txtCamera, txtTapImageToViewDetail,
            txtLabelGender, txtLabelBirthDate, txtBirthDate, txtLabelConfirmPassword, txtConfirmPassword, txtPassword, txtEmail, txtAddress,
            txtCell, txtCity, txtState, txtZibCode, txtCountry, txtTimeZone, txtFirstName,
            txtEthnicity, txtRace, txtPassport, labelEthnicity, labelRace;

    RadioGroup rgGender;
    RadioButton rbFemale, rbMale, rbOther;
    ImageView imgDp, imgCamera, imgGallery;
    LinearLayout
            layUserName, layPassword, layConfirmPassword, layGovernmentIdImgTaken,
            layEmail, layNationality, layAddress, layCity, layState, layZipCode, layParent, layPosition, layCompany,
            layEthnicity, layRace, layPassport, layCell, layMiddleName, layEmergencyContact,
            layReferral, layEmployee, layCountry, layoutPharmacyDetails,
            layGovernmentIdCamera, layGovernmentIdGallery;
    RelativeLayout layIAgree;

    View
            includeYou, includePharmacy, includeYourAddress, includeEmail, includeAccountSecurity, includeCodes, includeProfilePicture, includeClinicSelection, includeGovernmentId, includePartnersDiscountCodes, includePassport, includeInsurance;
    TextView spnNationality, txtNationality, nationalityValue;
    RecyclerView rvGovIds;
    TextView txtMiddleName, txtLastName;
    GovIdsAdapter govIdsAdapter;
    List<String> listGovIds;
    TextView txtCompanyMsg, txtReferralMsg;
    TextView txtPosition, txtCompany, txtCompanyPro;
    TextView txtReferral, txtReferralPro, txtDiscountCodes, txtEmployee, txtEmployeePro;
    TextView txtEmergencyContactName, txtEmergencyNumber;
    CheckBox chbIAgree;
    ImageView imgAbout;
    TextView txtEmployeeCommend, txtCommentEmployeeCodes;
    String governmentIdPrompt;
    TextView txtGovernmentIdPrompt;
    ImageView imgGovernmentIdTaken;
    /**
     * Plan name from the subscription picker, sent with the profile; creditCardBackFunction and
     * backToCreditCardBlock reset it to "".
     */
    String subscriptionName = "";
    String pharmacyDetails = "";


    /**
     * "-1" means no plan. doProfileCall converts it with Integer.valueOf, so it must stay a
     * numeric string.
     */
    String subscriptionId = "-1";
    private String creditCardInfo, cardEnding;
    private String clinicName, clinicId;
    /**
     * Read as text: the insurance step appears only when this equals "true", ignoring case.
     */
    private String hasInsurance = "";
    /**
     * Nationality shown in both nationality fields; it comes from the clinic config, from Engine,
     * or from the nationality picker.
     */
    private String clinicNationality = "";
    /**
     * The emergency contact views are made visible only when this equals "true".
     */
    private String enableEmergencyContact = "";

    Context context;

    /**
     * True while a profile save started from the pharmacy prompt is running, so afterProfileSave
     * stops there and the pharmacy step stays on screen.
     */
    private boolean pharmacy = false;
    /**
     * Set by the subscription prompt's Yes button so that afterProfileSave opens the subscription
     * picker once the profile is saved.
     */
    private boolean beforeSubscriptionSaveProfile = false;
    /**
     * Picture step switch from extendedSettings: -1 leaves the step out, 0 shows it with the
     * picture optional, and any other value shows it with the picture required.
     */
    int requirePhotoKey = -1;

    /**
     * Created in initials; every server call in this class goes through it with a DataListener
     * callback.
     */
    ServiceHandler serviceHandler;
    /**
     * Partner discount entries from the config; discountCodesBlockValidation matches the typed
     * code against each entry's "partner" value and treats null as no partners.
     */
    JSONArray arr;
    Activity activity;
    /**
     * Payment settings from the config's "payment" key. It starts as an empty object, so the has()
     * checks on it in setClinicData are false when the key is missing.
     */
    JSONObject jsonObject = new JSONObject();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findings binds every view and sets context, and initMethods relies on both, so the order
        // of these two calls must stay.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_doc_registration);

        findings();
        initMethods();
    }

    private void initMethods() {
        // Labels are localized before initials runs; initials may then overwrite the first name
        // label when full name mode is on.
        setLanguage();
        // initials creates serviceHandler and sets the default clinicId, which both branches below
        // need for their server calls.
        initials();
        // Post-registration mode: only passport, nationality and government id are asked for an
        // existing user, and the screen closes at once when nothing is missing.
        if (getIntent().hasExtra("postRegistrationProcess")) {
            governmentImgUrl = Engine.getInstance().getAsString(Engine.getInstance().governmentIdImageUrl);
            userId = restorePreferences("user_iD");
            // The Engine flag can turn nationality on but never off, so a stored true survives a
            // false Engine value.
            nationalityEnabled = restorePreferencesBoolean("Clinic_nationalityEnabled");
            if (Engine.getInstance().enableNationality) {
                nationalityEnabled = Engine.getInstance().enableNationality;
            }
            passportEnabled = restorePreferencesBoolean("Clinic_passportEnabled");
            clinicNationality = Engine.getInstance().clinicNationality;
            nationalityValue.setText(clinicNationality);
            governmentIdIsEnabled = restorePreferencesBoolean("isGovernmentIdEnabled");
            governmentIdPrompt = restorePreferences("governmentIdPrompt");
            // These start from the values held on Engine; a profileData extra below replaces them.
            String passport = Engine.getInstance().getAsString(Engine.getInstance().user_passport);
            String ethnicity = Engine.getInstance().getAsString(Engine.getInstance().user_ethnicity);
            String nationality = Engine.getInstance().getAsString(Engine.getInstance().user_nationality);
            String governmentID = Engine.getInstance().getAsString(Engine.getInstance().governmentIdImageUrl);
            if (getIntent().hasExtra("profileData")) {
                UserProfileAPI object = (UserProfileAPI) getIntent().getSerializableExtra("profileData");
                if (object != null) {
                    // The profile data replaces the stored values, including the government id
                    governmentID = "";
                    // A missing passport or nationality becomes "" so the isEmpty checks below
                    // treat it as not given; a missing ethnicity keeps the Engine value.
                    if (object.getPassport() != null) {
                        passport = object.getPassport();
                    } else {
                        passport = "";
                    }
                    if (object.getEthnicity() != null) {
                        ethnicity = object.getEthnicity();
                    }
                    if (object.getNationality() != null) {
                        nationality = object.getNationality();
                    } else {
                        nationality = "";
                    }
                    // The government id lives in the profile's extraData JSON under
                    // "governmentID"; a parse failure or a missing key leaves it empty, so the id
                    // counts as not given.
                    if (object.getExtraData() != null && !object.getExtraData().isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.getExtraData());
                            if (jsonObject.has("governmentID")) {
                                governmentID = jsonObject.getString("governmentID");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    governmentImgUrl = governmentID;
                }
            }
            // Each not-given flag is updated only when its feature is on; a disabled feature
            // leaves its flag at the default true.
            if (passportEnabled) {
                isPassportNotGiven = passport.isEmpty();
            }
            if (nationalityEnabled) {
                if (nationality.isEmpty()) {
                    isNationalityNotGiven = true;
                } else {
                    isNationalityNotGiven = false;
                    // Case-sensitive here, while setClinicData ignores case when comparing the
                    // clinic nationality.
                    isSingaporean = nationality.equals("Singaporean");
                }
            }
            if (governmentIdIsEnabled) {
                isGovernmentIdNotGiven = governmentID.isEmpty();
            }
            // Picks the first missing item or closes the screen. Example: passport on with "X123"
            // stored, nationality on with "Singaporean", government id on with nothing stored.
            // Both passport and nationality flags become false, so the else branch skips the
            // passport step and opens GOVERNMENT_ID_BLOCK.
            if (!passportEnabled && !nationalityEnabled) {
                if (governmentIdIsEnabled) {
                    if (isGovernmentIdNotGiven) {
                        BLOCK_CASE = GOVERNMENT_ID_BLOCK;
                        visibleGovernmentIdBlock();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                if (isPassportNotGiven || isNationalityNotGiven) {
                    BLOCK_CASE = PASSPORT_BLOCK;
                    visiblePassportBlock();
                } else if (governmentIdIsEnabled) {
                    if (isGovernmentIdNotGiven) {
                        BLOCK_CASE = GOVERNMENT_ID_BLOCK;
                        visibleGovernmentIdBlock();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else {
            // With multi-clinic registration the clinic picker opens on top; the default clinic's
            // config still loads below, and the picker's result later loads the chosen clinic.
            if (getResources().getString(R.string.multiClinicRegistration).equals("true")) {
                visibleClinicSelectionBlock();
            }
            // A ClinicDetails passed by the caller saves the network fetch; otherwise
            // clinicDetails fetches the config for clinicId, which initials set to its default.
            if (getIntent().hasExtra("clinicDetails")) {
                ClinicDetails clinicDetails = (ClinicDetails) getIntent().getSerializableExtra("clinicDetails");
                if (clinicDetails != null) {
                    setClinicData(clinicDetails, false);
                } else {
                    clinicDetails(clinicId, false);
                }
            } else {
                clinicDetails(clinicId, false);
            }
        }


        // Listeners are wired last, after every field and flag they read has been set up.
        onClicks();
    }



/**
 * Set Values of Clinic and using its various different clientside setting.
 */
	private void setClinicData(ClinicDetails clinicObj, boolean isDisplaySpinner) {
		// Parse errors anywhere in this block jump to the outer catch and skip the keys after the
		// failing one, but the view updates after the block still run with whatever was read.
		try {
			// The clinic config arrives as a JSON string; a ClinicDetails without one fails here
			// and leaves every flag at its earlier value.
			JSONObject json = new JSONObject(clinicObj.getClinicConfig());

			if (json.has("name")) {
				practiceName = json.getString("name");
			}

			if (json.has("registrationGender")) {
				// Read later by checkRegistrationGenderIsCorrect, which restricts only for "male",
				// "female" or "other".
				Engine.getInstance().registrationGender = json
						.getString("registrationGender");
			}

			// Stored as text; isValidMaxAge turns it back into a number with Integer.parseInt.
			if (json.has("maxPatientAge")) {
				storePreferences("Clinic_maxPatientAge",
						json.getString("maxPatientAge"));
			}

			if (json.has("EmployerFreeService")) {
				employeeCodeIsEnabled = json.getBoolean("EmployerFreeService");
			}

			// extendedSettings is first read as an object; if that throws, the catch below reads
			// the same value again as an array of objects.
			if (json.has("extendedSettings")) {

				try {
					JSONObject settingObject = new JSONObject(
							json.getString("extendedSettings"));

					// Stored as text and compared with "true" after parsing to show the emergency
					// contact fields.
					if (settingObject.has("emergencyContact")) {
						enableEmergencyContact = settingObject
								.getString("emergencyContact");
					}
					if (settingObject
							.has("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS")) {

						// The key name is matched as written; doProfileCall later parses the value
						// into push, email and sms flags.
						Engine.getInstance().defaultNotification = settingObject
								.getString("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS");
					}

					if (settingObject.has("requirePhoto")) {
						// Stays -1 unless the key is present; see requirePhotoKey for what 0 and
						// other values do.
						requirePhotoKey = settingObject.getInt("requirePhoto");
					}

					if (settingObject.has("userTypesSubClinic")) {
						Engine.getInstance().userTypesSubClinic = settingObject
								.getString("userTypesSubClinic");
					}

					// profileOptions carries optional profile fields; their flags and lists go
					// onto Engine, where visibleYouBlock and the validations read them.
					if (settingObject.has("profileOptions")) {

						JSONObject jObject = new JSONObject(
								settingObject.getString("profileOptions"));

						if (jObject.has("middleName")) {
							Engine.getInstance().enableMiddleName = jObject
									.getBoolean("middleName");
						}

						if (jObject.has("timeZone")) {
							Engine.getInstance().enableTimeZone = jObject
									.getBoolean("timeZone");
						}
						
						if (jObject.has("nationality")) {
							Engine.getInstance().enableNationality = jObject
									.getBoolean("nationality");
						}

						if (jObject.has("position")) {

							try {
								JSONArray arr = new JSONArray(
										jObject.getString("position"));
								// An empty position array leaves the list already on Engine
								// untouched.
								if (arr.length() > 0) {

									Engine.getInstance().positionList = new Gson()
											.fromJson(
													arr.toString(),
													new TypeToken<List<String>>() {
													}.getType());
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
						
						// Ethnicity is turned on only when the array parses and has at least one
						// entry, and a parse error turns it off. An empty array leaves
						// enableEthnicity as it was.
						if (jObject.has("enthinicities")&&!TextUtils.isEmpty(jObject.getString("enthinicities"))) {
							try {
								JSONArray arr = new JSONArray(
										jObject.getString("enthinicities"));
								if (arr.length() > 0) {

									enableEthnicity = true;

									Engine.getInstance().ethnicityList = new Gson()
											.fromJson(
													arr.toString(),
													new TypeToken<List<ProfileOptionModel>>() {
													}.getType());
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								enableEthnicity = false;
							}
						}
						// Same rules as ethnicity, for the race list.
						if (jObject.has("races")&&!TextUtils.isEmpty(jObject.getString("races"))) {
							try {
								JSONArray arr = new JSONArray(
										jObject.getString("races"));
								if (arr.length() > 0) {

									enableRace = true;

									Engine.getInstance().raceList = new Gson()
											.fromJson(
													arr.toString(),
													new TypeToken<List<ProfileOptionModel>>() {
													}.getType());
								}
							} catch (Exception ex) {
								enableRace = false; 
								ex.printStackTrace();
							}
						}
					}
					// In the object form, insurance is a nested object whose "enabled" value
					// becomes hasInsurance.
					if (settingObject.has("insurance")) {
						JSONObject insuranceSettings = new JSONObject(
								settingObject.getString("insurance"));

						if (insuranceSettings.has("enabled")) {
							hasInsurance = insuranceSettings.getString("enabled");
						}
						if (insuranceSettings.has("askForCardImage")) {
							Engine.getInstance().askForCardImage = insuranceSettings
									.getString("askForCardImage");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Older configs store the extended settings as an array of objects
					try {

						JSONArray settingsArray = new JSONArray(
								json.getString("extendedSettings"));

						// Array form: each element is checked for every key, so when two elements
						// set the same key the later one wins. Here "insurance" is read directly
						// as text rather than as a nested object.
						for (int i = 0; i < settingsArray.length(); i++) {

							JSONObject settingObject = new JSONObject(
									settingsArray.get(i).toString());
							if (settingObject.has("emergencyContact")) {
								enableEmergencyContact = settingObject
										.getString("emergencyContact");
							}
							if (settingObject
									.has("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS")) {

								Engine.getInstance().defaultNotification = settingObject
										.getString("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS");
							}

							if (settingObject.has("requirePhoto")) {
								requirePhotoKey = settingObject
										.getInt("requirePhoto");
							}

							if (settingObject.has("insurance")) {
								hasInsurance = settingObject.getString("insurance");
							}

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}
			}
			// Stored but not read by the age check; isValidMinAge reads Clinic_RegisterMinAge,
			// filled from the "register" key below.
			if (json.has("minAge")) {
				storePreferences("Clinic_minAge",
						json.getString("minAge"));
			}

			if (json.has("userSelectablePractice")) {
				storePreferences(
						"Clinic_userSelectablePractice",
						json.getBoolean("userSelectablePractice"));
			}

			if (json.has("register")) {
				storePreferences("Clinic_RegisterMinAge",
						json.getString("register").toString());
			}

			// Each agreement key is stored, or stored as "" when missing, so a second clinic load
			// does not keep the previous clinic's agreements; iAgreeLogic builds the checkbox text
			// from these five.
			if (json.has("terms")) {
				storePreferences("Clinic_terms",
						json.getString("terms"));
			} else {
				storePreferences("Clinic_terms", "");
			}

			if (json.has("privacy")) {
				storePreferences("Clinic_privacy",
						json.getString("privacy"));
			} else {
				storePreferences("Clinic_privacy", "");
			}

			if (json.has("patientConsent")) {
				storePreferences("Clinic_patientConsent",
						json.getString("patientConsent"));
			} else {
				storePreferences("Clinic_patientConsent", "");
			}

			if (json.has("noticeOfPrivacyPractices")) {
				storePreferences(
						"Clinic_noticeOfPrivacyPractices",
						json.getString("noticeOfPrivacyPractices"));
			} else {
				storePreferences(
						"Clinic_noticeOfPrivacyPractices", "");
			}

			if (json.has("selfPayConsent")) {
				storePreferences("Clinic_selfPayConsent",
						json.getString("selfPayConsent"));
			} else {
				storePreferences("Clinic_selfPayConsent", "");
			}

			// The zip code list and message are stored only when the zipCode switch key itself is
			// present.
			if (json.has("zipCode")) {
				storePreferences("Clinic_enablezipCode",
						json.getBoolean("zipCode"));

				if (json.has("zipCodes")) {
					storePreferences("Clinic_zipCodes",
							json.getString("zipCodes"));
				}
				if (json.has("zipCodeMessage")) {
					storePreferences(
							"Clinic_zipCodeMessage",
							json.getString("zipCodeMessage"));
				}
			}

			// Decides whether nextToSubscription opens a payment screen.
			if (json.has("requireCreditCard")) {
				creditCardIsEnabled = json.getBoolean("requireCreditCard");
			}

			if (json.has("requirePhoto")) {
				requirePhoto = json.getBoolean("requirePhoto");
			}

			if (json.has("hasPharmacyCode")) {
				hasPharmacyCode = json.getBoolean("hasPharmacyCode");
			}

			if (json.has("2FactorAuth")) {

				twoFactorAuthRegistration = json.getBoolean("2FactorAuth");
			}

			// Same one-way rule as in initMethods: the Engine flag set from profileOptions turns
			// nationality back on even after this key turned it off.
			if (json.has("nationalityEnabled")) {
				nationalityEnabled = json.getBoolean("nationalityEnabled");
				storePreferences(
						"Clinic_nationalityEnabled",
						json.getBoolean("nationalityEnabled"));
			}

			if (Engine.getInstance().enableNationality) {
				nationalityEnabled = Engine.getInstance().enableNationality;
			}

			// Stored so that post-registration mode, which does not call this method, can read it
			// back.
			if (json.has("passportEnabled")) {
				passportEnabled = json.getBoolean("passportEnabled");
				storePreferences(
						"Clinic_passportEnabled",
						json.getBoolean("passportEnabled"));
			}

			// Fills the registration nationality field with the clinic's nationality as a default.
			if (json.has("nationality")) {
				clinicNationality = json.getString("nationality");
				spnNationality.setText(clinicNationality);
			}
			
			
			// Government id settings sit in a nested object; a missing "enabled" leaves
			// governmentIdIsEnabled as it was.
			if (json.has("govermentId")) {
				

				JSONObject jsonObj=json.getJSONObject("govermentId");
				if (jsonObj.has("enabled")) {
					governmentIdIsEnabled=	json.getJSONObject("govermentId").getBoolean("enabled");
				}
				if (jsonObj.has("prompt")) {
					governmentIdPrompt=json.getJSONObject("govermentId").getString("prompt");
				}
				
			}

			if (json.has("activationCode")) {
				storePreferences("Clinic_activationCode",
						json.getString("activationCode"));

				if (!json.getString("activationCode").equals("")
						&& getResources().getString(R.string.newlook)
								.equals("true")) {
				}
			}

			// isSingaporean sends a typed passport number through the server NRIC check; a config
			// without "nationality" sets it false.
			if (json.has("nationality")) {

				if (json.getString("nationality").equalsIgnoreCase("Singaporean")) {

					isSingaporean=true;
				}
				else{	
					
					isSingaporean=false;
				}
			}
			else {

				isSingaporean=false;
			}



			// Default country and state feed the address fields once parsing is done; a state
			// given as the text "null" is ignored.
			if (json.has("defaultCountry")) {
				Engine.getInstance().defaultCountry = json.getString("defaultCountry");

			}
			if (json.has("defaultState") && !json.getString("defaultState").equals("null")) {
				Engine.getInstance().defaultState =json.getString("defaultState");
			}
			if (json.has("stripePublicKey")) {
				Engine.getInstance().Clinic_stripePublicKey = json.getString("stripePublicKey").toString();
			}

			// Replaces the payment settings object; without the key the earlier object stays,
			// which is empty on a first load.
			if (json.has("payment")) {
				jsonObject=new JSONObject(json.getString("payment"));
			}

			// Subscription is switched only when the clinic also asks during registration;
			// otherwise isSubscription keeps its earlier value and no preference is written.
			if (jsonObject.has("isSubscription")&& json.has("askDuringRegistration")){
				if ( json.getBoolean("askDuringRegistration")) {
					storePreferences("isSubscription", jsonObject.getBoolean("isSubscription"));
					isSubscription=jsonObject.getBoolean("isSubscription");
				}
				
			}

			// Stored for getNexioUrl, which falls back to "usd" when no currency is stored.
			if (jsonObject.has("currency")) {
				storePreferences("Clinic_currency",jsonObject.getString("currency"));
			}

			if (jsonObject.has("currencyMultiplier")) {
				Engine.getInstance().storePreferences(activity ,"Clinic_currencyMultiplier",jsonObject.getString("currencyMultiplier"));
			}

			// The partner list is read only when the switch key is present; without it arr keeps
			// its earlier value.
			if (json.has("partnersDiscountEnabled")) {
				partnersDiscountEnabled = json
						.getBoolean("partnersDiscountEnabled");
				if (json.has("partnersDiscount")) {
					arr = new JSONArray(json.getString("partnersDiscount"));
				}
			}

			// Referral and company settings are each kept in fields for validation and stored as
			// preferences.
			if (json.has("codes")) {
				JSONObject jsonCodeObj = json.getJSONObject("codes");

				if (jsonCodeObj.has("Referral")) {
					JSONObject jsonReferralObj = jsonCodeObj.getJSONObject("Referral");

					if (jsonReferralObj.has("enabled")) {
						storePreferences(
								"codesReferralIsEnabled",
								jsonReferralObj.getBoolean("enabled"));
						referralIsEnabled = jsonReferralObj
								.getBoolean("enabled");
					}
					if (jsonReferralObj.has("codes")) {
						storePreferences(
								"codesReferralCodes",
								jsonReferralObj.getString("codes"));
						referralCodes = jsonReferralObj.getString("codes");
					}
				}
				if (jsonCodeObj.has("Company")) {
					JSONObject jsonCompanyObj = jsonCodeObj.getJSONObject("Company");

					if (jsonCompanyObj.has("enabled")) {

						storePreferences(
								"codesCompanyIsEnabled",
								jsonCompanyObj.getBoolean("enabled"));
						companyIsEnabled = jsonCompanyObj.getBoolean("enabled");
					}
					if (jsonCompanyObj.has("codes")) {
						storePreferences("codesCompanyCodes",
								jsonCompanyObj.getString("codes"));
						companyCodes = jsonCompanyObj.getString("codes");
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		// Shows the four emergency contact views and their dividers; other values leave them as
		// they are.
		if (enableEmergencyContact != null && enableEmergencyContact.equals("true")) {
			edtEmergencyName.setVisibility(View.VISIBLE);
			edtEmergencyNumber.setVisibility(View.VISIBLE);
			txtEmergencyContactName.setVisibility(View.VISIBLE);
			txtEmergencyNumber.setVisibility(View.VISIBLE);

			viewAboveEmergency.setVisibility(View.VISIBLE);
			viewBelowEmergencyName.setVisibility(View.VISIBLE);

		}

		// For the United States the state comes from the picker rather than typing and the address
		// is capped at 35 characters; other countries allow typing and 100 characters.
		if (Engine.getInstance().defaultCountry != null) {
			edtCountry.setText(Engine.getInstance().defaultCountry);

			if (edtCountry.getText().toString().equals("United States")) {
				
				edtState.setFocusable(false);
		    	edtState.setFocusable(false);
		    	edtState.setFocusableInTouchMode(false);
		    	Engine.getInstance().setFilterForLength(edtAddress, 35);
			}
			else{
				
				edtState.setFocusable(true);
		    	edtState.setFocusable(true);
		    	edtState.setFocusableInTouchMode(true);
		    	Engine.getInstance().setFilterForLength(edtAddress, 100);
			}
		}
		
		// Middle name and time zone rows follow the profileOptions flags stored on Engine above.
		if (Engine.getInstance().enableMiddleName) {
			
			edtMiddleName.setVisibility(View.VISIBLE);
			txtMiddleName.setVisibility(View.VISIBLE);
			viewBelowMiddleName.setVisibility(View.VISIBLE);
		}
		
		if (Engine.getInstance().enableTimeZone) {
			
			txtTimeZone.setVisibility(View.VISIBLE);
			edtTimeZone.setVisibility(View.VISIBLE);
			viewBelowState.setVisibility(View.VISIBLE);
		}
		if (Engine.getInstance().defaultState != null) {
			edtState.setText(Engine.getInstance().getAsString(
					Engine.getInstance().defaultState));
		}

		// isDisplaySpinner is true only when clinicDetails is called after a clinic is picked.
		// Example: initMethods passes false, so the first load shows the account step; a later
		// pick passes true and, without multi-clinic registration, jumps to the You block.
		if (isDisplaySpinner
				&& !getResources().getString(R.string.multiClinicRegistration)
						.equals("true")) {
			BLOCK_CASE = YOU_BLOCK;
			visibleYouBlock();
		} else {

			BLOCK_CASE = ACCOUNT_SECURITY_BLOCK;
			visibleAccountSecurityBlock(false);
		}

		// Must run after the agreement preferences above are stored, since it reads them back.
		iAgreeLogic();
	}




	private void setLanguage() {
		
		
		// Sets localized text on labels and radio buttons by key; full name mode swaps the first
		// name label key below.
		Engine.getInstance().setLanguageForTextView(txtUserName,"kUsername/Email");
		Engine.getInstance().setLanguageForTextView(txtPassword,
				"kPassword");
		
		Engine.getInstance().setLanguageForTextView(txtConfirmPassword,"kConfirmPassword");
		Engine.getInstance().setLanguageForTextView(txtLabelUserName,"KLabelUserName");
		
		Engine.getInstance().setLanguageForTextView(txtLabelConfirmPassword,"KPasswordPrompt");
		

		Engine.getInstance().setLanguageForTextView(txtFirstName, "kFirstName");
		if(Engine.getInstance().fullNameEnabled){

			Engine.getInstance().setLanguageForTextView(txtFirstName, "kFullName");
		}

		Engine.getInstance().setLanguageForTextView(txtLastName, "kLastName");
		Engine.getInstance().setLanguageForTextView(txtLabelBirthDate,
				"kBirthDate");
		Engine.getInstance().setLanguageForTextView(txtLabelGender, "kGender");
		Engine.getInstance().setLanguageForTextView(txtAddress, "kAddress");
		Engine.getInstance().setLanguageForTextView(txtCity, "kCity");
		Engine.getInstance().setLanguageForTextView(txtZibCode, "kZipCode");
		Engine.getInstance().setLanguageForTextView(txtCountry, "kCountry");
		Engine.getInstance().setLanguageForTextView(txtState, "kState");
		Engine.getInstance().setLanguageForTextView(txtEmail, "kEmail");
		Engine.getInstance().setLanguageForTextView(txtReferralPro,
				"kReferralCode");
		Engine.getInstance()
		.setLanguageForTextView(txtReferral, "kReferralCode");
		Engine.getInstance().setLanguageForTextView(txtCompanyPro,
				"kCompanyCode");

		Engine.getInstance().setLanguageForTextView(txtCompany, "kCompanyCode");

		Engine.getInstance().setLanguageForTextView(txtEmployeePro,"kEmployeeCode2");
		Engine.getInstance().setLanguageForTextView(txtEmployee, "kEmployeeCode2");
		Engine.getInstance().setLanguageForTextView(txtEmergencyContactName, "kEmergencyName");
		Engine.getInstance().setLanguageForTextView(txtEmergencyNumber, "kEmergencyNumber");

		Engine.getInstance().setLanguageForTextView(txtReferralMsg,
		"KReferralCodeStatement");

		Engine.getInstance().setLanguageForTextView(txtCompanyMsg, "kCompanyCodeStatement");

		Engine.getInstance().setLanguageForTextView(txtPassport,"kNRIC/Passport");
		Engine.getInstance().setLanguageForTextView(txtNationality, "kNationality");

		Engine.getInstance().setLanguageForTextView(txtLabelProfilePicture,"KProfilePictureLabel");
		Engine.getInstance().setLanguageForTextView(txtCamera, "kTakeANewPhoto");
		Engine.getInstance().setLanguageForTextView(txtGallery, "kSelectFromLibrary");
		Engine.getInstance().setLanguageForTextView(txtCell, "kCellNumber");
		// The birth date view shows a hint rather than a label, so it is set through
		// getLocalizedString with an English fallback.
		txtBirthDate.setHint(Engine.getInstance().getLocalizedString("KTapToSet","Tap To Set"));
		Engine.getInstance().setLanguageForRadioButton(rbMale, "kMale");
		Engine.getInstance().setLanguageForRadioButton(rbFemale, "kFemale");
		Engine.getInstance().setLanguageForRadioButton(rbOther, "kOther");

		Engine.getInstance().setLanguageForTextView(labelEthnicity, "kEthnicity");
		Engine.getInstance().setLanguageForTextView(labelRace, "kRace");

		Engine.getInstance().setLanguageForTextView(txtMiddleName, "kMiddleName");
		Engine.getInstance().setLanguageForTextView(txtPosition, "kPosition");
		
		Engine.getInstance().setLanguageForTextView(txtTimeZone, "kTimeZone");
		// Replaces the checkbox prefix with the localized text; iAgreeLogic resets it again before
		// appending agreement names.
		toSetInCheckBox =Engine.getInstance().setLanguageValue("kCheckingTheCheckbox");
		
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code. The 413 and 299 checks and the Places check are separate if
        // statements after the main chain, so they run after it rather than as alternatives to it.
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap thePic = null, returnedBitmap = null;
        boolean imagePresence = true;
        String pathSource = "";
        // 100 is the profile camera and 200 a picked profile image; both end by showing
        // imageFilePath in imgDp.
        if (requestCode == 200 || requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // When the returned URI's path is a real file, the picture is read from that
                    // path later; otherwise the bitmap is loaded through the content resolver.
                    if (data.getData() != null) {
                        imageFilePath = data.getData().getPath();
                        File file = new File(imageFilePath);
                        if (!file.exists()) {
                            returnedBitmap = MediaStore.Images.Media.getBitmap(
                                    getApplicationContext().getContentResolver(), data.getData());
                            imagePresence = true;
                        } else {
                            imagePresence = false;
                        }
                        if (Utility.isSamsung()) {
                            managedQuery(data.getData(),
                                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                                    null, null, null);
                        }
                    }

                    // The camera returns its thumbnail in the "data" extra, which replaces any
                    // bitmap loaded above.
                    if (imagePresence) {
                        if (data.hasExtra("data")) {
                            returnedBitmap = (Bitmap) data.getExtras().get("data");

                        }
                    }
                    // For a picked image the content URI is resolved to a file path, which becomes
                    // imageFilePath.
                    if (requestCode == 200) {
                        Uri selectedImageUri = data.getData();
                        pathSource = Utility.getPath(context,selectedImageUri);
                        imageFilePath=pathSource;
                        Log.d("Picture Path", pathSource);
                    }
                    if (returnedBitmap != null) {
                        // The camera thumbnail is saved through Utility.getImageUri and its real
                        // path kept, then the bitmap is recycled to free its memory; the picture
                        // is decoded again from the file below.
                        if (requestCode == 100) {
                            Uri tempUri = Utility.getImageUri(context, returnedBitmap);
                            imageFilePath = Utility.getRealPathFromURI(tempUri, this);
                            returnedBitmap.recycle();
                            System.gc();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            // Runs for any result on these codes, so a cancelled pick shows the previous picture
            // again when its file still exists.
            if (imageFilePath!=null){
                File file = new File(imageFilePath);
                if (file.exists()) {
                    thePic = BitmapFactory.decodeFile(imageFilePath);
                    imgDp.setImageBitmap(thePic);
                }
            }
        }
        else if (requestCode == 372) {
            // Government id from the gallery: the path is added to listGovIds only when the file
            // exists, and then the list and the tap hint are shown.
            try {
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    imgGovenmentIdFilePath = FileUtils.getPath(context, data.getData());
                    if (imgGovenmentIdFilePath != null && new File(imgGovenmentIdFilePath).exists()) {
                        listGovIds.add(imgGovenmentIdFilePath);
                        govIdsAdapter.notifyDataSetChanged();
                        txtTapImageToViewDetail.setVisibility(View.VISIBLE);
                        layGovernmentIdImgTaken.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (requestCode == 371) {
            // Government id from the camera: the photo is read from capturedImageDestination, so
            // the file's existence decides whether it is added.
            if (capturedImageDestination != null && capturedImageDestination.exists()) {
                imgGovenmentIdFilePath = capturedImageDestination.getAbsolutePath();
                if (imgGovenmentIdFilePath != null && new File(imgGovenmentIdFilePath).exists()) {
                    listGovIds.add(imgGovenmentIdFilePath);
                    govIdsAdapter.notifyDataSetChanged();
                    txtTapImageToViewDetail.setVisibility(View.VISIBLE);
                    layGovernmentIdImgTaken.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (requestCode == 271 && data.hasExtra("state")) {
            // Nationality picker: an empty "state" leaves everything as it was; otherwise both
            // nationality fields and isSingaporean follow the pick.
            if (!data.getStringExtra("state").equals("")) {
                clinicNationality = data.getStringExtra("state");
                spnNationality.setText(clinicNationality);
                nationalityValue.setText(clinicNationality);
                isSingaporean = clinicNationality.equals("Singaporean");
            }
        }
        else if (requestCode == 594 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                // United States state picker result; an empty value keeps the current state.
                edtState.setText(data.getStringExtra("state"));
            }
        }
        else if (requestCode == 300 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                // The company picker fills the codes-step field when partner discount is on, and
                // the inline field otherwise, matching which of the two is visible.
                if (partnersDiscountEnabled) {
                    edtCompany.setText(data.getStringExtra("state"));
                }
                else {
                    edtCompanyPro.setText(data.getStringExtra("state"));
                }
            }
        }
        else if (requestCode == 595 && data.hasExtra("state")) {
            if (!data.getStringExtra("state").equals("")) {
                // Changing country clears the state and reapplies the length caps. Example: an
                // 18-character cell number with United States picked keeps its first 16 characters
                // and the field is capped at 16; any other country raises the cap to 50.
                edtCountry.setText(data.getStringExtra("state"));
                edtState.setText("");
                if (edtCountry.getText().toString().equals("United States")) {
                    edtState.setFocusable(false);
                    edtState.setFocusable(false);
                    edtState.setFocusableInTouchMode(false);
                    Engine.getInstance().setFilterForLength(edtAddress, 35);
                    if (edtCell.getText().toString().length() >= 16) {
                        edtCell.setText(edtCell.getText().toString().substring(0, 16));
                    }
                    Engine.getInstance().setFilterForLength(edtCell, 16);
                }
                else {
                    edtState.setFocusable(true);
                    edtState.setFocusable(true);
                    edtState.setFocusableInTouchMode(true);
                    Engine.getInstance().setFilterForLength(edtAddress, 100);
                    Engine.getInstance().setFilterForLength(edtCell, 50);
                }
            }
        }
        else if (requestCode == CLINIC_SELECTION_CODE && data.hasExtra("state")) {
            // An empty clinic name means the picker closed without a choice: the account step is
            // shown with accountExists true, which leads to the already-created alert or back to
            // OemMainActivity.
            if (!data.getStringExtra("state").equals("")) {
                clinicId = data.getStringExtra("id");
                clinicName = data.getStringExtra("state");
                clinicDetails(clinicId, true);
            }
            else {
                BLOCK_CASE = ACCOUNT_SECURITY_BLOCK;
                visibleAccountSecurityBlock(true);
            }
        }
        else if (requestCode == REQUEST_TWO_FACTOR_AUTH) {
            // The two factor screen reports success with a "success" extra, and the registration
            // then continues with authenticated set. Without it the user goes back to the picture
            // step or, when there is none, the You block.
            if (data != null && data.hasExtra("success")) {
                if (edtLastName.getWindowToken() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
                }
                doOtherRegistrationProcess(true);
            }
            else if (requirePhotoKey != -1) {
                BLOCK_CASE = PROFILE_PICTURE_BLOCK;
                visibleProfilePictureBlock();
            }
            else {
                BLOCK_CASE = YOU_BLOCK;
                visibleYouBlock();
            }
        }
        else if (requestCode == REQUEST_CREDIT_CARD) {
            // For the oem_name tested here the web payment screen returns an "isSuccess" boolean;
            // success moves on to two factor or straight to the uploads and profile save. Other
            // builds read the card ending from "state" and the card info from Engine.
            if (getResources().getString(R.string.oem_name).equals("HiDoc")) {
                if (data != null && data.hasExtra("isSuccess") && data.getBooleanExtra("isSuccess", false)) {
                    if (layParent.getWindowToken() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(layParent.getWindowToken(), 0);
                    }
                    if (twoFactorAuthRegistration) {
                        visibleTwoFactorActivation();
                    }
                    else {
                        doOtherRegistrationProcess(false);
                    }
                }
                else {
                    creditCardBackFunction();
                }
            }
            else if (data != null) {
                cardEnding = data.getStringExtra("state");
                creditCardInfo = Engine.getInstance().CCinfodetail;
                // Empty card info sends the user back as a failed card entry.
                if (!creditCardInfo.isEmpty()) {
                    if (layParent.getWindowToken() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(layParent.getWindowToken(), 0);
                    }
                    nextToCreditCardBlock();
                }
                else {
                    creditCardBackFunction();
                }
            }
            else {
                creditCardBackFunction();
            }
        }
        else if (requestCode == REQUEST_CREDIT_CARD_NEXIO) {
            // Both extras are required; an empty ccInfo is handled as a failed card entry, the
            // same as a missing one.
            if (data != null && data.hasExtra("cardEnding") && data.hasExtra("ccInfo")) {
                cardEnding = data.getStringExtra("cardEnding");
                creditCardInfo = data.getStringExtra("ccInfo");
                if (!creditCardInfo.isEmpty()) {
                    if (layParent.getWindowToken() != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(layParent.getWindowToken(), 0);
                    }
                    nextToCreditCardBlock();
                }
                else {
                    creditCardBackFunction();
                }
            }
            else {
                creditCardBackFunction();
            }
        }
        else if (requestCode == SUBSCRIPTION_SELECTION) {
            // 101 from the picker means no plan was taken, so the flow continues from the first
            // enabled step in this order: picture, insurance, partner discount, company code,
            // referral code, then the You block.
            if (resultCode == 101) {
                if (requirePhotoKey != -1) {
                    BLOCK_CASE = PROFILE_PICTURE_BLOCK;
                    visibleProfilePictureBlock();
                }
                else if (!TextUtils.isEmpty(hasInsurance) && hasInsurance.equalsIgnoreCase("true")) {
                    BLOCK_CASE = INSURANCE_BLOCK;
                    visibleInsurance();
                }
                else if (partnersDiscountEnabled) {
                    BLOCK_CASE = DISCOUNT_CODES_BLOCK;
                    visiblePartnerDiscountCode();
                }
                else if (companyIsEnabled) {
                    BLOCK_CASE = CODES_BLOCK;
                    visibleCodesBlock(true);
                }
                else if (referralIsEnabled) {
                    BLOCK_CASE = CODES_BLOCK;
                    visibleCodesBlock(true);
                }
                else {
                    BLOCK_CASE = YOU_BLOCK;
                    visibleYouBlock();
                }
            }
            else if (data != null) {
                // A returned "state" is the plan name and moves on to the card step; an "id"
                // without a name is stored but the flow does not move.
                if (data.hasExtra("id")) {
                    subscriptionId = data.getStringExtra("id");
                }
                if (data.hasExtra("state")) {
                    subscriptionName = data.getStringExtra("state");
                    nextToSubscription();
                }
                if (data.hasExtra("percentage")) {
                    data.getStringExtra("percentage");
                }
            }
            else if (partnersDiscountEnabled) {
                // No data at all falls back to the discount or code steps, or to the You block.
                BLOCK_CASE = DISCOUNT_CODES_BLOCK;
                visiblePartnerDiscountCode();
            }
            else if (companyIsEnabled) {
                BLOCK_CASE = CODES_BLOCK;
                visibleCodesBlock(true);
            }
            else if (referralIsEnabled) {
                BLOCK_CASE = CODES_BLOCK;
                visibleCodesBlock(true);
            }
            else {
                BLOCK_CASE = YOU_BLOCK;
                visibleYouBlock();
            }
        }
        else if (resultCode == 101) {
            // Any other request that returns 101 continues at insurance, then the picture step,
            // then the You block.
            if (!TextUtils.isEmpty(hasInsurance) && hasInsurance.equalsIgnoreCase("true")) {
                BLOCK_CASE = INSURANCE_BLOCK;
                visibleInsurance();
            }
            else if (requirePhotoKey != -1) {
                BLOCK_CASE = PROFILE_PICTURE_BLOCK;
                visibleProfilePictureBlock();
            }
            else {
                BLOCK_CASE = YOU_BLOCK;
                visibleYouBlock();
            }
        }
        // Insurance screen: RESULT_OK moves on, keeping the returned insurance JSON only when
        // "success" is present; any other result returns to the picture step or the You block.
        if (requestCode==413){
            if (resultCode==RESULT_OK){
                if (data!=null&&data.hasExtra("success")){
                    strInsurance=data.getStringExtra("insuranceData");
                }
                nextToInsurance();
            }
            else {
                if(requirePhotoKey!=-1){
                    BLOCK_CASE = PROFILE_PICTURE_BLOCK;
                    visibleProfilePictureBlock();
                }
                else {
                    BLOCK_CASE = YOU_BLOCK;
                    visibleYouBlock();
                }
            }
        }
        else if (requestCode==299){
            // Time zone picker result; an empty value keeps the current zone.
            if (!data.getStringExtra("state").equals("")){
                edtTimeZone.setText(data.getStringExtra("state"));
            }
        }
        // Places autocomplete result: on success the chosen place's address components fill the
        // address fields; errors are only logged.
        if (requestCode == 201){
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    Log.i("Address", "Place: " + place.getName() + ", " + place.getId());
                    setAddressData(place);
                }
            } else if (resultCode ==  AutocompleteActivity.RESULT_ERROR) {
                if (data != null) {
                    Status status = Autocomplete.getStatusFromIntent(data);
                    Log.i("Address", status.getStatusMessage());
                }
            }
        }

    }

    private void setAddressData(Place place) {
        // googleCity and googleAddress are reset for each place so one place's parts do not mix
        // with another's; state, country and zip are overwritten only when the place has them.
        googleCity="";
        googleAddress="";
        AddressComponents components=place.getAddressComponents();
        for (AddressComponent component:components.asList()){
            // The street number starts the address and the route is appended. Example: components
            // "12" (street_number) then "Main St" (route) give "12 Main St". If the route came
            // first, the later street number would replace it.
            if (component.getTypes().contains("street_number")){
                googleAddress=component.getName().toString();
                edtAddress.setText(googleAddress);
            }
            if (component.getTypes().contains("route")){
                googleAddress=googleAddress+" "+component.getName().toString();
                edtAddress.setText(googleAddress.trim());
            }
            // locality wins for the city; administrative_area_level_2 is used only while no city
            // has been found, and a later locality still replaces it.
            if (component.getTypes().contains("locality")){
                googleCity=component.getName();
                edtCity.setText(googleCity);
            }
            else if (TextUtils.isEmpty(googleCity)){
                if (component.getTypes().contains("administrative_area_level_2")){
                    googleCity=component.getName();
                    edtCity.setText(googleCity);
                }
            }
            // The state takes the component's short name, while city, country and zip take the
            // full name.
            if (component.getTypes().contains("administrative_area_level_1")){
                googleState=component.getShortName();
                edtState.setText(googleState);
            }
            if (component.getTypes().contains("country")){
                googleCountry=component.getName();
                edtCountry.setText(googleCountry);
            }
            if (component.getTypes().contains("postal_code")){
                googleZip=component.getName();
                edtZipCode.setText(googleZip);
            }
        }
        Log.e("","");
    }

    void nextToInsurance(){

        // Step after insurance: the pharmacy prompt when the clinic has pharmacy codes, else the
        // discount and code steps.
        if (hasPharmacyCode){
            visiblePharmacyCodeAlert();
        }
        else {
            nextToPharmacyCode();
        }
    }

    private void creditCardBackFunction(){
        // Handles a failed or cancelled card entry: with a subscription the plan is cleared and an
        // alert explains that a valid card is needed, then reopens the picker; otherwise the flow
        // steps back toward the code steps.
        if (isSubscription) {
            subscriptionName = "";
            subscriptionId = "-1";
            visibleValidCreditCardAlert();
        }
        else {
            backToSubscriptionBlock();
        }
    }

    /**
     * Subscribes the user to the chosen plan, then uploads the government id or profile image,
     * or goes on to the profile call when there is none.
     */
    private void subscriptionCall() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading",
                "Loading..."));
        SubscriptionCall subscriptionCall = new SubscriptionCall();
        // Card info is attached only when a card step has produced it; the plan, clinic and user
        // ids are set on every call.
        if (creditCardInfo != null) {
            subscriptionCall.setCreditCardInfo(creditCardInfo);
        }
        subscriptionCall.setUserID(userId);
        subscriptionCall.setPlanID(subscriptionId);
        subscriptionCall.setClinicID(clinicId);
        subscriptionCall.setChange(true);
        serviceHandler.getSubscriptionCall(subscriptionCall, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                needToHitSubscriptionCall = false;
                dismissLoading();
                // The start time in milliseconds is stored so that doProfileCall can send it along
                // with the plan.
                long millis = System.currentTimeMillis();
                storePreferences("SubscriptionPlanStartDate", String.valueOf(millis));
                // A government id path wins over a profile picture; only one upload starts here,
                // and uploadpictureAPI chains any further files before ending in doProfileCall.
                if (imgGovenmentIdFilePath != null) {
                    File f = new File(imgGovenmentIdFilePath);
                    if (f.exists()) {
                        MultipartBody.Part profileImage = prepareFilePart("file",
                                f);
                        uploadpictureAPI(profileImage, true, 0, false);
                    } else {
                        Utility.showToastMessage(activity, Engine.getInstance().
                                getLocalizedString("kErrorProfileImage",
                                        "Error occurred in profile image"));
                    }
                } else if (imageFilePath != null) {
                    File f = new File(imageFilePath);
                    if (f.exists()) {
                        MultipartBody.Part profileImage = prepareFilePart("file",
                                f);
                        uploadpictureAPI(profileImage, false, 0, false);
                    } else {
                        Utility.showToastMessage(activity, Engine.getInstance().
                                getLocalizedString("kErrorProfileImage",
                                        "Error occurred in profile image"));
                    }
                } else {
                    doProfileCall(false);
                }
            }

            @Override
            public void onFailure(String object) {
                needToHitSubscriptionCall = false;
                dismissLoading();
                failSubscriptionAddPlan();
                Utility.showToastMessage(activity, object);
            }
        });
    }

    private void failSubscriptionAddPlan() {
        // After a failed subscription the user returns to the first enabled earlier step in this
        // order: codes, partner discount, pharmacy prompt, insurance, then the You block.
        if (companyIsEnabled){
            BLOCK_CASE=CODES_BLOCK;
            visibleCodesBlock(true);
        }
        else if (referralIsEnabled){
            BLOCK_CASE=CODES_BLOCK;
            visibleCodesBlock(true);
        }
        else if (partnersDiscountEnabled){
            BLOCK_CASE=DISCOUNT_CODES_BLOCK;
            visiblePartnerDiscountCode();
        }
        else if (hasPharmacyCode){
            visiblePharmacyCodeAlert();
        }
        else if (!TextUtils.isEmpty(hasInsurance)&&hasInsurance.equalsIgnoreCase("true")) {
            BLOCK_CASE=INSURANCE_BLOCK;
            visibleInsurance();
        }
        else {
            visibleYouBlock();
        }
    }

    /**
     * Stores the user id, then uploads the government id or profile image, or goes on to the profile call.
     * @param isTwoFatorAuth
     */
    private void doOtherRegistrationProcess(boolean isTwoFatorAuth) {

        // Both preference keys get the new user id; getProfileDetails reads "user_iD".
        storePreferences("loginUserId", userId);
        storePreferences("user_iD",userId);
        // With a subscription call pending the profile is saved first; afterProfileSave then
        // subscribes, and the subscription's success starts the uploads.
        if(needToHitSubscriptionCall) {
            doProfileCall(isTwoFatorAuth);
        }
        else if (listGovIds != null) {
            if (listGovIds.size() != 0) {
                File file = new File(listGovIds.get(0));
                if (file.exists()) {
                    MultipartBody.Part profileImage = prepareFilePart("file",
                            file);
                    uploadpictureAPI(profileImage, true, 0, isTwoFatorAuth);
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().
                            getLocalizedString("kErrorGovrtImage",
                                    "Error occurred in government image"));
                }
            } else {
                Utility.showToastMessage(activity, Engine.getInstance().
                        getLocalizedString("kErrorGovrtImage",
                                "Error occurred in government image"));
            }
        }
        else if (imageFilePath != null) {
            File f = new File(imageFilePath);
            if (f.exists()) {
                MultipartBody.Part profileImage = prepareFilePart("file",
                        f);
                uploadpictureAPI(profileImage, false, 0, isTwoFatorAuth);
            } else {
                Utility.showToastMessage(activity, Engine.getInstance().
                        getLocalizedString("kErrorProfileImage",
                                "Error occurred in profile image"));
            }
        }
        else{
            doProfileCall(isTwoFatorAuth);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // After the system dialog, the action the user tapped is repeated only when every
        // permission in perms is now granted; the pending flags are cleared either way.
        if (requestCode == REQUEST_CAMERA) {
            if (EasyPermissions.hasPermissions(context, perms)) {
                // Have permissions, do the thing!
                try {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(
                            takePictureIntent,
                            100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            isCameraPermission=false;
        }
        else if (requestCode==REQUEST_GALLERY){
            if (EasyPermissions.hasPermissions(context, perms)) {
                // Have permissions, do the thing!
                openImageFile(true, 256, 256);
                // Stops the pending userPasscodeRunnable on the inherited handler while the picker
                // is open.
                userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
            }
            isGalleryPermission=false;
        }
        else if (requestCode == 371 || requestCode == 372) {
            // The government ID camera (371) and gallery (372) requests: a grant repeats the tap.
            if (EasyPermissions.hasPermissions(context, perms)) {
                (requestCode == 371 ? layGovernmentIdCamera : layGovernmentIdGallery).performClick();
            }
            isCameraPermission = false;
            isGalleryPermission = false;
        }
    }



    private void onClicks() {
        // Next validates only the current step, and that validation decides where to go; values of
        // BLOCK_CASE without a case here make Next do nothing.
        txtNext.setOnClickListener((View v) -> {
            switch (BLOCK_CASE) {
                case YOU_BLOCK:
                    youBlockValidation();
                    break;
                case YOUR_ADDRESS_BLOCK:
                    yourAddressBlockValidation();
                    break;
                case EMAIL_BLOCK:
                    emailBlockValidation();
                    break;
                case PROFILE_PICTURE_BLOCK:
                    profilePictureBlockValidation();
                    break;
                case ACCOUNT_SECURITY_BLOCK:
                    accountSecurityBlockValidation();
                    break;
                case CODES_BLOCK:
                    codesBlockValidation();
                    break;
                case GOVERNMENT_ID_BLOCK:
                    governmentIdBlockValidation();
                    break;

                case PASSPORT_BLOCK://Passport image block
                    passportBlockValidation();
                    break;

                case Pharmacy_BLOCK://pharmacy block
                    pharmacyBlockValidation();
                    break;

                case DISCOUNT_CODES_BLOCK:
                    discountCodesBlockValidation();
                    break;

            }
        });

        // Both nationality views open the same picker with request 271.
        spnNationality.setOnClickListener((View view) -> {
            Intent in = new Intent(context, CountryState.class);
            in.putExtra("isNationalities", "");
            startActivityForResult(in, 271);
        });

        nationalityValue.setOnClickListener((View view) -> {
            Intent in = new Intent(context, CountryState.class);
            in.putExtra("isNationalities", "");
            startActivityForResult(in, 271);
        });

        imgBack.setOnClickListener((View v) -> {
            onBack();
        });

        // Hides the keyboard, then opens the date picker on the current birth date, or on
        // 1980-01-01 when empty. handleDateEntry writes dates in the same yyyy-MM-dd form this
        // parse expects; unparseable text falls back to today.
        txtBirthDate.setOnClickListener(v -> {
            if (includeYou.getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(includeYou.getWindowToken(), 0);
            }
            Calendar instance = Calendar.getInstance();
            try {
                if (txtBirthDate.getText().toString().isEmpty()) {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("1980-01-01");
                    // A null parse result throws here and so takes the same fallback to today.
                    Objects.requireNonNull(date);
                    instance.setTime(date);
                } else {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(txtBirthDate.getText().toString());
                    Objects.requireNonNull(date);
                    instance.setTime(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
                instance.setTime(new Date());
            }
            birthDateEntry(true, instance, Engine.getInstance().getLocalizedString("kMsgDob", "Date of Birth"));
        });


        txtBirthDate.setOnClickListener(v -> {
            if (includeYou.getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(includeYou.getWindowToken(), 0);
            }
            Calendar instance = Calendar.getInstance();
            try {
                if (txtBirthDate.getText().toString().isEmpty()) {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse("1980-01-01");
                    Objects.requireNonNull(date);
                    instance.setTime(date);
                } else {
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(txtBirthDate.getText().toString());
                    Objects.requireNonNull(date);
                    instance.setTime(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
                instance.setTime(new Date());
            }
            birthDateEntry(true, instance, Engine.getInstance().getLocalizedString("kMsgDob", "Date of Birth"));
        });

        // Any change recolours the three gender buttons and records that a gender was chosen.
        rgGender.setOnCheckedChangeListener((RadioGroup group, int i) -> handleGender());

        // From API 23 on, runtime permission is checked first; without it the request goes out and
        // onRequestPermissionsResult retries the pick. Older versions pick directly.
        imgGallery.setOnClickListener((View view) -> {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (EasyPermissions.hasPermissions(context, perms))
                {
                    openImageFile(true, 256, 256);
                    userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                }
                else
                {
                    isGalleryPermission = true;
                    requestPermissions(perms, REQUEST_GALLERY);
                }

            } else {
                openImageFile(true, 256, 256);
                userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
            }

        });

        // Same permission pattern for the camera; the photo returns under 100.
        imgCamera.setOnClickListener((View view) -> {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (EasyPermissions.hasPermissions(context, perms)) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isCameraPermission = true;
                    requestPermissions(perms, REQUEST_CAMERA);
                }
            } else {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        layGovernmentIdCamera.setOnClickListener(v -> {

            // Government id images are capped at Engine's maxGovIds. Example: with a cap of 3 and
            // three images added, %d is replaced and the alert reads "Maximum of 3  photos
            // allowed."
            if (listGovIds.size() >= Engine.getInstance().maxGovIds) {
                Engine.getInstance().iosLikeAlert(context, Engine.getInstance().getLocalizedString("kMaxPhotoAllowed", "Maximum of %d  photos allowed.").replace("%d", String.valueOf(Engine.getInstance().maxGovIds)));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (EasyPermissions.hasPermissions(context, perms)) {
                        try {
                            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (intentCamera.resolveActivity(getPackageManager()) != null) {
                                {
                                    capturedImageDestination = null;

                                    // Each capture gets a new file named with the current time in
                                    // milliseconds, so earlier photos in listGovIds are not
                                    // overwritten.
                                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + "governmentId.jpg";
                                    if (path != null) {
                                        capturedImageDestination = new File(path);
                                    }

                                    if (capturedImageDestination != null) {
                                        // The file is shared with the camera app through a
                                        // FileProvider whose authority is the package name plus
                                        // ".fileProvider"; getUriForFile throws into the catch
                                        // when no provider with that authority covers the path.
                                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                                FileProvider.getUriForFile(context,
                                                        getApplicationContext().getPackageName() + ".fileProvider",
                                                        capturedImageDestination));


                                        startActivityForResult(intentCamera, 371);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        isCameraPermission = true;
                        requestPermissions(perms, 371);
                    }
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 371);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        layGovernmentIdGallery.setOnClickListener(v -> {
            // Same cap and permission flow for picking an id image from the gallery; the result
            // returns under 372.
            if (listGovIds.size() >= Engine.getInstance().maxGovIds) {
                Engine.getInstance().iosLikeAlert(context, Engine.getInstance().getLocalizedString("kMaxPhotoAllowed", "Maximum of %d  photos allowed.").replace("%d", String.valueOf(Engine.getInstance().maxGovIds)));
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (EasyPermissions.hasPermissions(context, perms))
                    {
                        openImageFileForGovernmentId(true, 256, 256);
                        userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                    }
                    else
                    {
                        isGalleryPermission = true;
                        requestPermissions(perms, 372);
                    }

                } else {
                    openImageFileForGovernmentId(true, 256, 256);
                    userPasscodeHandler.removeCallbacks(userPasscodeRunnable);
                }
            }
        });

        // A tap on the single taken image offers view or delete for imgGovenmentIdFilePath; images
        // in the list use the position-based version instead.
        imgGovernmentIdTaken.setOnClickListener((View view) -> governmentIdImageClickAlert());

        // This and the field and label listeners that follow do the same thing: focus the field,
        // allow touch focus and force the keyboard open.
        edtFirstName.setOnClickListener(view -> {
            edtFirstName.requestFocus();
            edtFirstName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtFirstName, InputMethodManager.SHOW_FORCED);
        });

        txtFirstName.setOnClickListener(v -> {
            edtFirstName.requestFocus();
            edtFirstName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtFirstName, InputMethodManager.SHOW_FORCED);
        });

        edtLastName.setOnClickListener(view -> {
            edtLastName.requestFocus();
            edtLastName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtLastName, InputMethodManager.SHOW_FORCED);
        });

        txtLastName.setOnClickListener(v -> {
            edtLastName.requestFocus();
            edtLastName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtLastName, InputMethodManager.SHOW_FORCED);
        });

        edtAddress.setOnClickListener(view -> {
            edtAddress.requestFocus();
            edtAddress.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtAddress, InputMethodManager.SHOW_FORCED);
        });

        txtAddress.setOnClickListener(v -> {
            edtAddress.requestFocus();
            edtAddress.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtAddress, InputMethodManager.SHOW_FORCED);
        });

        edtCity.setOnClickListener(view -> {
            edtCity.requestFocus();
            edtCity.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtCity, InputMethodManager.SHOW_FORCED);
        });

        txtCity.setOnClickListener(v -> {
            edtCity.requestFocus();
            edtCity.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtCity, InputMethodManager.SHOW_FORCED);
        });

        // Only for the United States is the state chosen from a list; for other countries the
        // state field is typed and this tap does nothing.
        txtState.setOnClickListener(v -> {
            if (edtCountry.getText().toString().equals("United States")) {
                if (edtLastName.getWindowToken() != null) {
                    ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
                }
                Intent in = new Intent(context, CountryState.class);
                in.putExtra("isState", true);
                startActivityForResult(in, 594);
            }
        });
        edtState.setOnClickListener(v -> {
            if (edtCountry.getText().toString().equals("United States")) {
                if (edtLastName.getWindowToken() != null) {
                    ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
                }
                Intent in = new Intent(context, CountryState.class);
                in.putExtra("isState", true);
                startActivityForResult(in, 594);
            }
        });

        // Country picker, request 595; its result clears the state and resets the length caps.
        txtCountry.setOnClickListener(v -> {
            if (edtLastName.getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
            }
            Intent in = new Intent(context, CountryState.class);
            in.putExtra("isState", false);
            startActivityForResult(in, 595);
        });

        edtCountry.setOnClickListener(v -> {
            if (edtLastName.getWindowToken() != null) {
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
            }
            Intent in = new Intent(context, CountryState.class);
            in.putExtra("isState", false);
            startActivityForResult(in, 595);
        });

        edtZipCode.setOnClickListener(view -> {
            edtZipCode.requestFocus();
            edtZipCode.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtZipCode, InputMethodManager.SHOW_FORCED);
        });

        txtZibCode.setOnClickListener(v -> {
            edtZipCode.requestFocus();
            edtZipCode.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtZipCode, InputMethodManager.SHOW_FORCED);
        });

        edtEmail.setOnClickListener(view -> {
            edtEmail.requestFocus();
            edtEmail.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtEmail, InputMethodManager.SHOW_FORCED);
        });

        txtEmail.setOnClickListener(v -> {
            edtEmail.requestFocus();
            edtEmail.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtEmail, InputMethodManager.SHOW_FORCED);
        });

        edtCell.setOnClickListener(view -> {
            edtCell.requestFocus();
            edtCell.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtCell, InputMethodManager.SHOW_FORCED);
        });

        txtCell.setOnClickListener(v -> {
            edtCell.requestFocus();
            edtCell.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtCell, InputMethodManager.SHOW_FORCED);
        });


        edtReferralPro.setOnClickListener(view -> {
            edtReferralPro.requestFocus();
            edtReferralPro.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtReferralPro, InputMethodManager.SHOW_FORCED);
        });

        // Company codes are chosen from a list rather than typed; the result returns under 300.
        edtCompanyPro.setOnClickListener(view -> {
            selectCompany();
        });

        layReferral.setOnClickListener(view -> {
            edtReferral.requestFocus();
            edtReferral.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtReferral, InputMethodManager.SHOW_FORCED);
        });

        layCompany.setOnClickListener(view -> {
            selectCompany();
        });

        layUserName.setOnClickListener(view -> {
            edtUserName.requestFocus();
            edtUserName.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtUserName, InputMethodManager.SHOW_FORCED);
        });

        layPassword.setOnClickListener(view -> {
            edtPassword.requestFocus();
            edtPassword.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtPassword, InputMethodManager.SHOW_FORCED);
        });

        layConfirmPassword.setOnClickListener(view -> {
            edtConfirmPassword.requestFocus();
            edtConfirmPassword.setFocusableInTouchMode(true);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtConfirmPassword, InputMethodManager.SHOW_FORCED);
        });

        // Shows the clinic's agreement texts in an alert.
        imgAbout.setOnClickListener(view -> Engine.getInstance().showAgreementAlert(activity));

        // For the United States the length filter stops the address at 35 characters, so reaching
        // exactly 35 is when the limit warning shows.
        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtCountry.getText().toString().equals("United States")) {
                    if (edtAddress.getText().toString().length() == 35) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kAddressLimit", "Please limit address field to 35 characters"));
                    }
                }
            }
        });

        // Looks up the typed pharmacy id; a hit fills the details shown on the pharmacy step.
        pharmacyCheck.setOnClickListener(v -> {
            getPharmacyId();
        });

        imgSearchAddress.setOnClickListener(v -> {
            // ADDRESS_COMPONENTS must be requested, since setAddressData reads only the
            // components; the address type filter limits suggestions to street addresses.
            List<Place.Field> fields = Arrays.asList(
                    Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.ADDRESS,
                    Place.Field.LAT_LNG,
                    Place.Field.ADDRESS_COMPONENTS);

            Intent intent = new Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields).setTypeFilter(TypeFilter.ADDRESS).build(context);
            startActivityForResult(intent, 201);
        });


        txtEthnicity.setOnClickListener(view -> {

            // The array is sized from ethnicityList and filled in iteration order, so dialog index
            // i maps to ethnicityNames[i].
            String[] ethnicityNames = new String[Engine.getInstance().ethnicityList.size()];
            Engine.getInstance().ethnicityList.toArray();
            int ii = 0;
            for (ProfileOptionModel ethnicityModelList : Engine.getInstance().ethnicityList) {
                ethnicityNames[ii] = ethnicityModelList.getValue();
                ii++;
            }
            new android.app.AlertDialog.Builder(context)
                    .setTitle(Engine.getInstance().setLanguageValue("kChooseYourEthnicity"))
                    .setItems(ethnicityNames, (di, i) -> txtEthnicity.setText(ethnicityNames[i]))
                    .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null)
                    .show();
        });

        // The dialog shows each race's value; doProfileCall later maps the chosen value back to
        // its code.
        txtRace.setOnClickListener(view -> {
            Object[] raceList;
            int ii;
            raceList = new String[Engine.getInstance().raceList.size()];
            ii = 0;
            for (ProfileOptionModel raceModelList : Engine.getInstance().raceList) {
                ((String[]) raceList)[ii] = raceModelList.getValue();
                ii++;
            }
            new android.app.AlertDialog.Builder(context)
                    .setTitle(Engine.getInstance().setLanguageValue("kChooseYourRace"))
                    .setItems(((String[]) raceList), (di, i) -> txtRace.setText(((String[]) raceList)[i]))
                    .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null)
                    .show();
        });


        // Lists the positions held on Engine; the chosen position is sent as plain text, not as a
        // code.
        edtPosition.setOnClickListener(view -> {
            Object[] positionList;
            int ii;
            positionList = new String[Engine.getInstance().positionList.size()];
            ii = 0;
            Object[] objects = Engine.getInstance().positionList.toArray();
            for (Object i : objects) {
                ((String[]) positionList)[ii] = (String) i;
                ii++;
            }
            new android.app.AlertDialog.Builder(context)
                    .setTitle(Engine.getInstance().setLanguageValue("kChooseYourRace"))
                    .setItems(((String[]) positionList), (di, i) -> edtPosition.setText(((String[]) positionList)[i]))
                    .setNegativeButton(Engine.getInstance().getLocalizedString("kCancel", "Cancel"), null)
                    .show();
        });

        // Both time zone views open the same choice dialog.
        edtTimeZone.setOnClickListener(view -> showDialogForTimeZone());

        txtTimeZone.setOnClickListener(view -> showDialogForTimeZone());
    }

    private void discountCodesBlockValidation() {
        // Hides the keyboard, then matches the typed code against each partner entry, ignoring
        // case; entries that fail to parse are skipped.
        if (includePartnersDiscountCodes.getWindowToken() != null) {
            ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(includePartnersDiscountCodes.getWindowToken(), 0);
        }

        boolean isPartner = false;
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                try {
                    if (arr.getJSONObject(i).has("partner")) {
                        if (arr.getJSONObject(i).getString("partner").equalsIgnoreCase(edtDiscountCodes.getText().toString())) {
                            isPartner = true;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A typed code with no partner match shows an error and stays. A match goes on with
        // isOptionalClick true, which skips the codes step. An empty code asks whether to skip;
        // Yes then reaches the codes step when a code type is enabled. Example: partner "ACME" and
        // input "acme" match.
        if (!TextUtils.isEmpty(edtDiscountCodes.getText().toString()) && !isPartner) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kMgsInvalidDiscountCode", "Invalid code, Please try again."));
        } else {
            if (isPartner) {
                nextToPartnersDiscount(true);
            } else {
                alertDiscountPartner();
            }
        }
    }

    private void showDialogForTimeZone() {
        // Reuses a two-choice card layout: the first button sets the device's default zone id,
        // such as "America/New_York", and the second opens the time zone list with the current
        // value marked.
        try {
            final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.show_profile_card_alert);
            TextView myTimeZone_txt = dialog.findViewById(R.id.txtAddCard);
            TextView anotherTimeZone_txt = dialog.findViewById(R.id.txtRemoveCard);
            TextView cancel_txt = dialog.findViewById(R.id.txtCancel);
            TextView title_txt = dialog.findViewById(R.id.txtTitle);
            title_txt.setText(Engine.getInstance().setLanguageValue("kTimeZone"));
            myTimeZone_txt.setText(Engine.getInstance().setLanguageValue("kMyTimeZone"));
            anotherTimeZone_txt.setText(Engine.getInstance().setLanguageValue("kSelectAnotherTimeZone"));
            cancel_txt.setText(Engine.getInstance().setLanguageValue("kCancel"));
            myTimeZone_txt.setOnClickListener(view -> {
                dialog.dismiss();

                edtTimeZone.setText(TimeZone.getDefault().getID());
            });
            anotherTimeZone_txt.setOnClickListener(view -> {
                dialog.dismiss();

                startActivityForResult(new Intent(context, CountryState.class)
                                .putExtra("isTimeZone", true)
                                .putExtra("selected", edtTimeZone.getText().toString())
                        , 299);
            });
            cancel_txt.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void alertDiscountPartner() {

        // Asks before skipping the discount code; Yes goes on to the code steps, No keeps the
        // discount step open.
        final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.show_pharmacy_alert);


        TextView yes_txt = (TextView) dialog.findViewById(R.id.txtYes);
        TextView no_txt = (TextView) dialog.findViewById(R.id.txtNo);
        TextView prompt_txt = (TextView) dialog.findViewById(R.id.txtPrompt);

        Engine.getInstance().setLanguageForTextView(no_txt, "kNo");
        Engine.getInstance().setLanguageForTextView(yes_txt, "kYes");
        prompt_txt.setText(Engine.getInstance().setLanguageValue("kDiscountCodeSkipAlert"));

        yes_txt.setOnClickListener(v -> {
            dialog.dismiss();
            nextToPartnersDiscount(false);
        });
        no_txt.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void nextToCode() {
        // Step after the codes: the subscription prompt when the clinic offers one, else the card
        // step.
        if (isSubscription)
            visibleSubscriptionAlert();
        else
            nextToSubscription();
    }

    private void pharmacyBlockValidation() {
        // Clears the pharmacy flag, then requires a lookup result: the pharmacy name view is
        // filled only by a successful getPharmacyId.
        pharmacy = false;
        if (txtPharmacyName.getText().toString().isEmpty()) {
            Toast.makeText(context, Engine.getInstance().getLocalizedString("kEnterValidPharmacyCode", "Please Enter valid Pharmacy code"), Toast.LENGTH_SHORT).show();
        } else {
            nextToPharmacyCode();
        }
    }

    //Register Your Block Validation
    private void youBlockValidation() {
        //Check If First Name Field Is Not Empty
        if (edtFirstName.getText().toString().isEmpty()) {
            //Check whether FullName is Enabled or Not
            if (Engine.getInstance().fullNameEnabled) {
                // In full name mode the last name field is hidden, and the next check skips it.
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KValiationFirstName", "Please provide your name"));
            } else {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KValiationFirstName", getResources().getString(R.string.leave_first_name_field_blank)));
            }
        } else if (edtLastName.getText().toString().isEmpty() && !Engine.getInstance().fullNameEnabled) {
            //Check If Last Name Field Is Not Empty
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KValidationLastName", getResources().getString(R.string.leave_last_name_field_blank)));
        } else if (txtBirthDate.getText().toString().isEmpty()) {
            //Check If Birth Date Is Not Empty
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KValidationBirthDate", getResources().getString(R.string.leave_birthday_field_blank)));
        } else if (!isValidMinAge()) {
            //Check Patient Age Limit
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("KYouMustBe", "you must be") + " " + restorePreferences("Clinic_RegisterMinAge") + " " + Engine.getInstance().getLocalizedString("kYearsOrOlderToRegister", "years or older to register."));
        } else if (!isValidMaxAge()) {
            //Check Patient Age Limit
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kMessageMaxUsage", "This service is available to users under the age of") + " " + restorePreferences("Clinic_maxPatientAge"));
        } else if (genderSelected != null) {
            // One Next press on the You block runs all three checks in a row, You then address
            // then contact, because these fields share one include; the first failure shows its
            // toast and stops.
            if (checkRegistrationGenderIsCorrect()) {
                //Go for Your Address Block Validation
                yourAddressBlockValidation();
            }
        } else {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidationGender", getResources().getString(R.string.leave_gender_field_blank)));
        }
    }
     
    //Register Your Address Block Validations

    private void yourAddressBlockValidation() {
        // Checks stop at the first empty field; the time zone is required only when the clinic
        // enables it.
        if (edtAddress.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidationAddress", getResources().getString(R.string.leave_address_field_blank)));
        } else if (edtCity.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidationCity", getResources().getString(R.string.leave_city_field_blank)));
        } else if (edtState.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidationState", getResources().getString(R.string.leave_state_field_blank)));
        } else if (Engine.getInstance().enableTimeZone && edtTimeZone.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kSpecifyTimeZone"));
        } else {
            // checkStates may reject the state with an alert; the zip is checked against the
            // country's format only after that.
            if (checkStates()) {
                if (edtZipCode.getText().toString().isEmpty()) {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidateZipcode", getResources().getString(R.string.leave_zip_code_field_blank)));
                } else if (!Utility.checkZipcode(edtCountry.getText().toString(), edtZipCode.getText().toString())) {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidZipcode", getResources().getString(R.string.valid_zipcode)));
                } else {
                    //To check Email Block Validations
                    emailBlockValidation();
                }
            }
        }
    }

    private boolean checkStates() {
        // Returns true when patient location is off, or when the accepted-states string contains
        // the typed state. The test is a substring match, so with "CA,NY" a state of "C" also
        // passes. On rejection it shows the clinic's out-of-state message, or a fixed one when
        // none is stored.
        boolean send_noti_flag = false;
        if (restorePreferencesBoolean("Clinic_enablePatientLocation")) {
            if (!restorePreferences("acceptPatientsFromStates").contains(edtState.getText().toString())) {
                String outofStateMessage = restorePreferences("outofStateMessage");
                if (outofStateMessage.isEmpty()) {
                    Engine.getInstance().iosLikeAlert(context, "Clinic state is not set correctly.");
                } else {
                    Engine.getInstance().iosLikeAlert(context, "" + outofStateMessage);
                }
            } else {
                send_noti_flag = true;
            }
        } else {
            send_noti_flag = true;
        }
        return send_noti_flag;
    }

    //Register Contact Block Validations
    private void emailBlockValidation() {
        String message = "", error_msg = "";
        // The duplicate-number message and the phone check result are built before the checks;
        // phoneNumberValidation returns "Ok" when the number passes and an error text otherwise.
        message = txtCell.getText().toString() + " and " + Engine.getInstance().setLanguageValue("kEmergencyNumber") + " " + Engine.getInstance().setLanguageValue("kShouldNotBeSame") + "!";
        error_msg = Engine.getInstance().phoneNumberValidation(context, edtCountry.getText().toString(), edtCell.getText().toString());
        //Check If Email Is Not Empty
        if (edtEmail.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kLeaveEmailField", getResources().getString(R.string.leave_email_field_blank)));
        } else if (edtEmail.getText().toString().contains(" ")) {
            //Check If Email Address Contain Spaces
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kEmailWithSpaces", getResources().getString(R.string.email_with_spaces)));
        } else if (!Utility.checkEmail(edtEmail.getText().toString())) {
            //Check If Email Address Is Valid
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidEmail", getResources().getString(R.string.incorrect_email_address_format)));
        }
        //Check If Cell Phone Number Is Not Empty
        else if (edtCell.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kLeavePhoneNumber", getResources().getString(R.string.leave_phone_number_field_blank)));
        } else if (!error_msg.equals("Ok")) {
            Utility.showToastMessage(activity, error_msg);
        } else if (edtEmergencyNumber.getText().toString().equals(edtCell.getText().toString())) {
            //Check If Cell Phone And Emergency Number Are Same
            Utility.showToastMessage(activity, message);
        } else if ((Engine.getInstance().positionList != null) && Engine.getInstance().positionList.size() > 0 && TextUtils.isEmpty(edtPosition.getText().toString())) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPositionIsRequired"));
        } else if ((Engine.getInstance().ethnicityList != null) && Engine.getInstance().ethnicityList.size() > 0 && TextUtils.isEmpty(txtEthnicity.getText().toString())) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseSpecifyEthnicity"));
        } else if ((Engine.getInstance().raceList != null) && Engine.getInstance().raceList.size() > 0 && TextUtils.isEmpty(txtRace.getText().toString())) {
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseSpecifyRace"));
        } else if (passportEnabled && isPassportNotGiven && TextUtils.isEmpty(edtPassport.getText().toString())) {
            // Passport and nationality are required here only when enabled and not already on
            // file.
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kProvidePassport", "Please provide NRIC/Passport Number"));
        } else if (nationalityEnabled && isNationalityNotGiven && spnNationality.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kSpecifyNationality", "Please provide nationality"));
        } else if (!TextUtils.isEmpty(edtPassport.getText().toString()) && isSingaporean) {
            // A passport typed by a Singaporean user goes to the server check; on success
            // validNRIC repeats the code checks that follow, so the flow continues from there
            // asynchronously.
            validNRIC(true, edtPassport.getText().toString());
        } else if (companyIsEnabled && !partnersDiscountEnabled && TextUtils.isEmpty(edtCompanyPro.getText().toString())) {
            // The inline company code is required and must be contained in companyCodes; the
            // inline referral code below is optional but must match when given.
            Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseSpecifyCompanyCode"));
        } else if (companyIsEnabled && !partnersDiscountEnabled && !companyCodes.toLowerCase().contains(edtCompanyPro.getText().toString().toLowerCase())) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidCompanyCode", getResources().getString(R.string.incorrect_company_code_format)));
        } else if (referralIsEnabled && !partnersDiscountEnabled && !TextUtils.isEmpty(edtReferralPro.getText().toString()) && !referralCodes.toLowerCase().contains(edtReferralPro.getText().toString().toLowerCase())) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidReferralCode", getResources().getString(R.string.incorrect_referral_code_format)));
        } else if (!TextUtils.isEmpty(edtEmployeePro.getText().toString())) {
            // A typed employee code is confirmed with the server before moving on.
            employeeCodeValidation();
        } else {
            emailBlockNext();
        }

    }

    void employeeCodeValidation() {
        // A response counts as valid only when it carries an employee code; any failure shows the
        // same invalid-code toast.
        serviceHandler.getEmployeeCodes(clinicId, userId, edtEmployeePro.getText().toString(), new DataListener() {
            @Override
            public void onSuccess(Object data) {
                EmployeeCode employeeCode = (EmployeeCode) data;
                if (employeeCode != null && employeeCode.getEmployeeCode() != null) {
                    emailBlockNext();
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again."));
                }
            }

            @Override
            public void onFailure(String message) {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again."));
            }
        });
    }

    /*Next Type Case Work For Every Block View*/
    private void emailBlockNext() {
        // Hides the keyboard, then opens the insurance step or goes on to the pharmacy prompt.
        if (layParent.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(layParent.getWindowToken(), 0);
        }
        if (!TextUtils.isEmpty(hasInsurance) && hasInsurance.equalsIgnoreCase("true")) {
            BLOCK_CASE = INSURANCE_BLOCK;
            visibleInsurance();
        } else {
            nextToInsurance();
        }

    }

    private void visibleTwoFactorActivation() {
        // auth makes afterProfileSave stop after this save, so the profile is stored with
        // authenticated false before TwoFactorAuthActivity opens; a success result later saves it
        // again with authenticated true.
        auth = true;
        doProfileCall(false);
        Intent intent = new Intent(context, TwoFactorAuthActivity.class);
        intent.putExtra("email", edtEmail.getText().toString());
        intent.putExtra("oemName", getResources().getString(R.string.oem_name));
        intent.putExtra("userName", edtUserName.getText().toString().trim());
        startActivityForResult(intent, REQUEST_TWO_FACTOR_AUTH);
    }

    private void codesBlockValidation() {
        boolean r_status = true, c_status = true;
        // Referral and company codes are matched by substring. An empty referral code passes,
        // since every string contains "", but the company code must be typed.
        if (referralIsEnabled && !referralCodes.toLowerCase().contains(
                edtReferral.getText().toString().toLowerCase())) {
            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidReferralCode", getResources().getString(R.string.incorrect_referral_code_format)));
            r_status = false;
        }
        if (r_status && companyIsEnabled) {
            if (TextUtils.isEmpty(edtCompany.getText().toString())) {
                Utility.showToastMessage(activity, Engine.getInstance().setLanguageValue("kPleaseSpecifyCompanyCode"));
                c_status = false;
            } else if (!companyCodes.toLowerCase().contains(
                    edtCompany.getText().toString().toLowerCase())) {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidCompanyCode", getResources().getString(R.string.incorrect_company_code_format)));
                c_status = false;
            }
        }
        if (r_status && c_status) {
            if (includeCodes.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(includeCodes.getWindowToken(), 0);
            }
            // A typed employee code needs server confirmation before moving on; an empty one skips
            // the call.
            if (!TextUtils.isEmpty(edtEmployee.getText().toString())) {
                serviceHandler.getEmployeeCodes(clinicId, userId, edtEmployee.getText().toString(), new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        EmployeeCode employeeCode = (EmployeeCode) data;
                        if (employeeCode != null && employeeCode.getEmployeeCode() != null) {
                            nextToCode();
                        } else {
                            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again."));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kmgsInvalidEmployeeCode", "Invalid employee code, Please try again."));
                    }
                });

            } else {
                nextToCode();
            }
        }
    }

    void selectCompany() {
        // Opens the company code list with nothing preselected; the result returns under 300.
        startActivityForResult(new Intent(context, CountryState.class).putExtra("isCompanyCode", true).putExtra("selected", ""), 300);
    }

    void validNRIC(boolean nextOption, String nric) {
        // Shows loading and sends the number to validateNRIC; the model's getNricValid text must
        // equal "true", ignoring case, for the number to pass.
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        serviceHandler.validateNRIC(nric, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                NricValidationModel nricValidationModel = (NricValidationModel) data;
                if (nricValidationModel.getNricValid().equalsIgnoreCase("true")) {

                    // Post-registration goes on to the nationality check; registration repeats the
                    // remaining code checks from emailBlockValidation, since that method stopped
                    // before them.
                    if (getIntent().hasExtra("postRegistrationProcess")) {
                        validPassportEnd(nextOption);
                    } else {
                        if (referralIsEnabled && !partnersDiscountEnabled && !referralCodes.toLowerCase().contains(edtReferralPro.getText().toString().toLowerCase())) {
                            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidReferralCode", getResources().getString(R.string.incorrect_referral_code_format)));
                        } else if (companyIsEnabled && !partnersDiscountEnabled && !companyCodes.toLowerCase().contains(edtCompanyPro.getText().toString().toLowerCase())) {
                            Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kValidCompanyCode", getResources().getString(R.string.incorrect_company_code_format)));
                        } else if (!TextUtils.isEmpty(edtEmployeePro.getText().toString())) {
                            employeeCodeValidation();
                        } else {
                            emailBlockNext();
                        }
                    }

                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kProvideValidPassport", getString(R.string.valid_nric)));
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kProvideValidPassport", getString(R.string.valid_nric)));
            }
        });
    }

    private boolean countryBasedNRICValidation() {
        // Returns true for non-Singaporean users and false otherwise.
        boolean[] is_valid = new boolean[1];
        if (isSingaporean) {
            is_valid[0] = false;
        } else {
            is_valid[0] = true;
        }
        return is_valid[0];
    }

    //Passport Number Validation
    private void passportBlockValidation() {
        //If Passport Is Enabled
        if (passportEnabled) {
            //If Passport No. Was Not Given During Registration
            if (isPassportNotGiven) {
                //If Passport Value Is Empty
                if (edtPassportValue.getText().toString().isEmpty()) {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kProvidePassport", "Please provide NRIC/Passport Number"));
                }
                //If Passport Value Is Not Empty
                else {
                    //if country is singapore
                    if (isSingaporean) {
                        // validNRIC carries on to validPassportEnd only when the server accepts
                        // the number.
                        validNRIC(true, edtPassportValue.getText().toString());
                    }
                    //if country is other than singapore
                    else {
                        validPassportEnd(true);
                    }
                }
            } else {
                validPassportEnd(true);
            }
        } else {
            validPassportEnd(true);
        }
    }

    //nationality block validation before moving on
    void validPassportEnd(boolean isSkipNext) {
        //If Nationality Is Enabled
        if (nationalityEnabled) {
            //If Nationality Was Not Given During Registration
            if (isNationalityNotGiven) {
                //If Nationality Value Is Empty
                if (spnNationality.getText().toString().isEmpty()) {
                    isSkipNext = false;
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kSpecifyNationality", "Please provide nationality"));
                } else {
                    isSkipNext = true;
                }
            } else {
                isSkipNext = true;
            }
        }

        //proceed to next only if skip next is true
        if (isSkipNext) {
            // isSkipNext is overwritten whenever nationality is enabled, so the argument only
            // counts when it is off. Post-registration then opens the government id step if an id
            // is still needed, else saves; registration goes on to the government id and picture
            // steps.
            if (getIntent().hasExtra("postRegistrationProcess")) {
                if (governmentIdIsEnabled) {
                    if (isGovernmentIdNotGiven) {
                        BLOCK_CASE = GOVERNMENT_ID_BLOCK;
                        visibleGovernmentIdBlock();
                    } else {
                        saveProfileForPostRegistration();
                    }
                } else {
                    saveProfileForPostRegistration();
                }
            } else {
                nextToCreditCardBlock();
            }
        }
    }

    /*
     * Uploads the first government id image, or fetches the profile details when there is no id list.
     * */
    private void saveProfileForPostRegistration() {
        // Images upload one at a time from index 0, and the last upload triggers the profile fetch
        // and update; a null list means no id step, so the profile is updated at once.
        if (listGovIds != null) {
            if (listGovIds.size() != 0) {
                final File govIdImage = new File(listGovIds.get(0));
                if (govIdImage.exists()) {
                    uploadpictureAPI(prepareFilePart("file", govIdImage), true, 0, false);
                } else {
                    Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString(
                            "kErrorProfileImage", "Error occurred in profile image"));
                }
            } else {
                Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString(
                        "kErrorGovrtImage", "Error occurred in government image"));
            }
        } else {
            getProfileDetails();
        }
    }

    /*
     * Blocks Validations
     * */
    //Asks for an image when one is required and missing, otherwise goes on.
    private void profilePictureBlockValidation() {
        // A requirePhotoKey of 0 lets the step pass without a picture; any other value needs one.
        if (imageFilePath == null && requirePhotoKey != 0) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("kSpecifyImage", getResources()
                            .getString(R.string.request_image)));
        } else {
            profileImageNext();
        }
    }

    //Goes to two factor activation, or continues with the rest of the registration.
    void profileImageNext() {
        // Two factor runs before the uploads when enabled; otherwise the keyboard is hidden and
        // the uploads and save start.
        if (twoFactorAuthRegistration) {
            visibleTwoFactorActivation();
        } else {
            if (edtLastName.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
            }
            doOtherRegistrationProcess(false);
        }

    }

    //Opens the payment screen for HiDoc, Nexio or the default card flow
    private void visibleCreditCardBlock() {

        if (layParent.getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(layParent.getWindowToken(), 0);
        }

        // The web payment screen gets name and address with apostrophes replaced by spaces and the
        // cell number as digits only.
        if (getResources().getString(R.string.oem_name).equals("HiDoc")){
            Intent intent = new Intent(context, AdvancedWebViewActivity.class);
            intent.putExtra("title",Engine.getInstance().getLocalizedString(
                    "kPaymentOptions", "Payment Options"));
            intent.putExtra("userId", userId);
            intent.putExtra("userName", edtUserName.getText().toString().trim());
            intent.putExtra("clinicID", "100567");
            intent.putExtra("user_name", edtFirstName.getText()
                    .toString().replace("'", " ")+" "+edtLastName.getText().toString().replace("'", " "));
            intent.putExtra("user_email", edtEmail.getText().toString());
            intent.putExtra("user_address", edtAddress.getText().toString().replace("'", " "));
            intent.putExtra("user_zipcode", edtZipCode.getText().toString());
            intent.putExtra("user_contact", Engine.getInstance().
                    getOnlyDigits(edtCell.getText().toString()));

            intent.putExtra("protocol", 0);
            startActivityForResult(intent, REQUEST_CREDIT_CARD);
        }else if (!TextUtils.isEmpty(strpayType) &&
                strpayType.equalsIgnoreCase("Nexio")) {
            // A pay type matching this name first fetches a hosted payment page; getNexioUrl opens
            // it once the URL arrives.
            getNexioUrl();
        } else {
            // The default card screen reads the user from Engine, so both fields are set before it
            // opens.
            Engine.getInstance().user_email = edtUserName.getText().toString();
            Engine.getInstance().user_iD = userId;
            Intent intent = new Intent(context, AddCardPayment.class);
            intent.putExtra("email", edtEmail.getText().toString().trim());
            intent.putExtra("userid", userId);
            startActivityForResult(intent, REQUEST_CREDIT_CARD);
        }
    }

    //Doing validation of user credentials and creating user
    private void accountSecurityBlockValidation() {
        // Checks in order: user name present and without spaces, both passwords present,
        // complexity, then match; the first failure wins.
        if (edtUserName.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationMsgUserName",
                            getResources().getString(R.string.user_name_validation)));
        } else if (edtUserName.getText().toString().contains(" ")) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationMsgUserName",
                            getResources().getString(R.string.user_name_validation_for_space)));
        } else if (edtPassword.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationMsgPassword",
                            getResources().getString(R.string.password_validation)));
        } else if (edtConfirmPassword.getText().toString().isEmpty()) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationMsgConfirmPassword",
                            getResources().getString(R.string.confirm_password_validation)));
        } else if (!Utility.isPasswordComplex(edtPassword.getText().toString())) {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KPasswordPrompt",
                            getResources().getString(R.string.password_field_content)));
        } else if (edtPassword.getText().toString().equals(edtConfirmPassword
                .getText().toString())) {
            if (includeAccountSecurity.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(includeAccountSecurity.getWindowToken(), 0);
            }
            // The agreement checkbox is skipped when profilepractise is "true", the same setting
            // that hides it.
            if (getResources().getString(R.string.profilepractise)
                    .equals("true") || chbIAgree.isChecked()) {
                doUserCreation();
            } else {
                Utility.showToastMessage(activity,
                        Engine.getInstance().getLocalizedString("KValidationAgreeTerms", getResources()
                                .getString(R.string.terms_of_use_validation)));
            }
        } else {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("KValidationPasswordMissMatch",
                            getResources().getString(R.string.password_miss_match_validation)));
        }
    }

    //Government Id block validation
    private void governmentIdBlockValidation() {
        // At least one id image is required; post-registration saves at once, while registration
        // continues to the picture step.
        if (listGovIds.size() != 0) {
            if (includeGovernmentId.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(includeGovernmentId.getWindowToken(), 0);
            }
            if (getIntent().hasExtra("postRegistrationProcess")) {
                saveProfileForPostRegistration();
            } else {
                nextToGovernmentIdBlock();
            }
        } else {
            Utility.showToastMessage(activity,
                    Engine.getInstance().getLocalizedString("kProvideGvoernmentIdImage", getResources()
                            .getString(R.string.government_id_image_selection_validation)));
        }
    }

    //Birth date must give at least the stored minimum age; no minimum when none is stored.
    private boolean isValidMinAge() {
        // The minimum comes from the "register" config key; no stored value means 0 and no check.
        // Example: a minimum of 18 passes when getExactAge gives at least 18. An unparseable date
        // fails, and a non-numeric stored value throws NumberFormatException.
        int minAge;
        if (!restorePreferences("Clinic_RegisterMinAge").isEmpty()) {
            minAge = Integer.parseInt(restorePreferences("Clinic_RegisterMinAge"));
        } else {
            minAge = 0;
        }
        if (minAge > 0) {
            try {
                if (getExactAge(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        .parse(txtBirthDate.getText().toString())) >= minAge) {
                    return true;
                }
            } catch (Exception ex) {
            }
            return false;
        }
        return true;
    }

    //Birth date must give an age below the stored maximum age (1000 when none is stored).
    private boolean isValidMaxAge() {
        // When nothing is stored the limit is 1000. The age must be strictly below the maximum, so
        // with 65 a 65-year-old fails; a maximum of 0 or less turns the check off.
        int maxAge;
        if (!restorePreferences("Clinic_maxPatientAge").isEmpty()) {
            maxAge = Integer.parseInt(restorePreferences("Clinic_maxPatientAge"));
        } else {
            maxAge = 1000;
        }
        if (maxAge > 0) {
            try {
                if (getExactAge(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                        .parse(txtBirthDate.getText().toString())) < maxAge) {
                    return true;
                }
            } catch (Exception ex) {
            }
            return false;
        }
        return true;
    }

    //Method for checking the selected gender against the registration gender.
    private boolean checkRegistrationGenderIsCorrect() {
        // An empty or unrecognised registration gender accepts any choice; a known value accepts
        // only its own button and explains why otherwise.
        String registrationGender = Engine.getInstance().getAsString(Engine
                .getInstance().registrationGender);

        if (!registrationGender.isEmpty()) {
            switch (registrationGender) {
                case "male":
                    // Each case accepts only its own gender button.
                    if (!rbMale.isChecked()) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString(
                                "kServiceAvailForMales", "Service is available for males only"));
                        return false;
                    }
                    break;
                case "female":
                    if (!rbFemale.isChecked()) {
                        Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString(
                                "kServiceAvailForFemale", "Service is available for females only"));
                        return false;
                    }
                    break;
                case "other":
                    if (!rbOther.isChecked()) {
                        Utility.showToastMessage(activity, "Service is available for other only");
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    //Calling createuserid API with parameters required. On success it calls getClinicValue method
    private void doUserCreation() {
        // The user name doubles as the sign-up email. On success the new id goes onto Engine, a
        // Firebase event logs the user name, the clinic is fetched again for its pay type, and the
        // flow moves on without waiting for that fetch.
        EmailSignUp emailSignUp = new EmailSignUp();
        final Bundle bundle = new Bundle();
        emailSignUp.setEmail(edtUserName.getText().toString().trim());
        emailSignUp.setPassword(edtPassword.getText().toString());
        userNamePro = edtUserName.getText().toString().trim();
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.createuserid(emailSignUp, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                ParkwayMSWLogin parkwayMSWLogin = (ParkwayMSWLogin) data;
                userId = parkwayMSWLogin.getUserID();
                Engine.getInstance().user_iD = userId;
                bundle.putString("userId", edtUserName.getText().toString().trim());
                mFirebaseAnalytics.logEvent("Registration", bundle);
                Log.e("FireBaseEvent", "Registration");
                getClinicValue(userId);
                if (getResources().getString(R.string.profilepractise)
                        .equals("true") && !getResources().getString(R.string.multiClinicRegistration)
                        .equals("true")) {
                    BLOCK_CASE = 5;
                    visibleClinicSelectionBlock();
                } else {
                    BLOCK_CASE = YOU_BLOCK;
                    visibleYouBlock();
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                dismissLoading();
                Engine.getInstance().iosLikeAlert(context, failureMessage);
            }
        });
    }

    public void governmentIdImageClickAlert() {
        // Delete removes the path by value from listGovIds, clears imgGovenmentIdFilePath and
        // hides the taken-image row.
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(true);
            notifyMsgDialog.setContentView(R.layout.government_img_click_alert);
            TextView txtImgDetail = notifyMsgDialog.findViewById(R.id.txtImgDetail);
            TextView txtDelete = notifyMsgDialog.findViewById(R.id.txtDelete);

            txtImgDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if (imgGovenmentIdFilePath != null) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("imagePath", imgGovenmentIdFilePath);
                        startActivity(intent);
                    }
                }
            });
            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if (listGovIds != null && listGovIds.remove(imgGovenmentIdFilePath) && govIdsAdapter != null) {
                        govIdsAdapter.notifyDataSetChanged();
                    }
                    imgGovenmentIdFilePath = "";
                    txtTapImageToViewDetail.setVisibility(View.GONE);
                    layGovernmentIdImgTaken.setVisibility(View.GONE);
                }
            });
            notifyMsgDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void governmentIdImageClickAlert(final int filePathPosition) {
        // Works by list position; View does nothing when the list has shrunk below that position,
        // and the taken-image row hides once the list is empty.
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(true);
            notifyMsgDialog.setContentView(R.layout.government_img_click_alert);
            TextView txtImgDetail = notifyMsgDialog.findViewById(R.id.txtImgDetail);
            TextView txtDelete = notifyMsgDialog.findViewById(R.id.txtDelete);

            txtImgDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if (listGovIds.size() > filePathPosition) {
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("imagePath", listGovIds.get(filePathPosition));
                        startActivity(intent);
                    }
                }
            });
            txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    listGovIds.remove(filePathPosition);
                    govIdsAdapter.notifyDataSetChanged();
                    if (listGovIds.size() == 0) {
                        txtTapImageToViewDetail.setVisibility(View.GONE);
                        layGovernmentIdImgTaken.setVisibility(View.GONE);
                    }
                }
            });
            notifyMsgDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Alert shown when the account has already been created.
     */
    public void accountAlreadyCreatedAlert() {
        // Continue resumes after the account step the same way a fresh sign-up does; Cancel
        // returns to OemMainActivity and closes this screen.
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.account_already_created_alert);

            TextView txtContinue = notifyMsgDialog.findViewById(R.id.txtContinue);
            TextView txtCancelRegistration = notifyMsgDialog.findViewById(R.id.txtCancelRegistration);

            TextView txtAccountAlreadyCreated = notifyMsgDialog.findViewById(R.id.txtAccountAlreadyCreated);
            Engine.getInstance().setLanguageForTextView(txtAccountAlreadyCreated, "kAccountAlreadyCreated");

            Engine.getInstance().setLanguageForTextView(txtContinue, "kContinue");

            Engine.getInstance().setLanguageForTextView(txtCancelRegistration, "kCancelRegistration");

            txtContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if (getResources().getString(R.string.profilepractise)
                            .equals("true") && !getResources().getString(R.string.multiClinicRegistration)
                            .equals("true")) {
                        BLOCK_CASE = 5;
                        visibleClinicSelectionBlock();
                    } else {
                        BLOCK_CASE = YOU_BLOCK;
                        visibleYouBlock();
                    }
                }
            });
            txtCancelRegistration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    startActivity(new Intent(context, OemMainActivity.class));
                    finish();
                }
            });
            notifyMsgDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This will ask either user wants subscription or not.
     */
    public void visibleSubscriptionAlert() {

        // Yes stores the picker's code in BLOCK_CASE so onBack can leave that step, and saves the
        // profile first, after which afterProfileSave opens the picker. No shows a later-on note
        // that continues to the card step.
        try {
            final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.show_subscription_alert);
            RelativeLayout layOtherDialog, laySubscrDialog;
            TextView txtPracticeName, txtPrompt,
                    txtYesSub, txtNoThankYouSub;
            layOtherDialog = (RelativeLayout) dialog.findViewById(R.id.relayotherDialog);
            laySubscrDialog = (RelativeLayout) dialog.findViewById(R.id.relaySubscrDialog);
            txtPracticeName = (TextView) dialog.findViewById(R.id.txtPracticeName);
            txtPrompt = (TextView) dialog.findViewById(R.id.txtPrompt);
            txtYesSub = (TextView) dialog.findViewById(R.id.txtYesSub);
            txtNoThankYouSub = (TextView) dialog.findViewById(R.id.txtNoThankYouSub);

            layOtherDialog.setVisibility(View.GONE);
            laySubscrDialog.setVisibility(View.VISIBLE);

            if (practiceName != null) {
                txtPracticeName.setText(practiceName);
            } else {
                txtPracticeName.setText(getResources().getString(R.string.oem_name));
            }

            txtYesSub.setOnClickListener(v -> {
                dialog.dismiss();
                isSubscription = true;
                BLOCK_CASE = 548;
                beforeSubscriptionSaveProfile = true;
                doProfileCall(false);
            });

            txtNoThankYouSub.setOnClickListener(v -> {
                dialog.dismiss();
                isSubscription = false;
                visibleMayBeLaterAlert();
            });

            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void visibleMayBeLaterAlert() {

        // Shows the practice name, or the oem name when the config had none; OK continues to the
        // card step.
        try {
            final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.may_be_later_alert);
            TextView txtPracticeName, txtPrompt, txtOk;

            txtPracticeName = (TextView) dialog.findViewById(R.id.txtPracticeName);
            txtPrompt = (TextView) dialog.findViewById(R.id.txtPrompt);
            txtOk = (TextView) dialog.findViewById(R.id.txtOk);

            if (practiceName != null) {
                txtPracticeName.setText(practiceName);
            } else {
                txtPracticeName.setText(getResources().getString(R.string.oem_name));
            }


            txtOk.setOnClickListener(v -> {
                dialog.dismiss();
                nextToSubscription();
            });
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void visibleValidCreditCardAlert() {

        // Shown after a failed card entry with a subscription; OK reopens the subscription picker.
        try {
            final Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.valid_credit_card_alert);
            TextView txtPracticeName, txtPrompt, txtOk;

            txtPracticeName = (TextView) dialog.findViewById(R.id.txtPracticeName);
            txtPrompt = (TextView) dialog.findViewById(R.id.txtPrompt);
            txtOk = (TextView) dialog.findViewById(R.id.txtOk);

            if (practiceName != null) {
                txtPracticeName.setText(practiceName);
            } else {
                txtPracticeName.setText(getResources().getString(R.string.oem_name));
            }


            txtOk.setOnClickListener(v -> {
                dialog.dismiss();
                BLOCK_CASE = 548;
                visibleSubscriptionBlock();
            });
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the subscription screen and clears the flag for the subscription call.
     */
    private void visibleSubscriptionBlock() {
        // A company code of "*" is sent when the inline company field is empty; the picker returns
        // under SUBSCRIPTION_SELECTION.
        needToHitSubscriptionCall = false;
        Intent intent = new Intent(context, CountryState.class);
        intent.putExtra("issubscription", true);
        intent.putExtra("clininId", clinicId);
        intent.putExtra("creditCardInfo", creditCardInfo);
        intent.putExtra("userId", userId);
        if (edtCompanyPro.getText().toString().isEmpty()) {
            intent.putExtra("companyCodes", "*");
        } else {
            intent.putExtra("companyCodes", edtCompanyPro.getText().toString());
        }
        startActivityForResult(intent, SUBSCRIPTION_SELECTION);
    }

	void uploadpictureAPI(MultipartBody.Part fileMultiPart, final boolean isGovernmentImageUpload, final int index, final boolean isAuth){
		// Uploads one file, then chains; index is the position in listGovIds of the file just
		// sent. Example with two id images: index 0 succeeds, size 2 does not equal 1, so index 1
		// goes next; then size 2 equals 1 + 1 and the chain ends. A missing file or a failed
		// upload stops it with a toast.
		showLoading(Engine.getInstance().getLocalizedString("kTextUploading", "uploading..."));
		serviceHandler.getUploadAPI(userId, fileMultiPart, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				// Post-registration: URLs are joined with ';' and the last image leads to
				// getProfileDetails.
				if (getIntent().hasExtra("postRegistrationProcess")) {
					UploadImageAPI url = (UploadImageAPI) data;

					if (governmentImgUrl.isEmpty())
						governmentImgUrl = url.getUrl();
					else{
						governmentImgUrl = governmentImgUrl + ";" + url.getUrl();
					}

					if ((listGovIds.size() == index + 1)) {
						getProfileDetails();

					} else {
						File nextImage = new File(listGovIds.get(index + 1));
						if (nextImage.exists()) {
							MultipartBody.Part filePart = prepareFilePart("file", nextImage);
							uploadpictureAPI(filePart, true, index + 1, isAuth );
						} else {
							Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kErrorProfileImage", "Error occurred in profile image"));
						}
					}

				} else {

					// Registration: URLs are joined with ','. After the last id image the profile
					// picture is uploaded when its step exists and one was picked; otherwise the
					// profile is saved with no image URL.
					if (isGovernmentImageUpload) {
						UploadImageAPI url = (UploadImageAPI) data;

						if (governmentImgUrl.isEmpty())
							governmentImgUrl = url.getUrl();
						else
							governmentImgUrl = governmentImgUrl + "," + url.getUrl();

						if ((listGovIds.size() == index + 1)) {
							if (requirePhotoKey != -1) {
								if (imageFilePath != null) {

									File image = new File(imageFilePath);
									if (image.exists()) {
										MultipartBody.Part filepart = prepareFilePart("file", image);
										uploadpictureAPI(filepart, false, 0, isAuth);
									} else {
										Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kErrorProfileImage", "Error occurred in profile image"));
									}

								} else {
									imageurl = "";
									doProfileCall(isAuth);
								}
							} else {
								imageurl = "";
								doProfileCall(isAuth);

							}
						} else {

							File nextImage = new File(listGovIds.get(index + 1));
							if (nextImage.exists()) {
								MultipartBody.Part filepart = prepareFilePart("file", nextImage);
								uploadpictureAPI(filepart, true, index + 1, isAuth);
							} else {
								Utility.showToastMessage(activity, Engine.getInstance().getLocalizedString("kErrorProfileImage", "Error occurred in profile image"));
							}

						}
					} else {
						// A profile picture upload ends the chain with the profile save.
						UploadImageAPI url = (UploadImageAPI) data;
						imageurl = url.getUrl();
						doProfileCall(isAuth);
					}

				}
			}

			@Override
			public void onFailure(String error) {
				dismissLoading();
				Utility.showToastMessage(activity,  error);
			}
		});
	}


	void getProfileDetails()
	{
		// Uses the user id from a profileData extra when present, else the stored "user_iD"; the
		// loading indicator stays up until updateprofile finishes.
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		String userID = restorePreferences("user_iD");
		if (getIntent().hasExtra("profileData")) {
			UserProfileAPI profileData = (UserProfileAPI) getIntent().getSerializableExtra("profileData");
			if(profileData!=null){
				userID = profileData.getUserID();
			}
		}
		serviceHandler.getProfileDetails(userID, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				UserProfileAPI profileData = (UserProfileAPI) data;
				if(profileData!=null){
					if(profileData.getExtraData()!=null){
						try {
							JSONObject extraJsonObject = new JSONObject(profileData.getExtraData());
							// The government id URLs are written into extraData, and copied onto
							// Engine only when this profile is the logged-in user's.
							if(governmentIdIsEnabled){
								extraJsonObject.put("governmentID", governmentImgUrl);
								if(profileData.getUserID().equals(restorePreferences("user_iD"))){
									Engine.getInstance().governmentIdImageUrl = governmentImgUrl;
								}
							}
							profileData.setExtraData(extraJsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The passport from the passport step is written only when it was missing;
					// nationality is written whenever it is enabled.
					if(passportEnabled && isPassportNotGiven){
						profileData.setPassport(edtPassportValue.getText().toString());
						if(profileData.getUserID().equals(restorePreferences("user_iD"))) {
							Engine.getInstance().user_passport = edtPassportValue.getText().toString();
						}
					}
					if(nationalityEnabled){
						profileData.setNationality(nationalityValue.getText().toString());
						if(profileData.getUserID().equals(restorePreferences("user_iD"))) {
							Engine.getInstance().user_nationality = nationalityValue.getText().toString();
						}
					}
				}
				updateprofile(profileData);
			}
			@Override
			public void onFailure(String message) {
				dismissLoading();
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	void updateprofile(UserProfileAPI userData)
	{
			Profile updateProfileData = null;
			// Converts the profile to Profile through a Gson round trip; extraData is a JSON
			// string on one side and a JsonObject on the other, so it is parsed separately. A
			// failure is logged and the request still goes out with what was built.
			try {
			String userDataJson = new Gson().toJson(userData);
			updateProfileData = new Gson().fromJson(userDataJson, Profile.class);
			if(userData.getExtraData()!=null){
				JsonObject extraDataJson = new JsonParser().parse(userData.getExtraData()).getAsJsonObject();
				updateProfileData.setExtraData(extraDataJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final UserProfileAPI finalUserData = userData;
		serviceHandler.profileUpdate(updateProfileData, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				// The original UserProfileAPI, not the converted Profile, goes on to the next
				// screen.
				moveToAssessment(finalUserData);
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void moveToAssessment(UserProfileAPI profileData){
		Intent it = null;
		// Symptoms or assessment is chosen by the moveToSymptoms extra, and each known extra is
		// copied with the type it had; EncType and encType are copied as ints under both
		// spellings.
		if(getIntent().hasExtra("moveToSymptoms")){
			it = new Intent(getBaseContext(), NewSymptoms.class);
		}else{
			it = new Intent(getBaseContext(), NewAssessment.class);
		}
		if (getIntent().hasExtra("clinicId")){
			it.putExtra("clinicId", getIntent().getStringExtra("clinicId"));
		}
		if(getIntent().hasExtra("visitFee")){
			it.putExtra("visitFee", getIntent().getStringExtra("visitFee"));
		}
		if(getIntent().hasExtra("videoMode")){
			it.putExtra("videoMode", getIntent().getStringExtra("videoMode"));
		}
		if(getIntent().hasExtra("callbackMode")){
			it.putExtra("callbackMode", getIntent().getStringExtra("callbackMode"));
		}
		if(getIntent().hasExtra("asyncMode")){
			it.putExtra("asyncMode", getIntent().getStringExtra("asyncMode"));
		}
		if(getIntent().hasExtra("isFormReportYourSymptoms")){
			it.putExtra("isFormReportYourSymptoms", getIntent().getStringExtra("isFormReportYourSymptoms"));
		}
		if(getIntent().hasExtra("EncType")){
			it.putExtra("EncType", getIntent().getIntExtra("EncType", 0));
		}
		if(getIntent().hasExtra("encType")){
			it.putExtra("encType", getIntent().getIntExtra("encType", 0));
		}
		if(getIntent().hasExtra("callername")){
			it.putExtra("callername", getIntent().getStringExtra("callername"));
		}
		if(getIntent().hasExtra("isFromAvailableNow")){
			it.putExtra("isFromAvailableNow", getIntent().getStringExtra("isFromAvailableNow"));
		}if(getIntent().hasExtra("npinumber")){
			it.putExtra("npinumber", getIntent().getStringExtra("npinumber"));
		}if(getIntent().hasExtra("isSlot")){
			it.putExtra("isSlot", getIntent().getStringExtra("isSlot"));
		}
		if(getIntent().hasExtra("profileData")){
			it.putExtra("profileData", profileData);
		}
		finish();
		startActivity(it);
	}
	private void doProfileCall(final boolean authenticated) {
		// Builds the whole profile from the form fields and the state gathered in earlier steps; a
		// missing clinic id or name falls back to the defaults.
		if(clinicId == null){
			clinicId = "100567";
		}
		if(clinicName == null){
			clinicName = getResources().getString(R.string.oem_name);
		}
		showLoading("Updating...");
		final UserProfileNew profileData = new UserProfileNew();
		profileData.setUserID(userId);
		profileData.setProviderStatus("P");
		UserProfileNew.ExtraData extraDataObject = new UserProfileNew().new ExtraData();
		Gson gson = new Gson();
		extraDataObject.setAuthenticated(authenticated);

		// In the partner discount flow the codes typed in the codes step replace the inline ones
		// when not empty; an empty company code is sent as "None".
		if(referralIsEnabled){
			extraDataObject.setReferralCode(edtReferralPro.getText().toString());
			if(partnersDiscountEnabled && !TextUtils.isEmpty(edtReferral.getText().toString())){
				extraDataObject.setReferralCode(edtReferral.getText().toString());
			}
		}
		if(companyIsEnabled){
			if(TextUtils.isEmpty(edtCompanyPro.getText().toString())){
				extraDataObject.setCompCode("None");
			}else{
				extraDataObject.setCompCode(edtCompanyPro.getText().toString());
			}
			if(partnersDiscountEnabled){
				if(TextUtils.isEmpty(edtCompany.getText().toString())){
					extraDataObject.setCompCode("None");
				}else{
					extraDataObject.setCompCode(edtCompany.getText().toString());
				}
			}
		}

		if(employeeCodeIsEnabled){
			if(!TextUtils.isEmpty(edtEmployeePro.getText().toString())){
				extraDataObject.setEmployeeCode(edtEmployeePro.getText().toString());
			}
			if(partnersDiscountEnabled && !TextUtils.isEmpty(edtEmployee.getText().toString())){
				extraDataObject.setEmployeeCode(edtEmployee.getText().toString());
			}
		}
		extraDataObject.setSubscriptionDate("1412898149000");
		extraDataObject.setTier(1);
		// The Ms value is 1 for the oem_name tested here and 0 for other builds.
		if(!getResources().getString(R.string.oem_name).equals("HiDoc")){
			extraDataObject.setMs(0);
		}else {
			extraDataObject.setMs(1);
		}
		extraDataObject.setSubscriptionDate("1412898149000");
		extraDataObject.setTier(1);
		extraDataObject.setClinicID(clinicId);
		extraDataObject.setClinicName(clinicName);
		// The subscription start time is sent only after subscriptionCall has stored it.
		if(!TextUtils.isEmpty(restorePreferences("SubscriptionPlanStartDate"))) {
			extraDataObject.setSubscriptionStartMillisecond(restorePreferences("SubscriptionPlanStartDate"));
			extraDataObject.setSubscriptionMaxEncounterNo("0");
		}
		// Integer.valueOf throws for a non-numeric plan id; the default "-1" is numeric.
		extraDataObject.setPlanID(Integer.valueOf(subscriptionId));
		extraDataObject.setPlanName(subscriptionName);
		extraDataObject.setPlanMemberCount("-1");
		if (!TextUtils.isEmpty(strInsurance))
			extraDataObject.setInsurance(strInsurance);

		// An emergency contact is sent when either its name or its number is filled.
		if(!TextUtils.isEmpty(edtEmergencyName.getText().toString()) || !
				TextUtils.isEmpty(edtEmergencyNumber.getText().toString())){
			EmergencyContacts.EmergencyContactsProfile contactsProfile = new EmergencyContacts.EmergencyContactsProfile();
			contactsProfile.setName(edtEmergencyName.getText().toString());
			contactsProfile.setPhone(edtEmergencyNumber.getText().toString());
			extraDataObject.setEmergencyContact(contactsProfile);
		}

		if(governmentImgUrl!= null && !governmentImgUrl.isEmpty()){
			extraDataObject.setGovernmentID(governmentImgUrl);
		}

		UserProfileNew.Notifications notificationsObject = new UserProfileNew().new Notifications();
		// Curly quotes are turned into plain quotes before parsing. Keys that are missing keep the
		// object's defaults; a parse error or no stored settings turns email, sms and push on.
		if(!TextUtils.isEmpty(Engine.getInstance().defaultNotification)) {
			try {
				String notifications = Engine.getInstance().defaultNotification;
				notifications = notifications.replace("\u201C","\"");
				notifications = notifications.replace("\u201D","\"");
				JSONObject notificationsJson = new JSONObject(notifications);
				if(notificationsJson.has("push")){
					notificationsObject.setPush(notificationsJson.getBoolean("push"));
				}
				if(notificationsJson.has("email")){
					notificationsObject.setEmail(notificationsJson.getBoolean("email"));
				}
				if(notificationsJson.has("sms")){
					notificationsObject.setSms(notificationsJson.getBoolean("sms"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				notificationsObject.setEmail(true);
				notificationsObject.setSms(true);
				notificationsObject.setPush(true);
			}
		}else{
			notificationsObject.setEmail(true);
			notificationsObject.setEmail(true);
			notificationsObject.setSms(true);
			notificationsObject.setPush(true);
		}
		extraDataObject.setNotifications(notificationsObject);
		extraDataObject.setCreditCardInfo(creditCardInfo);
		extraDataObject.setCardEnding(cardEnding);

		if(!TextUtils.isEmpty(edtDiscountCodes.getText().toString())){
			extraDataObject.setPartnersDiscount(edtDiscountCodes.getText().toString());
		}

		if(!TextUtils.isEmpty(pharmacyDetails)){
			extraDataObject.setLastPharmacy(pharmacyDetails);
		}


		profileData.setExtraData(extraDataObject);
		profileData.setScreenName(edtFirstName.getText().toString().replace("'", " ") + " " + edtMiddleName.getText().toString().replace("'", " ") + " " + edtLastName.getText().toString().replace("'", " "));
		Calendar c = Calendar.getInstance();
		try {
			// Noon keeps the stored time at least 12 hours from either midnight, so a shift of up
			// to 11 hours stays on the same calendar day; an unparseable date leaves the current
			// time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(txtBirthDate.getText().toString());
			c.setTime(date);
			c.set(Calendar.HOUR_OF_DAY, 12);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The shown ethnicity and race values are mapped back to their codes; with duplicate
		// values the last match wins.
		if (!TextUtils.isEmpty(txtEthnicity.getText().toString())) {
			for (ProfileOptionModel model :
					Engine.getInstance().ethnicityList) {
				if (model.getValue().equalsIgnoreCase(txtEthnicity.getText().toString())){
					profileData.setEthnicity(model.getCode());
				}
			}
		}
		if (!TextUtils.isEmpty(txtRace.getText().toString())) {
			for (ProfileOptionModel model :
					Engine.getInstance().raceList) {
				if (model.getValue().equalsIgnoreCase(txtRace.getText().toString())){
					profileData.setRace(model.getCode());
				}
			}
		}
		if(!TextUtils.isEmpty(edtTimeZone.getText().toString())){
			profileData.setTimeZone(edtTimeZone.getText().toString());
		}
		if(!TextUtils.isEmpty(spnNationality.getText().toString())){
			profileData.setNationality(spnNationality.getText().toString());
		}
		if(!TextUtils.isEmpty(edtPosition.getText().toString())){
			profileData.setPosition(edtPosition.getText().toString());
		}
		profileData.setImageURL(imageurl);
		profileData.setBirthdate("" + c.getTimeInMillis());
		profileData.setDob(txtBirthDate.getText().toString());
		extraDataObject.setDateofbirth(txtBirthDate.getText().toString());
		profileData.setZipCode(edtZipCode.getText().toString());
		profileData.setCellNumber(Engine.getInstance().getOnlyDigits(edtCell.getText().toString()));
		profileData.setFirstName(edtFirstName.getText().toString().trim().replace("'", " "));

		profileData.setLastName(edtLastName.getText().toString().trim().replace("'", " "));
		profileData.setMiddleName(edtMiddleName.getText().toString().trim().replace("'", " "));
		profileData.setAddress(edtAddress.getText().toString().replace("'", " "));
		profileData.setCity(edtCity.getText().toString().trim());
		profileData.setState(edtState.getText().toString().trim());
		profileData.setCountry(edtCountry.getText().toString());
		profileData.setPassport(edtPassport.getText().toString());
		profileData.setProfileEmail(edtEmail.getText().toString());

		// Gender codes: male "0", other "2", and female or nothing checked "1".
		if (rbMale.isChecked()) {
			profileData.setGender("0");
		} else if (rbOther.isChecked()){
			profileData.setGender("2");
		} else {
			profileData.setGender("1");
		}
		profileData.setPregnant(-1);
		profileData.setOemID("398");
		if(!TextUtils.isEmpty(intLanguageId)){
			profileData.setLanguageId(Integer.parseInt(intLanguageId));
		}
		boolean isZip = TextUtils.isEmpty(edtZipCode.getText().toString());


		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		// Success and failure both go on to afterProfileSave, so a failed save does not stop the
		// flow.
		serviceHandler.getNewlyUpdateUserProfile(profileData, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				afterProfileSave();
			}
			@Override
			public void onFailure(String message) {
				dismissLoading();
				afterProfileSave();
			}
		});

	}

	void afterProfileSave()
	{
		// Only the first flag that is set acts, and it is cleared: auth and pharmacy stop here,
		// the subscription flag opens the picker, a pending subscription call runs it, and
		// otherwise the patient is added to the clinic. Example: after the pharmacy prompt's Yes,
		// pharmacy is true, so the save ends here and the pharmacy step stays open.
		storePreferences("loginUserName", edtUserName.getText().toString());
		if (auth == true){
			auth = false;
		}
		else if (pharmacy == true){
			pharmacy = false;
		}
		else  if(beforeSubscriptionSaveProfile){
			beforeSubscriptionSaveProfile = false;
			visibleSubscriptionBlock();
		}
		else if(needToHitSubscriptionCall){
			subscriptionCall();
		}
		else {
			newAddpatienttoclinic();
		}
	}

	protected void newAddpatienttoclinic() {

		// Either outcome of the add-to-clinic call moves to the main screen.
		AddpatientToClinic addPatient = new ProfileDataCreator(context).createAddPatientToClinic(clinicId, userId, edtUserName.getText().toString().trim());
		showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
		serviceHandler.addPatienttoClinic(addPatient, new DataListener() {
			@Override
			public void onSuccess(Object data) {
				dismissLoading();
				moveToOem();
			}

			@Override
			public void onFailure(String message) {
				dismissLoading();
				moveToOem();
			}
		});
	}

    void moveToOem(){
        // Marks the registration as done, then starts OemMain clearing the activities above it,
        // with extras telling it this is a first visit from registration.
        storePreferences("Registered", "true");
        Bundle bundle = new Bundle();
        Intent intent = new Intent(context, OemMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("isFirstTimeIn", true);
        intent.putExtra("isFromRegistration", true);
        startActivity(intent);

        if(getResources().getString(R.string.changeui).equals("true")){
            sendInviteNotification();
        }
    }

    private void sendInviteNotification(){

        // Sends a welcome summary notification addressed by user name; both callbacks ignore the
        // result.
        String oemName = getResources().getString(R.string.oem_name);
        String inviteTemplate = "To view please login to your "+oemName+" and visit the Notification Center";

        NotificationCall.getInstance().sendSummaryNotification(context, "", edtUserName.getText().toString().trim(),
                "", "Welcome", "Congratulations!\n\nYour registration was successful.",
                "Welcome", "Congratulations!\n\nYour registration was successful.", "",
                inviteTemplate, 25, "", "",
                new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                    }
                });
    }

    protected void clinicDetails(String countryId, boolean moveNextBlock) {

        // countryId is passed to getClinicShort as the clinic id; on failure the screen closes and
        // shows the error as a toast.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        serviceHandler.getClinicShort(countryId, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                ClinicDetails clinicDetails = (ClinicDetails) data;
                setClinicData(clinicDetails,moveNextBlock);
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoading();
                finish();
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
//----------------------------------------------------------------------------------------------------------------

    private void iAgreeLogic() {
        // A second clinic (picked after the first) starts the list and the text anew.
        agreements.clear();
        toSetInCheckBox = Engine.getInstance().setLanguageValue("kCheckingTheCheckbox");
        if (!restorePreferences("Clinic_terms").isEmpty()) {
            agreements.add("Terms of Use");
        }

        if (!restorePreferences("Clinic_privacy").isEmpty()) {
            agreements.add("Privacy Policy");
        }

        if (!restorePreferences("Clinic_patientConsent").isEmpty()) {
            agreements.add(Engine.getInstance().getLocalizedString("kTelehealthPatientConsent", "Telehealth Patient Consent"));
        }

        if (!restorePreferences("Clinic_noticeOfPrivacyPractices").isEmpty()) {
            agreements.add("Notice of Privacy Practices");
        }

        if (!restorePreferences("Clinic_selfPayConsent").isEmpty()) {
            agreements.add("Self-Payment for Consult");
        }

        // Builds the agreement sentence. Example: terms and privacy give the prefix plus " Terms
        // of Use and Privacy Policy"; three give " Terms of Use, Privacy Policy and Notice of
        // Privacy Practices". With none, the prefix is shown alone.
        switch (agreements.size()) {
            case 0:
                toSetInCheckBox = toSetInCheckBox.concat("");
                break;
            case 1:
                toSetInCheckBox = toSetInCheckBox.concat(" " + agreements.get(0));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                for (int i = 0; i < agreements.size(); i++) {
                    if (i == agreements.size() - 1) {
                        toSetInCheckBox = toSetInCheckBox.concat(" and " + agreements.get(i));
                    } else
                        toSetInCheckBox = toSetInCheckBox.concat((i == 0 ? " " : ", ") + agreements.get(i));
                }
                break;
        }

        chbIAgree.setText(toSetInCheckBox);
    }

    private MultipartBody.Part prepareFilePart(String partName, File file) {
        // Wraps a file as one multipart form field, keeping its file name; the server receives it
        // under partName.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    private void visibleYouBlock() {
        // Shows the personal details include and hides the other step includes, then reveals
        // optional rows according to the clinic flags; rows are only turned on here, never off.
        txtHeading.setText(Engine.getInstance().getLocalizedString("kYourInformation","Your Information"));
        Engine.getInstance().setLanguageForTextView(txtHeading,"kYourInformation");

        includeYou.setVisibility(View.VISIBLE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        edtFirstName.requestFocus();
        edtFirstName.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtFirstName, InputMethodManager.SHOW_FORCED);
        if(getResources().getString(R.string.oem_name).equals("HiDoc")){
            txtCell.setText("Handphone Number");
        }
        if (Engine.getInstance().positionList != null && Engine.getInstance().positionList.size() > 0) {
            edtPosition.setVisibility(View.VISIBLE);
            txtPosition.setVisibility(View.VISIBLE);
            viewAbovePosition.setVisibility(View.VISIBLE);
        }
        if (passportEnabled) {
            viewAbovePassport.setVisibility(View.VISIBLE);
            txtPassport.setVisibility(View.VISIBLE);
            edtPassport.setVisibility(View.VISIBLE);
            viewBelowPassport.setVisibility(View.VISIBLE);
        }
        if (nationalityEnabled) {
            viewAbovePassport.setVisibility(View.VISIBLE);
            txtNationality.setVisibility(View.VISIBLE);
            spnNationality.setVisibility(View.VISIBLE);
        }
        if (enableEthnicity && Engine.getInstance().ethnicityList != null && Engine.getInstance().ethnicityList.size() > 0) {
            viewAbovePassport.setVisibility(View.VISIBLE);
            labelEthnicity.setVisibility(View.VISIBLE);
            txtEthnicity.setVisibility(View.VISIBLE);
            viewBelowEthnicity.setVisibility(View.VISIBLE);
        }
        if (enableRace  && Engine.getInstance().raceList != null && Engine.getInstance().raceList.size() > 0) {
            viewAbovePassport.setVisibility(View.VISIBLE);
            labelRace.setVisibility(View.VISIBLE);
            txtRace.setVisibility(View.VISIBLE);
            viewBelowRace.setVisibility(View.VISIBLE);
        }

        // Inline referral, company and employee rows appear only without partner discount; with it
        // those codes move to the codes step.
        if (!partnersDiscountEnabled && referralIsEnabled) {
            viewAboveCompany.setVisibility(View.VISIBLE);
            txtReferralPro.setVisibility(View.VISIBLE);
            edtReferralPro.setVisibility(View.VISIBLE);
        }
        if (!partnersDiscountEnabled && companyIsEnabled) {
            viewAboveCompany.setVisibility(View.VISIBLE);
            viewBelowCompany.setVisibility(View.VISIBLE);
            txtCompanyPro.setVisibility(View.VISIBLE);
            edtCompanyPro.setVisibility(View.VISIBLE);
        }
        if (!partnersDiscountEnabled && employeeCodeIsEnabled) {
            viewAboveCompany.setVisibility(View.VISIBLE);
            viewBelowEmployee.setVisibility(View.VISIBLE);
            txtEmployeePro.setVisibility(View.VISIBLE);
            edtEmployeePro.setVisibility(View.VISIBLE);
        }
    }

    private void visibleYourAddressBlock() {
        txtHeading.setText(Engine.getInstance().getLocalizedString("kYourAddress","Your Address"));
        Engine.getInstance().setLanguageForTextView(txtHeading,"kYourAddress");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        edtAddress.requestFocus();
        edtAddress.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtAddress, InputMethodManager.SHOW_FORCED);
    }

    private void visibleEmailBlock() {
        // Caps the cell field at 16 characters for the United States and 50 otherwise, trimming an
        // over-long US number first.
        if(!getResources().getString(R.string.oem_name).equals("HiDoc")){
            txtHeading.setText("Email & Cell");
        }else{
            txtHeading.setText("Email & Handphone Number");
        }
        Engine.getInstance().setLanguageForTextView(txtHeading,"KEmailAndCell");

        includeYou.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);
        if(getResources().getString(R.string.oem_name).equals("HiDoc")){
            txtCell.setText("Handphone Number");
        }
        if(edtCountry.getText().toString().equals("United States")) {
            if(edtCell.getText().toString().length() >= 16){
                edtCell.setText(edtCell.getText().toString().substring(0, 16));
            }
            Engine.getInstance().setFilterForLength(edtCell, 16);
        }else{
            Engine.getInstance().setFilterForLength(edtCell, 50);
        }

        edtEmail.requestFocus();
        edtEmail.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtEmail, InputMethodManager.SHOW_FORCED);
    }

    private void visiblePartnerDiscountCode() {
        // Shows only the discount code include and focuses its field.
        txtHeading.setText(Engine.getInstance().setLanguageValue("kDiscountServiceCode"));
        txtDiscountCodes.setText(Engine.getInstance().setLanguageValue("kDiscountCode"));
        txtCommentEmployeeCodes.setText(Engine.getInstance().setLanguageValue("kDiscountCodeMsg"));

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.VISIBLE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        edtDiscountCodes.requestFocus();
        edtDiscountCodes.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtDiscountCodes, InputMethodManager.SHOW_FORCED);
    }

    private void visibleCodesBlock(boolean written) {
        // written gates the referral and company rows; the employee row depends only on its own
        // flag.
        txtHeading.setText("Codes");
        Engine.getInstance().setLanguageForTextView(txtHeading,"KCodes");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.VISIBLE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        if (referralIsEnabled && written) {
            layReferral.setVisibility(View.VISIBLE);
            txtReferralMsg.setVisibility(View.VISIBLE);
            edtReferralPro.requestFocus();
            edtReferralPro.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtReferralPro, InputMethodManager.SHOW_FORCED);
        }
        if (companyIsEnabled && written) {
            layCompany.setVisibility(View.VISIBLE);
            txtCompanyMsg.setVisibility(View.VISIBLE);
            edtCompany.requestFocus();
            edtCompany.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtCompany, InputMethodManager.SHOW_FORCED);
        }

        if (employeeCodeIsEnabled) {
            txtEmployeeCommend.setVisibility(View.VISIBLE);
            layEmployee.setVisibility(View.VISIBLE);
        }

    }

//----------------------------------------------------------------------------------------------------------------

    private void visiblePassportBlock() { // passport Nationality visible
        if(!getResources().getString(R.string.oem_name).equals("HiDoc")) {
            txtHeading.setText("Passport/Nationality");
        }else{
            txtHeading.setText("Identification Number/Nationality");}
        Engine.getInstance().setLanguageForTextView(txtHeading,"kNRIC/Passport");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePassport.setVisibility(View.VISIBLE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        // Nationality shows when either switch is on; the passport row shows only when passport is
        // on and still missing.
        if (nationalityEnabled || Engine.getInstance().enableNationality) {
            layNationality.setVisibility(View.VISIBLE);
            spnNationality.setText(clinicNationality);
        }

        if (passportEnabled && isPassportNotGiven) {
            layPassport.setVisibility(View.VISIBLE);
            edtPassport.requestFocus();
            edtPassport.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtPassport, InputMethodManager.SHOW_FORCED);
        }
    }

    private void visibleProfilePictureBlock() {
        // Shows only the picture include and hides the keyboard, since this step has no text
        // field.
        txtHeading.setText("Profile Picture");
        Engine.getInstance().setLanguageForTextView(txtHeading,"kProfilePicture");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.VISIBLE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        if (edtLastName.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
    }

    private void visiblePharmacyBlock() {
        // Shows only the pharmacy include; Next there runs pharmacyBlockValidation.
        txtHeading.setText("Pharmacy Code");
        Engine.getInstance().setLanguageForTextView(txtHeading,"kFavoritePharmacy");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.VISIBLE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        if (edtLastName.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtLastName.getWindowToken(), 0);
    }

    void visiblePharmacyCodeAlert() {
        // Yes saves the profile, with afterProfileSave stopping on the pharmacy flag, and then
        // shows the pharmacy step; No skips it.
        try {
            Dialog dialog = new Dialog(context, R.style.borderless_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.show_pharmacy_alert);
            TextView txtYes = dialog.findViewById(R.id.txtYes);
            TextView txtNo = dialog.findViewById(R.id.txtNo);
            TextView txtPrompt = dialog.findViewById(R.id.txtPrompt);

            Engine.getInstance().setLanguageForTextView(txtNo,"kNo");
            Engine.getInstance().setLanguageForTextView(txtYes,"kYes");
            txtPrompt.setText(Engine.getInstance().getLocalizedString("kDoYouHavePharmacyCode","Do you have a \n Pharmacy Code?"));

            txtYes.setOnClickListener(view -> {
                pharmacy = true;
                dialog.dismiss();
                if (pharmacy)
                    doProfileCall(false);

                BLOCK_CASE = Pharmacy_BLOCK;
                visiblePharmacyBlock();
            });

            txtNo.setOnClickListener(view -> {
                dialog.dismiss();
                nextToPharmacyCode();
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//----------------------------------------------------------------------------------------------------------------

    private void visibleGovernmentIdBlock() {
        // listGovIds is created only once, so images added earlier survive a return to this step;
        // a new adapter is bound to the same list each time.
        txtHeading.setText("Government ID");
        Engine.getInstance().setLanguageForTextView(txtHeading,"kGovernmentID");

        includeYou.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        includeGovernmentId.setVisibility(View.VISIBLE);

        if (governmentIdPrompt != null)
            txtGovernmentIdPrompt.setText(governmentIdPrompt);


        if (includeGovernmentId.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(includeGovernmentId.getWindowToken(), 0);

        if(listGovIds ==null)
        listGovIds = new ArrayList<>();

        govIdsAdapter = new GovIdsAdapter(context, listGovIds, new RecyclerClick() {
            @Override
            public void onClicked(int position, int filePathPosition, Object obj) {
                governmentIdImageClickAlert(filePathPosition);
            }
        });
        rvGovIds.setLayoutManager(new LinearLayoutManager(context));
        rvGovIds.setAdapter(govIdsAdapter);
    }

    private void visibleClinicSelectionBlock() {
        // The picker's result, including a closed picker, is handled under CLINIC_SELECTION_CODE.
        startActivityForResult(new Intent(context, CountryState.class)
                .putExtra("isClinicSelection", true)
                .putExtra("isFromRegistration", true), CLINIC_SELECTION_CODE);
    }

    private void visibleAccountSecurityBlock(boolean accountExists) {
        // accountExists true with single-clinic registration shows the already-created alert; with
        // multi-clinic registration it returns to OemMainActivity.
        txtHeading.setText("Account Security");
        Engine.getInstance().setLanguageForTextView(txtHeading,"KAccountSecurity");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.VISIBLE);
        if(getResources().getString(R.string.profilepractise).equals("true")) {
            layIAgree.setVisibility(View.GONE);
        }else{
            layIAgree.setVisibility(View.VISIBLE);
        }

        if (layParent.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layParent.getWindowToken(), 0);

        if (accountExists && getResources().getString(R.string.multiClinicRegistration).equals("false"))
            accountAlreadyCreatedAlert();

        //if username is already exists
        else if (accountExists && getResources().getString(R.string.multiClinicRegistration).equals("true")){
            startActivity(new Intent(context, OemMainActivity.class));
            finish();
        }
    }

    private void visibleInsurance() {
        // Hides the step includes and opens InsuranceActivity at once; this step has no form on
        // this screen.
        txtHeading.setText("Insurance");

        includeYou.setVisibility(View.GONE);
        includeGovernmentId.setVisibility(View.GONE);
        includePharmacy.setVisibility(View.GONE);
        includeCodes.setVisibility(View.GONE);
        includePartnersDiscountCodes.setVisibility(View.GONE);
        includeProfilePicture.setVisibility(View.GONE);
        includeClinicSelection.setVisibility(View.GONE);
        includeAccountSecurity.setVisibility(View.GONE);

        if (layParent.getWindowToken() != null)
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(layParent.getWindowToken(), 0);

        moveToInsurance();
    }


    private void moveToInsurance() {
        // Prefills the policy holder, birth date and claim address. Example: "1 Main St",
        // "Springfield", "IL", "62701" give "1 Main St,\nSpringfield IL, \n62701".
        InsuranceDetailsModel insuranceDetailsModel = new InsuranceDetailsModel();
        insuranceDetailsModel.setPolicyHolderName(edtFirstName.getText().toString().replace("'", " ") + " " + edtLastName.getText().toString().replace("'", " "));
        insuranceDetailsModel.setInsuranceUserDob(txtBirthDate.getText().toString());
        insuranceDetailsModel.setClaimSubmissionAddress(edtAddress.getText().toString().replace("'", " ") + ",\n" + edtCity.getText().toString() + " " + edtState.getText().toString() + ", \n" + edtZipCode.getText().toString());

        Intent insuranceIntent = new Intent(HiDocRegistrationActivity.this, InsuranceActivity.class);
        Gson nonNullgSon = new Gson();
        String insuranceModelJSON = nonNullgSon.toJson(insuranceDetailsModel);
        insuranceIntent.putExtra("insuranceData", insuranceModelJSON);
        startActivityForResult(insuranceIntent, 413);
    }

    private void handleGender() {
        // genderSelected is false for female and true for the others; only whether it is non-null
        // matters to validation.
        if (rbFemale.isChecked()) {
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

    @Override
    protected void handleDateEntry(Calendar cal) {
        // Writes the picked date as yyyy-MM-dd, the form every birth date parser in this class
        // reads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = sdf.format(new Timestamp(cal.getTimeInMillis()));
        txtBirthDate.setText(date);
    }

    private void initials() {
        // Sets up the service, analytics and custom action bar, whose heading, Next and back views
        // are looked up here rather than in findings.
        serviceHandler = new ServiceHandler(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(HiDocRegistrationActivity.this);

        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.current_oem_menu_color)));
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.a1c_center);
        txtHeading = (TextView) getActionBar().getCustomView().findViewById(R.id.a1c_label);
        txtNext = (TextView) getActionBar().getCustomView().findViewById(R.id.next_label);
        imgBack = (ImageView) getActionBar().getCustomView().findViewById(R.id.onmenu);

        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            txtHeading.setTextColor(ContextCompat.getColor(HiDocRegistrationActivity.this, R.color.custom_txt_color));
            txtNext.setTextColor(ContextCompat.getColor(HiDocRegistrationActivity.this, R.color.custom_txt_color));
            imgBack.setColorFilter(ContextCompat.getColor(HiDocRegistrationActivity.this, R.color.custom_txt_color));


        }
        imgSearchAddress.setColorFilter(ContextCompat.getColor(context, R.color.private_notes_blue));
        txtHeading.setText("Account Security");
        Engine.getInstance().setLanguageForTextView(txtNext, "kNext");
        Engine.getInstance().setLanguageForTextView(txtHeading, "KAccountSecurity");
        txtNext.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.back_icon_w);
        // A scanned user name is filled in and locked, and focus moves to the password.
        if (getIntent().hasExtra("barcodeData")) {
            edtUserName.setText(getIntent().getStringExtra("barcodeData"));
            edtUserName.setEnabled(false);
            edtPassword.setFocusable(true);
            edtPassword.requestFocus();
            edtPassword.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtPassword, InputMethodManager.SHOW_FORCED);
        }
        if (getIntent().hasExtra("languageId"))
            intLanguageId = getIntent().getStringExtra("languageId");
        if (getResources().getString(R.string.profilepractise).equals("true"))
            layIAgree.setVisibility(View.GONE);
        else
            layIAgree.setVisibility(View.VISIBLE);

        if (Engine.getInstance().fullNameEnabled) {
            txtFirstName.setText("FullName");
            edtLastName.setVisibility(View.GONE);
            txtLastName.setVisibility(View.GONE);
            viewBelowLastName.setVisibility(View.GONE);
        }

        // Default clinic id used until a config or the clinic picker supplies another.
        clinicId = "100567";
        // The Places key is assembled from three string resources; Places is initialised only when
        // it is not already.
        String apiKey = getString(R.string.maps_api_key_one) + getString(R.string.maps_api_key_two) + getString(R.string.maps_api_key_three);
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), apiKey);
        }
    }

    private void findings() {
        // Binds the views; context and activity are set at the end, before initials uses them.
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

    void nextToPharmacyCode() {
        // Forward chain from here: discount code step if enabled, else nextToPartnersDiscount,
        // then codes, subscription prompt, card, government id, picture, two factor, and finally
        // the uploads and profile save.
        if (partnersDiscountEnabled) {
            BLOCK_CASE = DISCOUNT_CODES_BLOCK;
            visiblePartnerDiscountCode();
        } else
            nextToPartnersDiscount(false);
    }

    void nextToPartnersDiscount(boolean isOptionalClick) {
        // Goes to the codes step only when partner discount is on, this was not a matched code,
        // and at least one code type is enabled. Example: partner on, referral on, empty code
        // confirmed with Yes gives the codes step; a matched partner code goes straight to
        // nextToCode.
        if (!partnersDiscountEnabled || isOptionalClick || (!referralIsEnabled && !companyIsEnabled && !employeeCodeIsEnabled)) {
            nextToCode();

        } else {
            BLOCK_CASE = CODES_BLOCK;
            visibleCodesBlock(true);
        }
    }

    void nextToSubscription() {
        // Card step when a card is required, else past it to the government id check.
        if (creditCardIsEnabled) {
            BLOCK_CASE = CREDIT_CARD_BLOCK;
            visibleCreditCardBlock();
        } else {
            nextToCreditCardBlock();
        }
    }

    void nextToCreditCardBlock() {
        // Government id step when enabled, else on to the picture check.
        if (governmentIdIsEnabled) {
            BLOCK_CASE = GOVERNMENT_ID_BLOCK;
            visibleGovernmentIdBlock();
        } else {
            nextToGovernmentIdBlock();
        }
    }

    void nextToGovernmentIdBlock() {
        // Picture step when the clinic has one, else on to two factor or the save.
        if (requirePhotoKey != -1) {
            BLOCK_CASE = PROFILE_PICTURE_BLOCK;
            visibleProfilePictureBlock();
        } else
            profileImageNext();
    }

    void backToProfilePictureBlock() {
        // Backward chain, mirroring the forward one: government id, card, subscription, codes,
        // discount, pharmacy prompt, insurance, then the You block.
        if (governmentIdIsEnabled) {
            BLOCK_CASE = GOVERNMENT_ID_BLOCK;
            visibleGovernmentIdBlock();
        } else
            backToGovernmentIdBlock();
    }

    void backToGovernmentIdBlock() {
        // Going back to the card step reopens the payment screen.
        if (creditCardIsEnabled) {
            BLOCK_CASE = CREDIT_CARD_BLOCK;
            visibleCreditCardBlock();
        } else {
            backToCreditCardBlock();
        }
    }

    /**
     * Hooks required by BaseView that this screen leaves empty.
     */
    @Override
    protected void permission(String allow) {

    }

    @Override
    protected void handleHeightEntry(String selectedHeight) {

    }

    @Override
    protected void handleWeightEntry(String selectedWeight) {

    }

    @Override
    protected void clinicreaded(String clinic_read_allow) {

    }

    void backToCodesBlock() {
        // Discount step when partner discount is on, else further back toward the pharmacy prompt.
        if (partnersDiscountEnabled) {
            BLOCK_CASE = DISCOUNT_CODES_BLOCK;
            visiblePartnerDiscountCode();
        } else {
            backToPartnerDiscountCode();
        }
    }

    void backToPharmacyCode() {
        // Insurance is shown only when hasInsurance equals "true", ignoring case. A null, empty or
        // any other value goes straight back to the You block.
        if (!TextUtils.isEmpty(hasInsurance) && hasInsurance.equalsIgnoreCase("true")) {
            BLOCK_CASE = INSURANCE_BLOCK;
            visibleInsurance();
        } else {
            BLOCK_CASE = YOU_BLOCK;
            visibleYouBlock();
        }
    }


    void backToCreditCardBlock() {
        // With a subscription the plan is cleared and the subscription prompt shown again.
        if (isSubscription) {
            subscriptionName = "";
            subscriptionId = "-1";
            visibleSubscriptionAlert();
        } else {
            backToSubscriptionBlock();
        }
    }

    void backToSubscriptionBlock() {
        // Codes step when partner discount is on and some code type is enabled, matching the
        // forward rule in nextToPartnersDiscount.
        if (partnersDiscountEnabled && (companyIsEnabled || referralIsEnabled || employeeCodeIsEnabled)) {
            BLOCK_CASE = CODES_BLOCK;
            visibleCodesBlock(true);
        } else {
            backToCodesBlock();
        }
    }

    void backToPartnerDiscountCode() {
        // The pharmacy prompt opens again rather than the pharmacy step itself.
        if (hasPharmacyCode) {
            visiblePharmacyCodeAlert();
        } else {
            backToPharmacyCode();
        }
    }

    // Steps back through the registration blocks according to the current BLOCK_CASE.
    public void onBack() {
        switch (BLOCK_CASE) {
            // From the You block, back leads to clinic selection or to the account step with
            // accountExists true, since the account already exists by then.
            case YOU_BLOCK: {
                if (getResources().getString(R.string.profilepractise).equals("true") && !getResources().getString(R.string.multiClinicRegistration).equals("true")) {
                    BLOCK_CASE = CLINIC_SELECTION_BLOCK;
                    visibleClinicSelectionBlock();
                } else {
                    BLOCK_CASE = ACCOUNT_SECURITY_BLOCK;
                    visibleAccountSecurityBlock(true);

                }
                break;
            }
            case YOUR_ADDRESS_BLOCK: {
                BLOCK_CASE = YOU_BLOCK;
                visibleYouBlock();
                break;
            }
            case EMAIL_BLOCK: {
                visibleYouBlock();
                break;
            }
            case PROFILE_PICTURE_BLOCK: {
                backToProfilePictureBlock();
                break;
            }

            // Leaving the account step returns to OemMainActivity and closes this screen.
            case ACCOUNT_SECURITY_BLOCK: {
                startActivity(new Intent(context, OemMainActivity.class));
                if (includeAccountSecurity.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(includeYou.getWindowToken(), 0);
                }
                finish();
                break;
            }
            case CODES_BLOCK: {
                backToCodesBlock();
                break;
            }
            case GOVERNMENT_ID_BLOCK: {
                if (getIntent().hasExtra("postRegistrationProcess")) {
                    finish();
                } else {
                    backToGovernmentIdBlock();
                }
                break;
            }
            // Outside post-registration mode back does nothing on this step; with the assessment
            // extra it opens the dependant list before closing.
            case PASSPORT_BLOCK: {
                if (getIntent().hasExtra("postRegistrationProcess")) {
                    if (getIntent().hasExtra("assessment")) {
                        Intent intentAssessment = new Intent(context, DependantListactivity.class)
                                .putExtra("assessment", "yes");
                        startActivity(intentAssessment);
                        finish();
                    } else {
                        finish();
                    }
                }
                break;
            }
            case INSURANCE_BLOCK: {
                BLOCK_CASE = YOU_BLOCK;
                visibleYouBlock();
                break;
            }
            case Pharmacy_BLOCK: {
                pharmacy = false;
                backToPharmacyCode();
                break;
            }
            case DISCOUNT_CODES_BLOCK: {
                backToPartnerDiscountCode();
                break;
            }
            // The subscription picker step, stored under SUBSCRIPTION_SELECTION's value.
            case 548: {
                backToSubscriptionBlock();
                break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void getNexioUrl() {
        // Requests a hosted payment page that saves a card with a zero amount; the currency falls
        // back to "usd" when the clinic stored none.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));

        NexioPaymentRequest request = new NexioPaymentRequest();
        request.setUserID(userId);
        request.setUsername(userNamePro);
        request.setAmount("0");
        request.setClinicID(clinicId);
        if (restorePreferences("Clinic_currency").equals("")) {
            request.setCurrency("usd");
        } else {
            request.setCurrency(restorePreferences("Clinic_currency"));

        }
        request.setDescription("eClinic visit fee");
        request.setOemID(Integer.valueOf("398"));
        request.setSaveCard(true);
        request.setAuthOnly(false);
        serviceHandler.getNexioPaymentURL(request, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                NexioPaymentResponse response = (NexioPaymentResponse) object;
                // The response URL and transaction id are wrapped into a processing page address
                // and opened in the web view, which reports back under REQUEST_CREDIT_CARD_NEXIO.
                if (response.getUrl() != null) {
                    String s = "https://www.clinicportal.example/ivisit/#/nexio_processing?url=" + response.getUrl() +
                            "&transactionID=" + response.getTransactionID();
                    Log.e("NexioURL", s + "");
                    Intent intent = new Intent(context, AdvancedWebViewActivity.class);
                    intent.putExtra("payType", s);
                    intent.putExtra("payTypeTransactionId", response.getTransactionID());
                    intent.putExtra("title", "Payment Options");
                    intent.putExtra("userId", userId);
                    intent.putExtra("clinicID", clinicId);
                    intent.putExtra("userName", userNamePro);
                    intent.putExtra("user_name", userNamePro);
                    intent.putExtra("user_email", Engine.getInstance().getAsString(Engine.getInstance().user_emailID));
                    intent.putExtra("user_address", Engine.getInstance().getAsString(Engine.getInstance().user_address));
                    intent.putExtra("user_zipcode", Engine.getInstance().getAsString(Engine.getInstance().user_zipcode));
                    intent.putExtra("user_contact", Engine.getInstance().getAsString(Engine.getInstance().phone_number));
                    intent.putExtra("isFromSavingRegistration", true);
                    startActivityForResult(intent, REQUEST_CREDIT_CARD_NEXIO);
                } else {
                    Utility.showToastMessage(activity, "Something went wrong, Try again");
                }

            }

            @Override
            public void onFailure(String failureMessage) {
                dismissLoading();
                Utility.showToastMessage(activity, failureMessage);
            }
        });
    }

    private void getClinicValue(String accessToken) {
        // Fetches the clinic with the user id passed as the accessToken argument; only a
        // successful response sets the pay type, and failures leave it unset so the default card
        // screen is used.
        ApiClient.buildService(activity).getclinic(clinicId, accessToken).enqueue(new Callback<ClinicDetails>() {
            @Override
            public void onResponse(Call<ClinicDetails> call, Response<ClinicDetails> response) {
                if (response.isSuccessful()){
                    ClinicDetails clinicDetails = response.body();
                    getPayType(clinicDetails);
                }
            }

            @Override
            public void onFailure(Call<ClinicDetails> call, Throwable t) {

            }
        });
    }
    private void getPayType(ClinicDetails responce) {
        try {
            // The pay type sits under the config's nested "config" object; it is kept in
            // strpayType and also stored through Engine.
            JSONObject jsonObject = new JSONObject(responce.getClinicConfig());
            JSONObject obj = jsonObject.getJSONObject("config");
            JSONObject objPayType = new JSONObject();
            if (obj.has("payment")){
                JSONObject payment = new JSONObject(obj.getString("payment"));
            }
            if (obj.has("payType")) {
                Engine.getInstance().storePreferences(activity, "payType", obj.getString("payType"));
                strpayType = obj.getString("payType");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void getPharmacyId() {
        // Searches by the typed id as both term and pharmacy id, one page of up to 51 with no
        // location. Only the first result is used; its parts fill the details view and become the
        // JSON in pharmacyDetails, which doProfileCall sends as the last pharmacy. An empty list
        // hides the details and shows "Result not found".
        pharmacy = false;
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        DoseSearchPharmaciesResponse.ExtraDataPharmacy extraDataPharmacy = new DoseSearchPharmaciesResponse.ExtraDataPharmacy();
        NewPharmacySearchRequest request = new NewPharmacySearchRequest();
        request.setTerm(etPharmacyId.getText().toString());
        request.set24hr(false);
        request.setCount(51);
        request.setLatitude(0.0);
        request.setLongitude(0.0);
        request.setOnline(false);
        request.setPage(1);
        request.setPharmacyID(etPharmacyId.getText().toString());


        serviceHandler.getNewPharmacySearch(Engine.getInstance().user_iD, request, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                Log.e("", "");
                dismissLoading();
                NewPharmacySearchResponse response = (NewPharmacySearchResponse) object;
                if (response.getList().size() != 0) {
                    if (response.getList().get(0) != null) {
                        layoutPharmacyDetails.setVisibility(View.VISIBLE);
                        // Name and pharmacy id are stored together, and only when a store name is
                        // present.
                        if (response.getList().get(0).getStoreName() != null) {
                            txtPharmacyName.setText(response.getList().get(0).getStoreName());
                            extraDataPharmacy.setName(response.getList().get(0).getStoreName());
                            extraDataPharmacy.setPharmacyID(response.getList().get(0).getPharmacyID().toString());

                        }
                        if (response.getList().get(0).getAddressLine1() != null) {
                            txtPharmacyAddress.setText(response.getList().get(0).getAddressLine1());
                            extraDataPharmacy.setAddress(response.getList().get(0).getAddressLine1());


                        }
                        if (response.getList().get(0).getCity() != null) {
                            txtPharmacyCity.setText(response.getList().get(0).getCity() + " ,");
                            extraDataPharmacy.setCity(response.getList().get(0).getCity());


                        }
                        if (response.getList().get(0).getState() != null) {

                            txtPharmacyState.setText(response.getList().get(0).getState() + " ");
                            extraDataPharmacy.setState(response.getList().get(0).getState());
                        }
                        if (response.getList().get(0).getZip() != null) {

                            txtPharmacyZip.setText(response.getList().get(0).getZip());
                            extraDataPharmacy.setZip(response.getList().get(0).getZip());
                        }
                        if (response.getList().get(0).getPhonePrimary() != null) {
                            txtPharmacyPhone.setText(Engine.getInstance().getLocalizedString("kPhone", "Phone") + " " + response.getList().get(0).getPhonePrimary());
                            extraDataPharmacy.setPhone(response.getList().get(0).getPhonePrimary());


                        }
                        if (response.getList().get(0).getFax() != null) {
                            txtPharmacyFax.setText(Engine.getInstance().getLocalizedString("kFax", "Fax") + " " + response.getList().get(0).getFax());
                            extraDataPharmacy.setFax(response.getList().get(0).getFax());
                        }

                        pharmacyDetails = new Gson().toJson(extraDataPharmacy);

                    } else {
                        layoutPharmacyDetails.setVisibility(View.GONE);
                        Toast.makeText(activity, Engine.getInstance().getLocalizedString("kResultNotFound", "Result not found"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    layoutPharmacyDetails.setVisibility(View.GONE);
                    Toast.makeText(activity, Engine.getInstance().getLocalizedString("kResultNotFound", "Result not found"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String failureMessage) {
                layoutPharmacyDetails.setVisibility(View.GONE);
                Toast.makeText(activity, failureMessage, Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
    }
}
