/*
 * Keeps the app's session state in one shared, lazily created Engine object and offers helpers for
 * localized text, opening web or text content, dialogs, stored preferences and small format
 * conversions. Profile data flows from saveProfileDetails or saveProfileAfterUpdate into the user
 * fields and then through saveExtraData, which may start an asynchronous subscription plan lookup.
 * Clinic configuration flows through saveClinicDetails into fields and into a private preferences
 * file named user. Those values then steer later calls such as getMenuList, isProfileOK,
 * profileUpdate and the inactivity timer, so the savers must run first: profileUpdate reads
 * clinicOemId and saveExtraData reads profile. The inactivity timer keeps at most one pending task
 * on a handler bound to the thread that first builds the Engine, and localized strings come from
 * LanguageUtils' map rather than the map fields held here.
 */
package com.jalmeren.jalmeren.utils;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chaos.view.PinView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.SecurityLockActivity;
import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.activities.newview.ImageViewActivity;
import com.jalmeren.jalmeren.activities.newview.WebOrTextOrImagesActivity;
import com.jalmeren.jalmeren.adapters.GovIdsAdapter;
import com.jalmeren.jalmeren.dataCreator.ProfileDataCreator;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.DependentenList;
import com.jalmeren.jalmeren.model.EmergencyContacts;
import com.jalmeren.jalmeren.model.InsuranceModel;
import com.jalmeren.jalmeren.model.Prescriptions;
import com.jalmeren.jalmeren.model.ProtocolListResponseModal;
import com.jalmeren.jalmeren.model.Subscriptions;
import com.jalmeren.jalmeren.model.SubscriptionsModel;
import com.jalmeren.jalmeren.model.TaskOtherItem;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.newModel.IHealthData;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultResponse;
import com.jalmeren.jalmeren.newModel.LabTestModel;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.newModel.SmartDevices.SmartDevicesModel;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.jalmeren.jalmeren.newModel.WelcomeScreenTextModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.retrofit.LanguageList;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Engine singleton object, shared throughout the application
 */
public class Engine {

    public final static String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Profile of the currently selected dependent, filled asynchronously by getProfileDetails when
     * the server answers; a failed call leaves whatever it held before, which may be null.
     */
    public UserProfileAPI currentDependentProfile;
    /**
     * Created on the first getInstance call with no locking and replaced wholesale by
     * getNewInstance; the handler field of each new object binds to the thread that creates it.
     */
    private static Engine ourInstance;
    /**
     * Last server profile given to saveProfileDetails; saveExtraData reads its first name, last
     * name, user id and image URL, so it must be set before any path reaches saveExtraData,
     * including saveProfileAfterUpdate.
     */
    public UserProfileAPI profile;
    /**
     * Four-digit code confirmed in enterSecurityCode when opened from the profile screen; in that
     * mode the code is kept here instead of being sent through profileUpdate.
     */
    public String securityCodeFromProfile = "";
    /**
     * Read from the clinic's extendedSettings, in either its object form or its array-of-objects
     * form.
     */
    public String patientBaseUrl;
    /**
     * Active clinic id: saveProfileDetails first sets a fixed fallback id, and saveExtraData then
     * takes the profile's clinicID when present, also writing it to the clinicID preference.
     */
    public String clinicId;
    public boolean isProvider;
    /**
     * Ordering lists from extendedSettings; each is replaced only by a non-empty array, so an
     * empty array in a later config keeps the earlier list.
     */
    public ArrayList<String> homeGrid;
    public ArrayList<String> multiClinicOrder;
    public String loginUserId;
    public String clinicId_user;
    /**
     * Reset to false whenever advancedSettings is present and then set from its callBridge entry;
     * configs without advancedSettings leave the previous value.
     */
    public boolean callBridge = false;
    public String favPharmacyName = "";
    /**
     * Taken from the profile extra data key pharmacyCode; set to an empty string when the key is
     * absent.
     */
    public String favPharmacyCode;
    public boolean hasPharmacyCode;
    /**
     * Raw lastPharmacy text from the profile extra data, or an empty string when absent.
     */
    public String lastPharmacyDetails;
    /**
     * OEM id from the clinic details response; profileUpdate calls toString on it, so
     * saveClinicDetails must have run before a profile update.
     */
    public Integer clinicOemId;
    public boolean enablePatientReports;
    public String clinicNationality;
    /**
     * Flag indicates full Name enabled for OEM
     * */
    public boolean fullNameEnabled;

    /**
     * smartNotes from the profile extra data; set back to null when a later profile lacks the key.
     */
    public String smartNotes;
    public String userClinicName;
    public String callBackDuration_Provider;
    public String videoDuration_Provider;
    /**
     * Menu flags read from extendedSettings; getMenuList uses them to add optional entries.
     */
    public boolean showMenuFavorites;
    public boolean showMenuCalendar;
    public boolean showMenuReceipts;
    /**
     * Read from the clinic config as a boolean or as the text true in any letter case.
     */
    public boolean checkPatientLocation;
    public Integer currentDependent;
    public boolean onlinePharmacy;
    public String onlinePharmacyID;
    public String onlinePharmacyInformation;
    public List<ConversationList> conversationList;
    public DependentenList.Lists currentDependentData;
    /**
     * Starts true so the dependents entry appears in getMenuList until a clinic config with
     * hasDependent says otherwise.
     */
    public boolean hasDependent = true;
    /**
     * True selects call-back mode; saveClinicDetails sets it true when call-back is enabled, false
     * when only e-visit is enabled, and leaves it as it was when neither is on.
     */
    public boolean callBackMode = true;
    public DependentenList.Lists currentSwitchedDependent;
    /**
     * Language selection defaults to id 1 until a profile or settings screen overrides it.
     * localizationMap and languageMapAllEng start empty, so lookups return null until they are
     * filled.
     */
    public Integer language_id = 1;
    public HashMap<String, String> localizationMap = new HashMap<>();
    public HashMap<String, String> languageMapAllEng = new HashMap<>();
    /**
     * Built by both profile savers as first, middle and last name joined with single spaces, so a
     * missing middle name leaves two spaces; saveExtraData may then append a comma and the
     * degrees.
     */
    public String user_Names;
    public String user_timeZone;
    public boolean enableTimeZone;
    public boolean dependentsOnly;
    /**
     * SimpleDateFormat pattern: short day name, year-month-day, then a 12-hour clock with an AM/PM
     * marker.
     */
    public String defaultTimeFormat = "EEE yyyy-MM-dd hh:mm a";
    /**
     * Replaced from the clinic config; saveClinicDetails explains the order in which
     * clinicTimeFormat and timeDateFormatMobile override it.
     */
    public String clinicTimeFormat = "EEE yyyy-MM-dd hh:mm a";
    /**
     * Integer from the clinic config key ePrescriptionType; zero until a config provides it.
     */
    public int ePrescriptionType;

    public String user_allergies;
    public String user_pregnant;
    /**
     * Codes come from the profile, and the matching display values are looked up by the profile
     * savers in raceList and ethnicityList.
     */
    public String user_race, user_raceValue, user_ethnicity, user_ethnicityValue;
    public String user_licenseNumber;
    public String user_position;
    public String user_Degrees;
    public String user_nationality;
    /**
     * governmentID from the profile extra data, or null when the key is absent.
     */
    public String governmentIdImageUrl;
    public List<ProtocolListResponseModal.Lists> symptomsList;
    public List<TaskOtherItem> itemsArray = new ArrayList<>();
    public List<Prescriptions> prescriptionsList = new ArrayList<>();
    public boolean enableMiddleName;
    public String user_middleName;
    public String registrationGender;
    public String user_lastName, user_firstName;
    public boolean flagSave = false;
    public boolean iHealthDeviceConnect = false;
    public String iHealthBPModel = " ";
    /**
     * Fixed nationality labels kept as plain display strings in the order written here.
     */
    public String[] nationalities = {
            "Afghan", "Albanian", "Algerian", "American", "Andorran",
            "Angolan", "Anguilla", "Antarctica", "Antiguan", "Argentinian",
            "Armenian", "Arubanic", "Australian", "Austrian", "Azerbaijani",
            "Bahaman", "Bahraini", "Bangladeshi", "Barbadan", "Belarusian",
            "Belgian", "Belizean", "Beninese", "Bermudan", "Bhutanese",
            "Bolivian", "Bosnian", "Botswanan", "Bouvet Islands", "Brazilian",
            "British Indian Ocean Territory", "British", "Brt Antrctic Tr", "Brunei", "Bulgarian",
            "Burkinabe", "Burmese", "Burundi", "Cambodian", "Cameroonian",
            "Canadian", "Cape Verdean", "Central African", "Chadian", "Chilean",
            "Chinese", "Colombian", "Comoran", "Congolese", "Cook Islands",
            "Costa Rican", "Croatian", "Cuban", "Cypriot", "Czech",
            "Danish", "Djiboutian", "Dominican", "Dutch", "Ecuadorian",
            "Egyptian", "Equatorial Guin", "Eritrean", "Estonian", "Ethiopian",
            "f. St Kitts/Nev", "F. Trinidad & T", "Fijian", "Filipino", "Finnish",
            "French", "Gabonese", "Gambian", "Georgian", "German",
            "Ghanian", "Gibraltar", "Greek", "Grenadian", "Guatemalan",
            "Guinean", "Guyanese", "Haitian", "Heard/McDon.Isl", "Honduran",
            "Hong Kong", "Hungarian", "Icelandic", "Indian", "Indonesian",
            "Iranian", "Iraqi", "Irish", "Israeli", "Italian",
            "Ivoirian", "Jamaican", "Japanese", "Jordanian", "Kazakh",
            "Kenyan", "Kirghizia", "Kiribati", "Korean", "Kuwaiti",
            "Kyrgyzstani", "Laotian", "Latvian", "Lebanese", "Lesothan",
            "Liberian", "Libyan", "Liechtenstein", "Lithuanian", "Lucian",
            "Luxembourgian", "Macedonian", "Madagascan", "Malawian", "Malaysian",
            "Maldivian", "Malian", "Maltese", "Marianian", "Marshallese",
            "Mauretanian", "Mauritian", "Mexican", "Micronesian", "Minor Outl.Isl.",
            "Moldovan", "Monegasque", "Mongolian", "Montserrat", "Moroccan",
            "Mozambican", "Namibian", "Nauruian", "Nepalese", "New Zealand",
            "Nicaraguan", "Nigerian", "Nigerien", "Niuean", "Ni-Vanuatu",
            "Norfolk Islands", "Norwegian", "Omani", "Pakistani", "Palau",
            "Palestine", "Palestinian", "Panamanian", "Pap.New Guinean", "Paraguayan",
            "Peruvian", "Polish", "Portuguese", "Qatari", "Rumanian",
            "Russian", "Rwandan", "Saint Helena", "Salvadoran", "Sammarinese",
            "Samoan", "Sao Tomean", "Saudi Arabian", "Senegalese", "Serb/Mont",
            "Seychellian", "Sierra Leonean", "Singaporean", "Slovakian", "Slovenian",
            "Solomonese", "Somali", "South African", "South Georgia", "Spanish",
            "Sri Lankan", "Stateless", "Sudanese", "Surinamese", "Swazi",
            "Swedish", "Swiss", "Syrian", "Taiwanese", "Tajikistani",
            "Tanzanian", "Thai", "Timor", "Togolese", "Tokelau Islands",
            "Tongan", "Tunisian", "Turkish", "Turkmenian", "Turksh Caicosin",
            "Tuvaluese", "Ugandan", "Ukrainian", "United Arab Emirates", "Uruguayan",
            "Uzbekistani", "Vatican City", "Venezuelan", "Vietnamese", "Vincentian",
            "Wallis", "Futuna", "Yemeni", "Yugoslavian", "Zaire",
            "Zambian", "Zimbabwean"
    };
    /**
     * Built in the field initializer with the no-argument constructor, so it posts to the Looper
     * of the thread that first creates this Engine; that thread must have a Looper or construction
     * throws.
     */
    Handler handler = new Handler();
    /**
     * The single pending inactivity task: timeHandlingStart removes the previous one before
     * posting a new one, and timeHandlingStop removes it.
     */
    Runnable runnable;
    public String visionTest = "";
    public boolean showMenuPHR;
    public boolean showHomePHR;
    /**
     * timeOver is set true by the inactivity task when it fires while the app is not in the
     * foreground; within this class only getNewInstance, by replacing the whole object, brings it
     * back to false.
     */
    public boolean isFromPrescriptions, showMenuToolAndResources, deleteChat, timerover, backRunning, timeOver;
    public String subscriptionMaxEncounter;
    /**
     * Both kept as strings: the interval comes from the matched subscription plan and the start
     * value from the profile extra data.
     */
    public String subscriptionInterval, subscriptionStartMillisecond;
    /**
     * Context the inactivity task uses when it fires; replaced by timeHandlingStart,
     * setTimercontext and immediateStartDialog.
     */
    Context timercontext;
    public String strInsurance = "";
    public String dependantReturnHome;
    public String employeeCode;
    public boolean employerFreeService, showGroupMeeting;
    public boolean ihealthInProfile;
    public String providerReferralType = "";
    public ArrayList<LanguageList> languagesList;

    public String referralParameters;
    /**
     * Rating prompt thresholds from askForRatingOption; -1 means the clinic config did not provide
     * the value.
     */
    public int numberOfLaunchFromHome = -1;
    public int dayFromInstall = -1;
    /**
     * Minutes from noCancellationPeriodInMinutes; stays 0 when the key is absent and becomes 0 for
     * an empty value.
     */
    public int NoCancellationPeriodInMinutes = 0;
    public boolean randomProviderList;
    public boolean rateApplication;
    /**
     * PIN from the profile extra data key securityCode; an empty value or "0" both mean no PIN,
     * and the inactivity task only opens the lock screen when neither holds.
     */
    public String securityPinCode = "";
    public String defaultNotification = "";
    public boolean useProfileData;
    public String user_iD;
    public String referralCode;
    public String profileImageUrl;
    /**
     * Parsed with Gson from the emergencyContact text in the profile extra data; an empty value
     * keeps the earlier object.
     */
    public EmergencyContacts.EmergencyContactsProfile profileEmergencyDetail;
    public String enableEmergencyContact;

    public String userFax;
    public String user_email;
    public String email;
    public InsuranceModel insuranceModel;
    /**
     * Both read as text from the insurance object inside extendedSettings.
     */
    public String isInsurance = "";
    public String askForCardImage = "";
    public String prescriptionSavingsCard = "";
    public String payType;
    /**
     * partnersDiscount from the profile extra data, or an empty string when absent.
     */
    public String partnerDisValue;
    public boolean labTest;
    /**
     * Replaced only by a non-empty labtest array; labTest records whether the last labtest value
     * held any entries.
     */
    public ArrayList<LabTestModel> labTestList;

    /**
     * Starts true and is replaced only when extendedSettings carries a telemedicine flag.
     */
    public boolean telemedicine = true;

    public boolean storeCreditCard;
    public String Clinic_stripePublicKey;
    public String Clinic_tokBoxKey;
    public String Clinic_tokBoxSecret;
    public boolean onDemandProvider;
    public String payPalClientID;
    public String initialAssessment;
    /**
     * True only when inactivityTimeOut is present and is neither empty nor exactly "0".
     */
    public boolean isActivityTimeOut;

    public ArrayList<LaboratoryResultResponse.LaboratoryResultById> testResult;
    public ArrayList<LaboratoryResultResponse.LaboratoryResultById> testType;

    /**
     * Set from the profile extra data key isAuthenticated; reset to false when the key is missing.
     */
    public boolean isAuthenticSuccess;
    public boolean faxePrescribe;
    /**
     * Starts true; covidOptions may switch it off through its canOrderTest value.
     */
    public boolean canOrderTest = true;

    /* two factor authentication  */
    public boolean twoFactorAuthLogin;
    /**
     * Follows the 2FactorAuth key while twoFactorAuthLogin follows 2FactorAuthLogin; each accepts
     * a JSON boolean or the text true in any letter case.
     */
    public boolean twoFactorAuthReg;

    public boolean user_corpUser;

    public String image_uRL;
    public String phone_number;
    public String user_age;
    public String user_zipcode;
    public String user_address;
    public String user_city;
    public String user_state;
    public String user_country;
    public String user_emailID;
    public String user_gender;
    public String user_passport;
    public String defaultCountry;
    public String defaultState;
    public String user_compCode;
    public String clinicAssistant;
    /**
     * cardInfo holds the raw creditCardInfo text, and CCinfo is true exactly when that text is
     * non-empty.
     */
    public String cardInfo;
    public String CCinfodetail;
    public boolean CCinfo;
    /**
     * Date of birth from the extra data key dateofbirth in yyyy-MM-dd form; saveExtraData derives
     * user_age from it.
     */
    public String dob;
    public String extraData;
    public String userCurrentLocationState;

    public String height;
    public String weight;
    public String birthdate;
    /**
     * ms is the measurement system, where "0" selects feet and inches in the height helpers; msP
     * always mirrors the extra data's ms key, while ms takes that key only when it was empty.
     */
    public String ms;
    public String msP;

    public boolean deliveryServicesEnabled;
    public String deliveryServices;
    public String shopString;
    public boolean eShopEnabled;
    public boolean discountPointEnabled;
    public boolean displayProviderPrivateNoteInSoap;

    /* OnDemand Providers variables */
    public String providerId;
    public String providerStatus;
    public String providerWorkFlow;
    public String npi;
    /**
     * dosespotProviderID only turns true in saveExtraData; doseSpotPatientID is recomputed on each
     * save from the key's presence.
     */
    public boolean dosespotProviderID;
    public boolean doseSpotPatientID;

    public String UserPrivKey;
    public String UserPublicKey;

    public boolean copyRight;

