package com.jalmeren.jalmeren.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.newModel.LabResult.LaboratoryResultResponse;
import com.jalmeren.jalmeren.newModel.LabTestModel;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.newModel.WelcomeScreenTextModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.LanguageList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Engine {

    public String Clinic_stripePublicKey;
    public String Clinic_tokBoxKey;
    public String activityTimeOutmin;
    public boolean checkPatientLocation;
    public String clinicAssistant;
    public String clinicNationality;
    public Integer clinicOemId;
    public boolean copyRight;
    public boolean deleteChat;
    public String deliveryServices;
    public boolean deliveryServicesEnabled;
    public boolean dependentsOnly;
    public boolean discountPointEnabled;
    public boolean displayProviderPrivateNoteInSoap;
    public boolean doorDashEnabled;
    public String doorDashForPharmacy;
    public int ePrescriptionType;
    public boolean employerFreeService;
    public String enableEmergencyContact;
    public boolean enableMiddleName;
    public boolean enableNationality;
    public boolean enablePatientReports;
    public boolean enableTimeZone;
    public boolean enableVitalsHome;
    public boolean faxePrescribe;
    public boolean fullNameEnabled;
    public boolean hasPharmacyCode;
    public ArrayList<String> homeGrid;
    public String initialAssessment;
    public boolean isActivityTimeOut;
    public boolean labTest;
    public ArrayList<LabTestModel> labTestList;
    public ArrayList<LanguageList> languagesList;
    public ArrayList<String> multiClinicOrder;
    public boolean onDemandProvider;
    public boolean onlinePharmacy;
    public String onlinePharmacyID;
    public String onlinePharmacyInformation;
    public String patientBaseUrl;
    public String payPalClientID;
    public String payType;
    public boolean randomProviderList;
    public boolean rateApplication;
    public String referralParameters;
    public String shopString;
    public boolean showGroupMeeting;
    public boolean showHomePHR;
    public boolean showMenuCalendar;
    public boolean showMenuFavorites;
    public boolean showMenuPHR;
    public boolean showMenuReceipts;
    public boolean showMenuToolAndResources;
    public String specialistReferralUrl;
    public boolean storeCreditCard;
    public ArrayList<LaboratoryResultResponse.LaboratoryResultById> testResult;
    public ArrayList<LaboratoryResultResponse.LaboratoryResultById> testType;
    public boolean twoFactorAuthLogin;
    public boolean twoFactorAuthReg;
    public boolean useProfileData;
    public String userClinicName;
    public WelcomeScreenTextModel welcomeScreenTextModel;
    public boolean hasDependent = true;
    public boolean callBackMode = true;
    public String clinicTimeFormat = "EEE yyyy-MM-dd hh:mm a";
    public String providerReferralType = "";
    public String defaultNotification = "";
    public boolean promoCodeOnly = false;
    public boolean callBridge = false;
    public boolean telemedicine = true;
    public boolean canOrderTest = true;
    public int numberOfLaunchFromHome = -1;
    public int dayFromInstall = -1;
    public int NoCancellationPeriodInMinutes = 0;
    public String prescriptionSavingsCard = "";
    public String isInsurance = "";
    public String askForCardImage = "";
    public String visitSummaryVisibleList = "";
    public String SFTPPres = "";
    public String userTypesSubClinic = "false";
    public String asyncStates = "";
    public String CLIA = "";
    public String covidOptions = "";
    public ArrayList<ProfileOptionModel> ethnicityList = null;
    public ArrayList<ProfileOptionModel> raceList = null;
    public ArrayList<String> positionList = null;

    public void saveClinicDetails(ClinicDetails details, Activity activity) {

        // This is stored before the config is parsed, so it is saved even when the config JSON is
        // malformed.
        storePreferences(
                activity,
                "mainClinic",
                details.isMainClinic());

        // This is set before the config JSON is parsed, so it is kept even when parsing fails.
        this.clinicOemId = details.getOemID();

        try {
            // The clinic config may arrive wrapped as {"config": {...}} or flat. When there is no
            // "config" object, the whole document is read as the config. "supports" and "centers"
            // are still read from this outer object further down.
            JSONObject obj = new JSONObject(details.getClinicConfig());
            JSONObject clinicConfig;
            try {
                clinicConfig = obj.getJSONObject("config");
            } catch (Exception e) {
                e.printStackTrace();
                clinicConfig = obj;
            }

            // An empty or missing name falls back to the app's resource name. Clinic_Name is left
            // as previously stored in that case.
            if (clinicConfig.has("name") && !clinicConfig.getString("name").isEmpty()) {
                this.userClinicName = clinicConfig.getString("name");
                storePreferences(activity, "Clinic_Name", clinicConfig.getString("name"));
            } else
                this.userClinicName = activity.getResources().getString(R.string.oem_name);

            if (clinicConfig.has("initialAssessment")) {

                Engine.getInstance().initialAssessment = clinicConfig.getString("initialAssessment");
            }

            JSONObject paymentObject = null;
            // "payment" is stored as a JSON string and parsed here. When it is absent, an empty
            // object makes every later payment has() check false.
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

            // This is cleared to null when absent, unlike most fields, which keep their last
            // value.
            if (clinicConfig.has("deliveryservices"))
                deliveryServices = clinicConfig.getString("deliveryservices");
            else
                deliveryServices = null;
            if (clinicConfig.has("maxPatientAge")) {
                Engine.getInstance().storePreferences(activity, "Clinic_maxPatientAge", clinicConfig.getString("maxPatientAge"));
            }
            if (clinicConfig.has("randomProviderList")) {
                // getString turns a JSON boolean into "true"/"false", so parseBoolean handles both
                // forms. Any other text gives false.
                randomProviderList = Boolean.parseBoolean(clinicConfig.getString("randomProviderList"));
            }

            if (paymentObject.has("asyncCharge")) {
                Engine.getInstance().storePreferences(activity, "asyncCharge", paymentObject.getString("asyncCharge"));
            }

            if (paymentObject.has("asyncChargeEnabled")) {
                // Flags may arrive as JSON booleans or strings. A string counts as true only when
                // it equals "true", ignoring case. "yes", "1" and "" all store false. A numeric 1
                // is read as the string "1" and also gives false.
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
            // This is only overwritten with a non-empty value. An empty string keeps the previous
            // states.
            if (clinicConfig.has("asyncStates") && !TextUtils.isEmpty(clinicConfig.getString("asyncStates"))) {
                asyncStates = clinicConfig.getString("asyncStates");
            }

            if (clinicConfig.has("clinicTimeFormat") && !TextUtils.isEmpty(clinicConfig.getString("clinicTimeFormat"))) {
                clinicTimeFormat = clinicConfig.getString("clinicTimeFormat");
            }
            // These two are reset whenever extendedSettings is present, so a missing key turns
            // them off. Most other extended fields keep whatever the previous clinic set.
            if (clinicConfig.has("extendedSettings")) {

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
                    // Menu flags change only when their key is present. getBoolean also accepts
                    // the strings "true"/"false", and anything else throws into the array
                    // fallback.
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

                    // An Integer is taken directly. A string is parsed, with "" meaning 0. A
                    // non-numeric string throws NumberFormatException, which is caught below and
                    // abandons the rest of the object parse.
                    if (jsonObject.has("noCancellationPeriodInMinutes")) {
                        if (jsonObject.get("noCancellationPeriodInMinutes") instanceof Integer) {
                            NoCancellationPeriodInMinutes = jsonObject.getInt("noCancellationPeriodInMinutes");
                        } else
                            NoCancellationPeriodInMinutes = TextUtils.isEmpty(jsonObject.getString("noCancellationPeriodInMinutes")) ? 0 : Integer.parseInt(jsonObject.getString("noCancellationPeriodInMinutes"));
                    }
                    if (jsonObject.has("askForRatingOption")) {
                        // "askForRatingOption" is a JSON string holding an object. Missing counts
                        // leave dayFromInstall and numberOfLaunchFromHome at -1 unless set before.
                        JSONObject ratingJson = new JSONObject(jsonObject.getString("askForRatingOption"));
                        if (ratingJson.has("numberOfDays"))
                            dayFromInstall = ratingJson.getInt("numberOfDays");
                        if (ratingJson.has("numberOfLaunch"))
                            numberOfLaunchFromHome = ratingJson.getInt("numberOfLaunch");
                    }

                    if (jsonObject.has("covidOptions")) {
                        // covidOptions is stored only if it parses as an object. On failure, both
                        // it and canOrderTest keep their previous values.
                        try {
                            JSONObject covidObj = new JSONObject(jsonObject.getString("covidOptions"));
                            if (covidObj.has("canOrderTest"))
                                canOrderTest = Boolean.parseBoolean(covidObj.getString("canOrderTest"));
                            covidOptions = jsonObject.getString("covidOptions");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject.has("profileOptions")) {
                        JSONObject profileOptionObject = new JSONObject(jsonObject.getString("profileOptions"));
                        if (profileOptionObject.has("middleName")) {
                            enableMiddleName = profileOptionObject.getBoolean("middleName");
                        }

                        if (profileOptionObject.has("position")) {
                            try {
                                JSONArray ob = new JSONArray(profileOptionObject.getString("position"));
                                // An empty array leaves the previous list in place; it is not
                                // replaced with an empty one. The same holds for ethnicity, race,
                                // testType, testResult, homeGrid and multiClinicOrder.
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
                        // "languages" is read from extendedSettings itself, not from
                        // profileOptions. It is only looked at when profileOptions is present.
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
                        // The insurance values are kept as raw strings, such as "true", not
                        // converted to booleans.
                        JSONObject insuranceObj = new JSONObject(jsonObject.getString("insurance"));
                        if (insuranceObj.has("enabled"))
                            isInsurance = insuranceObj.getString("enabled");
                        if (insuranceObj.has("askForCardImage"))

                            askForCardImage = insuranceObj.getString("askForCardImage");
                    }
                    if (jsonObject.has("labtest")) {
                        // labTest is true only when "labtest" parses to a non-empty array. It is
                        // reset to false whenever the key exists, including when the parse fails.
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
                    if (jsonObject.has("WelcomeScreenPrompts")) {
                        try {
                            if (jsonObject.has("WelcomeScreenPrompts"))
                                welcomeScreenTextModel = new Gson().fromJson(jsonObject.getString("WelcomeScreenPrompts"), WelcomeScreenTextModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("", "");
                    }

                    if (jsonObject.has("doordash")) {
                        // The raw doordash string is kept even when it fails to parse as an
                        // object, in which case doorDashEnabled stays unchanged.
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

                    // This overrides the clinicTimeFormat set earlier.
                    // {"date":"MM/dd/yyyy","time":"hh:mm a"} gives "MM/dd/yyyy hh:mm a". Time
                    // alone gives " hh:mm a" with a leading space. Neither key gives "".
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
                        if (clinicConfig.has("extendedSettings")) {
                            JSONArray array = new JSONArray(clinicConfig.getString("extendedSettings"));
                            for (int index = 0; index < array.length(); index++) {
                                // In the array form each element is expected to carry one key.
                                // Because of the else-if, an element holding emergencyContact
                                // never sets the SOAP-note flag from that same element.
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

            // This is reset before reading, so a clinic without the key always ends up with the
            // discount disabled.
            this.discountPointEnabled = false;
            if (clinicConfig.has("partnersDiscountEnabled")) {
                if (clinicConfig.get("partnersDiscountEnabled") instanceof Boolean) {
                    this.discountPointEnabled = clinicConfig.getBoolean("partnersDiscountEnabled");
                } else
                    this.discountPointEnabled = (!TextUtils.isEmpty(clinicConfig.getString("partnersDiscountEnabled")) && clinicConfig.getString("partnersDiscountEnabled").equalsIgnoreCase("true"));

            }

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
                Engine.getInstance().storePreferences(activity, "Clinic_ignoreProviderState", clinicConfig.getString("ignoreProviderState"));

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

            // This reads back the flags stored just above, so it must stay after them. Callback
            // takes precedence over e-visit. If neither is enabled, callBackMode keeps its
            // previous value, which starts as true.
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
                    Engine.getInstance().storePreferences(activity, "Clinic_publicClinic", clinicConfig.getBoolean("requireCreditCard"));
                } else
                    Engine.getInstance().storePreferences(activity, "Clinic_publicClinic", !(TextUtils.isEmpty(clinicConfig.getString("requireCreditCard")) || !clinicConfig.getString("requireCreditCard").equalsIgnoreCase("true")));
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

            // This only fills clinicTimeFormat when it is still empty. That happens when
            // timeDateFormatMobile had neither key. In that case the top-level clinicTimeFormat is
            // restored, provided it is non-empty.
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

            // payType is both persisted and kept in memory, so code reading either source sees the
            // same value.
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
            if (clinicConfig.has("payPalConfig")) {
                JSONObject payPalObject = new JSONObject(clinicConfig.getString("payPalConfig"));
                if (payPalObject.has("clientID"))
                    this.payPalClientID = payPalObject.getString("clientID");
            }

            if (clinicConfig.has("inactivityTimeOut")) {
                this.activityTimeOutmin = clinicConfig.getString("inactivityTimeOut");

                // Empty or exactly "0" disables the timeout. "00" or " 0" count as enabled.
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

            // These JSON keys start with a digit and must be matched literally.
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
            if (clinicConfig.has("advancedSettings")) {
                // getJSONArray throws if "advancedSettings" is not an array. That JSONException
                // reaches the method-level catch and skips every setting parsed after this point.
                JSONArray advanceSettings = clinicConfig.getJSONArray("advancedSettings");
                // These three flags are reset first, so a clinic without these keys turns them
                // off. An element without "key" throws and ends the loop, leaving later flags at
                // false.
                callBridge = false;
                enablePatientReports = false;faxePrescribe = false;
                try {
                    for (int k = 0; k < advanceSettings.length(); k++) {
                        if (advanceSettings.getJSONObject(k).getString("key").equals("callBridge")) {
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
                // "triage" must be a JSON object and "notes" an array. Any other type throws and
                // aborts the rest of the method.
                Engine.getInstance().storePreferences(activity, "Clinic_triage", clinicConfig.getJSONObject("triage").toString());
            }
            if (clinicConfig.has("notes")) {
                Engine.getInstance().storePreferences(activity, "Clinic_notes", clinicConfig.getJSONArray("notes").toString());
            }

            // The object is stored as a JSON string under this key spelling. "enabled" must be a
            // boolean or the string "true"/"false".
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
            if (obj.has("supports")) {
                Engine.getInstance().storePreferences(activity, "Clinic_supports", obj.getJSONArray("supports").toString());
            }
            if (obj.has("centers")) {
                Engine.getInstance().storePreferences(activity, "Clinic_centers", obj.getJSONArray("centers").toString());
            }
            if (clinicConfig.has("patientMinAge")) {

                Engine.getInstance().storePreferences(activity, "Clinic_patientminAge", clinicConfig.getString("patientMinAge").toString());
            }
            // maxPatientAge is stored under two keys, Clinic_maxPatientAge above and
            // Clinic_patientMaxAge here. Readers of either key see the same value.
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

            if (clinicConfig.has("codes")) {
                // "codes" and its "Referral"/"Company" entries must be JSON objects. Otherwise the
                // rest of the method is skipped.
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
            // The about screen logo prefers a non-empty profileIcon and only falls back to "logo".
            // If both are empty, the stored logo is left unchanged.
            if (clinicConfig.has("profileIcon") && !clinicConfig.getString("profileIcon").equals("")) {
                storePreferences(activity, "about_logo", clinicConfig.getString("profileIcon"));
            } else if (clinicConfig.has("logo") && !clinicConfig.getString("logo").equals(""))
                storePreferences(activity, "about_logo", clinicConfig.getString("logo"));

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * This returns "Ok" on success, otherwise a localized error message. Callers must compare
     * against "Ok". The country match is exact and case-sensitive, so "united states" takes the
     * generic branch.
     */
    public String phoneNumberValidation(Context context, String country, String phone) {
        if (country.equals("United States")) {
            // US numbers need exactly 10 digits after non-digits are stripped. "(555) 123-4567"
            // passes this count, then must also pass checkmobile.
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
     * String.format uses the default locale, so 3.14159 becomes "3.14" in most locales but "3,14"
     * where the comma is the decimal separator.
     */
    public String roundOffTo2DecPlaces(float val) {
		return String.format("%.2f", val);
	}

	public String roundOffTo2DecPlaces(double val) {
		return String.format("%.2f", val);
	}

    /**
     * This maps null to "" so callers can concatenate or display the result without null checks.
     */
    public String getAsString(String entity) {
        if (entity == null) {
            return "";
        } else
            return entity;
    }
}
