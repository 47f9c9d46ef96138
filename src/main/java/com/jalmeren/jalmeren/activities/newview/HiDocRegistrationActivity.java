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

/**
 * Registration screen, shown either for a new registration or for the
 * post-registration steps (passport, nationality and government id).
 */
public class HiDocRegistrationActivity extends BaseView {
    public static final int REQUEST_CAMERA = 369;
    public static final int REQUEST_GALLERY = 370;
    /**
     * Runtime permissions requested before camera or gallery capture of the profile picture or
     * government id image.
     */
    final String[] perms = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    String toSetInCheckBox = "By checking the checkbox, I agree to";
    List<String> agreements = new ArrayList<>();

    public static final int REQUEST_CREDIT_CARD = 658;
    public static final int REQUEST_CREDIT_CARD_NEXIO = 172;

    public static final int SUBSCRIPTION_SELECTION = 548;
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    public static final int REQUEST_TWO_FACTOR_AUTH = 173;
    /**
     * Block ids pick the form section; CLINIC_SELECTION_BLOCK and ACCOUNT_SECURITY_BLOCK share
     * values 4 and 5 with the early blocks' range, and ids 11 is unused, so values must stay
     * unique when adding one.
     */
    final int
            YOU_BLOCK = 0,
            YOUR_ADDRESS_BLOCK = 1,
            EMAIL_BLOCK = 2,
            PROFILE_PICTURE_BLOCK = 3,
            Pharmacy_BLOCK = 12;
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
    final int CLINIC_SELECTION_CODE = 236;
    int BLOCK_CASE = 5;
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
    private boolean partnersDiscountEnabled, requirePhoto;
    private boolean twoFactorAuthRegistration;
    private boolean isSubscription;
    private boolean hasPharmacyCode;
    private boolean needToHitSubscriptionCall;
    private String strpayType;
    private String imgGovenmentIdFilePath;
    private String imageFilePath;
    private File capturedImageDestination;
    private String imageurl = "";
    private String governmentImgUrl = "";
    /**
     * These flags default to "not given" so a disabled field never counts as provided.
     */
    boolean isGovernmentIdNotGiven = true;
    boolean isPassportNotGiven = true;
    boolean isNationalityNotGiven = true;
    boolean isSingaporean = true;
    private String userId;
    private String userNamePro;
    private String practiceName;
    private String strInsurance = "";
    private boolean enableEthnicity, enableRace;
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
    String subscriptionName = "";
    String pharmacyDetails = "";


    String subscriptionId = "-1";
    private String creditCardInfo, cardEnding;
    private String clinicName, clinicId;
    private String hasInsurance = "";
    private String clinicNationality = "";
    private String enableEmergencyContact = "";

    Context context;

    private boolean pharmacy = false;
    private boolean beforeSubscriptionSaveProfile = false;
    int requirePhotoKey = -1;