    public boolean doorDashEnabled;
    public String doorDashForPharmacy;
    public boolean promoCodeOnly = false;

    /**
     * Private so that instances only come from getInstance and getNewInstance.
     */
    private Engine() {
    }

    /**
     * Returns the shared instance, building it on first use; see ourInstance for the threading
     * condition.
     */
    public static Engine getInstance() {
        if (ourInstance == null) {
            ourInstance = new Engine();
        }
        return ourInstance;
    }

    /**
     * Replaces the shared instance with a fresh one whose fields are all back at their defaults;
     * references already held elsewhere still point at the old object, together with its handler
     * and any pending inactivity task.
     */
    public void getNewInstance() {
        ourInstance = new Engine();
    }

    /**
     * Minutes as text from inactivityTimeOut; timeHandlingStart uses it only when it matches an
     * optional minus sign, digits and an optional decimal fraction.
     */
    public String activityTimeOutmin;
    public int subscriptionMaxEncounterSize;
    /**
     * planID from the profile extra data; saveExtraData also uses it to look up the plan's
     * details.
     */
    public int subscriptionPlanId;

    /**
     * Filled from the iHealthDevices array in the profile extra data; cleared only when a new
     * non-empty array arrives.
     */
    public List<SmartDevicesModel.ListData> iHealthDeviceList = new ArrayList<>();

    /**
     * The one loading dialog; showLoading dismisses any earlier dialog before replacing this
     * reference.
     */
    private CustomProgressDialog progressDialog;

