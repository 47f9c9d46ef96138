package com.jalmeren.jalmeren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.newview.ImageViewActivity;
import com.jalmeren.jalmeren.adapters.GovIdsAdapter;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.Subscriptions;
import com.jalmeren.jalmeren.model.SubscriptionsModel;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.widgets.CustomProgressDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Engine {

    public String birthdate;
    public Integer clinicOemId;
    public String dob;
    public String email;
    public String extraData;
    public String height;
    public String image_uRL;
    public String ms;
    public String npi;
    public String phone_number;
    public String providerStatus;
    public String subscriptionInterval;
    public int subscriptionMaxEncounterSize;
    public String user_Names;
    public String user_address;
    public String user_city;
    public String user_country;
    public String user_emailID;
    public String user_ethnicity;
    public String user_firstName;
    public String user_gender;
    public String user_iD;
    public String user_lastName;
    public String user_middleName;
    public String user_nationality;
    public String user_passport;
    public String user_position;
    public String user_pregnant;
    public String user_race;
    public String user_state;
    public String user_timeZone;
    public String user_zipcode;
    public Integer language_id = 1;

    /**
     * Rebuilds the full profile from the fields of the shared instance, changes one extra-data
     * field chosen by status, and sends the whole profile to the server.
     */
    public void profileUpdate(Context context, int status, String value) {
        JSONObject jsonObject = null;
        try {
            // extraData must not be null or this throws before anything is sent. An empty string
            // skips parsing and leads to a fresh ExtraData, so every other stored extra field is
            // dropped from the update.
            if (!Engine.getInstance().extraData.isEmpty()) {
                jsonObject = new JSONObject(Engine.getInstance().extraData);
            }

            Gson gson = new Gson();
            UserProfileNew.ExtraData extra = null;
            if (jsonObject != null) {
                try {
                    // If the stored JSON does not map onto ExtraData, start from an empty
                    // ExtraData; only the single field set below will then be sent.
                    extra = gson.fromJson(String.valueOf(jsonObject), UserProfileNew.ExtraData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    extra = new UserProfileNew().new ExtraData();
                }
            } else
                extra = new UserProfileNew().new ExtraData();

            // status picks which extra field receives value: 1 security code, 2 Dosespot patient
            // ID, 3 iHealth devices, 4 authenticated flag parsed as a boolean. Any other status
            // sends the profile with extra unchanged.
            if (status == 1) {
                extra.setSecurityCode(value);
            } else if (status == 2) {
                extra.setDosespotPatientID(value);
            } else if (status == 3) {
                extra.setiHealthDevices(value);
            } else if (status == 4) {
                extra.setAuthenticated(Boolean.parseBoolean(value));
            }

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
            // NPI defaults to "0" and is replaced below only by a non-empty value other than "0".
            userProfileAPI.setNpi("0");
            // clinicOemId is an Integer with no default; it must be set before this call or
            // toString() throws.
            userProfileAPI.setOemID(clinicOemId.toString());
            userProfileAPI.setRace(Engine.getInstance().user_race);
            userProfileAPI.setEthnicity(Engine.getInstance().user_ethnicity);
            userProfileAPI.setNationality(Engine.getInstance().user_nationality);
            userProfileAPI.setTimeZone(Engine.getInstance().user_timeZone);
            userProfileAPI.setPosition(Engine.getInstance().user_position);
            userProfileAPI.setEmail(Engine.getInstance().email);
            // user_pregnant must hold an integer string. A null or non-numeric value throws
            // NumberFormatException, which the JSONException handler does not catch, so the call
            // escapes this method.
            userProfileAPI.setPregnant(Integer.parseInt(Engine.getInstance().user_pregnant));
            if (!TextUtils.isEmpty(npi) && !npi.equals("0"))
                userProfileAPI.setNpi(npi);

            // Both the success and the failure callback save the local profile and restart time
            // handling, so the local copy is updated even when the server rejects or never
            // receives the change. context must be an Activity because of the cast in both
            // callbacks.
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
     * Shows a non-cancelable dialog listing the clinic's legal documents. Every link closes the
     * dialog first and then opens its document; Cancel is the only other way out.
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

            // A document row is shown only when its clinic URL is stored; restorePreferences
            // returns "" for a missing key, so those rows are hidden.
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
                        Engine.getInstance().openURL(activity,setLanguageValue("kLabelPatientInformedConsent"), URL);
                    }
                    else
                    {
                        // Only reachable if the stored value is missing when the row is tapped; an
                        // empty URL is passed because there is no bundled fallback resource for
                        // this document, unlike terms and privacy.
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
     * Shared by showLoading and dismissLoading; it holds at most one live dialog at a time.
     */
    private CustomProgressDialog progressDialog;

    public void showLoading(final Activity activity, String message) {
        // Any earlier dialog is closed first because only one progressDialog reference is kept;
        // overwriting it would leave the old one impossible to dismiss.
        dismissLoading();
        // A dialog cannot be shown on a finishing activity, so nothing is created and
        // progressDialog keeps its old, already dismissed value.
        if (!activity.isFinishing()) {
            try {
                progressDialog = new CustomProgressDialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.progress_dialog);
                progressDialog.setCancelable(false);

                // The message view comes from the com.chaos.view resource set, so progress_dialog
                // must contain a view with that id or text is null and the catch below is hit.
                final TextView text = (TextView) progressDialog.findViewById(com.chaos.view.R.id.message);
                text.setText(message);
                progressDialog.show();

                // After 45 seconds, let the user cancel the dialog and leave the screen
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        text.setText(setLanguageValue("kMsgRequestIsTakingTooLong"));
                        progressDialog.setCancelable(true);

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

    public void showGovernmentIdAlert(final Context context, String govId) {
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(true);
            notifyMsgDialog.setContentView(R.layout.government_ids_alert);
            RecyclerView rvGovIds = (RecyclerView) notifyMsgDialog.findViewById(R.id.rvGovIds);
            final List<String> listGovIds = new ArrayList<>();
            // IDs are separated by ";". An empty govId gives an empty list, and the emptiness
            // check must come first because split on "" gives one empty entry.
            if (!govId.isEmpty()) {
                String[] govIds = govId.split(";");
                if (govIds != null && govIds.length != 0)
                    listGovIds.addAll(Arrays.asList(govIds));
            }
            GovIdsAdapter adapter = new GovIdsAdapter(context, listGovIds, new RecyclerClick() {
                @Override
                public void onClicked(int key, int position, Object obj) {
                    Intent i = new Intent(context, ImageViewActivity.class);
                    // Each entry is passed as is, as the image path for the viewer.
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
     * The part is labelled with the file's own name. The content type is always
     * multipart/form-data whatever the file holds.
     */
    public MultipartBody.Part prepareFilePart(String partName, File imageFile) {
        // tell upload service about file
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                imageFile
        );
        return MultipartBody.Part.createFormData(partName, imageFile.getName(), requestFile);
    }

    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the short zone name key of the device default zone as of now, so it can differ
     * between standard and daylight time.
     */
    public String getTimeZone() {
        return DateTimeZone.getDefault().getNameKey(DateTimeUtils.currentTimeMillis());
    }

    public void storePreferences(Activity activity, String key, String value) {
        SharedPreferences sessionPreferences = activity.getSharedPreferences("user", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sessionPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously, so a value is on disk before the next read; it runs on
        // the calling thread.
        editor.commit();
    }

    public void storePreferences(Activity activity, String key, Boolean value) {
        SharedPreferences sessionPreferences = activity.getSharedPreferences("user", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sessionPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns "" for a missing key and null only if reading fails, so callers need to handle both.
     */
    public String restorePreferences(Activity activity, String key) {
        try {

            SharedPreferences sessionPreferences = activity.getSharedPreferences("user", activity.MODE_PRIVATE);
            String tmpSession = sessionPreferences.getString(key, "");
            return tmpSession;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Missing keys and read errors both give false.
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
     * Returns "" instead of null, so callers can use the result directly as display text.
     */
    public String setLanguageValue(String key) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key) && LanguageUtils.getInstance().languageMap.get(key) != null)
            return LanguageUtils.getInstance().languageMap.get(key);
        else
            return "";
    }

    public void setLanguageForTextView(TextView view, String key) {
        // Views keep their layout text when the key is absent. A key mapped to null sets the text
        // to null, unlike setLanguageValue.
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            view.setText(LanguageUtils.getInstance().languageMap.get(key));
        }
    }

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
     * Despite the name, this sets the text, not the hint.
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
     * A key present with a null value returns null, not defaultString.
     */
    public String getLocalizedString(String key, String defaultString) {
        if (LanguageUtils.getInstance().languageMap.containsKey(key)) {
            return LanguageUtils.getInstance().languageMap.get(key);
        }
        return defaultString;
    }

    /**
     * Returns an empty string for any measurement system other than "0"; only "0" is converted to
     * feet and inches here.
     */
    public String getHeightAsFeetAndInchesWithMask(String measurementSystem, String height) {
        String heightInFeetInches = "";
        if (measurementSystem.equals("0")) {
            try {
                String feetAndInches = "" + getHeightAsFeetAndInches(measurementSystem, height);
                // Splits the "feet.inches" string from getHeightAsFeetAndInches, so "5.10" becomes
                // 5' 10". When that string is empty (metric system or a parse failure), index 1
                // does not exist, the exception is caught and the result stays "".
                heightInFeetInches = feetAndInches.split("\\.")[0] + "' " + feetAndInches.split("\\.")[1] + "\"";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return heightInFeetInches;
    }

    public String getHeightAsFeetAndInches(String measurementSystem, String height) {
        String heightInFeetInches = "";
        if (measurementSystem.equals("0")) {
            try {
                // Worked example for imperial input in inches: height "70" gives 70 / 12 =
                // 5.8333335, so feet is 5 and the fraction 0.8333335 * 12 rounds to 10, giving
                // "5.10". The inches part is split from the float's string form, so a whole number
                // of feet such as "72" gives "6.0" and then inches 0.
                float heightInInches = Float.parseFloat(height) / 12;
                int feet = Integer.parseInt(("" + heightInInches).split("\\.")[0]);
                float inches = Float.parseFloat("0." + ("" + heightInInches).split("\\.")[1]);
                inches = inches * 12;
                inches = Math.round(inches);
                inches = Math.round(inches);


                heightInFeetInches = ("" + feet).split("\\.")[0] + "." + ("" + inches).split("\\.")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return heightInFeetInches;
    }

    private void getSubscriptionPlans(final Activity activity, final int planId, final String type) {
        ApiEndpointInterface apiService = ApiClient.buildService(activity);
        String clinicId = restorePreferences(activity, "clinicID");
        // Without a stored clinic ID, this fixed clinic ID is used.
        if (clinicId == null || clinicId.isEmpty())
            clinicId = "100567";
        Call<SubscriptionsModel> call = apiService.getSubscriptions(clinicId, restorePreferences(activity, "loginUserId"), type);
        call.enqueue(new Callback<SubscriptionsModel>() {
            @Override
            public void onResponse(Call<SubscriptionsModel> call, Response<SubscriptionsModel> response) {
                // An unsuccessful response leaves every stored value unchanged and, unlike
                // onFailure, does not dismiss the loading dialog.
                if (response.isSuccessful()) {
                    List<Subscriptions> list = response.body().getList();
                    // planId -1 means no plan, and the stored discount and dependent count are
                    // reset to "". An unknown planId leaves all stored values unchanged.
                    if (planId != -1) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId() == planId) {
                                // Assumes getPercentDiscount returns a String or Boolean to match
                                // a storePreferences overload.
                                storePreferences(activity, "SubscriptionPercentage", list.get(i).getPercentDiscount());
                                storePreferences(activity, "SubscriptionDependentCount", String.valueOf(list.get(i).getMaxUsers()));
                                if (list.get(i).getInterval() != null) {
                                    // The interval is only overwritten by a non-null value, so a
                                    // plan without one keeps the previous interval.
                                    subscriptionInterval = list.get(i).getInterval();
                                }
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
                // Only the network failure path dismisses the loading dialog here.
                dismissLoading();
            }
        });
    }
}
