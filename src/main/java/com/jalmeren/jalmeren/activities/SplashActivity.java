/*
 * Decides where the app opens. With no stored login id it waits two seconds and opens onboarding.
 * Otherwise it fetches the user profile and then the clinic details, saves both through Engine,
 * and routes to the provider dashboard, the home page, the profile screen or straight into an
 * assessment. Before an assessment it may check the patient's state against the clinic's accepted
 * states, using a GPS fix geocoded into a state abbreviation. It then fetches the
 * initial-assessment protocol and opens QuestionsAssessment. Permission results and the GPS-enable
 * callback re-enter this same check, which shares currentState through a field.
 */
package com.jalmeren.jalmeren.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.DashboardActivity;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessment;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.ProtocolListResponseModal;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.retrofit.ProtocolByNameRequest;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.GPSTracker;
import com.jalmeren.jalmeren.utils.GpsUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends Activity {

    ImageView imgSplash;
    String userID;
    Context context;
    Activity activity;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult handles only results
     * carrying this code.
     */
    private static final int LOCATION_PERMISSION_CODE = 1344;
    Location currentLocation;
    /**
     * Filled by canGetGPS: the geocoder's admin-area name, replaced by its abbreviation when
     * Engine.jsonstate has a matching name. The field keeps its value across calls.
     */
    String currentState;
    /**
     * Set in the profile callback and read later in the clinic callback, which runs only after a
     * successful profile response.
     */
    UserProfileAPI profile;

    Retrofit retrofit;
    ApiEndpointInterface apiService;
    String BASE_URL;
    HttpLoggingInterceptor interceptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initials must run before checkUserLogin, because it fills userID, context, activity and
        // apiService, which the login check and every network call read.
        findings();
        initials();
        checkUserLogin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults and permissions is examined, matching the
        // single-permission request made in hasLocationPermission.
        if (requestCode == LOCATION_PERMISSION_CODE && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (permissions.length != 0) {
                    // A true rationale means the user denied without blocking future prompts, so
                    // the permission is asked for again. Otherwise the system will no longer
                    // prompt, and the user is sent to the settings dialog.
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (showRationale)
                        hasLocationPermission(LOCATION_PERMISSION_CODE);
                    else
                        showSettingsAlert();
                }
            } else {
                // After a grant, the same branch as in checkStates runs again, so the flow resumes
                // where the permission request interrupted it.
                if (canGetGPS(LOCATION_PERMISSION_CODE)) {
                    if (Engine.getInstance().restorePreferencesBoolean(activity, "Clinic_enablePatientLocation")) {
                        compareStates(currentState, true);
                    } else {
                        if (checkUserStateAndCurrentState()) {
                            getProtocols();
                        } else {
                            showLocationMisMatchAlert();
                        }
                    }
                } else {
                    enableGps();
                }
            }
        }
    }

    private void checkUserLogin() {
        // userID comes from the "loginUserId" preference. An empty value means no one is logged
        // in.
        if (userID.isEmpty()) {
            navigateToOnBoarding();
        } else {
            if (Engine.getInstance().isNetworkAvailable(context)) {
                getProfileDetails();
            } else {
                // With no network, the alert is shown and nothing retries, so the splash stays on
                // screen.
                Engine.getInstance().iosLikeAlert(context,
                        context.getString(R.string.please_connect_to_the_internet));
            }
        }
    }

    /**
     * To Get the user profile information from server based on userId
     */
    void getProfileDetails() {

        // The calls chain in order: the profile, then the clinic details, then for some users the
        // protocols. Each step starts from the previous step's success callback.
        apiService.getuserprofile(userID).enqueue(new Callback<UserProfileAPI>() {
            @Override
            public void onResponse(Call<UserProfileAPI> call, Response<UserProfileAPI> response) {

                if (response.isSuccessful()) {
                    profile = response.body();
                    // The profile is saved before clinicdetails reads
                    // Engine.getInstance().clinicId for the next request.
                    Engine.getInstance().saveProfileDetails(profile, activity);

                    if (Engine.getInstance().isNetworkAvailable(context)) {
                        clinicdetails(Engine.getInstance().clinicId);
                    } else {
                        Engine.getInstance().iosLikeAlert(context,
                                "Please, connect to the internet to use this app");
                    }

                } else {
                    Utility.showToastMessage(activity, "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<UserProfileAPI> call, Throwable t) {
                Utility.showToastMessage(activity, "Something went wrong");
            }
        });
    }

    /**
     * To Get the Clinic Details from server
     */
    protected void clinicdetails(String clinicId) {
        apiService.getclinic(clinicId, userID).enqueue(new Callback<ClinicDetails>() {
            @Override
            public void onResponse(Call<ClinicDetails> call, Response<ClinicDetails> response) {
                if (response.isSuccessful()) {
                    ClinicDetails details = response.body();
                    Engine.getInstance().saveClinicDetails(details, activity);

                    // Routing order: a provider status of "C" (any case) goes to the dashboard.
                    // Otherwise the changeui string resource decides between the
                    // registration-aware path and the "Registered" preference check.
                    if (profile.getProviderStatus().equalsIgnoreCase("C")) {
                        Engine.getInstance().isProvider = true;

                        Intent dIntent = new Intent(context, DashboardActivity.class);
                        // The first-time marker on the splash intent is forwarded under a
                        // different key, "firstTime".
                        if (getIntent().hasExtra("isFirstTimeIn")) {
                            dIntent.putExtra("firstTime", true);
                        }
                        startActivity(dIntent);
                        dIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                    } else {
                        if (getResources().getString(R.string.changeui).equals("true")) {
                            // Only launches that arrive from registration go through the state and
                            // location checks that can lead to an assessment. Other launches go
                            // straight to the home page.
                            if (getIntent().hasExtra("isFromRegistration")) {
                                checkStates();
                            } else{
                                moveToHomepage("");
                            }

                        } else {
                            // A stored "Registered" value of "false" sends the user to complete
                            // the profile, with both the first-time and registration extras set.
                            if (Engine.getInstance().restorePreferences(activity, "Registered")
                                    .equals("false")) {
                                Engine.getInstance().isProvider = false;
                                Intent cIntent = new Intent(context, NewProfileActivity.class);
                                cIntent.putExtra("firstTime", true);
                                cIntent.putExtra("registration", true);
                                startActivity(cIntent);
                                cIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                finish();
                            } else {
                                moveToHomepage("");
                            }
                        }
                    }
                } else {
                    Utility.showToastMessage(activity, "Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<ClinicDetails> call, Throwable t) {
                Utility.showToastMessage(activity, "Something went wrong");
            }
        });
    }

    private void checkStates() {
        // Device location is used only for users whose profile country is "United States" and when
        // Engine.checkPatientLocation is set. Other users fall to the profile-state branch.
        if (Engine.getInstance().getAsString(Engine.getInstance().user_country).equals("United States") && Engine.getInstance().checkPatientLocation) {
            // A false result means a permission request was just made. The flow then continues in
            // onRequestPermissionsResult instead of here.
            if (hasLocationPermission(LOCATION_PERMISSION_CODE)) {
                if (canGetGPS(LOCATION_PERMISSION_CODE)) {
                    // When the clinic limits patient locations, compareStates is called with check
                    // true. The device state must then be in the accepted list and also equal the
                    // profile state.
                    if (Engine.getInstance().restorePreferencesBoolean(activity, "Clinic_enablePatientLocation")) {
                        compareStates(currentState, true);
                    } else {
                        if (checkUserStateAndCurrentState()) {
                            getProtocols();
                        } else {
                            showLocationMisMatchAlert();
                        }
                    }
                } else {
                    enableGps();
                }
            }
        } else {
            if (Engine.getInstance().restorePreferencesBoolean(activity, "Clinic_enablePatientLocation")) {
                // Without the device location, the profile's state is the one checked.
                compareStates(Engine.getInstance().getAsString(Engine.getInstance().user_state), false);
            } else {
                getProtocols();
            }
        }
    }

    private void enableGps() {
        // The listener ignores the isGPSEnable flag and simply retries canGetGPS. It shows a toast
        // only if no state can be resolved even then.
        GpsUtils.onGpsListener ongpslistener = new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                if (canGetGPS(LOCATION_PERMISSION_CODE)) {
                    if (Engine.getInstance().restorePreferencesBoolean(activity, "Clinic_enablePatientLocation")) {
                        compareStates(currentState, true);
                    } else {
                        if (checkUserStateAndCurrentState()) {
                            getProtocols();
                        } else {
                            showLocationMisMatchAlert();
                        }
                    }
                } else {
                    Utility.showToastMessage(activity, "Please Enable GPS");
                }
            }
        };

        GpsUtils gpsUtils = new GpsUtils(context);
        gpsUtils.turnGPSOn(ongpslistener, Engine.GPS_REQUEST);
    }

    /**
     * Based on version check user permission for Location
     */
    private boolean hasLocationPermission(int locationPermissionCode) {
        // Runtime location permission exists only from API 23. Older versions grant it at install
        // time, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mpermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            boolean hasLocationPermission = EasyPermissions.hasPermissions(context, mpermissions);
            if (hasLocationPermission) {
                return true;
            } else {
                // Requesting has a side effect: any caller that gets false here must rely on
                // onRequestPermissionsResult to continue.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        locationPermissionCode);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Check and Prepare the GPS for the request
     */
    private boolean canGetGPS(int requestcode) {

        // Returns true only when a state string is available. Every path without a permission, a
        // GPS provider or a location fix returns false.
        GPSTracker gpsTracker = new GPSTracker(this);
        if (hasLocationPermission(requestcode)) {
            if (gpsTracker.canGetLocation) {
                currentLocation = gpsTracker.getLocation();
                if (currentLocation != null) {
                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        // Only one address is asked for. An IOException leaves addresses null, so
                        // currentState keeps whatever it held before.
                        addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (addresses != null && !addresses.isEmpty()) {
                        currentState = addresses.get(0).getAdminArea();
                    }

                    try {
                        // Maps the full state name to its abbreviation by a case-insensitive name
                        // match. For example, an admin area "Texas" and an entry
                        // {"name":"Texas","abbreviation":"TX"} give "TX". A name with no match
                        // stays unchanged.
                        JSONArray jsonArray = new JSONArray(Engine.getInstance().jsonstate);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("name") && jsonObject.has("abbreviation")) {
                                if (currentState != null && currentState.equalsIgnoreCase(jsonObject.getString("name"))) {
                                    currentState = jsonObject.getString("abbreviation");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Because currentState is a field, this can be true from an earlier fix even
                    // when this call's geocoding produced nothing.
                    return currentState != null;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Check the Location match with the client defined Patient Location
     */
    private boolean compareStates(String state, boolean check) {
        String string = Engine.getInstance().restorePreferences(activity, "acceptPatientsFromStates");
        // The match is a substring test on the stored text. For example, with
        // "acceptPatientsFromStates" = "TX,CA" and state "TX", contains is true and the flow
        // continues.
        if (string.contains(state)) {
            // check is true when state came from the device, which must also equal the profile
            // state. With false, state already is the profile state, so no second comparison is
            // needed.
            if (check) {
                if (checkUserStateAndCurrentState()) {
                    getProtocols();
                } else {
                    showLocationMisMatchAlert();
                }
            } else {
                getProtocols();
            }
            return true;
        } else {
            // An out-of-state patient lands on the home page with the clinic's stored message. If
            // that message is empty, a default text is used instead.
            String oosMsg = Engine.getInstance().restorePreferences(activity, "outofStateMessage");
            if (oosMsg.isEmpty()) {
                moveToHomepage("Clinic state is not set correctly.");
            }else{
                moveToHomepage(""+oosMsg);
            }
            return false;
        }
    }

    /**
     * Check the Location Match with the user defined Location
     */
    private boolean checkUserStateAndCurrentState() {
        // The comparison is exact and case-sensitive. It compares the resolved state, usually an
        // abbreviation after canGetGPS, with the profile's user_state. A null currentState gives
        // false.
        return currentState
                != null && currentState.equals(Engine.getInstance().getAsString(Engine.getInstance()
                .user_state));
    }

    /**
     * To get Protocols from server
     */
    private void getProtocols() {
        // The loading indicator is dismissed in both onResponse and onFailure, so it never
        // outlives the call.
        Engine.getInstance().showLoading(activity, "Getting Conditions...");
        ProtocolByNameRequest modal = new ProtocolByNameRequest();
        // The protocol is looked up by the name held in Engine.initialAssessment, for the clinic
        // stored under "clinicID".
        modal.setName(Engine.getInstance().initialAssessment);
        modal.setClinicID(Engine.getInstance().restorePreferences(activity, "clinicID"));
        modal.setLanguageID(1);

        apiService.getProtocolByName(userID, modal).enqueue(new Callback<ProtocolListResponseModal.Lists>() {
            @Override
            public void onResponse(Call<ProtocolListResponseModal.Lists> call,
                                   Response<ProtocolListResponseModal.Lists> response) {
                Engine.getInstance().dismissLoading();
                if (response.isSuccessful()) {
                    ProtocolListResponseModal.Lists protocolLists = response.body();
                    Engine.getInstance().storePreferences(activity, "Encounter_assessments",
                            protocolLists.getName());
                    // A splash intent carrying "npinumber" stores getProtocolID. Every other
                    // launch stores getId. Both are stored as strings.
                    Engine.getInstance().storePreferences(activity, "Protocol_ID", "" +
                            (getIntent().hasExtra("npinumber") ? protocolLists.getProtocolID()
                                    : protocolLists.getId()));

                    // Defaults to 1 and changes only if the full path exists:
                    // nodes[2].nodeProperty.endPointParams[0].reportID. For example, a definition
                    // with only two nodes keeps 1.
                    int reportId = 1;
                    String protocolDefinition = protocolLists.getProtocolDefinition();

                    if (protocolDefinition != null) {
                        try {
                            JSONObject pJsonObject = new JSONObject(protocolDefinition);
                            if (pJsonObject.has("nodes")) {
                                // Reading "nodes" with getString and reparsing accepts it either
                                // as a nested array or as a JSON-encoded string.
                                JSONArray nodesArray =
                                        new JSONArray(pJsonObject.getString("nodes"));
                                if (nodesArray.length() >= 3) {
                                    JSONObject endPointObj = nodesArray.getJSONObject(2);
                                    if (endPointObj.has("nodeProperty")) {
                                        JSONObject objNodeProperty =
                                                endPointObj.getJSONObject("nodeProperty");
                                        if (objNodeProperty.has("endPointParams")) {
                                            JSONArray endPointSubArray =
                                                    objNodeProperty.getJSONArray("endPointParams");
                                            if (endPointSubArray != null && endPointSubArray.length() != 0) {
                                                JSONObject endPointSubObj = endPointSubArray.getJSONObject(0);
                                                if (endPointSubObj != null && endPointSubObj.has("reportID")) {
                                                    reportId = endPointSubObj.getInt("reportID");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed definition only stops the search, so reportId keeps
                            // whatever value it held when parsing failed.
                            e.printStackTrace();
                        }
                    }

                    // Stays empty when properties are missing, empty, invalid or lack the key. In
                    // that case the extra is left off the intent below.
                    String providerGuidelines = "";
                    String properties = protocolLists.getProperties();
                    if (properties != null && !properties.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(properties);
                            if (jsonObject.has("providerGuidelines")) {
                                if (jsonObject.getString("providerGuidelines") != null) {
                                    providerGuidelines =
                                            jsonObject.getString("providerGuidelines");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    Intent quesIntent = new Intent(context, QuestionsAssessment.class);
                    // The visit fee is passed only when the "callBackEnabled" preference is true.
                    // The fee is read from "callBackFee".
                    if (Engine.getInstance().restorePreferencesBoolean(activity, "callBackEnabled")) {
                        quesIntent.putExtra("visitFee",
                                Engine.getInstance().restorePreferences(activity, "callBackFee"));
                    }
                    // Fixed values for this entry path: asynchronous mode, encounter type 3 and an
                    // empty JSON symptom list.
                    quesIntent.putExtra("asyncMode", "yes");
                    quesIntent.putExtra("IllnessID", protocolLists.getId());
                    quesIntent.putExtra("assessmentname", protocolLists.getName());
                    quesIntent.putExtra("encType", 3);
                    quesIntent.putExtra("symptomsname", "[]");
                    quesIntent.putExtra("clinicId",
                            Engine.getInstance().restorePreferences(activity, "clinicID"));
                    quesIntent.putExtra("reportId", reportId);
                    if (!providerGuidelines.isEmpty()) {
                        quesIntent.putExtra("providerGuidelines", providerGuidelines);
                    }
                    startActivity(quesIntent);
                    // Finishing removes the splash from the back stack, so Back from the
                    // assessment does not return here.
                    finish();
                } else {
                    Toast.makeText(context, "Sorry Something went wrong, Try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProtocolListResponseModal.Lists> call, Throwable t) {
                Engine.getInstance().dismissLoading();
                Toast.makeText(context, "Sorry Something went wrong, Try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * This is to Land on the HomePage
     */
    private void moveToHomepage(String msg) {
        // Clears the provider flag and forwards the first-time and registration markers, then
        // finishes, so Back from the home page does not return to the splash.
        Engine.getInstance().isProvider = false;
        Intent cIntent = new Intent(context, HomePage.class);
        if (getIntent().hasExtra("isFirstTimeIn")) {
            cIntent.putExtra("isFirstTimeIn", true);
        }
        if (getIntent().hasExtra("isFromRegistration")) {
            cIntent.putExtra("isFromRegistration", true);
        }
        // The home page receives "showMsg" only for a non-empty text, such as the out-of-state
        // message from compareStates.
        if (!msg.isEmpty()) {
            cIntent.putExtra("showMsg", msg);
        }
        startActivity(cIntent);
        finish();
    }

    /**
     * Move to OnBoarding Screen if user not exist
     */
    private void navigateToOnBoarding() {
        // The Handler binds to the looper of the calling thread, which is the main thread during
        // onCreate. The two-second delay keeps the splash image visible.
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(context, OemMainActivity.class);
            // Clearing the task makes onboarding the only activity in it. NO_HISTORY drops it from
            // the stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
            finish();
        }, 2000);
    }

    /**
     * Show Mismatch Location if Current Location mismatched with the Selected State(Profile Screen)
     */
    private void showLocationMisMatchAlert() {
        try {
            // The dialog cannot be cancelled, so the user must pick one of the two buttons to move
            // on.
            final Dialog mDialog = new Dialog(this, R.style.borderless_dialog);
            mDialog.setCancelable(false);
            mDialog.setContentView(R.layout.ios_like_cancel_alert);
            TextView title = (TextView) mDialog.findViewById(R.id.tvalerthead);
            title.setText(getResources().getString(R.string.oem_name));
            // The message shows the resolved currentState next to Engine.user_state as stored, not
            // through getAsString.
            String alertmessage =
                    "It appears that you are in " + currentState + " which is different than your " +
                            "specified State of " + Engine.getInstance().user_state + " in your " +
                            "profile.\n\nYour case will be submitted to providers in State of " + currentState;
            TextView tvalertContent = (TextView) mDialog.findViewById(R.id.tvalertcontent);
            tvalertContent.setText(alertmessage);

            final TextView btnYes = (TextView) mDialog.findViewById(R.id.btnYes);
            final TextView btnNo = (TextView) mDialog.findViewById(R.id.btnNo);
            // The labels do not follow the view ids: btnNo reads "Ok" and continues to the
            // assessment, while btnYes reads "Cancel" and goes home.
            btnNo.setText("Ok");
            btnYes.setText("Cancel");
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The device state is recorded in Engine before the protocol request, so later
                    // screens can use it in place of the profile state.
                    Engine.getInstance().userCurrentLocationState = currentState;
                    getProtocols();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    moveToHomepage("");
                }
            });
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * open Settings to provide Location Permission manually
     */
    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Permission needed")
                .setMessage("This Action Requires the Location Setting to be enabled. Go to " +
                        "Settings and check the Location Permission inside the Permissions View")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent openSettingsIntent = new Intent();
                        // Opens this app's own details page in system settings, where the user can
                        // grant location by hand.
                        openSettingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        openSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        openSettingsIntent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                        openSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        openSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        openSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(openSettingsIntent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining settings still lets the user in, through the home page without
                        // a message.
                        moveToHomepage("");
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void initials() {
        Log.e("Splash", "oncreate");
        activity = SplashActivity.this;
        context = SplashActivity.this;
        // An empty value here is what checkUserLogin treats as logged out.
        userID = Engine.getInstance().restorePreferences(activity, "loginUserId");

        BASE_URL =
                "https://www.service-host.example/ivisit.ComV5.00/resources/";
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        interceptor = new HttpLoggingInterceptor();
        OkHttpClient client = httpClient.build();

        // The one Retrofit instance with a Gson converter backs apiService, which serves the
        // profile, clinic and protocol calls.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiEndpointInterface.class);
    }

    private void findings() {
        // The image view is looked up but not changed by the code here.
        imgSplash = (ImageView) findViewById(R.id.imgSplash);
    }
}