    /**
     * True only when the system reports an active network that is connected; it does not check
     * that any server answers.
     */
    public boolean isNetworkAvailable(Context applicationContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Resolves a fixed public host name through DNS and returns false when resolution fails. The
     * lookup blocks until DNS answers, so it belongs off the main thread.
     */
    public boolean isInternetAvailable() {
        try {
            InetAddress ipAddr = InetAddress.getByName("www.google.com");
            return !ipAddr.equals("");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int maxGovIds = 2;

    /**
     * Installs a maximum-length filter while keeping only the first filter already on the field.
     * Example: with filters [A, B] the result is [A, LengthFilter(length)]; with none it is just
     * [LengthFilter(length)]. Calling it again on [A, LengthFilter(5)] gives [A,
     * LengthFilter(length)], so the earlier limit is replaced.
     */
    public void setFilterForLength(EditText editText, int length) {
        if (editText.getFilters().length != 0) {
            InputFilter[] filters = new InputFilter[2];
            filters[0] = editText.getFilters()[0];
            filters[1] = new InputFilter.LengthFilter(length);
            editText.setFilters(filters);
        } else {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(length);
            editText.setFilters(filters);
        }
    }

    /**
     * Decodes standard Base64 and reads the bytes as UTF-8 text. Malformed input makes
     * Base64.decode throw IllegalArgumentException, which is not caught here; null comes back only
     * when UTF-8 is unsupported.
     */
    public String base64Decode(String jsonWebToken) {
        try {
            byte[] data = Base64.decode(jsonWebToken, Base64.DEFAULT);
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the degrees unless the name already contains them. Example: name "Ann Lee, MD" with
     * degrees "MD" returns "Ann Lee, MD " with a trailing space; with null degrees the empty
     * string is contained in every name, so nothing is appended.
     */
    public String userNameWithDegrees() {
        return getAsString(user_Names) + " " + (getAsString(user_Names).contains(getAsString(user_Degrees)) ? "" : getAsString(user_Degrees));
    }

    /**
     * Returns user_Names, or an empty string when it is null; no whitespace is removed.
     */
    public String userNameTrim() {
        return getAsString(user_Names);
    }


    /**
     * Removes every character outside 0-9: "12-34 56" becomes "123456" and a string with no digits
     * becomes "". A null argument throws from the matcher.
     */
    public String getOnlyDigits(String s) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        return matcher.replaceAll("");
    }

    public static final int GPS_REQUEST = 78;
    public String visitSummaryVisibleList = "";
    public String patientAdId = "";
    public String SFTPPres = "";
    public boolean enableNationality;
    public boolean enableVitalsHome;
    public String userTypesSubClinic = "false";
    public String asyncStates = "";

    public String CLIA = "";
    public String covidOptions = "";
    public ArrayList<ProfileOptionModel> ethnicityList = null;
    public ArrayList<ProfileOptionModel> raceList = null;
    public ArrayList<String> positionList = null;

    public WelcomeScreenTextModel welcomeScreenTextModel;
    public String specialistReferralUrl;

    /**
     * State names and their abbreviations written as JSON text.
     */
    public String jsonstate = "[\n        {\n            \"name\": \"Alabama\",\n            \"abbreviation\": \"AL\"\n        },\n        {\n            \"name\": \"Alaska\",\n            \"abbreviation\": \"AK\"\n        },\n        {\n            \"name\": \"Arizona\",\n            \"abbreviation\": \"AZ\"\n        },\n        {\n            \"name\": \"Arkansas\",\n            \"abbreviation\": \"AR\"\n        },\n        {\n            \"name\": \"California\",\n            \"abbreviation\": \"CA\"\n        },\n        {\n            \"name\": \"Colorado\",\n            \"abbreviation\": \"CO\"\n        },\n        {\n            \"name\": \"Connecticut\",\n            \"abbreviation\": \"CT\"\n        },\n        {\n            \"name\": \"Delaware\",\n            \"abbreviation\": \"DE\"\n        },\n        {\n            \"name\": \"Florida\",\n            \"abbreviation\": \"FL\"\n        },\n        {\n            \"name\": \"Georgia\",\n            \"abbreviation\": \"GA\"\n        },\n        {\n            \"name\": \"Hawaii\",\n            \"abbreviation\": \"HI\"\n        },\n        {\n            \"name\": \"Idaho\",\n            \"abbreviation\": \"ID\"\n        },\n        {\n            \"name\": \"Illinois\",\n            \"abbreviation\": \"IL\"\n        },\n        {\n            \"name\": \"Indiana\",\n            \"abbreviation\": \"IN\"\n        },\n        {\n            \"name\": \"Iowa\",\n            \"abbreviation\": \"IA\"\n        },\n        {\n            \"name\": \"Kansas\",\n            \"abbreviation\": \"KS\"\n        },\n        {\n            \"name\": \"Kentucky\",\n            \"abbreviation\": \"KY\"\n        },\n        {\n            \"name\": \"Louisiana\",\n            \"abbreviation\": \"LA\"\n        },\n        {\n            \"name\": \"Maine\",\n            \"abbreviation\": \"ME\"\n        },\n        {\n            \"name\": \"Marshall Islands\",\n            \"abbreviation\": \"MH\"\n        },\n        {\n            \"name\": \"Maryland\",\n            \"abbreviation\": \"MD\"\n        },\n        {\n            \"name\": \"Massachusetts\",\n            \"abbreviation\": \"MA\"\n        },\n        {\n            \"name\": \"Michigan\",\n            \"abbreviation\": \"MI\"\n        },\n        {\n            \"name\": \"Minnesota\",\n            \"abbreviation\": \"MN\"\n        },\n        {\n            \"name\": \"Mississippi\",\n            \"abbreviation\": \"MS\"\n        },\n        {\n            \"name\": \"Missouri\",\n            \"abbreviation\": \"MO\"\n        },\n        {\n            \"name\": \"Montana\",\n            \"abbreviation\": \"MT\"\n        },\n        {\n            \"name\": \"Nebraska\",\n            \"abbreviation\": \"NE\"\n        },\n        {\n            \"name\": \"Nevada\",\n            \"abbreviation\": \"NV\"\n        },\n        {\n            \"name\": \"New Hampshire\",\n            \"abbreviation\": \"NH\"\n        },\n        {\n            \"name\": \"New Jersey\",\n            \"abbreviation\": \"NJ\"\n        },\n        {\n            \"name\": \"New Mexico\",\n            \"abbreviation\": \"NM\"\n        },\n        {\n            \"name\": \"New York\",\n            \"abbreviation\": \"NY\"\n        },\n        {\n            \"name\": \"North Carolina\",\n            \"abbreviation\": \"NC\"\n        },\n        {\n            \"name\": \"North Dakota\",\n            \"abbreviation\": \"ND\"\n        },\n        {\n            \"name\": \"Northern Mariana Islands\",\n            \"abbreviation\": \"MP\"\n        },\n        {\n            \"name\": \"Ohio\",\n            \"abbreviation\": \"OH\"\n        },\n        {\n            \"name\": \"Oklahoma\",\n            \"abbreviation\": \"OK\"\n        },\n        {\n            \"name\": \"Oregon\",\n            \"abbreviation\": \"OR\"\n        },\n        {\n            \"name\": \"Palau\",\n            \"abbreviation\": \"PW\"\n        },\n        {\n            \"name\": \"Pennsylvania\",\n            \"abbreviation\": \"PA\"\n        },\n        {\n            \"name\": \"Puerto Rico\",\n            \"abbreviation\": \"PR\"\n        },\n        {\n            \"name\": \"Rhode Island\",\n            \"abbreviation\": \"RI\"\n        },\n        {\n            \"name\": \"South Carolina\",\n            \"abbreviation\": \"SC\"\n        },\n        {\n            \"name\": \"South Dakota\",\n            \"abbreviation\": \"SD\"\n        },\n        {\n            \"name\": \"Tennessee\",\n            \"abbreviation\": \"TN\"\n        },\n        {\n            \"name\": \"Texas\",\n            \"abbreviation\": \"TX\"\n        },\n        {\n            \"name\": \"Utah\",\n            \"abbreviation\": \"UT\"\n        },\n        {\n            \"name\": \"Vermont\",\n            \"abbreviation\": \"VT\"\n        },\n        {\n            \"name\": \"Virgin Islands\",\n            \"abbreviation\": \"VI\"\n        },\n        {\n            \"name\": \"Virginia\",\n            \"abbreviation\": \"VA\"\n        },\n        {\n            \"name\": \"Washington\",\n            \"abbreviation\": \"WA\"\n        },\n        {\n            \"name\": \"West Virginia\",\n            \"abbreviation\": \"WV\"\n        },\n        {\n            \"name\": \"Wisconsin\",\n            \"abbreviation\": \"WI\"\n        },\n        {\n            \"name\": \"Wyoming\",\n            \"abbreviation\": \"WY\"\n        }\n    ]}";


	/**
	 * Turns the provider workflow codes into fixed step numbers, PG through CC mapping to 25
	 * through 31 in order; an empty or null workflow uses all seven codes in that order.
	 */
	public List<Integer> getProviderWorkFlowSteps(){
		List<Integer> providerWorkFlowValues = new ArrayList<>();
		//If work flow is empty add static
		String providerWorkFlowValue = getAsString(providerWorkFlow).isEmpty() ? "PG,GI,AV,EP,EM,DI,CC" : providerWorkFlow;
		// split keeps each code exactly as written, so "PG, GI" yields " GI" with a leading space,
		// which matches no case and is dropped.
		List<String> workFlowList = new ArrayList<String>(Arrays.asList(providerWorkFlowValue.split(",")));
		for(int i=0; i<workFlowList.size(); i++){
			String item = workFlowList.get(i);
			// Unknown codes reach default and add nothing, and repeated codes add their number
			// again. Example: "GI,XX,CC,GI" gives [26, 31, 26].
			switch (item){
				case "PG":
					providerWorkFlowValues.add(25);
					break;
				case "GI":
					providerWorkFlowValues.add(26);
					break;
				case "AV":
					providerWorkFlowValues.add(27);
					break;
				case "EP":
					providerWorkFlowValues.add(28);
					break;
				case "EM":
					providerWorkFlowValues.add(29);
					break;
				case "DI":
					providerWorkFlowValues.add(30);
					break;
				case "CC":
					providerWorkFlowValues.add(31);
					break;
				default: break;
			}
		}
		return providerWorkFlowValues;
	}

	/**
	 * Parses the same workflow text as getProviderWorkFlowSteps but returns the raw codes, so the
	 * two lists line up item for item only when every code is one of the seven known ones.
	 */
	public List<String> getProviderWorkFlow(){
		//If work flow is empty add static
		String providerWorkFlowValue = getAsString(providerWorkFlow).isEmpty() ? "PG,GI,AV,EP,EM,DI,CC" : providerWorkFlow;
		List<String> workFlowList = new ArrayList<String>(Arrays.asList(providerWorkFlowValue.split(",")));
		return workFlowList;
	}
	
	/**
	 * Whole years between birthDate and now, using the deprecated Date year field.
	 */
	public int getExactAge(Date birthDate) {

		Date currentdate = new Date();
		long diff = currentdate.getTime() - birthDate.getTime();
		Date age = new Date(diff);
		// The difference is a time measured from the 1970 epoch and getYear counts from 1900, so
		// subtracting 70 leaves the elapsed years. Example: a gap of 30 years and some months
		// lands 30 years past the epoch, getYear returns 100, and 100 - 70 = 30.
		return (age.getYear() - 70);
	}

	/**
	 * Builds the side-menu labels in display order. Every label passes through setLanguageValue,
	 * so a missing translation still takes a slot as an empty string.
	 */
	public List<String> getMenuList(Context context) {
		List<String> _menu = new ArrayList<String>();
		// Home is always the first entry; the optional records, dependents and receipts entries
		// follow when their flags are on.
		_menu.add(setLanguageValue("kLabelHome"));

		if (showMenuPHR)
			_menu.add(setLanguageValue("kPersonalHealthRecords"));

		if (hasDependent)
			_menu.add(setLanguageValue("KDependents"));

		if (showMenuReceipts)
			_menu.add(setLanguageValue("kReceipts"));

		// oem_name is compared exactly against four fixed names, and the first match supplies the
		// rest of the menu; the changeui and newlook resources are consulted only when no name
		// matches.
		if (context.getResources().getString(R.string.oem_name)
				.equals("JalmeRen")) {
			_menu.add(setLanguageValue("kLabelQuickAccess"));
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		else if (context.getResources().getString(R.string.oem_name)
				.equals("HiDoc")) {
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		else if (context.getResources().getString(R.string.oem_name)
				.equals("Purlab")) {
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kSupport"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}
		
		else if (context.getResources().getString(R.string.oem_name).equals("UrgenSEE")) {	

			// This branch always lists the care plan entry and adds favorites only when
			// showMenuFavorites is on.
			_menu.add(setLanguageValue("kCarePlan"));
			if(showMenuFavorites) {
				_menu.add(setLanguageValue("kLabelMyFavorites"));
			}
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kSupport"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		else if (context.getResources().getString(R.string.changeui)
				.equals("true")) {
			// Reached only when oem_name matched none of the fixed names and the changeui string
			// resource is exactly "true".
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kSupport"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		else if (context.getResources().getString(R.string.newlook)
				.equals("true")) {
			
			// The newlook variant adds tools, calendar and favorites according to the
			// extendedSettings flags saved by saveClinicDetails.
			if(showMenuToolAndResources) {
				_menu.add(setLanguageValue("kTools&Resources"));
			}

			if(showMenuCalendar){
				_menu.add(setLanguageValue("kLabelCalendar"));
			}
			if(showMenuFavorites){
				_menu.add(setLanguageValue("kLabelMyFavorites"));
			}
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kSupport"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		} else {
			// The default variant always lists the inbox and favorites entries, whatever
			// showMenuFavorites holds.
			_menu.add(setLanguageValue("kInbox"));

			_menu.add(setLanguageValue("kLabelMyFavorites"));
			_menu.add(setLanguageValue("kLabelAbout"));
			_menu.add(setLanguageValue("kLabelSignOut"));
		}

		return _menu;
	}

	/**
	 * Returns false when any required profile field is null or empty: first name, address, state,
	 * country, date of birth, profile email and phone number, plus the city and zip code when
	 * isVideo is false. Every check runs even after one fails, and the result only records whether
	 * any failed. Example: a profile missing only the zip code passes for a video visit and fails
	 * otherwise.
	 */
	public boolean isProfileOK(boolean isVideo,Context context){

		boolean isProfileOK =true;

		/**
		 * Last name is only required when fullNameEnabled is off
		 * */

		if (user_firstName==null){
			isProfileOK =false;
		}

		if (user_firstName!=null){
			if(user_firstName.isEmpty()){
				isProfileOK =false;
			}

		}


		if (user_lastName==null && !fullNameEnabled ){
			isProfileOK =false;
		}

		if (user_lastName!=null && !fullNameEnabled){
			if(user_lastName.isEmpty() && !fullNameEnabled){
				isProfileOK =false;
			}
		}


		if (user_address==null){
			isProfileOK =false;
		}

		if (user_address!=null){
			if(user_address.isEmpty()){
				isProfileOK =false;
			}
		}

		// For video visits the city and zip code checks are skipped entirely.
		if(!isVideo){
			if (user_city==null){
				isProfileOK =false;
			}

		}

		if(!isVideo){
			if (user_city!=null){
				if(user_city.isEmpty()){
					isProfileOK =false;
				}
			}	
		}

		if (user_state==null){
			isProfileOK =false;
		}

		if (user_state!=null){
			if(user_state.isEmpty()){
				isProfileOK =false;
			}
		}

		if(!isVideo){
			if (user_zipcode==null){
				isProfileOK =false;
			}
		}

		if(!isVideo){
			if (user_zipcode!=null){
				if(user_zipcode.isEmpty()){
					isProfileOK =false;
				}
			}
		}

		if (user_country==null){
			isProfileOK =false;
		}

		if (user_country!=null){
			if(user_country.isEmpty()){
				isProfileOK =false;
			}
		}

		if (dob==null){
			isProfileOK =false;
		}

		if (dob!=null){
			if(dob.isEmpty()){
				isProfileOK =false;
			}
		}

		// user_emailID is the profile email; profileUpdate sends it as the profile email and the
		// separate email field as the account email.
		if (user_emailID==null){
			isProfileOK =false;
		}

		if (user_emailID!=null){
			if(user_emailID.isEmpty()){
				isProfileOK =false;
			}
		}

		if (phone_number==null){
			isProfileOK =false;
		}

		if (phone_number!=null){
			if(phone_number.isEmpty()){
				isProfileOK =false;
			}
		}

		return isProfileOK;
	}

	/**
	 * Shows a non-cancelable dialog with the message and one OK button that dismisses it. Any
	 * exception while building it, such as a missing view id, is printed and no dialog appears.
	 */
	public void iosLikeAlert(final Context context,String message){

		try{
			final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
			notifyMsgDialog.setCancelable(false);
			notifyMsgDialog.setContentView(R.layout.ios_like_ok_alert);

			TextView txAlertHead =(TextView)notifyMsgDialog.findViewById(R.id.tvalerthead);
			txAlertHead.setText(context.getResources().getString(R.string.oem_name));
			// Uses the OEM name itself as the lookup key; when the language map lacks that key,
			// the raw name set on the line above stays.
			Engine.getInstance().setLanguageForTextView(txAlertHead,context.getResources().getString(R.string.oem_name));

			TextView txalertcontent =(TextView)notifyMsgDialog.findViewById(R.id.tvalertcontent);
			txalertcontent.setText(message);


			TextView btnOK =(TextView)notifyMsgDialog.findViewById(R.id.btnOk);
			Engine.getInstance().setLanguageForTextView(btnOK,"kOk");

			btnOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					notifyMsgDialog.dismiss();
				}
			});

			notifyMsgDialog.show();
		}

		catch(Exception e){
			e.printStackTrace();

		}
	}
	
	/**
	 * Opens a URL in WebViewActivity with the title shown and page zoom enabled; a null URL is
	 * sent as an empty string.
	 */
	public void openURL(Context context ,String headerTitle,String url){
		try {
			
			if (url!=null) {
				// A ".pdf" anywhere in the URL, including its query, triggers the wrap: the whole
				// URL is percent-encoded and passed as the url parameter of a hosted document
				// viewer, so a slash in it becomes %2F.
				if (url.contains(".pdf")) {
					String encodedURL = URLEncoder.encode(url, "UTF-8");
					if (encodedURL!=null) {
						url = "http://docs.google.com/gview?embedded=true&url="+encodedURL;
					}
				}
			}
			
			Intent intent = new Intent(context, WebViewActivity.class);
			if (url != null)
				intent.putExtra("url", url);
			else
				intent.putExtra("url", "");
			// An empty title falls back to the app_name string resource; a null title throws
			// inside the try, the catch prints it, and no screen opens.
			intent.putExtra("title",
					headerTitle.isEmpty() ? context.getResources().getString(
							com.wang.avi.R.string.app_name) : headerTitle);
			intent.putExtra("showtitle", true);

			intent.putExtra("pageZoom", true);
			
			context.startActivity(intent);
		 } catch (UnsupportedEncodingException e) {
		 e.printStackTrace();
		 }catch (Exception e) {
			 e.printStackTrace();
		 }
	}

	/**
	 * Same flow as openURL but started for a result with REQUEST_CODE, so the calling activity's
	 * onActivityResult receives the outcome.
	 */
	public void openURLCallBack(Activity activity,String headerTitle,String url,int REQUEST_CODE){
		try {

			if (url!=null) {
				if (url.contains(".pdf")) {
					String encodedURL = URLEncoder.encode(url, "UTF-8");
					if (encodedURL!=null) {
						url = "http://docs.google.com/gview?embedded=true&url="+encodedURL;
					}
				}
			}

			Intent intent = new Intent(activity, WebViewActivity.class);
			if (url != null)
				intent.putExtra("url", url);
			else
				intent.putExtra("url", "");
			intent.putExtra("title",
					headerTitle.isEmpty() ? activity.getResources().getString(
							com.wang.avi.R.string.app_name) : headerTitle);
			intent.putExtra("showtitle", true);

			intent.putExtra("pageZoom", true);

			activity.startActivityForResult(intent,REQUEST_CODE);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens WebViewcustom without the pageZoom extra. A PDF URL is wrapped for the document viewer
	 * and its unwrapped form is sent as originalUrl; any other URL goes as it is. fromNotification
	 * is always the text "true". A null url throws at contains, the outer catch prints it, and
	 * nothing opens.
	 */
	public void openURLWithEmail(Context context ,String headerTitle,String url){
		try {
			Intent intent = new Intent(context, WebViewcustom.class);

			intent.putExtra("title", headerTitle);
			intent.putExtra("showtitle", true);

			if (url.contains(".pdf")) {
				String encodedURL = null;
				try {
					encodedURL = URLEncoder.encode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// encodedURL stays null only when encoding threw above, and then no screen is
				// started.
				if (encodedURL!=null) {
					intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url="+encodedURL);
					intent.putExtra("originalUrl", url);
					intent.putExtra("fromNotification", "true");

					context.startActivity(intent);
				}
			}
			else{
				intent.putExtra("url", url);
				intent.putExtra("fromNotification", "true");

				context.startActivity(intent);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as openURLWithEmail but targets WebViewActivity and also requests page zoom.
	 */
	public void openURLWithPageZoom(Context context ,String headerTitle,String url){
		try {
			Intent intent = new Intent(context, WebViewActivity.class);

			intent.putExtra("title", headerTitle);
			intent.putExtra("showtitle", true);

			intent.putExtra("pageZoom", true);

			if (url.contains(".pdf")) {
				String encodedURL = null;
				try {
					encodedURL = URLEncoder.encode(url, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (encodedURL!=null) {
					intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url="+encodedURL);
					intent.putExtra("originalUrl", url);
					intent.putExtra("fromNotification", "true");

					context.startActivity(intent);
				}
			}
			else{
				intent.putExtra("url", url);
				intent.putExtra("fromNotification", "true");

				context.startActivity(intent);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens WebOrTextOrImagesActivity for a result in one of three modes chosen from REQUEST_CODE
	 * and the content string. Exceptions, including a null url outside the first mode, are printed
	 * and nothing opens.
	 */
	public void openContentWithCallback(Activity activity ,String headerTitle,String url,int REQUEST_CODE){
		try {
			// Request code 26 routes to image mode before any other test, handing url over as the
			// images extra whatever its content.
			if(REQUEST_CODE== 26){
				Intent intent = new Intent(activity, WebOrTextOrImagesActivity.class);
				intent.putExtra("title", headerTitle);
				intent.putExtra("images", url);
				activity.startActivityForResult(intent, REQUEST_CODE);
			}else if (url.startsWith("http")) {
				Intent intent = new Intent(activity, WebOrTextOrImagesActivity.class);

				intent.putExtra("title", headerTitle);
				intent.putExtra("showtitle", true);

				// PDF addresses get the same document-viewer wrapping as openURLWithEmail, keeping
				// the raw address as originalUrl.
				if (url.contains(".pdf")) {
					String encodedURL = null;
					try {
						encodedURL = URLEncoder.encode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (encodedURL!=null) {
						intent.putExtra("url", "http://docs.google.com/gview?embedded=true&url="+encodedURL);
						intent.putExtra("originalUrl", url);
						intent.putExtra("fromNotification", "true");

						activity.startActivityForResult(intent,REQUEST_CODE);
					}
				}
				else{
					intent.putExtra("url", url);
					intent.putExtra("fromNotification", "true");

					activity.startActivityForResult(intent,REQUEST_CODE);
				}
			}
			else{

				Intent intent = new Intent(activity, WebOrTextOrImagesActivity.class);
				intent.putExtra("title", headerTitle);
				intent.putExtra("text", url);
				activity.startActivityForResult(intent, REQUEST_CODE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when a running process with this app's package name has foreground importance; a null
	 * process list counts as not in the foreground.
	 */
	private boolean appInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
		if(runningAppProcesses == null) {
			return false;
		}
		for(ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {
			if(runningAppProcess.processName.equals(context.getPackageName())
					&& runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	public void setTimercontext(Context timercontext) {
		this.timercontext = timercontext;
	}

	/**
	 * Starts or restarts the inactivity timer from activityTimeOutmin, which saveClinicDetails
	 * fills from inactivityTimeOut.
	 */
	public void timeHandlingStart(final Context context){
		this.timercontext = context;
		// An empty value, or one that fails the numeric pattern, starts nothing and leaves any
		// previously posted task in place.
		if(!TextUtils.isEmpty(activityTimeOutmin) && activityTimeOutmin.matches("-?\\d+(\\.\\d+)?")){
			// The value is in minutes and postDelayed takes milliseconds, so it is multiplied by
			// 60000: "5" gives 300000 and "1.5" gives 90000.
			long timeoutS =(long) (Double.parseDouble(activityTimeOutmin) * 60000);
			Log.e("timer start",String.valueOf(timeoutS));
			// Removing the old task first keeps at most one inactivity task pending on the
			// handler.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable = new Runnable() {
				@Override
				public void run() {
					Log.e("timer over","0");
					// Foreground state is checked when the task runs, not when it was posted, and
					// timercontext may have been replaced in between.
					if (appInForeground(timercontext)){
						// The lock screen opens only when a PIN is set; without one, the
						// foreground case does nothing.
						if(!TextUtils.isEmpty(securityPinCode) && !securityPinCode.equals("0")){
							Intent intent = new Intent(timercontext, SecurityLockActivity.class);
							timercontext.startActivity(intent);
						}
					}else{
						// In the background the lock is deferred and timeOver records that the
						// period elapsed.
						timeOver = true;
					}
				}
			}, timeoutS);
		}
	}

	/**
	 * Cancels the pending inactivity task, if any; timeOver is left as it is.
	 */
	public void timeHandlingStop(Context context){
		handler.removeCallbacks(runnable);
		Log.e("timer Stop","0");
	}

	/**
	 * Opens the lock screen at once, whether or not a PIN is set or the app is in the foreground,
	 * and remembers the context for later timer use.
	 */
	public void immediateStartDialog(Context context){
		this.timercontext = context;
		Intent intent = new Intent(timercontext, SecurityLockActivity.class);
		timercontext.startActivity(intent);
	}

	/**
	 * Asks the user to create a PIN: OK opens enterSecurityCode in server mode, which ends in
	 * profileUpdate, and the later button only closes the dialog. Failures while building the
	 * dialog are printed and nothing shows.
	 */
	public void securityCodeAlert(final Context context){

		try{
			final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
			notifyMsgDialog.setCancelable(false);
			notifyMsgDialog.setContentView(R.layout.security_code_alert);

			TextView btnOk =(TextView)notifyMsgDialog.findViewById(R.id.btnOk);
			TextView btnMayBeLater =(TextView)notifyMsgDialog.findViewById(R.id.btnMayBeLater);

			TextView txtSecurityCodeHeader =(TextView)notifyMsgDialog.findViewById(R.id.txtSecurityCodeHeader);
			TextView txtSecurityCodeContent =(TextView)notifyMsgDialog.findViewById(R.id.txtSecurityCodeContent);

			getInstance().setLanguageForTextView(btnOk,"kOk");
			txtSecurityCodeHeader.setText(setLanguageValue("kSecurityCode"));
            txtSecurityCodeContent.setText(setLanguageValue("kSecurityCodeDes"));

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					notifyMsgDialog.dismiss();
					enterSecurityCode(context,false);
				}
			});

			btnMayBeLater.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					notifyMsgDialog.dismiss();
				}
			});

			notifyMsgDialog.show();
		}

		catch(Exception e){
			e.printStackTrace();

		}
	}

	/**
	 * Two-step PIN entry in one dialog: the first step takes four digits, the second confirms
	 * them, and a match either saves the code or keeps it locally depending on isFromProfile.
	 */
	public void enterSecurityCode(final Context context, final boolean isFromProfile){
		try{
			final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
			notifyMsgDialog.setCancelable(false);
			notifyMsgDialog.setContentView(R.layout.security_code_screen);
			// One-element arrays let the listeners below change these values, because anonymous
			// classes can only capture final locals.
			final String[] enteredFirstTime = new String[1];
			final String[] enteredSecondTime = new String[1];

			final TextView txtSecurityCodeHeader =(TextView)notifyMsgDialog.findViewById(R.id.txtSecurityCodeHeader);
			final TextView btnNext =(TextView)notifyMsgDialog.findViewById(R.id.btnNext);
			final TextView btnCancel =(TextView)notifyMsgDialog.findViewById(R.id.txtCancel);
			final ImageView imgDelete =(ImageView)notifyMsgDialog.findViewById(R.id.imgDelete);

			txtSecurityCodeHeader.setText(setLanguageValue("kSecurityCode"));
			btnNext.setText(setLanguageValue("kNext"));
			// enterFirst tracks the step: true while the first code is typed and false while
			// confirming.
			final PinView pinView =(PinView)notifyMsgDialog.findViewById(R.id.pinView);
			// true while the first entry is being typed, false while confirming
			final Boolean[] enterFirst ={true};

			// On the first step this button closes the dialog; on the confirm step it goes back,
			// restoring the first code in the PinView and clearing the second.
			imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(enterFirst[0]){
						notifyMsgDialog.dismiss();
					}else{
						enterFirst[0]=true;
						imgDelete.setImageResource(R.drawable.placeholder);
						btnNext.setText(setLanguageValue("kNext"));
						txtSecurityCodeHeader.setText(setLanguageValue("kSecurityCode"));
						enteredSecondTime[0]="";
						pinView.setText(enteredFirstTime[0]);
					}
				}
			});

			btnNext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(enterFirst[0]){
						// The PinView length counts typed characters; anything other than four
						// shows the four-digit alert and stays on this step.
						if(pinView.length()==4){
							enterFirst[0]=false;
							enteredFirstTime[0] = pinView.getText().toString();
							imgDelete.setImageResource(R.drawable.back_arrow_black_1);
							btnNext.setText(setLanguageValue("kSubmit"));
							btnNext.setAllCaps(true);
							txtSecurityCodeHeader.setText(setLanguageValue("kConfirm").toUpperCase());
							pinView.setText("");
						}else{
							iosLikeAlert(context,setLanguageValue("kEnterFouirDigitCode"));
						}
					}else{
						if(pinView.length()==4){
							enteredSecondTime[0] = pinView.getText().toString();
							// Arrays.equals compares the single entries with String.equals, so
							// "1234" then "1234" matches, while "1234" then "1243" shows the
							// incorrect-code alert and keeps the confirm step open.
							if(Arrays.equals(enteredFirstTime, enteredSecondTime)){
								// From the profile screen the code is only kept locally; otherwise
								// profileUpdate writes it to the profile extra data with status 1.
								if(!isFromProfile){
									profileUpdate(context,1,enteredSecondTime[0]);
								}else{
									securityCodeFromProfile = enteredSecondTime[0];
								}
								notifyMsgDialog.dismiss();
							}else{
								iosLikeAlert(context,setLanguageValue("kIncorrectCode"));
							}
						}else{
							iosLikeAlert(context,setLanguageValue("kEnterFouirDigitCode"));
						}
					}
				}
			});
			notifyMsgDialog.show();
		}

		catch(Exception e){
			e.printStackTrace();

		}
	}

    /**
     * Sends the full profile to the server with one extra-data value changed according to status,
     * then copies the sent profile back into this Engine.
     */
    public void profileUpdate(Context context, int status, String value) {
        JSONObject jsonObject = null;
        try {
            // extraData must be non-null: an empty string starts from a fresh ExtraData, while
            // text that fails JSON parsing jumps to the JSONException handler and no request is
            // sent.
            if (!Engine.getInstance().extraData.isEmpty()) {
                jsonObject = new JSONObject(Engine.getInstance().extraData);
            }

            Gson gson = new Gson();
            UserProfileNew.ExtraData extra = null;
            if (jsonObject != null) {
                // Valid JSON that Gson cannot map also falls back to a fresh ExtraData, so the old
                // extra keys are absent from this update.
                try {
                    extra = gson.fromJson(String.valueOf(jsonObject), UserProfileNew.ExtraData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    extra = new UserProfileNew().new ExtraData();
                }
            } else
                extra = new UserProfileNew().new ExtraData();

            // status chooses which extra-data value receives value: 1 the security code, 2 the
            // patient id setter, 3 the device list text, 4 the authenticated flag parsed with
            // Boolean.parseBoolean. Any other status sends the extra data unchanged.
            if (status == 1) {
                extra.setSecurityCode(value);
            } else if (status == 2) {
                extra.setDosespotPatientID(value);
            } else if (status == 3) {
                extra.setiHealthDevices(value);
            } else if (status == 4) {
                extra.setAuthenticated(Boolean.parseBoolean(value));
            }

            // Every other field is copied from this Engine's current values, so the request
            // carries the whole profile as the app last saved it.
            UserProfileNew userProfileAPI = new UserProfileNew();
            userProfileAPI.setProfileEmail(Engine.getInstance().user_emailID);
            userProfileAPI.setBirthdate(Engine.getInstance().birthdate);
            userProfileAPI.setDob(Engine.getInstance().dob);
            userProfileAPI.setCellNumber(Engine.getInstance().phone_number);
            userProfileAPI.setScreenName(Engine.getInstance().user_Names);
            userProfileAPI.setFirstName(Engine.getInstance().user_firstName);
            userProfileAPI.setLastName(Engine.getInstance().user_lastName);
            userProfileAPI.setMiddleName(Engine.getInstance().user_middleName);
            userProfileAPI.setGender(Engine.getInstance().user_gender);
            userProfileAPI.setImageURL(Engine.getInstance().image_uRL);
            userProfileAPI.setUserID(Engine.getInstance().user_iD);
            userProfileAPI.setAddress(Engine.getInstance().user_address);
            userProfileAPI.setCity(Engine.getInstance().user_city);
            userProfileAPI.setState(Engine.getInstance().user_state);
            userProfileAPI.setZipCode(Engine.getInstance().user_zipcode);
            userProfileAPI.setCountry(Engine.getInstance().user_country);
            userProfileAPI.setLanguageId(Engine.getInstance().language_id);
            userProfileAPI.setProviderStatus(Engine.getInstance().providerStatus);
            userProfileAPI.setMeasurementSystem(Engine.getInstance().ms);
            userProfileAPI.setExtraData(extra);
            userProfileAPI.setHeight(Engine.getInstance().height);
            userProfileAPI.setPassport(Engine.getInstance().user_passport);
            // npi is sent as "0" unless this Engine holds a non-empty value other than "0".
            userProfileAPI.setNpi("0");
            userProfileAPI.setOemID(clinicOemId.toString());
            userProfileAPI.setRace(Engine.getInstance().user_race);
            userProfileAPI.setEthnicity(Engine.getInstance().user_ethnicity);
            userProfileAPI.setNationality(Engine.getInstance().user_nationality);
            userProfileAPI.setTimeZone(Engine.getInstance().user_timeZone);
            userProfileAPI.setPosition(Engine.getInstance().user_position);
            userProfileAPI.setEmail(Engine.getInstance().email);
            // user_pregnant must hold integer text; a NumberFormatException from here is not
            // caught by the JSONException handler and reaches the caller.
            userProfileAPI.setPregnant(Integer.parseInt(Engine.getInstance().user_pregnant));
            if (!TextUtils.isEmpty(npi) && !npi.equals("0"))
                userProfileAPI.setNpi(npi);

            // Both callbacks write the sent profile back into this Engine and restart the
            // inactivity timer, so local state follows the edit whether or not the server accepted
            // it. context must be an Activity because of the cast.
            ApiClient.buildService(context).newupdateuserprofile(userProfileAPI).enqueue(new Callback<ConversationList>() {
                @Override
                public void onResponse(Call<ConversationList> call, Response<ConversationList> response) {
                    saveProfileAfterUpdate(userProfileAPI, (Activity) context);
                    Engine.getInstance().timeHandlingStart(context);
                }

                @Override
                public void onFailure(Call<ConversationList> call, Throwable t) {
                    t.printStackTrace();
                    saveProfileAfterUpdate(userProfileAPI, (Activity) context);
                    Engine.getInstance().timeHandlingStart(context);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog listing up to five clinic documents; tapping one closes the dialog and opens
     * the document through openURL, while cancel only closes it.
     */
    public void showAgreementAlert(final Activity activity) {
        try {
            final Dialog notifyMsgDialog = new Dialog(activity, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.agreement_alert);
            TextView btnViewTerms = (TextView) notifyMsgDialog.findViewById(R.id.txtTermsOfUse);
            TextView btnViewPrivacy = (TextView) notifyMsgDialog.findViewById(R.id.txtPrivacyPolicy);
            TextView btnViewPatientConsent = (TextView) notifyMsgDialog.findViewById(R.id.txtTelehealthPatientConsent);
            TextView btnViewNoticeOfPrivacyPractices = (TextView) notifyMsgDialog.findViewById(R.id.txtNoticeOfPrivacyPractices);
            TextView txtSelfPaymentForConsult = (TextView) notifyMsgDialog.findViewById(R.id.txtSelfPaymentForConsult);
            TextView btnCancel = (TextView) notifyMsgDialog.findViewById(R.id.txtCancel);
            LinearLayout layTermsOfUse = (LinearLayout) notifyMsgDialog.findViewById(R.id.layTermsOfUse);
            LinearLayout layPrivacyPolicy = (LinearLayout) notifyMsgDialog.findViewById(R.id.layPrivacyPolicy);
            LinearLayout layTelehealthPatientConsent = (LinearLayout) notifyMsgDialog.findViewById(R.id.layTelehealthPatientConsent);
            LinearLayout layNoticeOfPrivacyPractices = (LinearLayout) notifyMsgDialog.findViewById(R.id.layNoticeOfPrivacyPractices);
            LinearLayout laySelfPaymentForConsult = (LinearLayout) notifyMsgDialog.findViewById(R.id.laySelfPaymentForConsult);
            setLanguageForTextView(btnViewTerms, "kTermsOfUse");
            setLanguageForTextView(btnViewPrivacy, "kPrivacyPolicy");
            setLanguageForTextView(btnViewPatientConsent, "kTelehealthPatientConsent");
            setLanguageForTextView(btnViewNoticeOfPrivacyPractices, "kNoticeOfPrivacyPractices");
            setLanguageForTextView(txtSelfPaymentForConsult, "kSelfPaymentConsult");
            setLanguageForTextView(btnCancel, "kCancel");

            // Each document row is hidden when its stored link is empty; restorePreferences gives
            // an empty string for keys never stored.
            if(restorePreferences(activity, "Clinic_terms").isEmpty())
            {
                layTermsOfUse.setVisibility(View.GONE);
            }
            if(restorePreferences(activity, "Clinic_privacy").isEmpty())
            {
                layPrivacyPolicy.setVisibility(View.GONE);
            }

            if(restorePreferences(activity, "Clinic_patientConsent").isEmpty())
            {
                layTelehealthPatientConsent.setVisibility(View.GONE);
            }
            if(restorePreferences(activity, "Clinic_noticeOfPrivacyPractices").isEmpty())
            {
                layNoticeOfPrivacyPractices.setVisibility(View.GONE);
            }
            if(restorePreferences(activity, "Clinic_selfPayConsent").isEmpty())
            {
                laySelfPaymentForConsult.setVisibility(View.GONE);
            }
            btnViewTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    // Terms of use and privacy fall back to OEM string resources when no clinic
                    // link is stored, while the other three documents fall back to an empty URL.
                    if (restorePreferences(activity, "Clinic_terms") != null && !restorePreferences(activity, "Clinic_terms").equals("")) {
                        String url = restorePreferences(activity, "Clinic_terms");
                        Engine.getInstance().openURL(activity, setLanguageValue("kTermsOfUse"), url);
                    } else {
                        Engine.getInstance().openURL(activity, setLanguageValue("kTermsOfUse"), activity.getResources().getString(R.string.oem_terms_of_use));
                    }
                }
            });
            btnViewPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if(restorePreferences(activity, "Clinic_privacy") !=null && !restorePreferences(activity, "Clinic_privacy").equals(""))
                    {
                        String URL = restorePreferences(activity, "Clinic_privacy");
                        Engine.getInstance().openURL(activity,setLanguageValue("kPrivacyPolicy"), URL);
                    }
                    else
                    {
                        Engine.getInstance().openURL(activity, setLanguageValue("kPrivacyPolicy"), activity.getResources().getString(R.string.oem_privacy_policy));
                    }
                }
            });
            btnViewPatientConsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if(restorePreferences(activity, "Clinic_patientConsent") !=null && !restorePreferences(activity, "Clinic_patientConsent").equals(""))
                    {
                        String URL = restorePreferences(activity, "Clinic_patientConsent");
                        // This row's title uses the kLabelPatientInformedConsent key, not the key
                        // shown on the row itself.
                        Engine.getInstance().openURL(activity,setLanguageValue("kLabelPatientInformedConsent"), URL);
                    }
                    else
                    {
                        Engine.getInstance().openURL(activity,setLanguageValue("kLabelPatientInformedConsent"),"");
                    }
                }
            });
            btnViewNoticeOfPrivacyPractices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if(restorePreferences(activity, "Clinic_noticeOfPrivacyPractices") !=null
                            && !restorePreferences(activity, "Clinic_noticeOfPrivacyPractices").equals(""))
                    {
                        String URL = restorePreferences(activity, "Clinic_noticeOfPrivacyPractices");
                        Engine.getInstance().openURL(activity,setLanguageValue("kNoticeOfPrivacyPractices"), URL);
                    }
                    else
                    {
                        Engine.getInstance().openURL(activity,setLanguageValue("kNoticeOfPrivacyPractices"),"");
                    }
                }
            });
            txtSelfPaymentForConsult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                    if(restorePreferences(activity, "Clinic_selfPayConsent") !=null
                            && !restorePreferences(activity, "Clinic_selfPayConsent").equals(""))
                    {
                        String URL = restorePreferences(activity, "Clinic_selfPayConsent");
                        Engine.getInstance().openURL(activity,setLanguageValue("kSelfPaymentConsult"), URL);                    }
                    else
                    {
                        Engine.getInstance().openURL(activity,setLanguageValue("kSelfPaymentConsult"),"");
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMsgDialog.dismiss();
                }
            });
            notifyMsgDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable loading dialog with the given message, replacing any earlier one.
     */
    public void showLoading(final Activity activity, String message) {
        // Closing the previous dialog first keeps a single loading dialog on screen.
        dismissLoading();
        // Nothing is shown for an activity that is already finishing.
        if (!activity.isFinishing()) {
            try {
                progressDialog = new CustomProgressDialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.progress_dialog);
                progressDialog.setCancelable(false);

                // The message view id comes from a library's R class, so progress_dialog must
                // contain a view with that id; otherwise text is null and the catch below swallows
                // the failure.
                final TextView text = (TextView) progressDialog.findViewById(com.chaos.view.R.id.message);
                text.setText(message);
                progressDialog.show();

                // After 45 seconds, let the user cancel the dialog and leave the screen
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        text.setText(setLanguageValue("kMsgRequestIsTakingTooLong"));
                        progressDialog.setCancelable(true);

                        // Once cancelable, dismissing the dialog with back finishes the activity
                        // that showed it.
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                activity.finish();
                            }
                        });
                    }
                }, 45000);
            } catch (Exception e) {
                Log.d("[BASE VIEW]", "Unable to show loading");
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a cancelable list of government id entries split from govId; tapping a row opens that
     * entry in ImageViewActivity.
     */
    public void showGovernmentIdAlert(final Context context, String govId) {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(true);
            notifyMsgDialog.setContentView(R.layout.government_ids_alert);
            RecyclerView rvGovIds = (RecyclerView) notifyMsgDialog.findViewById(R.id.rvGovIds);
            final List<String> listGovIds = new ArrayList<>();
            if (!govId.isEmpty()) {
                // split drops trailing empty parts: "a;b;" gives two rows, while "a;;b" keeps an
                // empty middle row.
                String[] govIds = govId.split(";");
                if (govIds != null && govIds.length != 0)
                    listGovIds.addAll(Arrays.asList(govIds));
            }
            // The click position indexes listGovIds, the same list handed to the adapter, so rows
            // and image paths stay aligned.
            GovIdsAdapter adapter = new GovIdsAdapter(context, listGovIds, new RecyclerClick() {
                @Override
                public void onClicked(int key, int position, Object obj) {
                    Intent i = new Intent(context, ImageViewActivity.class);
                    i.putExtra("imagePath", listGovIds.get(position));
                    context.startActivity(i);
                }
            });
            rvGovIds.setLayoutManager(new LinearLayoutManager(context));
            rvGovIds.setAdapter(adapter);
            notifyMsgDialog.show();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps a file as a multipart part named partName, using the file's own name as the upload
     * filename. The body reads the file when the request is written, so it must still exist at
     * send time.
     */
    public MultipartBody.Part prepareFilePart(String partName, File imageFile) {
        // tell upload service about file
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                imageFile
        );
        return MultipartBody.Part.createFormData(partName, imageFile.getName(), requestFile);
    }

    /**
     * Dismisses only a dialog that is showing; the field keeps its reference afterwards.
     */
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Short name key of the device's default zone at the current instant, so the same zone gives
     * different keys across daylight saving, such as EST in winter and EDT in summer.
     */
    public String getTimeZone() {
        return DateTimeZone.getDefault().getNameKey(DateTimeUtils.currentTimeMillis());
    }

    /**
     * Writes text to the private preferences file named user, which every preference helper here
     * shares.
     */
    public void storePreferences(Activity activity, String key, String value) {
        SharedPreferences sessionPreferences = activity.getSharedPreferences("user", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sessionPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously and its success flag is ignored.
        editor.commit();
    }

    /**
     * Same user file as the text overload; a boolean stored under a key that is later read with
     * restorePreferences makes getString throw, which that method turns into null.
     */
    public void storePreferences(Activity activity, String key, Boolean value) {
        SharedPreferences sessionPreferences = activity.getSharedPreferences("user", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sessionPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns the stored text, an empty string when the key was never stored, or null when reading
     * fails, for example because a boolean sits under the key.
     */
    public String restorePreferences(Activity activity, String key) {
        try {

            SharedPreferences sessionPreferences = activity.getSharedPreferences("user", activity.MODE_PRIVATE);
            return sessionPreferences.getString(key, "");
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Returns the stored flag, false when the key was never stored, and also false when reading
     * fails.
     */
    public Boolean restorePreferencesBoolean(Activity activity, String key) {
        try {
            SharedPreferences sessionPreferences = activity.getSharedPreferences("user", activity.MODE_PRIVATE);
            return sessionPreferences.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks keys up in LanguageUtils' map, not in the map fields above; a missing key or a null
     * value yields an empty string, so callers never get null.
     */
    public String setLanguageValue(String key) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key) && LanguageUtils.getInstance().languageMap.get(key) != null)
            return LanguageUtils.getInstance().languageMap.get(key);
        else
            return "";
    }

    /**
     * Leaves the view's text untouched when the key is missing, so text set earlier, as with
     * iosLikeAlert's header, survives; a key mapped to null sets null text.
     */
    public void setLanguageForTextView(TextView view, String key) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            view.setText(LanguageUtils.getInstance().languageMap.get(key));
        }
    }

    /**
     * Sets the hint under the same rule: absent keys leave the current hint.
     */
    public void setLanguageForEditTextHint(EditText view, String key) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            view.setHint(LanguageUtils.getInstance().languageMap.get(key));
        }
    }

    public void setLanguageForButton(Button view, String key) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            view.setText(LanguageUtils.getInstance().languageMap.get(key));
        }
    }

    /**
     * Sets the view's text, not its hint, under the same rule as setLanguageForTextView.
     */
    public void setLanguageHintForTextView(TextView view, String key) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            view.setText(LanguageUtils.getInstance().languageMap.get(key));
        }
    }

    public void setLanguageForCheckBox(CheckBox view, String key) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            view.setText(LanguageUtils.getInstance().languageMap.get(key));
        }
    }

    public void setLanguageForRadioButton(RadioButton view, String key) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            view.setText(LanguageUtils.getInstance().languageMap.get(key));
        }
    }

    /**
     * Unlike setLanguageValue, the default is used only when the key is absent; a key mapped to
     * null returns null.
     */
    public String getLocalizedString(String key, String defaultString) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            return LanguageUtils.getInstance().languageMap.get(key);
        }
        return defaultString;
    }

    /**
     * Formats the result of getHeightAsFeetAndInches with foot and inch marks: "70" gives "5'
     * 10\"". Any measurement system other than "0", or a failure while splitting, returns an empty
     * string.
     */
    public String getHeightAsFeetAndInchesWithMask(String measurementSystem, String height) {
        String heightInFeetInches = "";
        if (measurementSystem.equals("0")) {
            try {
                String feetAndInches = "" + getHeightAsFeetAndInches(measurementSystem, height);
                // Feet sit before the dot and inches after it, so a result without a dot throws
                // here and the empty string is returned.
                heightInFeetInches = feetAndInches.split("\\.")[0] + "' " + feetAndInches.split("\\.")[1] + "\"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return heightInFeetInches;
    }

    /**
     * Converts a height given in inches into "feet.inches" text when the measurement system is
     * "0"; other systems, or text that does not parse, give an empty string.
     */
    public String getHeightAsFeetAndInches(String measurementSystem, String height) {
        String heightInFeetInches = "";
        if (measurementSystem.equals("0")) {
            try {
                // Dividing by 12 turns total inches into feet with a fraction: "70" gives
                // 5.8333335.
                float heightInInches = Float.parseFloat(height) / 12;
                // Feet and the fraction are read from the float's text form: "5.8333335" splits
                // into 5 and 0.8333335.
                int feet = Integer.parseInt(("" + heightInInches).split("\\.")[0]);
                float inches = Float.parseFloat("0." + ("" + heightInInches).split("\\.")[1]);
                // The fraction times 12 is the leftover inches, then rounded: 0.8333335 × 12 =
                // 10.000002, which rounds to 10 and gives "5.10". For "72" the fraction is 0, so
                // the result is "6.0".
                inches = inches * 12;
                inches = Math.round(inches);
                inches = Math.round(inches);


                // Both parts are cut at their dots so that whole numbers remain, for example feet
                // 5 and inches 10.0 become "5" and "10".
                heightInFeetInches = ("" + feet).split("\\.")[0] + "." + ("" + inches).split("\\.")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return heightInFeetInches;
    }

    /**
     * Fetches the subscription plans for the stored clinic and user and, for planId, stores the
     * plan's discount percentage and dependent count and sets the interval and encounter limit
     * fields.
     */
    private void getSubscriptionPlans(final Activity activity, final int planId, final String type) {
        ApiEndpointInterface apiService = ApiClient.buildService(activity);
        String clinicId = restorePreferences(activity, "clinicID");
        // Without a stored clinicID the request uses a fixed fallback id.
        if (clinicId == null || clinicId.isEmpty())
            clinicId = "100567";
        Call<SubscriptionsModel> call = apiService.getSubscriptions(clinicId, restorePreferences(activity, "loginUserId"), type);
        call.enqueue(new Callback<SubscriptionsModel>() {
            @Override
            public void onResponse(Call<SubscriptionsModel> call, Response<SubscriptionsModel> response) {
                if (response.isSuccessful()) {
                    List<Subscriptions> list = response.body().getList();
                    // planId -1 clears the stored percentage and dependent count instead of
                    // searching.
                    if (planId != -1) {
                        for (int i = 0; i < list.size(); i++) {
                            // Stops at the first plan whose id matches; when no plan matches,
                            // every stored value and field stays unchanged.
                            if (list.get(i).getId() == planId) {
                                storePreferences(activity, "SubscriptionPercentage", list.get(i).getPercentDiscount());
                                storePreferences(activity, "SubscriptionDependentCount", String.valueOf(list.get(i).getMaxUsers()));
                                if (list.get(i).getInterval() != null) {
                                    subscriptionInterval = list.get(i).getInterval();
                                }
                                // A null encounter limit becomes 0.
                                if (list.get(i).getMaxEncouters() != null)
                                    subscriptionMaxEncounterSize = list.get(i).getMaxEncouters();
                                else
                                    subscriptionMaxEncounterSize = 0;
                                break;
                            }
                        }
                    } else {
                        storePreferences(activity, "SubscriptionPercentage", "");
                        storePreferences(activity, "SubscriptionDependentCount", "");
                    }
                }
            }

            @Override
            public void onFailure(Call<SubscriptionsModel> call, Throwable t) {
                // A failed request only closes the loading dialog; stored plan values stay as they
                // were.
                dismissLoading();
            }
        });
    }

    /**
     * Copies a profile that was just sent to the server back into the user fields, then runs
     * saveExtraData on its extra data.
     */
    public void saveProfileAfterUpdate(UserProfileNew profileDetails, Activity activity) {
        ms = profileDetails.getMeasurementSystem();
        weight = profileDetails.getWeight();
        height = profileDetails.getHeight();
        providerId = profileDetails.getProviderId();
        providerStatus = profileDetails.getProviderStatus();
        // The ExtraData object is turned back into JSON text so saveExtraData can read it in the
        // same form as the server text used by saveProfileDetails.
        extraData = new Gson().toJson(profileDetails.getExtraData());
        user_email = profileDetails.getEmail();
        email = profileDetails.getEmail();
        // loginUserId mirrors the account email.
        loginUserId = profileDetails.getEmail();
        user_iD = profileDetails.getUserID();
        image_uRL = profileDetails.getImageURL();
        // Example: first "Ann", no middle name and last "Lee" give "Ann  Lee" with two spaces;
        // saveExtraData may append ", MD" later.
        user_Names = profileDetails.getFirstName() + " " + (TextUtils.isEmpty(profileDetails.getMiddleName()) ? "" : profileDetails.getMiddleName()) + " " + profileDetails.getLastName();
        user_firstName = profileDetails.getFirstName();
        user_lastName = profileDetails.getLastName();
        user_middleName = profileDetails.getMiddleName();
        user_pregnant = String.valueOf(profileDetails.getPregnant());
        user_zipcode = profileDetails.getZipCode();
        phone_number = profileDetails.getCellNumber();
        birthdate = profileDetails.getBirthdate();
        user_emailID = profileDetails.getProfileEmail();
        user_address = profileDetails.getAddress();
        user_passport = profileDetails.getPassport();
        user_ethnicity = profileDetails.getEthnicity();
        user_race = profileDetails.getRace();
        user_nationality = profileDetails.getNationality();
        user_position = profileDetails.getPosition();
        user_timeZone = profileDetails.getTimeZone();
        user_gender = profileDetails.getGender();
        user_state = profileDetails.getState();
        user_country = profileDetails.getCountry();
        language_id = profileDetails.getLanguageId();
        user_city = profileDetails.getCity();
        profileImageUrl = profileDetails.getImageURL();

        // An empty zone falls back to the device's current zone id.
        if (TextUtils.isEmpty(Engine.getInstance().user_timeZone))
        {
            Engine.getInstance().user_timeZone = TimeZone.getDefault().getID();
        }

        // Codes match without regard to letter case and the last match wins; with no match, or
        // with no loaded list, the display value keeps whatever it held before.
        if (profileDetails.getEthnicity() !=null && Engine.getInstance().ethnicityList !=null) {
            for (ProfileOptionModel ethnicity : Engine.getInstance().ethnicityList) {
                if (ethnicity.getCode().equalsIgnoreCase(profileDetails.getEthnicity())) {
                    user_ethnicityValue = ethnicity.getValue();
                }
            }
        }

        if (profileDetails.getRace() !=null && Engine.getInstance().raceList !=null) {
            for (ProfileOptionModel race : Engine.getInstance().raceList) {
                if (race.getCode().equalsIgnoreCase(profileDetails.getRace())) {
                    user_raceValue = race.getValue();
                }
            }
        }

        // Errors inside saveExtraData stop it at the failing key, while keys handled before it
        // keep their new values.
        try {
            if (extraData != null && !extraData.isEmpty()) {
                JSONObject jobj = new JSONObject(extraData);
                saveExtraData(jobj, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same copying as saveProfileAfterUpdate but from the server's UserProfileAPI, whose extra
     * data is already JSON text. It also keeps the object in profile, which saveExtraData reads.
     */
    public void saveProfileDetails(UserProfileAPI profileDetails, Activity activity) {
        this.profile = profileDetails;
        ms = profileDetails.getMeasurementSystem();
        weight = profileDetails.getWeight();
        height = profileDetails.getHeight();
        providerId = profileDetails.getProviderId();
        providerStatus = profileDetails.getProviderStatus();
        extraData = profileDetails.getExtraData();
        user_email = profileDetails.getEmail();
        email = profileDetails.getEmail();
        loginUserId = profileDetails.getEmail();
        user_iD = profileDetails.getUserID();
        image_uRL = profileDetails.getImageURL();
        user_Names = profileDetails.getFirstName() + " " + (TextUtils.isEmpty(profileDetails.getMiddleName()) ? "" : profileDetails.getMiddleName()) + " " + profileDetails.getLastName();
        user_firstName = profileDetails.getFirstName();
        user_lastName = profileDetails.getLastName();
        user_middleName = profileDetails.getMiddleName();
        user_pregnant = String.valueOf(profileDetails.getPregnant());
        user_zipcode = profileDetails.getZipCode();
        phone_number = profileDetails.getCellNumber();
        birthdate = profileDetails.getBirthdate();
        user_emailID = profileDetails.getProfileEmail();
        user_address = profileDetails.getAddress();
        user_passport = profileDetails.getPassport();
        user_ethnicity = profileDetails.getEthnicity();
        user_race = profileDetails.getRace();
        user_nationality = profileDetails.getNationality();
        user_position = profileDetails.getPosition();
        user_timeZone = profileDetails.getTimeZone();
        user_gender = profileDetails.getGender();
        user_state = profileDetails.getState();
        user_country = profileDetails.getCountry();
        language_id = profileDetails.getLanguageId();
        user_city = profileDetails.getCity();
        profileImageUrl = profileDetails.getImageURL();
        // A fixed fallback id; saveExtraData replaces or re-stores it, but when the profile has no
        // extra data that method is skipped, so this value stays and is not written to
        // preferences.
        clinicId = "100567";

        if (TextUtils.isEmpty(Engine.getInstance().user_timeZone))
        {
            Engine.getInstance().user_timeZone = TimeZone.getDefault().getID();
        }

        if (profileDetails.getEthnicity() !=null && Engine.getInstance().ethnicityList !=null) {
            for (ProfileOptionModel ethnicity : Engine.getInstance().ethnicityList) {
                if (ethnicity.getCode().equalsIgnoreCase(profileDetails.getEthnicity())) {
                    user_ethnicityValue = ethnicity.getValue();
                }
            }
        }

        if (profileDetails.getRace() !=null && Engine.getInstance().raceList !=null) {
            for (ProfileOptionModel race : Engine.getInstance().raceList) {
                if (race.getCode().equalsIgnoreCase(profileDetails.getRace())) {
                    user_raceValue = race.getValue();
                }
            }
        }

        try {
            if (profileDetails.getExtraData() != null && !profileDetails.getExtraData().isEmpty()) {
                JSONObject jobj = new JSONObject(profileDetails.getExtraData());
                saveExtraData(jobj, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (clinicId.equals("100414")) {
        }

    }

    /**
     * Uppercase first letter of the first name followed by the first letter of the last name:
     * "ann" and "lee" give "AL"; empty or null parts add nothing.
     */
    public String getInitialsName() {
        String initials = "";
        if (!TextUtils.isEmpty(user_firstName)) {
            initials = user_firstName.substring(0, 1);
        }
        if (!TextUtils.isEmpty(user_lastName)) {
            initials = initials + user_lastName.charAt(0);
        }
        return initials.toUpperCase();
    }

    /**
     * Applies the profile extra-data keys to fields and preferences in a fixed order; the first
     * exception stops the rest and reaches the profile saver's catch.
     */
    private void saveExtraData(JSONObject jobj, Activity activity) throws Exception {

        // With the key, clinicId, clinicId_user and the clinicID preference all follow the
        // profile; without it only clinicId and the preference fall back, and clinicId_user keeps
        // its old value.
        if (jobj.has("clinicID")) {
            clinicId = jobj.getString("clinicID");
            clinicId_user = jobj.getString("clinicID");
            storePreferences(activity, "clinicID", clinicId);
        } else {
            clinicId = "100567"; //DEFAULT CLINIC
            Engine.getInstance().storePreferences(activity, "clinicID", clinicId);
        }

        if (jobj.has("subscriptionMaxEncounterNo")) {
            subscriptionMaxEncounter = jobj.getString("subscriptionMaxEncounterNo");
        }

        // isAuthenticated may arrive as a JSON boolean or as text; text counts only when it equals
        // true in any letter case, and a missing key resets the flag to false.
        if (jobj.has("isAuthenticated")) {
            if (jobj.get("isAuthenticated") instanceof Boolean) {
                isAuthenticSuccess = jobj.getBoolean("isAuthenticated");
            } else {
                isAuthenticSuccess = !TextUtils.isEmpty(jobj.getString("isAuthenticated")) && jobj.getString("isAuthenticated").equalsIgnoreCase("true");
            }
        } else {
            isAuthenticSuccess = false;
        }

        // A non-empty array clears and refills iHealthDeviceList; an empty array leaves both the
        // list and ihealthInProfile as they were, while a missing key sets the flag false but
        // keeps the list.
        if (jobj.has("iHealthDevices")) {

            try {
                JSONArray jsonArray = new JSONArray(jobj.getString("iHealthDevices"));
                if (jsonArray.length() > 0) {
                    ihealthInProfile = true;
                    iHealthDeviceList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SmartDevicesModel.ListData smartDevicesModel = new Gson().fromJson(jsonArray.get(i).toString(), SmartDevicesModel.ListData.class);
                        iHealthDeviceList.add(smartDevicesModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ihealthInProfile = false;
        }

        // Only the presence of the key matters, not its value.
        doseSpotPatientID = jobj.has("dosespotPatientID");

        if (jobj.has("subscriptionStartMillisecond"))
            subscriptionStartMillisecond = jobj.getString("subscriptionStartMillisecond");

        if (jobj.has("extendedProfileInfo")) {
            JSONObject exObj = jobj.getJSONObject("extendedProfileInfo");
            if (exObj.has("degrees")) {
                getInstance().user_Degrees = exObj.getString("degrees");
                // Example: "Ann  Lee" with degrees "MD" becomes "Ann  Lee, MD"; empty degrees add
                // nothing. The profile savers rebuild user_Names before calling this method, so
                // the degrees appear once per save.
                user_Names = user_Names + (TextUtils.isEmpty(user_Degrees) ? "" : ", " + user_Degrees);
            }
            if (exObj.has("fax"))
                getInstance().userFax = exObj.getString("fax");
            if (exObj.has("npi"))
                getInstance().npi = exObj.getString("npi");
        }

        if (jobj.has("providerWorkFlow"))
            getInstance().providerWorkFlow = jobj.getString("providerWorkFlow");

        //partnersDiscount
        if (jobj.has("partnersDiscount")) {
            partnerDisValue = jobj.getString("partnersDiscount");
        } else
            partnerDisValue = "";

        // dateofbirth must use yyyy-MM-dd; a ParseException from any other format escapes and ends
        // this method here, leaving later keys unprocessed, and an empty value skips the age.
        if (jobj.has("dateofbirth")) {
            getInstance().dob = jobj.getString("dateofbirth");
            String dob = getInstance().getAsString(getInstance().dob);
            if (!dob.isEmpty()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(dob);
                getInstance().user_age = getInstance().getExactAge(date) + "";
            }
        }

        if (jobj.has("governmentID")) {
            getInstance().governmentIdImageUrl = jobj.getString("governmentID");
        } else {
            getInstance().governmentIdImageUrl = null;
        }

        String cd = "";
        if (jobj.has("creditCardInfo")) {
            cardInfo = jobj.getString("creditCardInfo");
            cd = jobj.getString("creditCardInfo");


        } else {
            cardInfo = "";
            cd = "";
        }
        // A non-empty creditCardInfo marks a card on file and hands cardEnding, when present, to
        // ConstantEngine; empty or missing text clears the mark.
        if (cd != null && !cd.equals("")) {
            getInstance().CCinfo = true;
            if (jobj.has("cardEnding"))
                ConstantEngine.getInstance().setCardinfo(jobj.getString("cardEnding"));
        } else
            getInstance().CCinfo = false;
        // Within this class the flag only turns true here, so a later profile without the key
        // leaves an earlier true in place.
        if (jobj.has("dosespotProviderID")) getInstance().dosespotProviderID = true;

        if (jobj.has("compCode")) getInstance().user_compCode = jobj.getString("compCode");

        if (jobj.has("androidAdID"))
            patientAdId = jobj.getString("androidAdID");
        else patientAdId = "";

        if (jobj.has("employeeCode"))
            employeeCode = jobj.getString("employeeCode");
        else employeeCode = "";

        if (jobj.has("referralCode"))
            getInstance().referralCode = jobj.getString("referralCode");
        if (jobj.has("allergies"))
            getInstance().user_allergies = jobj.getString("allergies");

        if (jobj.has("VisionTest"))
            getInstance().visionTest = jobj.getString("VisionTest");

        if (jobj.has("insurance"))
            strInsurance = jobj.getString("insurance");
        // msP always takes the extra data value, while ms takes it only when the profile itself
        // gave no measurement system.
        if (jobj.has("ms")) {
            msP = jobj.getString("ms");
            if (TextUtils.isEmpty(ms)) {
                ms = jobj.getString("ms");
            }

        }

        // Present but empty emergency contact text keeps the earlier details object.
        if (jobj.has("emergencyContact")) {
            if (!TextUtils.isEmpty(jobj.getString("emergencyContact"))) {
                profileEmergencyDetail = new Gson().fromJson(jobj.getString("emergencyContact"), EmergencyContacts.EmergencyContactsProfile.class);
            }
        }
        // securityCode feeds securityPinCode, which the inactivity task checks before opening the
        // lock screen; a missing key clears it.
        if (jobj.has("securityCode")) {
            securityPinCode = jobj.getString("securityCode");
        } else {
            securityPinCode = "";
        }

        // corpUser may be a JSON boolean or text; a read error leaves user_corpUser unchanged.
        if (jobj.has("corpUser")) {
            try {
                boolean corpUser;
                if (jobj.get("corpUser") instanceof Boolean) {
                    corpUser = jobj.getBoolean("corpUser");
                } else {
                    corpUser = !TextUtils.isEmpty(jobj.getString("corpUser")) && jobj.getString("corpUser").equalsIgnoreCase("true");
                }
                getInstance().user_corpUser = corpUser;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Initials come from profile rather than the fields just copied, so after
        // saveProfileAfterUpdate they reflect the profile last given to saveProfileDetails.
        // Example: "Ann" and "Lee" give "AL", while a one-letter last name such as "O" contributes
        // nothing because the length must exceed one.
        String firstLetter = profile != null && !TextUtils.isEmpty(profile.getFirstName()) ? profile.getFirstName().substring(0, 1) : "";
        String lastLetter = profile != null && !TextUtils.isEmpty(profile.getLastName()) && profile.getLastName().length() > 1 ? profile.getLastName().substring(0, 1) : "";

        storePreferences(activity, "user_initial", firstLetter + lastLetter);

        if (jobj.has("smartNotes"))
            getInstance().smartNotes = jobj.getString("smartNotes");
        else
            getInstance().smartNotes = null;
        if (jobj.has("licenseNumber")) {
            getInstance().user_licenseNumber = jobj.getString("licenseNumber");
        }


        // profile must be non-null here; saveProfileDetails sets it before calling this method.
        getInstance().storePreferences(activity, "user_iD", profile.getUserID());
        getInstance().storePreferences(activity, "profileImageUrl", profile.getImageURL());

        if (jobj.has("lastPharmacy")) {
            lastPharmacyDetails = jobj.getString("lastPharmacy");
        } else
            lastPharmacyDetails = "";

        // planID starts an asynchronous plan lookup; compCode, or "*" when it is absent or empty,
        // is passed as the plan type.
        if (jobj.has("planID")) {
            subscriptionPlanId = jobj.getInt("planID");
            String compCode = "*";
            if (jobj.has("compCode")) {
                compCode = jobj.getString("compCode");
                if (compCode.equals("")) {
                    compCode = "*";
                }
            }
            getSubscriptionPlans(activity, jobj.getInt("planID"), compCode);
        }

        // pharmacyCode is the last key read, so a failure on any earlier key leaves the previous
        // favourite pharmacy code in place.
        if (jobj.has("pharmacyCode"))
            favPharmacyCode = jobj.getString("pharmacyCode");
        else
            favPharmacyCode = "";

    }

    /**
     * Loads the selected dependent's profile with that dependent's token and stores it in
     * currentDependentProfile when it arrives; currentDependentData must be set before the call,
     * and failures are ignored.
     */
    public void getProfileDetails(final Context context) {

        new ServiceHandler(context).getProfileDetails(currentDependentData.getToken(), new DataListener() {
                    @Override
                    public void onSuccess(Object data) {
                        UserProfileAPI profileDetail = (UserProfileAPI) data;
                        Engine.this.currentDependentProfile = profileDetail;
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                    }
                }
        );
    }

    /**
     * Sends the first reading in healthData as a blood-pressure vital, type id 1, for the current
     * user. The data list must hold at least one entry. Missing systolic, diastolic or heart-rate
     * values become empty strings, and the arrhythmia flag becomes "1" or "0". Both result
     * callbacks only log empty text.
     */
    public void saveBpIHealthData(Context context, IHealthData healthData) {
        ServiceHandler serviceHandler = new ServiceHandler(context);
        VitalListModel.VitalsList vitalsList = new VitalListModel.VitalsList();
        vitalsList.setUserID(getInstance().user_iD);
        vitalsList.setVitalTypeID(1);
        String dia, sys, hr, ar, measuredDate;

        dia = healthData.getData().get(0).getDia() != null ? String.valueOf(healthData.getData().get(0).getDia()) : "";
        sys = healthData.getData().get(0).getSys() != null ? String.valueOf(healthData.getData().get(0).getSys()) : "";
        hr = healthData.getData().get(0).getHeartRate() != null ? String.valueOf(healthData.getData().get(0).getHeartRate()) : "";
        ar = healthData.getData().get(0).getArrhythmia() ? "1" : "0";
        // The vital date is the phone's current time in milliseconds as text, not a time taken
        // from the reading.
        measuredDate = new Date().getTime() + "";

        vitalsList.setVitalDate(measuredDate);
        // Arguments go in the order systolic, diastolic, heart rate, an empty fourth value,
        // arrhythmia and a fixed device label.
        vitalsList.setBloodPressureVitalData(sys, dia, hr, "", ar, "iHealth KN-550BT");
        serviceHandler.addVitalList(vitalsList, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                Log.e("", "");
            }

            @Override
            public void onFailure(String failureMessage) {
                Log.e("", "");
            }
        });

    }

    /**
     * Fire-and-forget update through the updateuserprofile endpoint; both outcomes are ignored and
     * no local state changes.
     */
    public void updateprofile(final Activity activity, UserProfileAPI userProfile) {
        Call<ConversationList> call = ApiClient.buildService(activity).updateuserprofile(userProfile);
        call.enqueue(new Callback<ConversationList>() {
            @Override
            public void onResponse(Call<ConversationList> call, Response<ConversationList> response) {

            }

            @Override
            public void onFailure(Call<ConversationList> call, Throwable t) {

            }
        });
    }

    /**
     * The request asks for the clinic id for the user_iD field's user. The details are saved only
     * when the HTTP call succeeds.
     */
    public void clinicDetails(final Activity activity, String id) {

        Call<ClinicDetails> call = ApiClient.buildService(activity).getclinic(id, user_iD);
        call.enqueue(new Callback<ClinicDetails>() {
            @Override
            public void onResponse(Call<ClinicDetails> call, Response<ClinicDetails> response) {
                // A non-2xx reply or a network failure leaves every clinic setting as it was.
                if (response.isSuccessful()) {

                    ClinicDetails clinicDetails = response.body();
                    saveClinicDetails(clinicDetails, activity);
                }
            }

            @Override
            public void onFailure(Call<ClinicDetails> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the server to link the stored user_iD and the account email, empty when null, to
     * clinicid; the request is built by ProfileDataCreator and its outcome is ignored.
     */
    protected void addpatienttoclinic(final Activity activity, String clinicid) {
        ProfileDataCreator profileDataCreator = new ProfileDataCreator(activity);
        AddpatientToClinic addpatientToClinic = profileDataCreator.createAddPatientToClinic(clinicid, restorePreferences(activity, "user_iD"), getAsString((Engine.getInstance().email)));
        Call<ResponseBody> call = ApiClient.buildService(activity).addpatienttoclinic(addpatientToClinic);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Applies a clinic configuration to fields and to the user preferences file, key by key in a
     * fixed order. Only JSONException is caught at the end, so a malformed key stops the remaining
     * keys while the ones before it stay applied.
     */
    public void saveClinicDetails(ClinicDetails details, Activity activity) {

        // Stored first, before any JSON parsing, together with the OEM id below.
        storePreferences(
                activity,
                "mainClinic",
                details.isMainClinic());

        // Set before parsing, so it holds even when the config text fails to parse; profileUpdate
        // depends on it.
        this.clinicOemId = details.getOemID();

        try {
            JSONObject obj = new JSONObject(details.getClinicConfig());
            JSONObject clinicConfig;
            try {
                // The settings may sit under a config key or directly at the top level; without
                // that key the whole object is used.
                clinicConfig = obj.getJSONObject("config");
            } catch (Exception e) {
                e.printStackTrace();
                clinicConfig = obj;
            }

            // A missing or empty name uses the OEM name resource and leaves the stored Clinic_Name
            // as it was.
            if (clinicConfig.has("name") && !clinicConfig.getString("name").isEmpty()) {
                this.userClinicName = clinicConfig.getString("name");
                storePreferences(activity, "Clinic_Name", clinicConfig.getString("name"));
            } else
                this.userClinicName = activity.getResources().getString(R.string.oem_name);

            if (clinicConfig.has("initialAssessment")) {

                Engine.getInstance().initialAssessment = clinicConfig.getString("initialAssessment");
            }

            // payment is read with getString, which Android's org.json coerces from a nested
            // object into its JSON text, so it parses whether sent as an object or as a string; no
            // payment key gives an empty object, so the later has checks simply find nothing.
            JSONObject paymentObject = null;
            if (clinicConfig.has("payment"))
                paymentObject = new JSONObject(clinicConfig.getString("payment"));
            else
                paymentObject = new JSONObject();

            if (clinicConfig.has("patientConsent"))
                Engine.getInstance().storePreferences(activity, "Clinic_patientConsent", clinicConfig.getString("patientConsent"));
            if (clinicConfig.has("noticeOfPrivacyPractices"))
                Engine.getInstance().storePreferences(activity, "Clinic_noticeOfPrivacyPractices", clinicConfig.getString("noticeOfPrivacyPractices"));
            if (clinicConfig.has("selfPayConsent"))
                Engine.getInstance().storePreferences(activity, "Clinic_selfPayConsent", clinicConfig.getString("selfPayConsent"));

            if (clinicConfig.has("deliveryservices"))
                deliveryServices = clinicConfig.getString("deliveryservices");
            else
                deliveryServices = null;
            if (clinicConfig.has("maxPatientAge")) {
                Engine.getInstance().storePreferences(activity, "Clinic_maxPatientAge", clinicConfig.getString("maxPatientAge"));
            }
            if (clinicConfig.has("randomProviderList")) {
                randomProviderList = Boolean.parseBoolean(clinicConfig.getString("randomProviderList"));
            }

            if (paymentObject.has("asyncCharge")) {
                Engine.getInstance().storePreferences(activity, "asyncCharge", paymentObject.getString("asyncCharge"));
            }

            if (paymentObject.has("asyncChargeEnabled")) {
                // Flags accept a JSON boolean or text, and text is true only for "true" in any
                // letter case: "TRUE" stores true, while "yes", "1" or "" store false. The same
                // rule repeats for each flag below.
                if (paymentObject.get("asyncChargeEnabled") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "asyncChargeEnabled", paymentObject.getBoolean("asyncChargeEnabled"));
                } else
                    Engine.getInstance().storePreferences(activity, "asyncChargeEnabled", !(TextUtils.isEmpty(paymentObject.getString("asyncChargeEnabled")) || !paymentObject.getString("asyncChargeEnabled").equalsIgnoreCase("true")));
            }
            if (paymentObject.has("callBackFee")) {
                Engine.getInstance().storePreferences(activity, "callBackFee", paymentObject.getString("callBackFee"));
            }

            if (paymentObject.has("callBackEnabled")) {
                if (paymentObject.get("callBackEnabled") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "callBackEnabled", paymentObject.getBoolean("callBackEnabled"));
                } else
                    Engine.getInstance().storePreferences(activity, "callBackEnabled", !(TextUtils.isEmpty(paymentObject.getString("callBackEnabled")) || !paymentObject.getString("callBackEnabled").equalsIgnoreCase("true")));
            }

            if (paymentObject.has("videoCharge")) {
                Engine.getInstance().storePreferences(activity, "videoCharge", paymentObject.getString("videoCharge"));
            }
            if (paymentObject.has("isSubscription")) {
                if (paymentObject.get("isSubscription") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "isSubscription", paymentObject.getBoolean("isSubscription"));
                } else
                    Engine.getInstance().storePreferences(activity, "isSubscription", !(TextUtils.isEmpty(paymentObject.getString("isSubscription")) || !paymentObject.getString("isSubscription").equalsIgnoreCase("true")));
            }

            if (clinicConfig.has("featureProtocolIds"))
                Engine.getInstance().storePreferences(activity, "isFeatureProtocolIds", clinicConfig.getString("featureProtocolIds"));

            if (clinicConfig.has("ePrescriptionType"))
                Engine.getInstance().ePrescriptionType = clinicConfig.getInt("ePrescriptionType");

            if (clinicConfig.has("EmployerFreeService")) {
                if (clinicConfig.get("EmployerFreeService") instanceof Boolean) {
                    Engine.getInstance().employerFreeService = (clinicConfig.getBoolean("EmployerFreeService"));
                } else
                    Engine.getInstance().employerFreeService = (!TextUtils.isEmpty(clinicConfig.getString("EmployerFreeService")) && clinicConfig.getString("EmployerFreeService").equalsIgnoreCase("true"));
            }
            if (clinicConfig.has("asyncStates") && !TextUtils.isEmpty(clinicConfig.getString("asyncStates"))) {
                asyncStates = clinicConfig.getString("asyncStates");
            }

            if (clinicConfig.has("clinicTimeFormat") && !TextUtils.isEmpty(clinicConfig.getString("clinicTimeFormat"))) {
                clinicTimeFormat = clinicConfig.getString("clinicTimeFormat");
            }
            // extendedSettings is tried first as one JSON object, and only if that throws is it
            // read as an array of small objects.
            if (clinicConfig.has("extendedSettings")) {

                // Both values are reset first, so a config without these keys turns them off
                // instead of keeping the previous clinic's values.
                enableEmergencyContact = "false";
                displayProviderPrivateNoteInSoap = false;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(clinicConfig.getString("extendedSettings"));
                    if (jsonObject.has("emergencyContact")) {
                        enableEmergencyContact = jsonObject.getString("emergencyContact");
                    }
                    if (jsonObject.has("DISPLAY_PROVIDER_NOTES_IN_SOAPNOTE")) {
                        displayProviderPrivateNoteInSoap = jsonObject.getBoolean(
                                "DISPLAY_PROVIDER_NOTES_IN_SOAPNOTE");
                    }
                    if (jsonObject.has("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS")) {
                        defaultNotification = jsonObject.getString("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS");
                    }
                    if (jsonObject.has("prescriptionSavingsCard")) {
                        prescriptionSavingsCard = jsonObject.getString("prescriptionSavingsCard");
                    }
                    if (jsonObject.has("enableVitalsHomeAndroid")) {
                        enableVitalsHome = jsonObject.getBoolean("enableVitalsHomeAndroid");
                    } else
                        enableVitalsHome = false;
                    if (jsonObject.has("visitSummaryOptions")) {
                        visitSummaryVisibleList = jsonObject.getString("visitSummaryOptions");
                    }

                    if (jsonObject.has("patientBaseUrl"))
                        patientBaseUrl = jsonObject.getString("patientBaseUrl");
                    if (jsonObject.has("showMenuPHR"))
                        showMenuPHR = jsonObject.getBoolean("showMenuPHR");
                    if (jsonObject.has("showMenuToolAndResources"))
                        showMenuToolAndResources = jsonObject.getBoolean("showMenuToolAndResources");
                    if (jsonObject.has("showMenuCalendar"))
                        showMenuCalendar = jsonObject.getBoolean("showMenuCalendar");
                    if (jsonObject.has("showMenuFavorites"))
                        showMenuFavorites = jsonObject.getBoolean("showMenuFavorites");
                    if (jsonObject.has("showMenuReceipts"))
                        showMenuReceipts = jsonObject.getBoolean("showMenuReceipts");
                    if (jsonObject.has("userTypesSubClinic"))
                        userTypesSubClinic = jsonObject.getString("userTypesSubClinic");
                    if (jsonObject.has("rateApplication"))
                        rateApplication = jsonObject.getBoolean("rateApplication");
                    if (jsonObject.has("telemedicine"))
                        telemedicine = jsonObject.getBoolean("telemedicine");
                    if (jsonObject.has("CLIA"))
                        CLIA = jsonObject.getString("CLIA");

                    if (jsonObject.has("showHomePHR"))
                        showHomePHR = jsonObject.getBoolean("showHomePHR");
                    if (jsonObject.has("showGroupMeeting"))
                        showGroupMeeting = jsonObject.getBoolean("showGroupMeeting");
                    if (jsonObject.has("copyright"))
                        copyRight = jsonObject.getBoolean("copyright");

                    // Accepts a JSON integer or numeric text: "15" gives 15 and "" gives 0, while
                    // other text throws and sends processing into the array fallback below.
                    if (jsonObject.has("noCancellationPeriodInMinutes")) {
                        if (jsonObject.get("noCancellationPeriodInMinutes") instanceof Integer) {
                            NoCancellationPeriodInMinutes = jsonObject.getInt("noCancellationPeriodInMinutes");
                        } else
                            NoCancellationPeriodInMinutes = TextUtils.isEmpty(jsonObject.getString("noCancellationPeriodInMinutes")) ? 0 : Integer.parseInt(jsonObject.getString("noCancellationPeriodInMinutes"));
                    }
                    // askForRatingOption is itself JSON text; absent inner keys keep the earlier
                    // thresholds.
                    if (jsonObject.has("askForRatingOption")) {
                        JSONObject ratingJson = new JSONObject(jsonObject.getString("askForRatingOption"));
                        if (ratingJson.has("numberOfDays"))
                            dayFromInstall = ratingJson.getInt("numberOfDays");
                        if (ratingJson.has("numberOfLaunch"))
                            numberOfLaunchFromHome = ratingJson.getInt("numberOfLaunch");
                    }

                    // covidOptions is stored only after its text parses; canOrderTest is true only
                    // for the text true in any letter case.
                    if (jsonObject.has("covidOptions")) {
                        try {
                            JSONObject covidObj = new JSONObject(jsonObject.getString("covidOptions"));
                            if (covidObj.has("canOrderTest"))
                                canOrderTest = Boolean.parseBoolean(covidObj.getString("canOrderTest"));
                            covidOptions = jsonObject.getString("covidOptions");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // profileOptions is JSON text holding the profile form switches and option
                    // lists.
                    if (jsonObject.has("profileOptions")) {
                        JSONObject profileOptionObject = new JSONObject(jsonObject.getString("profileOptions"));
                        if (profileOptionObject.has("middleName")) {
                            enableMiddleName = profileOptionObject.getBoolean("middleName");
                        }

                        // Option lists are replaced only by a non-empty array; an empty array or a
                        // parse error keeps the earlier list.
                        if (profileOptionObject.has("position")) {
                            try {
                                JSONArray ob = new JSONArray(profileOptionObject.getString("position"));
                                if (ob.length() > 0)
                                    positionList = new Gson().fromJson(ob.toString(), new TypeToken<List<String>>() {
                                    }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (profileOptionObject.has("nationality")) {
                            enableNationality = profileOptionObject.getBoolean("nationality");
                        }
                        if (profileOptionObject.has("timeZone")) {
                            enableTimeZone = profileOptionObject.getBoolean("timeZone");
                        }
                        // languages is read from the outer extendedSettings object, yet inside
                        // this block, so it is applied only when profileOptions is also present.
                        if (jsonObject.has("languages")) {
                            Engine.getInstance().languagesList = new Gson().fromJson(jsonObject.getString("languages"), new TypeToken<List<LanguageList>>() {
                            }.getType());
                        }
                        if (profileOptionObject.has("enthinicities")) {
                            if (!TextUtils.isEmpty(profileOptionObject.getString("enthinicities"))) {
                                try {
                                    JSONArray ob = new JSONArray(profileOptionObject.getString("enthinicities"));
                                    if (ob.length() > 0)
                                        ethnicityList = new Gson().fromJson(ob.toString(), new TypeToken<List<ProfileOptionModel>>() {
                                        }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        if (profileOptionObject.has("races")) {
                            if (!TextUtils.isEmpty(profileOptionObject.getString("races"))) {
                                try {
                                    JSONArray ob = new JSONArray(profileOptionObject.getString("races"));
                                    if (ob.length() > 0)
                                        raceList = new Gson().fromJson(ob.toString(), new TypeToken<List<ProfileOptionModel>>() {
                                        }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }


                    }
                    if (jsonObject.has("testType")) {
                        try {
                            JSONArray arr = new JSONArray(jsonObject.getString("testType"));
                            if (arr.length() > 0)
                                testType = new Gson().fromJson(arr.toString(), new TypeToken<List<LaboratoryResultResponse.LaboratoryResultById>>() {
                                }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (jsonObject.has("testResult")) {
                        try {
                            JSONArray arr = new JSONArray(jsonObject.getString("testResult"));
                            if (arr.length() > 0)
                                testResult = new Gson().fromJson(arr.toString(), new TypeToken<List<LaboratoryResultResponse.LaboratoryResultById>>() {
                                }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject.has("insurance")) {
                        JSONObject insuranceObj = new JSONObject(jsonObject.getString("insurance"));
                        if (insuranceObj.has("enabled"))
                            isInsurance = insuranceObj.getString("enabled");
                        if (insuranceObj.has("askForCardImage"))

                            askForCardImage = insuranceObj.getString("askForCardImage");
                    }
                    // labTest is reset first and turns true only for a non-empty array;
                    // labTestList keeps its earlier contents otherwise.
                    if (jsonObject.has("labtest")) {
                        labTest = false;
                        try {
                            JSONArray arr = new JSONArray(jsonObject.getString("labtest"));
                            if (arr.length() > 0) {
                                labTest = true;
                                labTestList = new Gson().fromJson(arr.toString(), new TypeToken<List<LabTestModel>>() {
                                }.getType());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject.has("homeGrid")) {
                        try {
                            JSONArray arr = new JSONArray(jsonObject.getString("homeGrid"));
                            if (arr.length() > 0)
                                homeGrid = new Gson().fromJson(arr.toString(), new TypeToken<List<String>>() {
                                }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (jsonObject.has("multiClinicOrder")) {
                        try {
                            JSONArray arr = new JSONArray(jsonObject.getString("multiClinicOrder"));
                            if (arr.length() > 0)
                                multiClinicOrder = new Gson().fromJson(arr.toString(), new TypeToken<List<String>>() {
                                }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // WelcomeScreenPrompts is parsed with Gson into the welcome text model; parse
                    // errors keep the earlier model.
                    if (jsonObject.has("WelcomeScreenPrompts")) {
                        try {
                            if (jsonObject.has("WelcomeScreenPrompts"))
                                welcomeScreenTextModel = new Gson().fromJson(jsonObject.getString("WelcomeScreenPrompts"), WelcomeScreenTextModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("", "");
                    }

                    // The raw doordash text is kept before parsing, and only its enabled value
                    // sets doorDashEnabled.
                    if (jsonObject.has("doordash")) {
                        doorDashForPharmacy = jsonObject.getString("doordash");

                        try {
                            JSONObject docJson = new JSONObject(jsonObject.getString("doordash"));
                            if (docJson.has("enabled")) {
                                if (docJson.get("enabled") instanceof Boolean) {
                                    doorDashEnabled = (docJson.getBoolean("enabled"));
                                } else
                                    doorDashEnabled = (!TextUtils.isEmpty(docJson.getString("enabled")) && docJson.getString("enabled").equalsIgnoreCase("true"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject.has("customPrescription")) {
                        SFTPPres = jsonObject.getString("customPrescription");
                    }

                    // Builds the clinic time format from its parts and overrides the
                    // clinicTimeFormat set above: date "MM/dd/yyyy" and time "hh:mm a" give
                    // "MM/dd/yyyy hh:mm a", a time alone gives " hh:mm a" with a leading space,
                    // and neither gives an empty string.
                    if (jsonObject.has("timeDateFormatMobile")) {
                        JSONObject dateFormat = new JSONObject(jsonObject.getString("timeDateFormatMobile"));
                        clinicTimeFormat = "";
                        if (dateFormat.has("date"))
                            clinicTimeFormat = dateFormat.getString("date");
                        if (dateFormat.has("time"))
                            clinicTimeFormat = clinicTimeFormat + " " + dateFormat.getString("time");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // extendedSettings may also come as an array of single-key objects
                    try {
                        // A failure partway through the object branch keeps the keys already
                        // applied; the array parse then fails for object text too, so nothing more
                        // is read. In array form an element holding emergencyContact is not
                        // checked for the note flag, because of the else-if.
                        if (clinicConfig.has("extendedSettings")) {
                            JSONArray array = new JSONArray(clinicConfig.getString("extendedSettings"));
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject json = new JSONObject(array.get(index)
                                        .toString());
                                if (json.has("emergencyContact"))
                                    enableEmergencyContact = json
                                            .getString("emergencyContact");

                                else if (json.has("DISPLAY_PROVIDER_NOTES_IN_SOAPNOTE"))
                                    displayProviderPrivateNoteInSoap = json.getBoolean(
                                            "DISPLAY_PROVIDER_NOTES_IN_SOAPNOTE");
                                if (json.has("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS"))
                                    defaultNotification = json.getString("PROFILE_DEFAULT_NOTIFICATIOM_SETTINGS");

                                if (json.has("patientBaseUrl"))
                                    patientBaseUrl = json.getString("patientBaseUrl");

                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();

                    }
                }

            }

            // Reset before reading, so a config without partnersDiscountEnabled turns the discount
            // off.
            this.discountPointEnabled = false;
            if (clinicConfig.has("partnersDiscountEnabled")) {
                if (clinicConfig.get("partnersDiscountEnabled") instanceof Boolean) {
                    this.discountPointEnabled = clinicConfig.getBoolean("partnersDiscountEnabled");
                } else
                    this.discountPointEnabled = (!TextUtils.isEmpty(clinicConfig.getString("partnersDiscountEnabled")) && clinicConfig.getString("partnersDiscountEnabled").equalsIgnoreCase("true"));

            }

            // Drives the dependents entry in getMenuList; an absent key keeps the current value,
            // which starts as true.
            if (clinicConfig.has("hasDependent")) {
                if (clinicConfig.get("hasDependent") instanceof Boolean) {
                    this.hasDependent = (clinicConfig.getBoolean("hasDependent"));
                } else
                    this.hasDependent = (!TextUtils.isEmpty(clinicConfig.getString("hasDependent")) && clinicConfig.getString("hasDependent").equalsIgnoreCase("true"));
            }
            if (clinicConfig.has("deliveryService")) {
                if (clinicConfig.get("deliveryService") instanceof Boolean) {
                    this.deliveryServicesEnabled = (clinicConfig.getBoolean("deliveryService"));
                } else
                    this.deliveryServicesEnabled = (!TextUtils.isEmpty(clinicConfig.getString("deliveryService")) && clinicConfig.getString("deliveryService").equalsIgnoreCase("true"));
            }
            if (clinicConfig.has("onDemandProvider"))
                Engine.getInstance().onDemandProvider = Boolean.parseBoolean(clinicConfig.getString("onDemandProvider"));

            if (clinicConfig.has("checkPatientLocation")) {
                if (clinicConfig.get("checkPatientLocation") instanceof Boolean) {
                    this.checkPatientLocation = (clinicConfig.getBoolean("checkPatientLocation"));
                } else
                    this.checkPatientLocation = (!TextUtils.isEmpty(clinicConfig.getString("checkPatientLocation")) && clinicConfig.getString("checkPatientLocation").equalsIgnoreCase("true"));
            }
            if (clinicConfig.has("ignoreProviderState"))
                Engine.getInstance().storePreferences(activity, "Clinic_ignoreProviderState", Boolean.parseBoolean(clinicConfig.getString("ignoreProviderState")));

            if (clinicConfig.has("nationalityEnabled")) {
                if (clinicConfig.get("nationalityEnabled") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_nationalityEnabled", clinicConfig.getBoolean("nationalityEnabled"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_nationalityEnabled", !(TextUtils.isEmpty(clinicConfig.getString("nationalityEnabled")) || !clinicConfig.getString("nationalityEnabled").equalsIgnoreCase("true")));
            }
            if (clinicConfig.has("passportEnabled")) {
                if (clinicConfig.get("passportEnabled") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_passportEnabled", clinicConfig.getBoolean("passportEnabled"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_passportEnabled", !(TextUtils.isEmpty(clinicConfig.getString("passportEnabled")) || !clinicConfig.getString("passportEnabled").equalsIgnoreCase("true")));
            }

            if (clinicConfig.has("tagLine"))
                Engine.getInstance().storePreferences(activity, "tagLine", clinicConfig.getString("tagLine"));

            // Availability flags such as location, video, booking, e-prescription, e-visit,
            // call-back, clinic visit and public clinic are stored as false when their key is
            // absent; others, such as requireCreditCard, keep the earlier stored value.
            if (clinicConfig.has("enablePatientLocation")) {
                if (clinicConfig.get("enablePatientLocation") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_enablePatientLocation", clinicConfig.getBoolean("enablePatientLocation"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_enablePatientLocation", !(TextUtils.isEmpty(clinicConfig.getString("enablePatientLocation")) || !clinicConfig.getString("enablePatientLocation").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_enablePatientLocation", false);
            if (clinicConfig.has("enableVideo")) {
                if (clinicConfig.get("enableVideo") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_enableVideo", clinicConfig.getBoolean("enableVideo"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_enableVideo", !(TextUtils.isEmpty(clinicConfig.getString("enableVideo")) || !clinicConfig.getString("enableVideo").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_enableVideo", false);

            if (clinicConfig.has("enableBooking")) {
                if (clinicConfig.get("enableBooking") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_enableBooking", clinicConfig.getBoolean("enableBooking"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_enableBooking", !(TextUtils.isEmpty(clinicConfig.getString("enableBooking")) || !clinicConfig.getString("enableBooking").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_enableBooking", false);

            if (clinicConfig.has("enableEprescription")) {
                if (clinicConfig.get("enableEprescription") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_enableEprescription", clinicConfig.getBoolean("enableEprescription"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_enableEprescription", !(TextUtils.isEmpty(clinicConfig.getString("enableEprescription")) || !clinicConfig.getString("enableEprescription").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_enableEprescription", false);

            if (clinicConfig.has("enableEvisit")) {
                if (clinicConfig.get("enableEvisit") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_enableEvisit", clinicConfig.getBoolean("enableEvisit"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_enableEvisit", !(TextUtils.isEmpty(clinicConfig.getString("enableEvisit")) || !clinicConfig.getString("enableEvisit").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_enableEvisit", false);

            if (clinicConfig.has("enableCallBack")) {
                if (clinicConfig.get("enableCallBack") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_enableCallBack", clinicConfig.getBoolean("enableCallBack"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_enableCallBack", !(TextUtils.isEmpty(clinicConfig.getString("enableCallBack")) || !clinicConfig.getString("enableCallBack").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_enableCallBack", false);

            if (clinicConfig.has("clinicVisit")) {
                if (clinicConfig.get("clinicVisit") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_clinicVisit", clinicConfig.getBoolean("clinicVisit"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_clinicVisit", !(TextUtils.isEmpty(clinicConfig.getString("clinicVisit")) || !clinicConfig.getString("clinicVisit").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_clinicVisit", false);

            // Reads back the flags just stored: call-back wins over e-visit, and with neither on
            // callBackMode keeps its current value.
            if (restorePreferencesBoolean(activity, "Clinic_enableCallBack")) {
                this.callBackMode = true;
            } else if (restorePreferencesBoolean(activity, "Clinic_enableEvisit")) {
                this.callBackMode = false;
            }

            if (clinicConfig.has("publicClinic")) {
                if (clinicConfig.get("publicClinic") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_publicClinic", clinicConfig.getBoolean("publicClinic"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_publicClinic", !(TextUtils.isEmpty(clinicConfig.getString("publicClinic")) || !clinicConfig.getString("publicClinic").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_publicClinic", false);
            if (clinicConfig.has("requireCreditCard")) {
                if (clinicConfig.get("requireCreditCard") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_requireCreditCard", clinicConfig.getBoolean("requireCreditCard"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_requireCreditCard", !(TextUtils.isEmpty(clinicConfig.getString("requireCreditCard")) || !clinicConfig.getString("requireCreditCard").equalsIgnoreCase("true")));
            }
            if (clinicConfig.has("useProfileData")) {
                if (clinicConfig.get("useProfileData") instanceof Boolean) {
                    this.useProfileData = (clinicConfig.getBoolean("useProfileData"));
                } else
                    this.useProfileData = (!TextUtils.isEmpty(clinicConfig.getString("useProfileData")) && clinicConfig.getString("useProfileData").equalsIgnoreCase("true"));
            }
            if (clinicConfig.has("hasAPR")) {
                if (clinicConfig.get("hasAPR") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_hasAPR", clinicConfig.getBoolean("hasAPR"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_hasAPR", !(TextUtils.isEmpty(clinicConfig.getString("hasAPR")) || !clinicConfig.getString("hasAPR").equalsIgnoreCase("true")));
            }
            if (clinicConfig.has("canCP")) {
                if (clinicConfig.get("canCP") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_canCP", clinicConfig.getBoolean("canCP"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_canCP", !(TextUtils.isEmpty(clinicConfig.getString("canCP")) || !clinicConfig.getString("canCP").equalsIgnoreCase("true")));
            }
            if (clinicConfig.has("showProviderLicense")) {
                if (clinicConfig.get("showProviderLicense") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_showProviderLicense", clinicConfig.getBoolean("showProviderLicense"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_showProviderLicense", !(TextUtils.isEmpty(clinicConfig.getString("showProviderLicense")) || !clinicConfig.getString("showProviderLicense").equalsIgnoreCase("true")));
            }
            if (clinicConfig.has("showVisitFee")) {
                if (clinicConfig.get("showVisitFee") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_showVisitFee", clinicConfig.getBoolean("showVisitFee"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_showVisitFee", !(TextUtils.isEmpty(clinicConfig.getString("showVisitFee")) || !clinicConfig.getString("showVisitFee").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_showVisitFee", false);

            // Applies only when clinicTimeFormat is empty, which after the steps above happens
            // when timeDateFormatMobile was present with neither part.
            if (clinicConfig.has("clinicTimeFormat")) {
                if (!TextUtils.isEmpty(clinicConfig.getString("clinicTimeFormat")) && TextUtils.isEmpty(this.clinicTimeFormat))
                    this.clinicTimeFormat = clinicConfig.getString("clinicTimeFormat");
            }

            if (clinicConfig.has("technicalSupport") &&
                    !TextUtils.isEmpty(clinicConfig.getString("technicalSupport")))
                this.clinicAssistant = clinicConfig.getString("technicalSupport");

            if (clinicConfig.has("providerReferralType") &&
                    !TextUtils.isEmpty(clinicConfig.getString("providerReferralType")))
                this.providerReferralType = clinicConfig.getString("providerReferralType");

            if (clinicConfig.has("referralParameters") &&
                    !TextUtils.isEmpty(clinicConfig.getString("referralParameters")))
                this.referralParameters = clinicConfig.getString("referralParameters");

            if (clinicConfig.has("specialistReferralUrl") &&
                    !TextUtils.isEmpty(clinicConfig.getString("specialistReferralUrl")))
                this.specialistReferralUrl = clinicConfig.getString("specialistReferralUrl");

            if (clinicConfig.has("canDeleteChat")) {
                if (clinicConfig.get("canDeleteChat") instanceof Boolean) {
                    this.deleteChat = clinicConfig.getBoolean("canDeleteChat");
                } else
                    this.deleteChat = !(TextUtils.isEmpty(clinicConfig.getString("canDeleteChat")) || !clinicConfig.getString("canDeleteChat").equalsIgnoreCase("true"));
            }
            if (clinicConfig.has("zipCode")) {
                if (clinicConfig.get("zipCode") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_enablezipCode", clinicConfig.getBoolean("zipCode"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_enablezipCode", !(TextUtils.isEmpty(clinicConfig.getString("zipCode")) || !clinicConfig.getString("zipCode").equalsIgnoreCase("true")));
                // The zip code list and message are stored only when the zipCode switch key
                // exists.
                if (clinicConfig.has("zipCodes"))
                    Engine.getInstance().storePreferences(activity, "Clinic_zipCodes", clinicConfig.getString("zipCodes"));
                if (clinicConfig.has("zipCodeMessage"))
                    Engine.getInstance().storePreferences(activity, "Clinic_zipCodeMessage", clinicConfig.getString("zipCodeMessage"));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_enablezipCode", false);

            if (clinicConfig.has("enableMessaging")) {
                if (clinicConfig.get("enableMessaging") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_enableMessaging", clinicConfig.getBoolean("enableMessaging"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_enableMessaging", !(TextUtils.isEmpty(clinicConfig.getString("enableMessaging")) || !clinicConfig.getString("enableMessaging").equalsIgnoreCase("true")));
            } else
                Engine.getInstance().storePreferences(activity, "Clinic_enableMessaging", false);

            // EmployerFreeService was already copied to a field above; here it is also persisted
            // for other screens.
            if (clinicConfig.has("EmployerFreeService")) {
                if (clinicConfig.get("EmployerFreeService") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_EmployerFreeService", clinicConfig.getBoolean("EmployerFreeService"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_EmployerFreeService", !(TextUtils.isEmpty(clinicConfig.getString("EmployerFreeService")) || !clinicConfig.getString("EmployerFreeService").equalsIgnoreCase("true")));
            }

            if (clinicConfig.has("terms"))
                Engine.getInstance().storePreferences(activity, "Clinic_terms", clinicConfig.getString("terms"));

            if (clinicConfig.has("faq"))
                Engine.getInstance().storePreferences(activity, "Clinic_faq", clinicConfig.getString("faq"));

            if (clinicConfig.has("privacy"))
                Engine.getInstance().storePreferences(activity, "Clinic_privacy", clinicConfig.getString("privacy"));

            if (clinicConfig.has("helpDeskPhone"))
                Engine.getInstance().storePreferences(activity, "Clinic_helpDeskPhone", clinicConfig.getString("helpDeskPhone"));

            if (clinicConfig.has("minAge"))
                Engine.getInstance().storePreferences(activity, "Clinic_minAge", clinicConfig.getString("minAge"));
            if (clinicConfig.has("email"))
                Engine.getInstance().storePreferences(activity, "Clinic_email", clinicConfig.getString("email"));
            if (clinicConfig.has("supportEmail"))
                Engine.getInstance().storePreferences(activity, "Clinic_supportEmail", clinicConfig.getString("supportEmail"));
            if (clinicConfig.has("supportPhoneNumber"))
                Engine.getInstance().storePreferences(activity, "Clinic_supportPhoneNumber", clinicConfig.getString("supportPhoneNumber"));
            if (clinicConfig.has("phoneNumberPrefix"))
                Engine.getInstance().storePreferences(activity, "Clinic_phoneNumberPrefix", clinicConfig.getString("phoneNumberPrefix"));
            if (clinicConfig.has("supportPhoneDesc"))
                Engine.getInstance().storePreferences(activity, "Clinic_supportPhoneDesc", clinicConfig.getString("supportPhoneDesc"));

            if (clinicConfig.has("appointmentEmail"))
                Engine.getInstance().storePreferences(activity, "Clinic_appointmentEmail", clinicConfig.getString("appointmentEmail"));

            if (clinicConfig.has("twitter"))
                Engine.getInstance().storePreferences(activity, "Clinic_twitter", clinicConfig.getString("twitter"));

            if (clinicConfig.has("userSelectablePractice")) {
                if (clinicConfig.get("userSelectablePractice") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_userSelectablePractice", clinicConfig.getBoolean("userSelectablePractice"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_userSelectablePractice", !(TextUtils.isEmpty(clinicConfig.getString("userSelectablePractice")) || !clinicConfig.getString("userSelectablePractice").equalsIgnoreCase("true")));
            }

            if (clinicConfig.has("facebook"))
                Engine.getInstance().storePreferences(activity, "Clinic_facebook", clinicConfig.getString("facebook"));

            if (clinicConfig.has("website"))
                Engine.getInstance().storePreferences(activity, "Clinic_website", clinicConfig.getString("website"));

            if (clinicConfig.has("address"))
                Engine.getInstance().storePreferences(activity, "Clinic_address", clinicConfig.getString("address"));

            if (clinicConfig.has("city"))
                Engine.getInstance().storePreferences(activity, "Clinic_city", clinicConfig.getString("city"));

            if (clinicConfig.has("state"))
                Engine.getInstance().storePreferences(activity, "Clinic_state", clinicConfig.getString("state"));

            if (clinicConfig.has("profileIcon"))
                Engine.getInstance().storePreferences(activity, "Clinic_profileIcon", clinicConfig.getString("profileIcon"));

            if (clinicConfig.has("zip"))
                Engine.getInstance().storePreferences(activity, "Clinic_zip", clinicConfig.getString("zip"));

            if (clinicConfig.has("phone"))
                Engine.getInstance().storePreferences(activity, "Clinic_phone", clinicConfig.getString("phone"));

            if (clinicConfig.has("consent"))
                Engine.getInstance().storePreferences(activity, "Clinic_consent", clinicConfig.getString("consent"));

            if (clinicConfig.has("disclaimerUrl"))
                Engine.getInstance().storePreferences(activity, "Clinic_disclaimerUrl", clinicConfig.getString("disclaimerUrl"));


            if (paymentObject.has("cancellationFee"))
                Engine.getInstance().storePreferences(activity, "Clinic_cancellationFee", paymentObject.getString("cancellationFee"));

            if (paymentObject.has("cancellationEnabled")) {
                if (paymentObject.get("cancellationEnabled") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "Clinic_cancellationEnabled", paymentObject.getBoolean("cancellationEnabled"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_cancellationEnabled",
                            !(TextUtils.isEmpty(paymentObject.getString("cancellationEnabled")) || !paymentObject.getString("cancellationEnabled").equalsIgnoreCase("true")));

            }
            if (paymentObject.has("intervalToFirstAppointmentSlot"))
                Engine.getInstance().storePreferences(activity, "Clinic_intervalToFirstAppointmentSlot", paymentObject.getString("intervalToFirstAppointmentSlot"));

            if (paymentObject.has("cancellationPeriod"))
                Engine.getInstance().storePreferences(activity, "Clinic_cancellationPeriod", paymentObject.getString("cancellationPeriod"));

            if (paymentObject.has("currencyMultiplier"))
                Engine.getInstance().storePreferences(activity, "Clinic_currencyMultiplier", paymentObject.getString("currencyMultiplier"));

            if (paymentObject.has("currency"))
                Engine.getInstance().storePreferences(activity, "Clinic_currency", paymentObject.getString("currency"));

            // payType is both persisted and kept in a field.
            if (clinicConfig.has("payType")) {
                Engine.getInstance().storePreferences(activity, "payType", clinicConfig.getString("payType"));
                this.payType = clinicConfig.getString("payType");
            }
            if (clinicConfig.has("promoCodeOnly")) {
                if (clinicConfig.get("promoCodeOnly") instanceof Boolean) {
                    this.promoCodeOnly = clinicConfig.getBoolean("promoCodeOnly");
                } else
                    this.promoCodeOnly = !(TextUtils.isEmpty(clinicConfig.getString("promoCodeOnly")) || !clinicConfig.getString("promoCodeOnly").equalsIgnoreCase("true"));
            }
            // payPalConfig is JSON text; only its clientID is kept.
            if (clinicConfig.has("payPalConfig")) {
                JSONObject payPalObject = new JSONObject(clinicConfig.getString("payPalConfig"));
                if (payPalObject.has("clientID"))
                    this.payPalClientID = payPalObject.getString("clientID");
            }

            // Only an empty value or the exact text "0" turn the timeout off; timeHandlingStart
            // later parses the minutes text.
            if (clinicConfig.has("inactivityTimeOut")) {
                this.activityTimeOutmin = clinicConfig.getString("inactivityTimeOut");

                this.isActivityTimeOut = !(TextUtils.isEmpty(this.activityTimeOutmin) || activityTimeOutmin.equals("0"));
            } else
                this.isActivityTimeOut = false;

            if (clinicConfig.has("hasPharmacyCode")) {
                if (clinicConfig.get("hasPharmacyCode") instanceof Boolean) {
                    this.hasPharmacyCode = clinicConfig.getBoolean("hasPharmacyCode");
                } else
                    this.hasPharmacyCode = (!TextUtils.isEmpty(clinicConfig.getString("hasPharmacyCode")) && clinicConfig.getString("hasPharmacyCode").equalsIgnoreCase("true"));
            }

            if (clinicConfig.has("dependentsOnly")) {
                if (clinicConfig.get("dependentsOnly") instanceof Boolean) {
                    this.dependentsOnly = clinicConfig.getBoolean("dependentsOnly");
                } else
                    this.dependentsOnly = (!TextUtils.isEmpty(clinicConfig.getString("dependentsOnly")) && clinicConfig.getString("dependentsOnly").equalsIgnoreCase("true"));
            }

            if (clinicConfig.has("fullName")) {
                if (clinicConfig.get("fullName") instanceof Boolean) {
                    this.fullNameEnabled = clinicConfig.getBoolean("fullName");
                } else
                    this.fullNameEnabled = (!TextUtils.isEmpty(clinicConfig.getString("fullName")) && clinicConfig.getString("fullName").equalsIgnoreCase("true"));
            }

            if (clinicConfig.has("2FactorAuthLogin")) {
                if (clinicConfig.get("2FactorAuthLogin") instanceof Boolean) {
                    this.twoFactorAuthLogin = clinicConfig.getBoolean("2FactorAuthLogin");
                } else
                    this.twoFactorAuthLogin = (!TextUtils.isEmpty(clinicConfig.getString("2FactorAuthLogin")) && clinicConfig.getString("2FactorAuthLogin").equalsIgnoreCase("true"));
            }

            if (clinicConfig.has("2FactorAuth")) {
                if (clinicConfig.get("2FactorAuth") instanceof Boolean) {
                    this.twoFactorAuthReg = clinicConfig.getBoolean("2FactorAuth");
                } else
                    this.twoFactorAuthReg = (!TextUtils.isEmpty(clinicConfig.getString("2FactorAuth")) && clinicConfig.getString("2FactorAuth").equalsIgnoreCase("true"));
            }
            // advancedSettings holds key and value pairs; the three flags are reset first and then
            // set from matching entries.
            if (clinicConfig.has("advancedSettings")) {
                // getJSONArray needs a real JSON array here; text throws JSONException, which ends
                // the whole method.
                JSONArray advanceSettings = clinicConfig.getJSONArray("advancedSettings");
                callBridge = false;
                enablePatientReports = false;faxePrescribe = false;
                try {
                    for (int k = 0; k < advanceSettings.length(); k++) {
                        if (advanceSettings.getJSONObject(k).getString("key").equals("callBridge")) {
                            // Each value is itself JSON text holding an enabled flag; an entry
                            // without enabled leaves its flag false.
                            JSONObject value = new JSONObject(advanceSettings.getJSONObject(k).getString("value"));
                            if (value.has("enabled"))
                                this.callBridge = value.getBoolean("enabled");
                        } else if (advanceSettings.getJSONObject(k).getString("key").equals("enablePatientReports")) {
                            JSONObject value = new JSONObject(advanceSettings.getJSONObject(k).getString("value"));
                            if (value.has("enabled"))
                                this.enablePatientReports = value.getBoolean("enabled");
                        }else if (advanceSettings.getJSONObject(k).getString("key").equals("faxEprescription")) {
                            JSONObject value = new JSONObject(advanceSettings.getJSONObject(k).getString("value"));
                            if (value.has("enabled"))
                                this.faxePrescribe = value.getBoolean("enabled");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("callBridge", String.valueOf(callBridge));
            }

            if (clinicConfig.has("onlinePharmacy")) {
                if (clinicConfig.get("onlinePharmacy") instanceof Boolean) {
                    onlinePharmacy = clinicConfig.getBoolean("onlinePharmacy");
                } else
                    onlinePharmacy = !(TextUtils.isEmpty(clinicConfig.getString("onlinePharmacy")) || !clinicConfig.getString("onlinePharmacy").equalsIgnoreCase("true"));

            }

            if (clinicConfig.has("onlinePharmacyID"))
                onlinePharmacyID = clinicConfig.getString("onlinePharmacyID");

            if (clinicConfig.has("onlinePharmacyInformation"))
                onlinePharmacyInformation = clinicConfig.getString("onlinePharmacyInformation");

            if (clinicConfig.has("storeCreditCard")) {
                if (clinicConfig.get("storeCreditCard") instanceof Boolean) {
                    storeCreditCard = clinicConfig.getBoolean("storeCreditCard");
                } else
                    storeCreditCard = !(TextUtils.isEmpty(clinicConfig.getString("storeCreditCard")) || !clinicConfig.getString("storeCreditCard").equalsIgnoreCase("true"));
            }


            if (clinicConfig.has("triage")) {
                // triage must be a JSON object and notes a JSON array; other shapes throw and end
                // the method here.
                Engine.getInstance().storePreferences(activity, "Clinic_triage", clinicConfig.getJSONObject("triage").toString());
            }
            if (clinicConfig.has("notes")) {
                Engine.getInstance().storePreferences(activity, "Clinic_notes", clinicConfig.getJSONArray("notes").toString());
            }

            // The govermentId value is JSON text whose enabled flag and prompt are stored as
            // separate preferences.
            if (clinicConfig.has("govermentId")) {

                String govermentId = clinicConfig.getString("govermentId");

                if (govermentId != null) {
                    JSONObject govermentObject = new JSONObject(govermentId);

                    if (govermentObject.has("enabled"))
                        Engine.getInstance().storePreferences(activity, "isGovernmentIdEnabled", govermentObject.getBoolean("enabled"));
                    if (govermentObject.has("prompt"))
                        Engine.getInstance().storePreferences(activity, "governmentIdPrompt", govermentObject.getString("prompt"));
                }
            }
            if (clinicConfig.has("nationality")) {
                this.clinicNationality = clinicConfig.getString("nationality");
            }
            if (clinicConfig.has("templates")) {
                Engine.getInstance().storePreferences(activity, "Clinic_Templates", clinicConfig.getJSONArray("templates").toString());
            }
            // supports and centers are read from the outer object, not from the nested config.
            if (obj.has("supports")) {
                Engine.getInstance().storePreferences(activity, "Clinic_supports", obj.getJSONArray("supports").toString());
            }
            if (obj.has("centers")) {
                Engine.getInstance().storePreferences(activity, "Clinic_centers", obj.getJSONArray("centers").toString());
            }
            if (clinicConfig.has("patientMinAge")) {

                Engine.getInstance().storePreferences(activity, "Clinic_patientminAge", clinicConfig.getString("patientMinAge").toString());
            }
            // maxPatientAge is stored again under a second key, next to the Clinic_maxPatientAge
            // copy written earlier.
            if (clinicConfig.has("maxPatientAge")) {

                Engine.getInstance().storePreferences(activity, "Clinic_patientMaxAge", clinicConfig.getString("maxPatientAge"));
            }
            if (clinicConfig.has("register")) {
                Engine.getInstance().storePreferences(activity, "Clinic_RegisterMinAge", clinicConfig.getString("register").toString());
            }
            if (clinicConfig.has("stripePublicKey")) {
                Engine.getInstance().Clinic_stripePublicKey = clinicConfig.getString("stripePublicKey").toString();
            }
            if (clinicConfig.has("tokBoxKey")) {
                Engine.getInstance().Clinic_tokBoxKey = clinicConfig.getString("tokBoxKey").toString();
            }
            if (clinicConfig.has("iShop")) {
                Engine.getInstance().shopString = clinicConfig.getString("iShop").toString();
            }
            if (clinicConfig.has("acceptPatientsFromStates")) {
                Engine.getInstance().storePreferences(activity, "acceptPatientsFromStates", clinicConfig.getString("acceptPatientsFromStates").toString());
            }
            if (clinicConfig.has("requireDependentConsent")) {
                if (clinicConfig.get("requireDependentConsent") instanceof Boolean) {
                    Engine.getInstance().storePreferences(activity, "requireDependentConsent", clinicConfig.getBoolean("requireDependentConsent"));
                } else
                    Engine.getInstance().storePreferences(activity, "requireDependentConsent", !(TextUtils.isEmpty(clinicConfig.getString("requireDependentConsent")) || !clinicConfig.getString("requireDependentConsent").equalsIgnoreCase("true")));
            }
            if (clinicConfig.has("outofStateMessage"))
                Engine.getInstance().storePreferences(activity, "outofStateMessage", clinicConfig.getString("outofStateMessage").toString());

            // codes must be a JSON object; each of its Referral and Company entries stores an
            // enabled flag and its codes text.
            if (clinicConfig.has("codes")) {
                JSONObject codesObject = clinicConfig.getJSONObject("codes");
                if (codesObject.has("Referral")) {
                    JSONObject subObject = codesObject.getJSONObject("Referral");
                    if (subObject.has("enabled")) {
                        if (subObject.get("enabled") instanceof Boolean) {
                            Engine.getInstance().storePreferences(activity, "codesReferralIsEnabled", subObject.getBoolean("enabled"));
                        } else
                            Engine.getInstance().storePreferences(activity, "codesReferralIsEnabled", !(TextUtils.isEmpty(subObject.getString("enabled")) || !subObject.getString("enabled").equalsIgnoreCase("true")));
                    }
                    if (subObject.has("codes"))
                        Engine.getInstance().storePreferences(activity, "codesReferralCodes", subObject.getString("codes"));
                }
                if (codesObject.has("Company")) {
                    JSONObject subObject = codesObject.getJSONObject("Company");
                    if (subObject.has("enabled")) {
                        if (subObject.get("enabled") instanceof Boolean) {
                            Engine.getInstance().storePreferences(activity, "codesCompanyIsEnabled", subObject.getBoolean("enabled"));
                        } else
                            Engine.getInstance().storePreferences(activity, "codesCompanyIsEnabled", !(TextUtils.isEmpty(subObject.getString("enabled")) || !subObject.getString("enabled").equalsIgnoreCase("true")));
                    }
                    if (subObject.has("codes"))
                        Engine.getInstance().storePreferences(activity, "codesCompanyCodes", subObject.getString("codes"));
                }
            }
            // The about logo prefers a non-empty profileIcon, then a non-empty logo; with neither,
            // the earlier stored logo stays.
            if (clinicConfig.has("profileIcon") && !clinicConfig.getString("profileIcon").equals("")) {
                storePreferences(activity, "about_logo", clinicConfig.getString("profileIcon"));
            } else if (clinicConfig.has("logo") && !clinicConfig.getString("logo").equals(""))
                storePreferences(activity, "about_logo", clinicConfig.getString("logo"));

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Returns "Ok" when the number passes and a localized message otherwise. For "United States",
     * matched exactly, the number needs exactly ten digits after getOnlyDigits and must pass
     * Utility.checkmobile; for any other country only Utility.checkmobile applies. Example:
     * "12-34" has four digits and gets the ten-digit message.
     */
    public String phoneNumberValidation(Context context, String country, String phone) {
        if (country.equals("United States")) {
            if (getOnlyDigits(phone).length() != 10) {
                return Engine.getInstance().getLocalizedString("kPhoneNumberMustBeTenDigit", context.getResources().getString(R.string.valid_phone_number_for_us));
            } else if (!Utility.checkmobile(phone)) {
                return Engine.getInstance().getLocalizedString("kPhoneNumberMustBeTenDigit", context.getResources().getString(R.string.valid_phone_number_for_us));
            }
        } else {
            if (!Utility.checkmobile(phone)) {
                return Engine.getInstance().getLocalizedString("kValidPhoneNumber", context.getResources().getString(R.string.valid_phone_number));
            }
        }
        return "Ok";
    }
    
    /**
     * Two decimals in the default locale: 3.14159 gives "3.14" and 7 gives "7.00", while locales
     * with a comma separator give "3,14".
     */
    public String roundOffTo2DecPlaces(float val) {
		return String.format("%.2f", val);
	}

	public String roundOffTo2DecPlaces(double val) {
		return String.format("%.2f", val);
	}

    /**
     * Turns null into an empty string and returns any other value unchanged, so string methods can
     * be called on the result without a null check.
     */
    public String getAsString(String entity) {
        if (entity == null) {
            return "";
        } else
            return entity;
    }
}
