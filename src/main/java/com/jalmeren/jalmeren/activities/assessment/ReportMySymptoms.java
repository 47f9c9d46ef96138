/*
 * Consent screen that logs the patient into the clinic-linked symptom service when it opens, then
 * controls access to the Symptoms screen. onCreate works out the credentials and calls
 * addpatienttoclinic. It then either fetches stored credentials first (care-circle path) or calls
 * callAPi directly. A successful login stores SympTokenID and dob, and getProfileDetails records
 * the zip code and calls updateUsers. Only that update's success closes the loading indicator and
 * shows the action texts. The accept handler reads dob and zipcodecheck, which this chain sets, so
 * it relies on the chain having completed.
 */
package com.jalmeren.jalmeren.activities.assessment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.dataCreator.ProfileDataCreator;
import com.jalmeren.jalmeren.model.AddpatientToClinic;
import com.jalmeren.jalmeren.model.CreateGGHUser;
import com.jalmeren.jalmeren.model.SympLoginRequestAPI;
import com.jalmeren.jalmeren.model.SymptomsloginAPI;
import com.jalmeren.jalmeren.model.UpdateGGH;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.BaseView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportMySymptoms extends BaseView {
    TextView cancel_txt, Notice_txt, accept_txt, consent_notice;
    /**
     * dob holds the raw date-of-birth string from the login response and is split on "T" wherever
     * it is read; userId comes from the launching intent.
     */
    String dob = "", userId = "";
    ServiceHandler serviceHandler;



    Context context;
    /**
     * Holds the launching intent's extras as strings, filled only when PrevisitActivity is
     * present, and forwarded to Symptoms on accept.
     */
    HashMap<String, String> Activityparams = new HashMap<String, String>();
    /**
     * countfail controls the single retry in callAPi's failure handler; loginattempt counts
     * successful createUsers responses.
     */
    int loginattempt = 0,countfail = 0;


    ApiEndpointInterface apiService;
    Retrofit retrofit;
    public static String BASE_URL ;
    SympLoginRequestAPI sympLoginRequestAPI;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    UserProfileAPI profile;
    /**
     * Patient zip code set by getProfileDetails; while it is empty, the accept handler skips the
     * zip-code restriction.
     */
    String zipcodecheck = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_my_symptoms);
        initials();

        // Retrofit's baseUrl reads this static, so it must be assigned before the builder below
        // runs.
        BASE_URL = "https://www.telehealth.example/services/resources/";

        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.current_oem_menu_color)));
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(R.layout.a1c_center);
        TextView tvtitle = (TextView) getActionBar().getCustomView().findViewById(R.id.a1c_label);
        tvtitle.setText(Html.fromHtml("<center><font color=\"#ffffff\">Consent</font></center>"));
        ImageView imageView = (ImageView) getActionBar().getCustomView().findViewById(R.id.onmenu);
        imageView.setVisibility(View.GONE);

        String emailId = getIntent().getStringExtra("email");
        userId = getIntent().getStringExtra("loginUserId");



        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiEndpointInterface.class);

        // Every extra is turned into a string with toString, so Symptoms later receives all of
        // them as String extras whatever their original type.
        if (getIntent().hasExtra("PrevisitActivity")) {
            Bundle b = getIntent().getExtras();
            Set<String> keys = b.keySet();
            for (String key : keys) {
                Object value = getIntent().getExtras().get(key);
                Activityparams.put(key, value.toString());
            }
        }
        viewinitiator();

        sympLoginRequestAPI = new SympLoginRequestAPI();
        String loginname = getIntent().getStringExtra("username");
        String password = getIntent().getStringExtra("password");
        // With no password extra, the password is read from the JSON in Engine.extraData; if
        // extraData is null the empty string fails to parse, the JSONException is caught and
        // password keeps its previous value.
        if ("".equals(password) || password == null) {
            JSONObject js = null;
            try {
                String data = "";
                if (Engine.getInstance().extraData != null) {
                    data = Engine.getInstance().extraData;
                }
                js = new JSONObject(data);

                password = js.getString("password");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing or empty username falls back to Engine.loginUserId.
        if ("".equals(loginname) || loginname == null) {
            loginname = Engine.getInstance().getAsString(Engine.getInstance().loginUserId);
        }
        sympLoginRequestAPI.setGghPath("account/login");

        // Care-circle launches store the intent's userId and fetch credentials through
        // getUserprofile before logging in. Other launches take notification_userID from the
        // stored user_iD and log in directly. Both paths call addpatienttoclinic without waiting
        // for its result.
        if (getIntent().getBooleanExtra("isCareCircle", false)) {
            storePreferences("notification_userID", userId);
            addpatienttoclinic();
            getUserprofile();
        } else {
            sympLoginRequestAPI.setUsername(loginname);
            sympLoginRequestAPI.setPassword(password);
            storePreferences("notification_userID", restorePreferences("user_iD"));
            // callAPi overwrites the request's username and password with clinic-derived values,
            // so what carries forward from here is Engine.loginUserId.
            Engine.getInstance().loginUserId = sympLoginRequestAPI.getUsername();
            addpatienttoclinic();
            callAPi();
        }
    }

    private void initials() {

        context = this;
        serviceHandler = new ServiceHandler(this);

    }

    void viewinitiator() {
        cancel_txt = (TextView) findViewById(R.id.cancel_txt);
        Notice_txt = (TextView) findViewById(R.id.Notice_txt);
        accept_txt = (TextView) findViewById(R.id.accept_txt);
        consent_notice = (TextView) findViewById(R.id.consent_notice);
        // The layout's consent text is replaced only when both clinicID and Clinic_consent are
        // stored and non-empty.
        if (restorePreferences("clinicID") != null && !restorePreferences("clinicID").equals("")) {
            if (restorePreferences("Clinic_consent") != null && !restorePreferences("Clinic_consent").equals("")) {

                consent_notice.setText(restorePreferences("Clinic_consent"));
            }
        }

        cancel_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancel
                ReportMySymptoms.this.finish();
            }
        });

        Notice_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Notice
                startActivity(new Intent(ReportMySymptoms.this, HippaNotice.class));

            }
        });

        accept_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Accept
                int count = 18;
                try {
                    if (dob != null && !dob.equals("")) {
                        // Only the part before "T" is parsed as yyyy-MM-dd; any failure is caught
                        // and leaves count at 18.
                        String dd[] = dob.split("T");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date dobDate = sdf.parse(dd[0]);
                        count = getAges(dobDate);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing preference becomes the string "null" here, which fails parsing and
                // leaves the minimum at 0.
                int age = 0;
                try {
                    age = Integer.parseInt("" + restorePreferences("Clinic_patientminAge"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The patient is blocked when the computed age is at or below the minimum: with a
                // minimum of 5, an age of 5 shows the age dialog and an age of 6 passes.
                if (count <= age) {

                    alertDialog(true);
                } else if (!zipcodecheck.equals("") && restorePreferencesBoolean("Clinic_enablezipCode") && restorePreferences("Clinic_zipCodes") != null && !restorePreferences("Clinic_zipCodes").equals("") && !restorePreferences("Clinic_zipCodes").contains(zipcodecheck)) {

                    // Reached only when zipcodecheck is non-empty, Clinic_enablezipCode is true
                    // and Clinic_zipCodes is non-empty but lacks the zip code. contains is a
                    // substring test on the stored string, so a zip found anywhere in it passes.
                    alertDialog(false);
                } else {

                    Intent intent = new Intent(ReportMySymptoms.this, Symptoms.class);
                    // Extras are forwarded only when more than one parameter was captured; with
                    // zero or one, Symptoms starts without them.
                    if (Activityparams.size() > 1) {
                        for (String key : Activityparams.keySet()) {
                            intent.putExtra(key, Activityparams.get(key).toString());
                        }
                    }
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Care-circle path: fetches the stored login for notification_userID and passes on to callAPi.
     * Only Engine.loginUserId affects the login, because callAPi rewrites the request's
     * credentials. On failure the loading indicator closes and the error is shown as a toast.
     */
    void getUserprofile(){
        showLoading("Logging in...");
        serviceHandler.getuserextraprofile(restorePreferences("notification_userID"),new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                SymptomsloginAPI symptomsloginAPI = (SymptomsloginAPI) object;

                sympLoginRequestAPI.setUsername(symptomsloginAPI.getUsername());
                sympLoginRequestAPI.setPassword(symptomsloginAPI.getPassword());
                Engine.getInstance().loginUserId = symptomsloginAPI.getUsername();
                callAPi();
            }

            @Override
            public void onFailure(String TAG_ERROR) {
                dismissLoading();
                Toast.makeText(ReportMySymptoms.this, TAG_ERROR, Toast.LENGTH_LONG).show();

            }
        });
    }

    void callAPi() {
        showLoading("Logging in...");
        // Credentials are derived rather than taken from the caller. For loginUserId u1 and
        // clinicID 42 the username becomes u1Ck42 and the password Clinic42, which is the same
        // pattern createUsers registers.
        sympLoginRequestAPI.setUsername(Engine.getInstance().getAsString(Engine.getInstance().loginUserId) + "Ck" + restorePreferences("clinicID"));
        sympLoginRequestAPI.setPassword("Clinic" + restorePreferences("clinicID"));

        serviceHandler.getCallAPiFromProfile(sympLoginRequestAPI, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                SymptomsloginAPI responseBodyBean = (SymptomsloginAPI) object;
                // Only a message containing Success continues the chain. The token and dob are
                // stored, and getProfileDetails(false) leads on to updateUsers, whose callbacks
                // close the loading indicator.
                if (responseBodyBean.getMsg() != null && responseBodyBean.getMsg().contains("Success")) {
                    storePreferences("SympTokenID", responseBodyBean.getToken());
                    dob = responseBodyBean.getDateOfBirth();
                    getProfileDetails(false);

                }
            }

            @Override
            public void onFailure(String TAG_ERROR) {
                // A retry runs only when countfail is exactly 2, and countfail is incremented
                // first so the retry cannot repeat; any other value ends the screen with a toast.
                if (countfail == 2) {
                    countfail++;

                    callAPi();
                } else {
                    dismissLoading();
                    Toast.makeText(ReportMySymptoms.this, "Login Failure, Try Again", Toast.LENGTH_LONG).show();
                    ReportMySymptoms.this.finish();
                    cancel_txt.setVisibility(View.GONE);
                    Notice_txt.setVisibility(View.GONE);
                    accept_txt.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Fetches the profile for notification_userID and keeps its zip code for the accept check.
     * When b is false, it passes the profile and the stored SympTokenID to updateUsers.
     */
    void getProfileDetails(final boolean b) {

        serviceHandler.getProfileDetails(restorePreferences("notification_userID"), new DataListener() {
            @Override
            public void onSuccess(Object object) {
                profile = (UserProfileAPI) object;

                Date dateOfBirth = new Date();
                String createDate = "";
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");

                // The date of birth is the login dob before "T", replaced by extraData's
                // dateofbirth when present; if extraData does not parse, the exception is caught
                // and the dob value is kept.
                createDate = (dob != null) ? dob.split("T")[0] : "";

                try {
                    JSONObject jsondata;
                    jsondata = new JSONObject(profile.getExtraData());
                    if (jsondata.has("dateofbirth")) {
                        createDate = jsondata.getString("dateofbirth");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Assigned before the b check, so the zip-code rule applies whichever value b has.
                zipcodecheck = profile.getZipCode();

                if(!b){

                    updateUsers(profile.getProfileEmail(),"",profile.getFirstName(),profile.getLastName(),"",createDate,profile.getGender(),profile.getZipCode(),profile.getState(),profile.getCity(),profile.getAddress(),profile.getCellNumber(),profile.getCountry(),restorePreferences("SympTokenID"));
                }
            }

            @Override
            public void onFailure(String TAG_ERROR) {
                dismissLoading();
                Toast.makeText(ReportMySymptoms.this, TAG_ERROR, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * These BaseView hooks are left empty, so this screen does nothing on those callbacks.
     */
    @Override
    protected void clinicreaded(String response) {
    }

    @Override
    protected void handleHeightEntry(String height) {
    }

    @Override
    protected void handleWeightEntry(String weight) {
    }

    @Override
    protected void handleDateEntry(Calendar date) {
    }



    @Override
    protected void permission(String response) {
    }

    /*updateUsers*/
    protected void updateUsers(String emailid, String unknown, String firstName, String lastName, String unknown1, String createDate, String userGender, String zip, String state, String city, String address, String cellNumber, String country, String SympTokenID) {
        String updateurl = getResources().getString(R.string.ggh_baseurl);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(updateurl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The request copies the profile fields and fixes addr2 to empty and ethnicity and smoke
        // status to 0; it is sent with the symptom-service token through serviceHandler.
        UpdateGGH updateObj = new UpdateGGH();
        String gendertypestr = "";
        int genderTypeID = 13001;
        // Gender code "0" maps to Male with type 13001; any other value, including null, maps to
        // Female with type 13002.
        if ("0".equals(userGender)) {
            genderTypeID = 13001;
            gendertypestr = "Male";
        } else {
            genderTypeID = 13002;
            gendertypestr = "Female";
        }

        updateObj.setEmail(emailid);
        updateObj.setFirstName(firstName);
        updateObj.setLastName(lastName);
        updateObj.setAddr1(address);
        updateObj.setState(state);
        updateObj.setCity(city);
        updateObj.setZip(zip);
        updateObj.setPhone(cellNumber);
        updateObj.setDateOfBirth(createDate);
        updateObj.setGender(gendertypestr);
        updateObj.setAddr2("");
        updateObj.setEthnicityType(0);
        updateObj.setGenderTypeID(genderTypeID);
        updateObj.setSmokeStatus(0);
        updateObj.setCountry(country);
        // Success ends the login chain: it closes the loading indicator and makes the cancel,
        // notice and accept texts visible.
        serviceHandler.updateUsers(updateObj,SympTokenID,new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                cancel_txt.setVisibility(View.VISIBLE);
                Notice_txt.setVisibility(View.VISIBLE);
                accept_txt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String TAG_ERROR) {
                dismissLoading();
                Toast.makeText(ReportMySymptoms.this, TAG_ERROR, Toast.LENGTH_LONG).show();
            }
        });
    }

    /*createUsers*/
    protected void createUsers(String loginName, String unknown, String emailid, String providerId, String firstName, String lastName, String unknown1, String createDate, String userGender, String zip, String state, String city) {
        String genderTypeID = "";
        if (userGender == "") {
            genderTypeID = "Male";
        } else
            genderTypeID = "Female";
        // The username and password follow callAPi's pattern (loginName plus Ck plus clinicID, and
        // Clinic plus clinicID), so a created account can be logged into when loginName equals
        // Engine.loginUserId.
        String activationKey = "acgh"+"-"+providerId+"-"+"3391";
        String userid = loginName+"Ck"+restorePreferences("clinicID");
        String pwd = "Clinic" + restorePreferences("clinicID");


        CreateGGHUser createObj = new CreateGGHUser();
        createObj.setActivationCode(activationKey);
        createObj.setUsername(userid);
        createObj.setPassword(pwd);
        createObj.setEmail(emailid);
        createObj.setFirstName(firstName);
        createObj.setLastName(lastName);
        createObj.setProviderId(providerId);
        createObj.setDateofBirth(createDate);
        createObj.setGender(genderTypeID);
        createObj.setGroupId("");
        createObj.setMedicalRecord("");
        createObj.setOrganizationId("");

        serviceHandler.getCreateGGH(createObj,new DataListener() {
            @Override
            public void onSuccess(Object object) {
                loginattempt++;
                SymptomsloginAPI symptomsloginAPI = (SymptomsloginAPI) object;
                // A status of InvalidActivationCode stops the flow with a toast; any other success
                // response, including a null body, retries the login through callAPi.
                if (symptomsloginAPI != null && symptomsloginAPI.getStatus() != null && symptomsloginAPI.getStatus().equals("InvalidActivationCode")) {
                    Toast.makeText(ReportMySymptoms.this, "Invalid, Try again later", Toast.LENGTH_LONG).show();
                    dismissLoading();
                } else {
                    callAPi();
                }

            }

            @Override
            public void onFailure(String TAG_ERROR) {
                dismissLoading();
                Toast.makeText(ReportMySymptoms.this, TAG_ERROR, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Shows a notice with a single OK button: bol true gives the fixed age message, and false
     * gives the stored Clinic_zipCodeMessage.
     */
    void alertDialog(final boolean bol) {
        final Dialog deleteDialog = new Dialog(this, R.style.borderless_dialog);
        // The dialog cannot be cancelled, so the OK button, which runs dismiss and cancel, is the
        // only way to close it.
        deleteDialog.setCancelable(false);
        deleteDialog.setContentView(R.layout.custom_alertdialog);
        deleteDialog.getWindow().setGravity(Gravity.TOP);
        // Moves the window 200 pixels down from its top gravity.
        deleteDialog.getWindow().getAttributes().y = 200;
        ((TextView) deleteDialog.findViewById(R.id.tvalerthead)).setText(getResources().getString(R.string.oem_name));
        ((TextView) deleteDialog.findViewById(R.id.tvalertcontent)).setText(bol ? String.format("This service is not available for the patient less than 5 years old") : String.format(restorePreferences("Clinic_zipCodeMessage")));
        TextView cancelbtn = (TextView) deleteDialog.findViewById(R.id.btncancel);
        TextView okbtn = (TextView) deleteDialog.findViewById(R.id.btnok);
        cancelbtn.setText("OK");
        okbtn.setVisibility(View.GONE);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deleteDialog.dismiss();
                deleteDialog.cancel();

            }
        });
        deleteDialog.show();
    }

    /**
     * Age is the year difference, reduced by one when the current month is earlier than the birth
     * month. Days are ignored, so a birthday later in the current month already counts the full
     * year. For example, a year difference of 14 with current month 3 and birth month 8 gives 13.
     */
    protected int getAges(Date birthday) {
        Calendar dob = Calendar.getInstance();
        dob.setTime(birthday);
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) - dob.get(Calendar.MONTH) < 0) {
            age--;
        }
        return age;
    }

    /*addpatienttoclinic*/
    protected void addpatienttoclinic() {
        // Sends a request linking notification_userID and the Engine email to the stored clinicID.
        // Both callbacks are empty, so its result never affects the login chain.
        ProfileDataCreator profileDataCreator;
        profileDataCreator = new ProfileDataCreator(context);
        AddpatientToClinic req = profileDataCreator.createAddPatientToClinic(restorePreferences("clinicID"),
                restorePreferences("notification_userID"),Engine.getInstance().getAsString(Engine.getInstance().email));
        serviceHandler.addPatienttoClinic(req,new DataListener() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(String TAG_ERROR) {


            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch calls Engine.timeHandlingStart with this context before the event is
        // dispatched normally.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }

}
