package com.jalmeren.jalmeren.utils;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Base64;
import android.widget.EditText;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.DependentenList;
import com.jalmeren.jalmeren.model.EmergencyContacts;
import com.jalmeren.jalmeren.model.InsuranceModel;
import com.jalmeren.jalmeren.model.Prescriptions;
import com.jalmeren.jalmeren.model.ProtocolListResponseModal;
import com.jalmeren.jalmeren.model.TaskOtherItem;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultResponse;
import com.jalmeren.jalmeren.newModel.LabTestModel;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.newModel.SmartDevices.SmartDevicesModel;
import com.jalmeren.jalmeren.newModel.WelcomeScreenTextModel;
import com.jalmeren.jalmeren.retrofit.LanguageList;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Engine {

    public final static String MULTIPART_FORM_DATA = "multipart/form-data";
    public UserProfileAPI currentDependentProfile;
    private static Engine ourInstance;
    public UserProfileAPI profile;
    public String securityCodeFromProfile = "";
    public String patientBaseUrl;
    public String clinicId;
    public boolean isProvider;
    public ArrayList<String> homeGrid;
    public ArrayList<String> multiClinicOrder;
    public String loginUserId;
    public String clinicId_user;
    public boolean callBridge = false;
    public String favPharmacyName = "";
    public String favPharmacyCode;
    public boolean hasPharmacyCode;
    public String lastPharmacyDetails;
    public Integer clinicOemId;
    public boolean enablePatientReports;
    public String clinicNationality;
    public boolean fullNameEnabled;

    public String smartNotes;
    public String userClinicName;
    public String callBackDuration_Provider;
    public String videoDuration_Provider;
    public boolean showMenuFavorites;
    public boolean showMenuCalendar;
    public boolean showMenuReceipts;
    public boolean checkPatientLocation;
    public Integer currentDependent;
    public boolean onlinePharmacy;
    public String onlinePharmacyID;
    public String onlinePharmacyInformation;
    public List<ConversationList> conversationList;
    public DependentenList.Lists currentDependentData;
    public boolean hasDependent = true;
    public boolean callBackMode = true;
    public DependentenList.Lists currentSwitchedDependent;
    /**
     * Language selection defaults to id 1 until a profile or settings screen overrides it.
     * languageMap1 and languageMapAllEng start empty, so lookups return null until they are
     * filled.
     */
    public Integer language_id = 1;
    public HashMap<String, String> languageMap1 = new HashMap<>();
    public HashMap<String, String> languageMapAllEng = new HashMap<>();
    public String user_Names;
    public String user_timeZone;
    public boolean enableTimeZone;
    public boolean dependentsOnly;
    /**
     * SimpleDateFormat-style pattern: abbreviated weekday, ISO-ordered date, then a 12-hour clock
     * with an AM/PM marker, e.g. "Mon 2020-01-06 03:30 PM". clinicTimeFormat starts with the same
     * value.
     */
    public String defaultTimeFormat = "EEE yyyy-MM-dd hh:mm a";
    public String clinicTimeFormat = "EEE yyyy-MM-dd hh:mm a";
    public int ePrescriptionType;

    public String user_allergies;
    public String user_pregnant;
    public String user_race, user_raceValue, user_ethnicity, user_ethnicityValue;
    public String user_licenseNumber;
    public String user_position;
    public String user_Degrees;
    public String user_nationality;
    public String governmentIdImageUrl;
    public List<ProtocolListResponseModal.Lists> symptomsList;
    /**
     * These lists start empty rather than null, so callers can iterate over them before any data
     * is loaded.
     */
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
     * Display list of nationality labels. Entries are shown as written, including short forms such
     * as "Serb/Mont", so code that compares against stored values must use exactly these strings.
     * The order is mostly alphabetical, and an index into the array only matches if the array is
     * left unchanged.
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
     * The no-argument Handler binds to the Looper of the thread that constructs Engine. Posted
     * runnables therefore run on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable;
    public String visionTest = "";
    public boolean showMenuPHR;
    public boolean showHomePHR;
    public boolean isFromPrescriptions, showMenuToolAndResources, deleteChat, timerover, backRunning, timeOver;
    public String subscriptionMaxEncounter;
    public String subscriptionInterval, subscriptionStartMillisecond;
    Context timercontext;
    public String strInsurance = "";
    public String dependantReturnHome;
    public String employeeCode;
    public boolean employerFreeService, showGroupMeeting;
    public boolean ihealthInProfile;
    public String providerReferralType = "";
    public ArrayList<LanguageList> languagesList;

    public String referralParameters;
    public int numberOfLaunchFromHome = -1;
    public int dayFromInstall = -1;
    public int NoCancellationPeriodInMinutes = 0;
    public boolean randomProviderList;
    public boolean rateApplication;
    public String securityPinCode = "";
    public String defaultNotification = "";
    public boolean useProfileData;
    public String user_iD;
    public String referralCode;
    public String profileImageUrl;
    public EmergencyContacts.EmergencyContactsProfile profileEmergencyDetail;
    public String enableEmergencyContact;

    public String userFax;
    public String user_email;
    public String email;
    public InsuranceModel insuranceModel;
    public String isInsurance = "";
    public String askForCardImage = "";
    public String prescriptionSavingsCard = "";
    public String payType;
    public String partnerDisValue;
    public boolean labTest;
    public ArrayList<LabTestModel> labTestList;

    public boolean telemedicine = true;

    public boolean storeCreditCard;
    public String Clinic_stripePublicKey;
    public String Clinic_tokBoxKey;
    public String Clinic_tokBoxSecret;
    public boolean onDemandProvider;
    public String payPalClientID;
    public String initialAssessment;
    public boolean isActivityTimeOut;

    public ArrayList<LaboratoryResultResponse.LaboratoryResultById> testResult;
    public ArrayList<LaboratoryResultResponse.LaboratoryResultById> testType;

    public boolean isAuthenticSuccess;
    public boolean faxePrescribe;
    public boolean canOrderTest = true;

    /* two factor authentication  */
    public boolean twoFactorAuthLogin;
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
    public String cardInfo;
    public String CCinfodetail;
    public boolean CCinfo;
    public String dob;
    public String extraData;
    public String userCurrentLocationState;

    public String height;
    public String weight;
    public String birthdate;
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
    public boolean dosespotProviderID;
    public boolean doseSpotPatientID;

    public String UserPrivKey;
    public String UserPublicKey;

    public boolean copyRight;

    public boolean doorDashEnabled;
    public String doorDashForPharmacy;
    public boolean promoCodeOnly = false;

    private Engine() {
    }

    /**
     * Lazily creates the single shared instance. The check is not synchronized, so the first call
     * should come from one thread. Because the field initializer builds a Handler with no Looper
     * argument, the first call must run on a thread that has a Looper (normally the main thread),
     * or construction throws.
     */
    public static Engine getInstance() {
        if (ourInstance == null) {
            ourInstance = new Engine();
        }
        return ourInstance;
    }

    /**
     * Replaces the shared instance with a fresh one, so every field returns to its initializer
     * default. Callers that kept a reference to the old Engine still see the old state; later
     * getInstance() calls return the new object.
     */
    public void getNewInstance() {
        ourInstance = new Engine();
    }

    public String activityTimeOutmin;
    public int subscriptionMaxEncounterSize;
    public int subscriptionPlanId;

    public List<SmartDevicesModel.ListData> iHealthDeviceList = new ArrayList<>();

    private CustomProgressDialog progressDialog;

    /**
     * True only when a network is both active and reported as connected. A null active network
     * means false. The ConnectivityManager lookup needs the ACCESS_NETWORK_STATE permission, and
     * it reads the network state twice, so the two reads can differ if the network changes in
     * between.
     */
    public boolean isNetworkAvailable(Context applicationContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Does a DNS lookup of a fixed host name, so it blocks the calling thread and must not run on
     * the main thread. If the name cannot be resolved, it logs the exception and returns false.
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

    /**
     * Upper bound on how many government ID entries are accepted. Screens that read it follow this
     * value.
     */
    public int maxGovIds = 2;

    /**
     * Installs a maximum-length filter on the field. If the field already has filters, only the
     * first one is kept and the length filter is placed after it. Any filters at index 1 and above
     * are dropped, so calling this twice replaces the earlier length filter instead of stacking
     * it.
     */
    public void setFilterForLength(EditText editText, int length) {
        if (editText.getFilters().length != 0) {
            InputFilter[] FilterArray1 = new InputFilter[2];
            FilterArray1[0] = editText.getFilters()[0];
            FilterArray1[1] = new InputFilter.LengthFilter(length);
            editText.setFilters(FilterArray1);
        } else {
            InputFilter[] FilterArray1 = new InputFilter[1];
            FilterArray1[0] = new InputFilter.LengthFilter(length);
            editText.setFilters(FilterArray1);
        }
    }

    /**
     * Decodes standard Base64 text and reads the bytes as UTF-8, e.g. "aGk=" becomes "hi". It
     * returns null only if the UTF-8 charset is unavailable. Malformed Base64 makes Base64.decode
     * throw IllegalArgumentException, which is not caught here.
     */
    public String base64Decode(String jsonWebToken) {
        try {
            String jsonBody = jsonWebToken;

            byte[] data = Base64.decode(jsonBody, Base64.DEFAULT);
            String text = new String(data, "UTF-8");
            return text;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends the degrees after the name with a single space, unless the name text already
     * contains the degrees text, so a name like "Ann Lee MD" with degrees "MD" is not doubled.
     * When degrees are not appended, the result still ends with the separating space.
     */
    public String userNameWithDegrees() {
        return getAsString(user_Names) + " " + (getAsString(user_Names).contains(getAsString(user_Degrees)) ? "" : getAsString(user_Degrees));
    }

    public String userNameTrim() {
        return getAsString(user_Names);
    }


    /**
     * Strips every character outside ASCII 0-9, e.g. "(555) 123-4567" becomes "5551234567". An
     * input with no digits gives an empty string, and a null input throws NullPointerException
     * from Pattern.matcher.
     */
    public String getOnlyDigits(String s) {
        // The pattern is compiled on every call. This is cheap for short phone-style input but
        // worth caching if it is used in a loop.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(s);
        String number = matcher.replaceAll("");
        return number;
    }

    /**
     * Request code shared by callers that start the location-settings flow and match its result.
     * It must stay unique among request codes used by the same Activity.
     */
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
    /**
     * These option lists start as null rather than empty, so callers must check for null before
     * iterating.
     */
    public ArrayList<ProfileOptionModel> ethnicityList = null;
    public ArrayList<ProfileOptionModel> raceList = null;
    public ArrayList<String> positionList = null;

    public WelcomeScreenTextModel welcomeScreenTextModel;
    public String specialistReferralUrl;

    /**
     * JSON text listing state names with their two-letter abbreviations, including territories
     * such as Puerto Rico and Guam-area islands. It is parsed as a string, so any edit must keep
     * the quoting and escapes intact.
     */
    public String jsonstate = "[\n        {\n            \"name\": \"Alabama\",\n            \"abbreviation\": \"AL\"\n        },\n        {\n            \"name\": \"Alaska\",\n            \"abbreviation\": \"AK\"\n        },\n        {\n            \"name\": \"Arizona\",\n            \"abbreviation\": \"AZ\"\n        },\n        {\n            \"name\": \"Arkansas\",\n            \"abbreviation\": \"AR\"\n        },\n        {\n            \"name\": \"California\",\n            \"abbreviation\": \"CA\"\n        },\n        {\n            \"name\": \"Colorado\",\n            \"abbreviation\": \"CO\"\n        },\n        {\n            \"name\": \"Connecticut\",\n            \"abbreviation\": \"CT\"\n        },\n        {\n            \"name\": \"Delaware\",\n            \"abbreviation\": \"DE\"\n        },\n        {\n            \"name\": \"Florida\",\n            \"abbreviation\": \"FL\"\n        },\n        {\n            \"name\": \"Georgia\",\n            \"abbreviation\": \"GA\"\n        },\n        {\n            \"name\": \"Hawaii\",\n            \"abbreviation\": \"HI\"\n        },\n        {\n            \"name\": \"Idaho\",\n            \"abbreviation\": \"ID\"\n        },\n        {\n            \"name\": \"Illinois\",\n            \"abbreviation\": \"IL\"\n        },\n        {\n            \"name\": \"Indiana\",\n            \"abbreviation\": \"IN\"\n        },\n        {\n            \"name\": \"Iowa\",\n            \"abbreviation\": \"IA\"\n        },\n        {\n            \"name\": \"Kansas\",\n            \"abbreviation\": \"KS\"\n        },\n        {\n            \"name\": \"Kentucky\",\n            \"abbreviation\": \"KY\"\n        },\n        {\n            \"name\": \"Louisiana\",\n            \"abbreviation\": \"LA\"\n        },\n        {\n            \"name\": \"Maine\",\n            \"abbreviation\": \"ME\"\n        },\n        {\n            \"name\": \"Marshall Islands\",\n            \"abbreviation\": \"MH\"\n        },\n        {\n            \"name\": \"Maryland\",\n            \"abbreviation\": \"MD\"\n        },\n        {\n            \"name\": \"Massachusetts\",\n            \"abbreviation\": \"MA\"\n        },\n        {\n            \"name\": \"Michigan\",\n            \"abbreviation\": \"MI\"\n        },\n        {\n            \"name\": \"Minnesota\",\n            \"abbreviation\": \"MN\"\n        },\n        {\n            \"name\": \"Mississippi\",\n            \"abbreviation\": \"MS\"\n        },\n        {\n            \"name\": \"Missouri\",\n            \"abbreviation\": \"MO\"\n        },\n        {\n            \"name\": \"Montana\",\n            \"abbreviation\": \"MT\"\n        },\n        {\n            \"name\": \"Nebraska\",\n            \"abbreviation\": \"NE\"\n        },\n        {\n            \"name\": \"Nevada\",\n            \"abbreviation\": \"NV\"\n        },\n        {\n            \"name\": \"New Hampshire\",\n            \"abbreviation\": \"NH\"\n        },\n        {\n            \"name\": \"New Jersey\",\n            \"abbreviation\": \"NJ\"\n        },\n        {\n            \"name\": \"New Mexico\",\n            \"abbreviation\": \"NM\"\n        },\n        {\n            \"name\": \"New York\",\n            \"abbreviation\": \"NY\"\n        },\n        {\n            \"name\": \"North Carolina\",\n            \"abbreviation\": \"NC\"\n        },\n        {\n            \"name\": \"North Dakota\",\n            \"abbreviation\": \"ND\"\n        },\n        {\n            \"name\": \"Northern Mariana Islands\",\n            \"abbreviation\": \"MP\"\n        },\n        {\n            \"name\": \"Ohio\",\n            \"abbreviation\": \"OH\"\n        },\n        {\n            \"name\": \"Oklahoma\",\n            \"abbreviation\": \"OK\"\n        },\n        {\n            \"name\": \"Oregon\",\n            \"abbreviation\": \"OR\"\n        },\n        {\n            \"name\": \"Palau\",\n            \"abbreviation\": \"PW\"\n        },\n        {\n            \"name\": \"Pennsylvania\",\n            \"abbreviation\": \"PA\"\n        },\n        {\n            \"name\": \"Puerto Rico\",\n            \"abbreviation\": \"PR\"\n        },\n        {\n            \"name\": \"Rhode Island\",\n            \"abbreviation\": \"RI\"\n        },\n        {\n            \"name\": \"South Carolina\",\n            \"abbreviation\": \"SC\"\n        },\n        {\n            \"name\": \"South Dakota\",\n            \"abbreviation\": \"SD\"\n        },\n        {\n            \"name\": \"Tennessee\",\n            \"abbreviation\": \"TN\"\n        },\n        {\n            \"name\": \"Texas\",\n            \"abbreviation\": \"TX\"\n        },\n        {\n            \"name\": \"Utah\",\n            \"abbreviation\": \"UT\"\n        },\n        {\n            \"name\": \"Vermont\",\n            \"abbreviation\": \"VT\"\n        },\n        {\n            \"name\": \"Virgin Islands\",\n            \"abbreviation\": \"VI\"\n        },\n        {\n            \"name\": \"Virginia\",\n            \"abbreviation\": \"VA\"\n        },\n        {\n            \"name\": \"Washington\",\n            \"abbreviation\": \"WA\"\n        },\n        {\n            \"name\": \"West Virginia\",\n            \"abbreviation\": \"WV\"\n        },\n        {\n            \"name\": \"Wisconsin\",\n            \"abbreviation\": \"WI\"\n        },\n        {\n            \"name\": \"Wyoming\",\n            \"abbreviation\": \"WY\"\n        }\n    ]}";
}
