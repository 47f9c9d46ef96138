package com.jalmeren.jalmeren.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.dataCreator.ProfileDataCreator;
import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.DependentenList;
import com.jalmeren.jalmeren.model.EmergencyContacts;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.newModel.IHealthData;
import com.jalmeren.jalmeren.newModel.ProfileOptionModel;
import com.jalmeren.jalmeren.newModel.SmartDevices.SmartDevicesModel;
import com.jalmeren.jalmeren.newModel.VitalListModel;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Engine {

    public String user_Names;
    public String user_firstName;
    public String user_lastName;
    public String user_middleName;
    public String user_iD;
    public String user_emailID;
    public String user_email;
    public String user_timeZone;
    public String user_gender;
    public String user_passport;
    public String user_nationality;
    public String cardInfo;
    public String user_address;
    public String user_state;
    public String user_country;
    public String user_race;
    public String user_ethnicity;
    public String user_position;
    public String user_pregnant;
    public String user_zipcode;
    public String user_city;
    public String user_ethnicityValue;
    public String user_raceValue;
    public String user_Degrees;
    public String providerId;
    public String providerStatus;
    public String weight;
    public String height;
    public String loginUserId;
    public String ms;
    public String lastPharmacyDetails;
    public String msP;
    public String favPharmacyCode;
    public String partnerDisValue;
    public String strInsurance = "";
    public String profileImageUrl;

    public String extraData;

    public DependentenList.Lists currentDependentData;
    public UserProfileAPI currentDependentProfile;

    public boolean doseSpotPatientID;
    public String image_uRL;
    public String clinicId;
    public String clinicId_user;
    public String email;
    public String subscriptionMaxEncounter;
    public boolean isAuthenticSuccess;
    public boolean ihealthInProfile;
    public String phone_number;
    public String birthdate;

    public String employeeCode;

    public Integer language_id = 1;
    public EmergencyContacts.EmergencyContactsProfile profileEmergencyDetail;
    public UserProfileAPI profile;
    public String subscriptionStartMillisecond;
    public int subscriptionPlanId;
    public String patientAdId = "";

    public List<SmartDevicesModel.ListData> iHealthDeviceList = new ArrayList<>();
    public String securityPinCode = "";

    /**
     * Copies an updated profile into this holder. Unlike saveProfileDetails, it does not replace
     * this.profile, so the initials and ids that saveExtraData stores still come from the profile
     * saved earlier.
     */
    public void saveProfileAfterUpdate(UserProfileNew profileDetails, Activity activity) {
        ms = profileDetails.getMeasurementSystem();
        weight = profileDetails.getWeight();
        height = profileDetails.getHeight();
        providerId = profileDetails.getProviderId();
        providerStatus = profileDetails.getProviderStatus();
        // Gson turns a null extra-data object into the text "null". JSONObject rejects that text,
        // so the catch below skips saveExtraData and leaves every extra-data field as it was.
        extraData = new Gson().toJson(profileDetails.getExtraData());
        user_email = profileDetails.getEmail();
        email = profileDetails.getEmail();
        loginUserId = profileDetails.getEmail();
        user_iD = profileDetails.getUserID();
        image_uRL = profileDetails.getImageURL();
        // With no middle name the two separators stay, so "Ann", "" and "Lee" give "Ann  Lee" with
        // a double space. A null first or last name shows up as the text "null".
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

        // The device's time zone is used only when the profile gives none. A non-empty zone from
        // the server is always kept.
        if (TextUtils.isEmpty(Engine.getInstance().user_timeZone))
        {
            Engine.getInstance().user_timeZone = TimeZone.getDefault().getID();
        }

        // The code is matched case-insensitively, and when several options match, the last one
        // wins. With no match or no list loaded, user_ethnicityValue keeps its previous value and
        // is not cleared.
        if (profileDetails.getEthnicity() !=null && Engine.getInstance().ethnicityList !=null) {
            for (ProfileOptionModel ethnicity : Engine.getInstance().ethnicityList) {
                if (ethnicity.getCode().equalsIgnoreCase(profileDetails.getEthnicity())) {
                    user_ethnicityValue = ethnicity.getValue();
                }
            }
        }

        // The same rule as ethnicity applies: the last case-insensitive match wins, and with no
        // match the previous user_raceValue stays.
        if (profileDetails.getRace() !=null && Engine.getInstance().raceList !=null) {
            for (ProfileOptionModel race : Engine.getInstance().raceList) {
                if (race.getCode().equalsIgnoreCase(profileDetails.getRace())) {
                    user_raceValue = race.getValue();
                }
            }
        }

        // Any exception inside saveExtraData stops it at that point. Fields after the failing key
        // keep their earlier values, and nothing reports the failure beyond the stack trace.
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
     * The profile is stored first because saveExtraData reads this.profile for the stored initials
     * and for the "user_iD" and "profileImageUrl" preferences. Setting it later would make those
     * values come from the previous profile.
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
        // This default clinic applies when extra data is absent. When extra data is present,
        // saveExtraData always sets clinicId again, from "clinicID" or to the same default.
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
     * Returns the first letter of each name, upper-cased. For example, "ann" and "lee" give "AL",
     * and a missing first name with "lee" gives "L". With both names empty the result is "".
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
     * Reads the server's extra-data JSON into the holder's fields. Some keys reset their field
     * when missing (clinic, card, pharmacy, security code, ad id). Others, such as
     * subscriptionMaxEncounter, referralCode and allergies, keep their previous value. The profile
     * field must be non-null before this runs, because it is read unguarded further down.
     */
    private void saveExtraData(JSONObject jobj, Activity activity) throws Exception {

        if (jobj.has("clinicID")) {
            clinicId = jobj.getString("clinicID");
            clinicId_user = jobj.getString("clinicID");
            // The clinic id is also written to preferences so it can be read back without this
            // holder.
            storePreferences(activity, "clinicID", clinicId);
        } else {
            clinicId = "100567"; //DEFAULT CLINIC
            Engine.getInstance().storePreferences(activity, "clinicID", clinicId);
        }

        if (jobj.has("subscriptionMaxEncounterNo")) {
            subscriptionMaxEncounter = jobj.getString("subscriptionMaxEncounterNo");
        }

        if (jobj.has("isAuthenticated")) {
            // The server may send this flag as a JSON boolean or as a string. Only the string
            // "true", in any case, counts as authenticated.
            if (jobj.get("isAuthenticated") instanceof Boolean) {
                isAuthenticSuccess = jobj.getBoolean("isAuthenticated");
            } else {
                isAuthenticSuccess = !TextUtils.isEmpty(jobj.getString("isAuthenticated")) && jobj.getString("isAuthenticated").equalsIgnoreCase("true");
            }
        } else {
            isAuthenticSuccess = false;
        }

        if (jobj.has("iHealthDevices")) {

            try {
                JSONArray jsonArray = new JSONArray(jobj.getString("iHealthDevices"));
                // An empty array leaves ihealthInProfile and iHealthDeviceList as they were. If
                // one element fails to parse, the list keeps only the devices added before it.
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

        // Only the key's presence matters here; its value is never read.
        doseSpotPatientID = jobj.has("dosespotPatientID");

        if (jobj.has("subscriptionStartMillisecond"))
            subscriptionStartMillisecond = jobj.getString("subscriptionStartMillisecond");

        if (jobj.has("extendedProfileInfo")) {
            JSONObject exObj = jobj.getJSONObject("extendedProfileInfo");
            if (exObj.has("degrees")) {
                getInstance().user_Degrees = exObj.getString("degrees");
                // Degrees are appended to the display name built earlier, so "Ann  Lee" with "MD"
                // becomes "Ann  Lee, MD". An empty degrees value adds nothing.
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

        // The birth date must be in yyyy-MM-dd form. If parsing fails, the exception leaves
        // saveExtraData and every later key is skipped.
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
        // Any non-empty card text marks a card as saved. The card ending is stored only together
        // with it.
        if (cd != null && !cd.equals("")) {
            getInstance().CCinfo = true;
            if (jobj.has("cardEnding"))
                ConstantEngine.getInstance().setCardinfo(jobj.getString("cardEnding"));
        } else
            getInstance().CCinfo = false;
        if (jobj.has("dosespotProviderID")) getInstance().dosespotProviderID = false;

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
        // msP always holds the extra-data value. ms falls back to it only when the profile itself
        // gave no measurement system.
        if (jobj.has("ms")) {
            msP = jobj.getString("ms");
            if (TextUtils.isEmpty(ms)) {
                ms = jobj.getString("ms");
            }

        }

        if (jobj.has("emergencyContact")) {
            if (!TextUtils.isEmpty(jobj.getString("emergencyContact"))) {
                profileEmergencyDetail = new Gson().fromJson(jobj.getString("emergencyContact"), EmergencyContacts.EmergencyContactsProfile.class);
            }
        }
        if (jobj.has("securityCode")) {
            securityPinCode = jobj.getString("securityCode");
        } else {
            securityPinCode = "";
        }

        if (jobj.has("corpUser")) {
            try {
                boolean corpUser;
                // This takes the same boolean-or-string form as isAuthenticated. Here a failure is
                // caught locally, so the remaining keys are still read.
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


        // These ids come from this.profile, not from the JSON, and will throw if no profile has
        // been saved yet.
        getInstance().storePreferences(activity, "user_iD", profile.getUserID());
        getInstance().storePreferences(activity, "profileImageUrl", profile.getImageURL());

        if (jobj.has("lastPharmacy")) {
            lastPharmacyDetails = jobj.getString("lastPharmacy");
        } else
            lastPharmacyDetails = "";

        // A missing or empty compCode is sent as "*" when the subscription plans are requested.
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

        if (jobj.has("pharmacyCode"))
            favPharmacyCode = jobj.getString("pharmacyCode");
        else
            favPharmacyCode = "";

    }

    /**
     * Requires currentDependentData to be set, because its token picks the dependent. The result
     * arrives asynchronously into currentDependentProfile. A failure leaves that field unchanged.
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
     * Only the first reading in healthData is sent, so the data list must not be empty. Vital type
     * 1 is used with the blood-pressure fields. Missing values are sent as empty strings.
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
        // Arrhythmia is sent as "1" or "0".
        ar = healthData.getData().get(0).getArrhythmia() ? "1" : "0";
        // The vital's date is the upload time in epoch milliseconds, not a time taken from the
        // device reading.
        measuredDate = new Date().getTime() + "";

        vitalsList.setVitalDate(measuredDate);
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
     * The request uses the clinicId and user_iD fields. The details are saved only when the HTTP
     * call succeeds.
     */
    public void clinicDetails(final Activity activity, String id) {

        Call<ClinicDetails> call = ApiClient.buildService(activity).getclinic(clinicId, user_iD);
        call.enqueue(new Callback<ClinicDetails>() {
            @Override
            public void onResponse(Call<ClinicDetails> call, Response<ClinicDetails> response) {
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

    protected void addpatienttoclinic(final Activity activity, String clinicid) {
        ProfileDataCreator profileDataCreator = new ProfileDataCreator(activity);
        // The user id is read back from the preferences written by saveExtraData, so the profile
        // must have been saved before this is called.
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
}