    ServiceHandler serviceHandler;
    JSONArray arr;
    Activity activity;
    JSONObject jsonObject = new JSONObject();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_doc_registration);

        // Views must be bound by findings() before initMethods() writes to them, such as
        // nationalityValue.setText.
        findings();
        initMethods();
    }

    /**
     * Post-registration mode (intent extra "postRegistrationProcess") shows at most one of the
     * passport or government id steps and finishes the activity when nothing is still missing;
     * otherwise the screen runs as a new registration.
     */
    private void initMethods() {
        // Language and initial defaults are applied before the intent extras and preferences are
        // read, which override them.
        setLanguage();
        initials();
        if (getIntent().hasExtra("postRegistrationProcess")) {
            governmentImgUrl = Engine.getInstance().getAsString(Engine.getInstance().governmentIdImageUrl);
            userId = restorePreferences("user_iD");
            nationalityEnabled = restorePreferencesBoolean("Clinic_nationalityEnabled");
            // The engine flag can only switch nationality on; a false engine value leaves the
            // stored preference in place.
            if (Engine.getInstance().enableNationality) {
                nationalityEnabled = Engine.getInstance().enableNationality;
            }
            passportEnabled = restorePreferencesBoolean("Clinic_passportEnabled");
            clinicNationality = Engine.getInstance().clinicNationality;
            nationalityValue.setText(clinicNationality);
            governmentIdIsEnabled = restorePreferencesBoolean("isGovernmentIdEnabled");
            governmentIdPrompt = restorePreferences("governmentIdPrompt");
            String passport = Engine.getInstance().getAsString(Engine.getInstance().user_passport);
            String ethnicity = Engine.getInstance().getAsString(Engine.getInstance().user_ethnicity);
            String nationality = Engine.getInstance().getAsString(Engine.getInstance().user_nationality);
            String governmentID = Engine.getInstance().getAsString(Engine.getInstance().governmentIdImageUrl);
            if (getIntent().hasExtra("profileData")) {
                UserProfileAPI object = (UserProfileAPI) getIntent().getSerializableExtra("profileData");
                if (object != null) {
                    // The profile data replaces the stored values, including the government id
                    governmentID = "";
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
                    // extraData is a JSON string; a parse failure is only logged and leaves
                    // governmentID as "", which then counts as not given.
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
                    // governmentImgUrl is overwritten whenever profile data is present, even with
                    // "", replacing the value read from the engine above.
                    governmentImgUrl = governmentID;
                }
            }
            if (passportEnabled) {
                // Without passport enabled, isPassportNotGiven keeps its default of true.
                isPassportNotGiven = passport.isEmpty();
            }
            if (nationalityEnabled) {
                String nationalityValue = nationality;
                if (nationalityValue.isEmpty()) {
                    isNationalityNotGiven = true;
                } else {
                    isNationalityNotGiven = false;
                    // isSingaporean is set only when a nationality is given, by exact,
                    // case-sensitive match with "Singaporean"; otherwise it keeps its default of
                    // true.
                    isSingaporean = nationalityValue.equals("Singaporean");
                }
            }
            if (governmentIdIsEnabled) {
                isGovernmentIdNotGiven = governmentID.isEmpty();
            }
            // Step choice when neither passport nor nationality is enabled: the government id
            // block is shown only if it is enabled and still missing, else the activity finishes.
            // Example: government id enabled and governmentID "" gives GOVERNMENT_ID_BLOCK.
            if (!passportEnabled && !nationalityEnabled) {
                if (governmentIdIsEnabled) {
                    if (isGovernmentIdNotGiven) {
                        // BLOCK_CASE records which block is on screen; it starts at 5
                        // (ACCOUNT_SECURITY_BLOCK) and is only changed here for the
                        // post-registration steps.
                        BLOCK_CASE = GOVERNMENT_ID_BLOCK;
                        visibleGovernmentIdBlock();
                    } else {
                        // finish() does not return from this method, so onClicks() still runs
                        // below on a finishing activity.
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                // Passport and nationality share one block, so either one missing shows it before
                // the government id step is considered. A disabled field keeps its initial true
                // "not given" flag, so with only nationality enabled and given, a disabled
                // passport still routes to PASSPORT_BLOCK.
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
            // The multiClinicRegistration string resource is compared with "true" as text, so any
            // other value, such as "True", leaves the clinic selection block hidden.
            if (getResources().getString(R.string.multiClinicRegistration).equals("true")) {
                visibleClinicSelectionBlock();
            }
            if (getIntent().hasExtra("clinicDetails")) {
                ClinicDetails clinicDetails = (ClinicDetails) getIntent().getSerializableExtra("clinicDetails");
                if (clinicDetails != null) {
                    // Clinic details passed in the intent are used directly instead of being
                    // loaded through clinicDetails().
                    setClinicData(clinicDetails, false);
                } else {
                    // clinicId is not assigned anywhere before this point, so both fallbacks load
                    // clinic details with null unless a subclass or BaseView sets it.
                    clinicDetails(clinicId, false);
                }
            } else {
                clinicDetails(clinicId, false);
            }
        }


        onClicks();
    }

}
