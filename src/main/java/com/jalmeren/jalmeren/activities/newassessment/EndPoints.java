/*
 * Shows the closing screen of a symptom assessment for the endpoint named in the intent, then
 * records the outcome on the server. onCreate reads intent extras and stored preferences into
 * fields, localizes the texts and builds the view for that endpoint. It then calls stopEndPoint,
 * either directly or, for encounter type 6 under disposition 0, only after checkProviderStatus
 * accepts the provider. From there the calls run as a chain: stopEndPoint marks the assessment
 * completed; getprovider may look up the provider and create a meeting through addmeeting;
 * addencounter sends the encounter and then starts the audit, profile, notification, promo and
 * subscription calls. Fields such as endPointID, encType, protocolDisposition, meetingID,
 * PaymentToken and providerUserName are shared state, so each step must run after the step that
 * fills the fields it reads.
 */
package com.jalmeren.jalmeren.activities.newassessment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.devmarvel.creditcardentry.library.CreditCardForm;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.activities.findproviders.SearchHospitalsActivity;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.newview.PharmaciesListingActivity;
import com.jalmeren.jalmeren.adapters.assessment.ClinincListAdapter;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.managers.Utility;
import com.jalmeren.jalmeren.model.AddAuditRequestModel;
import com.jalmeren.jalmeren.model.AssessDocUpdateSuccess;
import com.jalmeren.jalmeren.model.AssessmentDocupdateAPI;
import com.jalmeren.jalmeren.model.AssessmentResponse;
import com.jalmeren.jalmeren.model.ClinicResponse;
import com.jalmeren.jalmeren.model.ConversationList;
import com.jalmeren.jalmeren.model.CreateCustomerModel;
import com.jalmeren.jalmeren.model.CreateMeeting;
import com.jalmeren.jalmeren.model.DeliveryTask;
import com.jalmeren.jalmeren.model.EncounterCreateApi;
import com.jalmeren.jalmeren.model.IncrementPromotionCount;
import com.jalmeren.jalmeren.model.InsuranceModel;
import com.jalmeren.jalmeren.model.MeetingCreatedResponse;
import com.jalmeren.jalmeren.model.PaymentAPI;
import com.jalmeren.jalmeren.model.Paymentresponse;
import com.jalmeren.jalmeren.model.QuestionResponseAPI;
import com.jalmeren.jalmeren.model.RequestOnDemandProvider;
import com.jalmeren.jalmeren.model.Requestforemail;
import com.jalmeren.jalmeren.model.SendNotificationToDependentModel;
import com.jalmeren.jalmeren.model.StopAssessment;
import com.jalmeren.jalmeren.model.SymptomsloginAPI;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.model.UserProfileNew;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.TwoPartyVideoChat;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.retrofit.ServiceType;
import com.jalmeren.jalmeren.retrofit.StartMeeting;
import com.jalmeren.jalmeren.utils.ConstantEngine;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.GPSTracker;
import com.jalmeren.jalmeren.utils.NotificationCall;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * img1, title, showLoading, dismissLoading, restorePreferences, restorePreferencesBoolean and
 * storePreferences are used here without being declared, so they come from BaseNewView. The empty
 * overrides near the end of the class are BaseNewView hooks that this screen leaves without
 * action.
 */
public class EndPoints extends BaseNewView{
/**
 * These views are bound in viewinitiator, so they stay null until onCreate has called it. Every
 * listener and network callback that touches them runs after that call.
 */
TextView selectansw,Cancel_btn,contentheader,questiontxt,paynow;
    /**
     * Each k-prefixed text starts as an English default. setLocalization replaces it with the
     * localized string, passing the same default as the fallback, and it runs before viewinitiator
     * puts any of these texts on screen.
     */
    String kTextAssessmentCompleted = "Assessment Completed";
    String kMsgProviderNoLongerAvailable = "We are sorry but the provider is no longer available. Please select another provider or try again later.";
    String kTextEmergency = "Emergency";
    String kTextEmergencyRoom = "Emergency Room";
    String kTextTapForNearesEmergencyRooms = "Tap for the Nearest Emergency Rooms";
    String kTextUrgentCare = "Urgent Care";
    String kTextAmbulance = "Ambulance";
    String kTextNurseTriage = "Nurse Triage";
    String kTextOfficeVisit = "Office Visit";
    String kTextReview = "Review";
    String kTextMessage = "Message";
    String kTextStop = "Stop";
    String kMsgVisitClinicNearYou = "PLEASE VISIT ONE OF THE CLINIC NEAR YOU";
    String kTextError = "Error";
    String kMsgUpdatingEncounter = "Updating Encounter...";
    String kMsgIVisitCreatedSuccessfully = "iVisit created successfully";
    String kMsgYourIVistScheduledSuccessfully = "Your iVisit has been scheduled successfully. Please join the meeting 5 minutes before your scheduled visit";
    String kTextProcessing = "Processing...";
    String kMsgPharmacyInformationUpdatedSuccessfully = "Pharmacy information updated successfully";
    String kMsgNotifyingTheProvider = "Notifying the Provider...";
    String kMsgProviderNotifiedOne = "We have notified the provider who will review your case & will get back to you shortly.";
    String kMsgProviderNotifiedTwo = "We have notified the provider who will review your case and will join the call shortly.";
    String kMsgProviderNotifiedThree = "We have notified the provider who will join the call on your scheduled visit time.";
    String kMsgProviderNotifiedFour = "We have notified the provider who will review your case & will call you shortly.";
    String kMsgFailedNotifySupport = "Failed to notify support.";
    String kMsgSomethingWentWrong = "Something went wrong, Try again";
    String kErrorInProcessing = "Error in processing. Try again";
    String kMsgSelectPharmacy = "Select Pharmacy";
    String kMsgVideoVisit = "Video Visit";
    String kMsgYourPaymentIsFailed = "Your payment is failed";
    String kMsgUpdatingPharmacy = "Updating Pharmacy...";
    String kMsgUpdatingEndPoints = "Updating EndPoints";
    String kMsgEncounterUpdated = "Encounter updated";
    String kMsgLoading = "Loading...";

    /**
     * Endpoint code sent to the server by addencounter through setEndPoint. Only the switch in
     * viewinitiator sets it. The "" and "8" endpoints both map to 8, any unknown ID maps to 3, and
     * the value stays 0 if no branch assigns it.
     */
    int enpointType;
    
Context context;
    ApiEndpointInterface apiService;
    ClinincListAdapter clinincListAdapter;
    List<ClinicResponse.Location> locationList;
WebView webView;
    ImageView flag_img;
    LinearLayout profile_view;
AssessmentDocupdateAPI assessmentDocupdateAPI;
ListView clinic_list;
Intent pharmacyIntent;
    /**
     * Outcome sentence picked per endpoint in viewinitiator and replaced when getprovider runs.
     * Notification texts do not use it; they come from localized templates instead.
     */
    String message = "Please review patient SOAP note.";
    /**
     * Read from the "frombooking" extra. When true, paymentcall charges the booked fee instead of
     * the fixed amount, and a successful updatedoc moves on to getprovider.
     */
    boolean frombooking;
String userId = "";
    String providerID = "";
    String imageURl = "";
    /**
     * Read from the SympTokenID preference in onCreate. updatedoc uses it as the assessment token.
     */
    String TokenID = "";
    /**
     * Holds the id of the card token returned by Stripe in the pay-now handler. paymentcall sends
     * it as the payment token.
     */
    String StripeToken = "";
    /**
     * Filled from the createMeeting response in addmeeting. addencounter sends it as an integer
     * meeting ID, or sends -1 while it is still empty.
     */
    String meetingID = "";
    Stripe stripe;
Card card;
private CreditCardForm form;
    private String clinicId;
    private String promoCode;
/**
 * Copied from the clinic's publishable key only when that key is non-empty. paymentcall checks
 * only whether the key contains "test" to set the dev flag.
 */
String stripekey  = "";
    PaymentAPI paymentAPI;
    Activity activity;

    /**
     * Comes from the "pharmacyID" extra or from the pharmacy extras handled in paymentcall.
     * addencounter sends the same value as both pharmacy ID and pharmacy code.
     */
    String PharmacyID = "";
    /**
     * Charge ID saved by a successful paymentcall and sent with createMeeting in addmeeting. It
     * stays empty when no payment happened on this screen.
     */
    String PaymentToken = "";
    ServiceHandler serviceHandler;
    /**
     * These stay at 0.0 unless setCurrentLocation gets a fix. callAPi measures each stored
     * clinic's distance from this point, so without a fix the distances are measured from latitude
     * 0, longitude 0.
     */
    private double latitude=0.0;
    private double longitude=0.0;
    /**
     * String copy of the intent extras, made only when the PrevisitActivity extra is present.
     * getprovider and addmeeting use it as the fallback source for npi, time, fee and slot when
     * the matching direct extra is absent.
     */
    HashMap<String, String> activityParams = new HashMap<>();
    QuestionResponseAPI questionResponseAPI;
    AssessmentResponse assessmentResponse;
    /**
     * Empty until getprovider succeeds with a username. addencounter uses it as the provider ID
     * for endpoints "8" and "11", and its emptiness decides between notifyProvidersWithOptions and
     * notifyUsersWithOptions.
     */
    String providerUserName = "";
    /**
     * Assessment ID from the intent, or 0 when absent. stopEndPoint sends it to close the
     * assessment, and addencounter sends it as a string.
     */
    int assesmentID = 0;
    EncounterCreateApi encounterCreateApi;

    /**
     * These are boxed Integers that stay null when their extras are absent. Many comparisons such
     * as protocolDisposition == 0 unbox them, so those paths depend on the protocolDispositions
     * and encType extras being supplied.
     */
    Integer encType;
    Integer protocolDisposition;
    /**
     * Clinic triage content: a JSON object mapping endpoint names such as "Review" or "Urgent
     * Care" to plain text or HTML. It stays "" when viewinitiator finds no stored triage content.
     */
    String endcontent = "";
    /**
     * Slot number, start time and fee parsed from the "isSlot" JSON extra. addmeeting later calls
     * Integer.parseInt on slot, and notifyUsersWithOptions calls Long.parseLong on slotStartTime
     * for scheduled visits.
     */
    String slot = "0";
    String slotStartTime = "";
    /**
     * The default "8" never survives onCreate, which sets this to the "endpointID" extra or to "".
     * That makes the "" pharmacy-selection case the effective default.
     */
    String endPointID = "8";
    private String slotFee = "0.0";
    /**
     * Subscription encounter counter parsed and incremented by checkSubscriptionCount before it
     * stores the new value.
     */
    int countValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout has to be set before viewinitiator runs, because findViewById returns null
        // for views that are not yet inflated.
        setContentView(R.layout.new_activity_endpoint);
        activity = this;
        context = this;
        // Created before any network method runs. Every DataListener call in this class goes
        // through this handler.
        serviceHandler = new ServiceHandler(this);
        String testKeyValue =  "";
        // Reads the clinic's Stripe publishable key from Engine. stripekey keeps its "" default
        // when the clinic has no key.
        if(!Engine.getInstance().getAsString(Engine.getInstance().Clinic_stripePublicKey).equals(""))
        {
            testKeyValue =  Engine.getInstance().getAsString(Engine.getInstance().Clinic_stripePublicKey);

            stripekey = testKeyValue;
        }

         // Copies every extra as a string, except IllnessID and Assessment_name, into
         // activityParams. For example, extras npi "123", fee "25.00" and IllnessID 7 give
         // activityParams entries npi "123" and fee "25.00", plus the PrevisitActivity marker
         // itself.
         if(getIntent().hasExtra("PrevisitActivity")){
             Bundle extras = getIntent().getExtras();
             for (String key : extras.keySet()) {
                 Object value = extras.get(key);
                 if(!key.equals("IllnessID") && !key.equals("Assessment_name")){
                 activityParams.put(key, value.toString());
                 }
             }
         }

        if(getIntent().hasExtra("frombooking")){
            frombooking = getIntent().getBooleanExtra("frombooking",false);

        }

        // The clinic comes from the intent when given there, otherwise from the stored clinicID
        // preference.
        if(getIntent().hasExtra("clinicId")){
            clinicId =  getIntent().getStringExtra("clinicId");
        }
        else{
            clinicId =  restorePreferences("clinicID");
        }
        if(getIntent().hasExtra("pharmacyID")){
            PharmacyID = getIntent().getStringExtra("pharmacyID");
        }
        if(getIntent().hasExtra("promoCode")){
            promoCode = getIntent().getStringExtra("promoCode");
        }
        if(getIntent().hasExtra("endpointID")){
            endPointID =  getIntent().getStringExtra("endpointID");
        }
        else{
            endPointID =  "";
        }

        // Missing assessment IDs become 0, and stopEndPoint sends that 0 as is.
        assesmentID = getIntent().hasExtra("assessmentID") ? getIntent().getIntExtra("assessmentID" , 0) : 0;

        if(getIntent().hasExtra("encType")){
            encType =  getIntent().getIntExtra("encType" , 0);
        }
        if(getIntent().hasExtra("protocolDispositions")){
            protocolDisposition =  getIntent().getIntExtra("protocolDispositions" , 0);
        }

        // Location has to be read before viewinitiator. For endpoints "2", "6" and "7", callAPi
        // parses the stored clinics and computes their distances synchronously inside
        // viewinitiator.
        setCurrentLocation();
        img1.setVisibility(View.VISIBLE);
        img1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.home_ico));
        // The home icon runs checkSubscriptionCount, which updates the profile through
        // updateProfileBeforeHome and only then opens the home page.
        img1.setOnClickListener(view -> {
            checkSubscriptionCount();
        });
        apiService = ApiClient.buildService(context);

        userId = restorePreferences("user_iD");
        // Falls back to "" when Engine has no provider ID, so later string use never sees null.
        providerID = Engine.getInstance().providerId != null ? Engine.getInstance().providerId : "";
        imageURl = Engine.getInstance().getAsString(Engine.getInstance().image_uRL);
        TokenID = restorePreferences("SympTokenID");

        // Example: {"slot":"3","fee":"25.00","time":"<millis>"} sets slot to "3", slotFee to
        // "25.00" and slotStartTime to the time string. If a key is absent, get returns null and
        // getAsString throws. The catch then leaves that field and every later one at its previous
        // value.
        if(getIntent().hasExtra("isSlot")){

            try {
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(getIntent().getStringExtra("isSlot")).getAsJsonObject();

                slot = object.get("slot").getAsString();
                slotFee = object.get("fee").getAsString();
                slotStartTime = object.get("time").getAsString();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // In the master-clinic build, clinic details for a fixed clinic ID are loaded through
        // Engine before the view is built.
        if (getResources().getString(R.string.masterclinic).equals("true")) {
            Engine.getInstance().clinicDetails(activity,"100567");
        }
        // setLocalization must run before viewinitiator and before the title is set, because both
        // read the localized k-prefixed fields.
        setLocalization();

        viewinitiator();
        title.setText(kTextAssessmentCompleted);
      // Only a waiting-room encounter (encType 6) under disposition 0 checks whether the provider
      // still accepts patients before closing the assessment. Every other combination closes the
      // assessment immediately through stopEndPoint.
      if(protocolDisposition == 0){
          if(encType == 6) {

              String npi = "";
              // The provider NPI comes from the "npinumber" extra first, then from activityParams,
              // and is "0" when neither has it.
              if(getIntent().hasExtra("npinumber")){
                  npi = getIntent().getStringExtra("npinumber");
              }else if( activityParams.containsKey("npi")){
                  npi =  activityParams.get("npi");
              }else   npi = "0";
              // The header views and the home icon are hidden so that only a failed provider
              // check, shown as a dialog, reaches the user before the assessment is closed.
              flag_img.setVisibility(View.GONE);
              questiontxt.setVisibility(View.GONE);
              contentheader.setVisibility(View.GONE);
              img1.setVisibility(View.GONE);
              if(npi != null){
                  checkProviderStatus(npi);
              }
              else {
                  stopEndPoint();
              }

          }
          else {
              stopEndPoint();
          }
      }
      else{
          stopEndPoint();
      }

    }

    /**
     * Each call looks up the key in Engine's localized strings and passes the English default as
     * the fallback.
     */
    private void setLocalization() {
        kTextAssessmentCompleted = Engine.getInstance().getLocalizedString("kTextAssessmentCompleted", "Assessment Completed");
        kMsgProviderNoLongerAvailable = Engine.getInstance().getLocalizedString("kMsgProviderNoLongerAvailable", "We are sorry but the provider is no longer available. Please select another provider or try again later.");
        kTextEmergency = Engine.getInstance().getLocalizedString("kTextEmergency", "Emergency");
        kTextEmergencyRoom = Engine.getInstance().getLocalizedString("kTextEmergencyRoom", "Emergency Room");
        kTextTapForNearesEmergencyRooms = Engine.getInstance().getLocalizedString("kTextTapForNearesEmergencyRooms", "Tap for the Nearest Emergency Rooms");
        kTextUrgentCare = Engine.getInstance().getLocalizedString("kTextUrgentCare", "Urgent Care");
        kTextAmbulance = Engine.getInstance().getLocalizedString("kTextAmbulance", "Ambulance");
        kTextNurseTriage = Engine.getInstance().getLocalizedString("kTextNurseTriage", "Nurse Triage");
        kTextOfficeVisit = Engine.getInstance().getLocalizedString("kTextOfficeVisit", "Office Visit");
        kTextReview = Engine.getInstance().getLocalizedString("kTextReview", "Review");
        kTextMessage = Engine.getInstance().getLocalizedString("kTextMessage", "Message");
        kTextStop = Engine.getInstance().getLocalizedString("kTextStop", "Stop");
        kMsgVisitClinicNearYou = Engine.getInstance().getLocalizedString("kMsgVisitClinicNearYou", "PLEASE VISIT ONE OF THE CLINIC NEAR YOU");
        kTextError = Engine.getInstance().getLocalizedString("kTextError", "Error");
        kMsgUpdatingEncounter = Engine.getInstance().getLocalizedString("kMsgUpdatingEncounter", "Updating Encounter...");
        kMsgIVisitCreatedSuccessfully = Engine.getInstance().getLocalizedString("kMsgIVisitCreatedSuccessfully", "iVisit created successfully");
        kMsgYourIVistScheduledSuccessfully = Engine.getInstance().getLocalizedString("kMsgYourIVistScheduledSuccessfully", "Your iVisit has been scheduled successfully. Please join the meeting 5 minutes before your scheduled visit");
        kTextProcessing = Engine.getInstance().getLocalizedString("kTextProcessing", "Processing...");
        kMsgPharmacyInformationUpdatedSuccessfully = Engine.getInstance().getLocalizedString("kMsgPharmacyInformationUpdatedSuccessfully", "Pharmacy information updated successfully");
        kMsgNotifyingTheProvider = Engine.getInstance().getLocalizedString("kMsgNotifyingTheProvider", "Notifying the Provider...");
        kMsgProviderNotifiedOne = Engine.getInstance().getLocalizedString("kMsgProviderNotifiedOne", "We have notified the provider who will review your case & will get back to you shortly.");
        kMsgProviderNotifiedTwo = Engine.getInstance().getLocalizedString("kMsgProviderNotifiedTwo", "We have notified the provider who will review your case and will join the call shortly.");
        kMsgProviderNotifiedThree = Engine.getInstance().getLocalizedString("kMsgProviderNotifiedThree", "We have notified the provider who will join the call on your scheduled visit time.");
        kMsgProviderNotifiedFour = Engine.getInstance().getLocalizedString("kMsgProviderNotifiedFour", "We have notified the provider who will review your case & will call you shortly.");
        kMsgFailedNotifySupport = Engine.getInstance().getLocalizedString("kMsgFailedNotifySupport", "Failed to notify support.");
        kMsgSomethingWentWrong = Engine.getInstance().getLocalizedString("kMsgSomethingWentWrong", "Something went wrong, Try again");
        kErrorInProcessing = Engine.getInstance().getLocalizedString("kErrorInProcessing", "Error in processing. Try again");
        kMsgSelectPharmacy = Engine.getInstance().getLocalizedString("kMsgSelectPharmacy", "Select Pharmacy");
        kMsgVideoVisit = Engine.getInstance().getLocalizedString("kMsgVideoVisit", "Video Visit");
        kMsgYourPaymentIsFailed = Engine.getInstance().getLocalizedString("kMsgYourPaymentIsFailed", "Your payment is failed");
        kMsgUpdatingPharmacy = Engine.getInstance().getLocalizedString("kMsgUpdatingPharmacy", "Updating Pharmacy...");
        kMsgUpdatingEndPoints = Engine.getInstance().getLocalizedString("kMsgUpdatingEndPoints", "Updating EndPoints");
        kMsgEncounterUpdated = Engine.getInstance().getLocalizedString("kMsgEncounterUpdated", "Encounter updated");
        kMsgLoading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");
    }
    /**
     * Asks the server which services the provider with this NPI offers, then either closes the
     * assessment or shows the unavailable dialog, which sends the user back to the main screen.
     */
    private void checkProviderStatus(String NUPI){
        showLoading(kMsgLoading);
        serviceHandler.getProviderServiceType(NUPI, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                ServiceType serviceType = (ServiceType) object;
                Integer serviceTypeValue = serviceType.getServiceType();
                if(serviceTypeValue != null){
                    // The service type is a bit set: bit 1 must be set and bit 2 must be set. For
                    // example, 3 (binary 11) passes and calls stopEndPoint, while 1, 2 or 0 all
                    // show the provider-unavailable alert. A null service type shows a toast
                    // instead, and the assessment stays open.
                    if((1 & serviceTypeValue) == 0){
                        iosLikeAlert(context, kMsgProviderNoLongerAvailable);
                    }else {

                        if((serviceTypeValue & 2) == 2){
                            stopEndPoint();
                        }
                        else {
                            iosLikeAlert(context, kMsgProviderNoLongerAvailable);
                        }
                    }
                }else {
                    Toast.makeText(context, kMsgSomethingWentWrong, Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(context, kMsgSomethingWentWrong, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Shows a dialog that cannot be dismissed by back or outside taps. Its only button clears the
     * task back to OemMain and finishes this activity. Any exception while building the dialog is
     * printed, and then no dialog is shown.
     */
    public void iosLikeAlert (Context context, String msg){
        try {
            final Dialog notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.ios_like_ok_alert);

            TextView header = (TextView) notifyMsgDialog.findViewById(R.id.tvalerthead);
            header.setText(context.getResources().getString(R.string.oem_name));
            Engine.getInstance().setLanguageForTextView(header, context.getResources().getString(R.string.oem_name));

            TextView tvAlertBody = (TextView) notifyMsgDialog.findViewById(R.id.tvalertcontent);
            tvAlertBody.setText(msg);
            TextView ok = (TextView) notifyMsgDialog.findViewById(R.id.btnOk);
            Engine.getInstance().setLanguageForTextView(ok, "kOk");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    startActivity(new Intent(context, OemMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }
            });
            notifyMsgDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, installs the listeners, hides every optional view and then styles the
     * screen for endPointID. paymentcall calls it again after a payment, so each run first resets
     * the views to the hidden state below.
     */
    void viewinitiator(){
        questiontxt = findViewById(R.id.questiontxt);
        selectansw = findViewById(R.id.selectansw);
        contentheader = findViewById(R.id.contentheader);
        paynow = findViewById(R.id.paynow);
        Cancel_btn = findViewById(R.id.Cancel_btn);
        form = findViewById(R.id.credit_card_form);
        profile_view = findViewById(R.id.profile_view);
        clinic_list = findViewById(R.id.clinic_list);
        webView = findViewById(R.id.webViewEnd);
        flag_img = findViewById(R.id.flag_img);


        // JavaScript is on for the triage HTML and content URLs. The wide viewport and overview
        // mode together fit the page to the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Link taps are kept inside this WebView by loading the URL in place rather than handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

        });


        // Pay now first turns the card into a Stripe token. A successful token's ID is kept in
        // StripeToken and paymentcall charges it, while an error clears the loading indicator and
        // shows a toast.
        paynow.setOnClickListener(view -> {
            showLoading(kMsgLoading);
            stripe.createToken(card, new TokenCallback() {
                public void onSuccess(Token token) {
                    if (token == null) {
                        Toast.makeText(EndPoints.this, kErrorInProcessing, Toast.LENGTH_LONG).show();
                    } else {
                        StripeToken = token.getId();
                        paymentcall();
                    }
                }

                public void onError(Exception error) {
                    dismissLoading();
                    Toast.makeText(EndPoints.this, kErrorInProcessing, Toast.LENGTH_LONG).show();
                }
            });
        });

        selectansw.setOnClickListener(view -> {

            // Tapping the select button acts on the emergency endpoint "0" and on the
            // pharmacy-selection endpoint "". It opens a pharmacy listing (always for "") or a
            // hospital search depending on the layout flag, with request code 2.
            if(endPointID.equals("0") || endPointID.equals("")){
                if(getResources().getString(R.string.newlook).equals("true") || endPointID.equals("")) {
                    Intent intent = new Intent(EndPoints.this, PharmaciesListingActivity.class);
                    startActivityForResult(intent, 2);
                }
                else {
                    Intent intent = new Intent(EndPoints.this, SearchHospitalsActivity.class);
                    startActivityForResult(intent, 2);
                }
            }

        });

        Cancel_btn.setOnClickListener(view -> alertDialog());
       // For every endpoint except "1", tapping a clinic opens the dialer with its phone number,
       // which needs no call permission. For "1", it opens a map search for the clinic's address,
       // city and state.
       clinic_list.setOnItemClickListener((adapterView, view, i, l) -> {

           if(!endPointID.equals("1")){
               // locationList is filled from stored clinic JSON or from the network clinic list.
               Intent intent = new Intent( Intent.ACTION_DIAL,  Uri.parse("tel:" +locationList.get(i).getPhone() ));
               startActivity(intent);
           }
           else{
               Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(locationList.get(i).getAddress() +","+locationList.get(i).getCity()+","+locationList.get(i).getState()));
               Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
               // The intent is limited to the Google Maps app, and nothing starts when no activity
               // can resolve it.
               mapIntent.setPackage("com.google.android.apps.maps");
               if (mapIntent.resolveActivity(getPackageManager()) != null) {
                   startActivity(mapIntent);
               }
           }

        });

        // All optional views are hidden first, so each switch case only has to reveal what its
        // endpoint needs, including on a repeated call from paymentcall.
        contentheader.setVisibility(View.GONE);
        paynow.setVisibility(View.GONE);
        selectansw.setVisibility(View.GONE);
        clinic_list.setVisibility(View.GONE);
        Cancel_btn.setVisibility(View.GONE);
        form.setVisibility(View.GONE);
        profile_view.setBackgroundColor(Color.WHITE);
        flag_img.setVisibility(View.GONE);

        // Triage content is read only when a clinic is stored. The master-clinic build prefers
        // Clinic_triage_sub when present, and every other case uses Clinic_triage.
        if(!TextUtils.isEmpty(restorePreferences("clinicID"))){
            if(getResources().getString(R.string.masterclinic).equals("true") && !TextUtils.isEmpty(restorePreferences("Clinic_triage_sub"))){
                endcontent = restorePreferences("Clinic_triage_sub");
            }else if(!TextUtils.isEmpty(restorePreferences("Clinic_triage") )) {
                endcontent = restorePreferences("Clinic_triage");
            }
        }
        if(endPointID != null) {
            switch (endPointID) {
                // Endpoint "" is the pharmacy-selection screen: a blue select button and a
                // pharmacy icon, recorded as endpoint type 8.
                case "":
                    questiontxt.setText(getResources().getString(R.string.endpoint_content));
                    selectansw.setVisibility(View.VISIBLE);
                    selectansw.setText(kMsgSelectPharmacy);
                    selectansw.setBackgroundColor(getResources().getColor(R.color.blue_base));
                    selectansw.setTextColor(Color.WHITE);
                    flag_img.setVisibility(View.VISIBLE);
                    flag_img.setImageDrawable(getResources().getDrawable(R.drawable.pharmacy_select_ico));
                    contentheader.setVisibility(View.GONE);
                    message = "Patient successfully completed an assessment pending review.";
                    enpointType = 8;
                    break;

                // Nurse triage lists the clinic support entries stored under the "Clinic_supports"
                // preference.
                case "6":
                    displayEndPointType("Nurse Triage");
                    callAPi("Clinic_supports");
                    clinic_list.setVisibility(View.VISIBLE);
                    message = "Patient was instructed to call the Nurse hotline.";
                    enpointType = 6;
                    break;

                // Emergency room: red header and emergency icon. The select button gets its
                // emergency text and colors but stays hidden.
                case "0":

                    contentheader.setVisibility(View.VISIBLE);
                    flag_img.setVisibility(View.VISIBLE);
                    flag_img.setImageDrawable(getResources().getDrawable(R.drawable.emergency));
                    contentheader.setText(kTextEmergency);
                    contentheader.setTextColor(Color.RED);
                    displayEndPointType("Emergency Room");
                    selectansw.setVisibility(View.GONE);
                    selectansw.setText(kTextTapForNearesEmergencyRooms);
                    selectansw.setTextColor(Color.WHITE);
                    selectansw.setBackgroundColor(Color.RED);
                    message = "Patient was triaged to Emergency Room.";
                    enpointType = 0;
                    break;

                // Urgent care shows the triage text in capitals on a gray background from an
                // external UI library's color resources.
                case "1":
                    contentheader.setVisibility(View.VISIBLE);
                    contentheader.setText(kTextUrgentCare);
                    displayEndPointType("Urgent Care");
                    questiontxt.setAllCaps(true);
                    questiontxt.setBackgroundColor(getResources().getColor(br.com.dina.ui.R.color.base_end_color_gray));
                    message = "Patient was triaged to a Clinic.";
                    enpointType = 1;
                    break;

                case "3":
                    contentheader.setVisibility(View.VISIBLE);
                    contentheader.setText(kTextMessage);
                    displayEndPointType("Message");
                    flag_img.setVisibility(View.VISIBLE);
                    message = "Patient was presented with general message.";
                    enpointType = 3;
                    break;

                case "4":

                    contentheader.setVisibility(View.VISIBLE);
                    contentheader.setText(kTextAmbulance);
                    contentheader.setTextColor(Color.RED);
                    flag_img.setVisibility(View.VISIBLE);
                    flag_img.setImageDrawable(getResources().getDrawable(R.drawable.emergency));
                    displayEndPointType("Ambulance");
                    message = "Patient was notified to call 911.";
                    enpointType = 4;
                    break;

                case "5":
                    contentheader.setVisibility(View.VISIBLE);
                    contentheader.setText(kTextOfficeVisit);
                    contentheader.setTextColor(getResources().getColor(R.color.blue_smooth));
                    displayEndPointType("Office Visit");
                    flag_img.setVisibility(View.VISIBLE);
                    message = "Patient was asked to schedule an office visit.";
                    enpointType = 5;
                    break;

                // Endpoints "7" and "2" both list the centers stored under "Clinic_centers". Only
                // "7" styles the message as a red capitalized banner, and the two record different
                // endpoint types.
                case "7":
                    displayEndPointType("Urgent Care");
                    questiontxt.setAllCaps(true);
                    questiontxt.setBackgroundColor(Color.RED);
                    questiontxt.setTextColor(Color.WHITE);
                    questiontxt.setTextSize(15);
                    callAPi("Clinic_centers");
                    clinic_list.setVisibility(View.VISIBLE);
                    message = "Patient was triaged to an Urgent Care facility.";
                    enpointType = 7;
                    break;

                case "2":
                    displayEndPointType("Urgent Care");
                    callAPi("Clinic_centers");
                    clinic_list.setVisibility(View.VISIBLE);
                    message = "Patient was triaged to laboratory.";
                    enpointType = 2;
                    break;

                // Review screen. Its triage text comes from endcontent under the "Review" key.
                case "8":
                    contentheader.setVisibility(View.VISIBLE);
                    flag_img.setVisibility(View.VISIBLE);
                    contentheader.setText(kTextReview);
                    displayEndPointType("Review");
                    message = "Patient was presented with general message.";
                    enpointType = 8;
                    break;

                // Endpoint "9" changes no views. Its effect comes later, when addencounter records
                // status 2 and opens the encounter report.
                case "9":
                    enpointType = 9;
                    break;

                // Stop endpoint. addencounter records it with status -1 and no provider, then
                // returns to the main screen.
                case "10":
                    flag_img.setVisibility(View.VISIBLE);
                    flag_img.setImageDrawable(getResources().getDrawable(R.drawable.emergency));
                    contentheader.setVisibility(View.VISIBLE);
                    contentheader.setText(kTextStop);
                    contentheader.setTextColor(Color.RED);
                    questiontxt.setBackgroundColor(Color.RED);
                    questiontxt.setTextColor(Color.WHITE);
                    displayEndPointType("Stop");
                    message = "Patient was presented with general message.";
                    enpointType = 10;
                    break;
                // Any other ID is shown as a general message and recorded as endpoint type 3.
                default:
                    flag_img.setVisibility(View.VISIBLE);
                    contentheader.setVisibility(View.VISIBLE);
                    contentheader.setText(kTextMessage);
                    message = "Patient was presented with general message.";
                    displayEndPointType("Message");
                    enpointType = 3;
                    break;

            }
        }
        else {
            if(endPointID != null){
                if(endPointID.equals("5")) {

                    callAPi("Clinic_supports");
                    questiontxt.setText(kMsgVisitClinicNearYou);
                    contentheader.setText(kTextUrgentCare);
                    clinic_list.setVisibility(View.VISIBLE);
                    message = "Please review patient SOAP note.";
                }
                else if(endPointID.equals("5")) {

                    callAPi("Clinic_centers");
                    questiontxt.setText(kMsgVisitClinicNearYou);
                    contentheader.setText(kTextUrgentCare);
                    clinic_list.setVisibility(View.VISIBLE);
                    message = "Please review patient SOAP note.";
                }
                else {
                    flag_img.setVisibility(View.VISIBLE);
                    contentheader.setVisibility(View.VISIBLE);
                    contentheader.setText(kTextMessage);
                    message = "Patient was presented with general message.";
                    displayEndPointType("Message");
                    enpointType = 3;
                }
            }
            else {
                contentheader.setVisibility(View.VISIBLE);
                contentheader.setText(kTextMessage);
            }


        }


    }
    /**
     * Chooses where the endpoint text appears. With contentClinic "true", HTML triage content goes
     * to the WebView and plain text goes to questiontxt, but only when endcontent is non-empty. A
     * non-empty contentUrl loads that URL instead. Otherwise the triage content is used as HTML or
     * text.
     */
    void displayEndPointType(String string){
        if(getIntent().hasExtra("contentClinic") && getIntent().getStringExtra("contentClinic").equalsIgnoreCase("true")){
            if(getEndPointText(endcontent, string)){
                provideWebView(string, true);
            }else {
                if(!endcontent.equals("")){
                    questiontxt.setText(getEndpointmessage(endcontent, string));
                }
            }
        }
        else if(getIntent().hasExtra("contentUrl") && !TextUtils.isEmpty(getIntent().getStringExtra("contentUrl"))){
            provideWebView(string, false);
        }
        else {
            if(getEndPointText(endcontent, string)){
                provideWebView(string, true);
            }else {
                questiontxt.setText(getEndpointmessage(endcontent, string));
            }
        }
    }

    /**
     * Swaps the question text for the WebView. Either triage HTML is loaded directly, or the
     * contentUrl extra is loaded when isContent is false.
     */
    void provideWebView(String string, boolean isContent){
        webView.setVisibility(View.VISIBLE);
        questiontxt.setVisibility(View.GONE);
       if(isContent){
           // The HTML goes in as a string with an empty base URL, so only absolute links inside it
           // resolve.
           webView.loadDataWithBaseURL("", getEndpointmessage(endcontent, string), "text/html", "UTF-8", "");
       }
       else if(getIntent().hasExtra("contentUrl") && !TextUtils.isEmpty(getIntent().getStringExtra("contentUrl"))) {
           webView.loadUrl(getIntent().getStringExtra("contentUrl"));
       }


    }

    /**
     * Returns the value stored under the key message in the JSON text endpointmessage. Malformed
     * JSON, an empty string or a missing key all lead to a JSONException, and the method then
     * returns "".
     */
    String getEndpointmessage(String endpointmessage, String message){
        String result = "";

        try {
            JSONObject object = new JSONObject(endpointmessage);
            result =  object.getString(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reports whether the triage entry for this endpoint is HTML, by checking for the substring
     * "html". For example, {"Review":"<html>…"} with "Review" gives true, while a plain-text
     * entry, a missing key or an unparsable endcontent gives false.
     */
    boolean getEndPointText(String endpointmessage, String message){
        String result = "";

        try {
            JSONObject object = new JSONObject(endpointmessage);
            result =  object.getString(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.contains("html");

    }
    /**
     * Fills clinic_list. With no stored clinic it fetches a list from the server. With a stored
     * clinic it builds the list from the JSON array kept in the preference named by key, adding
     * each entry's distance from the user.
     */
    void callAPi(String key){
        showLoading(kMsgLoading);
        if(restorePreferences("clinicID") == null || restorePreferences("clinicID").equals("")) {
            showLoading(kMsgLoading);
            // The server path passes "20" to cliniclist and uses the returned locations as they
            // are, with no distance computed here.
            serviceHandler.cliniclist("20", new DataListener() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoading();
                    ClinicResponse clinicResponse = (ClinicResponse) object;
                    locationList = clinicResponse.getLocations();
                    clinincListAdapter = new ClinincListAdapter(EndPoints.this,locationList,"");
                    clinic_list.setAdapter(clinincListAdapter);
                }
                @Override
                public void onFailure(String message) {
                    dismissLoading();
                    Toast.makeText(EndPoints.this, kMsgSomethingWentWrong, Toast.LENGTH_LONG).show();
                }
            });
        }
        else {

            // With a clinic stored but nothing under key, neither the list nor the loading
            // indicator changes.
            if(restorePreferences(key) != null && !restorePreferences(key).equals("")) {
                try {

                    locationList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(restorePreferences(key));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ClinicResponse response = new ClinicResponse();
                        ClinicResponse.Location location = response.new Location();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        if (object.has("address")) {
                            location.setAddress(object.getString("address"));
                        }
                        if (object.has("city")) {
                            location.setCity(object.getString("city"));
                        }
                        if (object.has("state")) {
                            location.setState(object.getString("state"));
                        }
                        if (object.has("hours")) {
                            location.setHours(object.getString("hours"));
                        }
                        if (object.has("phone")) {
                            location.setPhone(object.getString("phone"));
                        }
                        if (object.has("name")) {
                            location.setName(object.getString("name"));
                        }
                        if (object.has("zip")) {
                            location.setZip(object.getString("zip"));
                        }
                        // These local strings shadow the latitude and longitude fields, which is
                        // why the user's position below is read through this.latitude and
                        // this.longitude.
                        String latitude = "";
                        String longitude = "";
                        if (object.has("latitude")) {
                            latitude = object.getString("latitude");
                        }
                        if (object.has("longitude")) {
                            longitude = object.getString("longitude");
                        }
                        // A clinic without coordinates makes parseDouble throw. The catch skips
                        // only the distance, and the clinic is still added to the list.
                        try {
                            Location clinicLocation = new Location("point A");
                            clinicLocation.setLatitude(Double.parseDouble(latitude));
                            clinicLocation.setLongitude(Double.parseDouble(longitude));
                            Location userLocation = new Location("point B");
                            userLocation.setLatitude(this.latitude);
                            userLocation.setLongitude(this.longitude);
                            float distance = clinicLocation.distanceTo(userLocation);
                            // metres to miles
                            double distMiles = 0.000621371 * distance;
                            // For example, 8046.7 m × 0.000621371 ≈ 5.0, stored as "5.0" in the
                            // Lat field that the adapter receives. String.format uses the default
                            // locale here, so the decimal separator follows the device locale.
                            location.setLat(String.format("%.1f", distMiles));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        locationList.add(location);
                    }
                    clinincListAdapter = new ClinincListAdapter(this, locationList, key);
                    clinic_list.setAdapter(clinincListAdapter);
                    dismissLoading();

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            }
        }
    }
    /**
     * Resolves the provider's username from the NPI and then routes to the meeting or encounter
     * step. When the "isFormReportYourSymptoms" extra is present, it goes straight to
     * addencounter(0).
     */
    void getprovider(){
        showLoading(kMsgLoading);
        message = "Patient has scheduled a video visit";
        String npitext = "";
        if(getIntent().hasExtra("npinumber")){
            npitext = getIntent().getStringExtra("npinumber");
        }else if(activityParams.containsKey("npi")){
            npitext = activityParams.get("npi");
        }
        else{
            npitext = "0";
        }

        serviceHandler.getprovider(npitext, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                SymptomsloginAPI symptomsloginAPI = (SymptomsloginAPI) object;
                if(symptomsloginAPI != null && symptomsloginAPI.getUsername() != null) {
                   providerUserName = symptomsloginAPI.getUsername();
                }
                // Under disposition 0, type 3 goes straight to the encounter and all other types
                // create a meeting first. Disposition 1 always creates a meeting. Any other
                // disposition ends here with neither call.
                if (getIntent().hasExtra("isFormReportYourSymptoms")) {
                    addencounter(0);
                } else {
                    if (protocolDisposition == 0) {
                        if (encType != null && encType == 3) {
                            addencounter(0);
                        } else {
                            addmeeting(symptomsloginAPI.getUsername());
                        }
                    } else if (protocolDisposition == 1) {
                        addmeeting(symptomsloginAPI.getUsername());
                    }

                }

                // Only when the oem_name resource equals one specific brand string, the clinic's
                // support address receives an email about a waiting-room entry (type 6) or a
                // scheduled visit (type 1). Other types send nothing.
                if(getResources().getString(R.string.oem_name).equals("Medivo")){
                    if(protocolDisposition == 0){
                        if(encType != null){
                            if (encType == 6 || encType == 1) {
                                String subject = "";
                                String message = "";
                                if (encType == 6) {
                                    message = Engine.getInstance().getAsString(Engine.getInstance().user_Names) + " has entered Waiting Room of " + providerUserName;
                                    subject = "Patient Entered Waiting Room";
                                } else {
                                    if (encType == 1) {
                                        message = Engine.getInstance().getAsString(Engine.getInstance().user_Names) + " has scheduled a video visit";
                                        subject = "Patient Scheduled Visit";
                                    }
                                }
                                sendEmail(subject, message);
                            }
                        }
                    }
                }


            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
                Utility.showToastMessage(activity,message);
            }
        });
    }

    /**
     * Builds and sends a meeting request for the provider's username, then records the encounter
     * with state 4. For on-demand visits it then opens the video call.
     */
    void addmeeting(String doctorId){
        showLoading("loading");
        List<String> users = new ArrayList<>();
        users.add(doctorId);

        // Start time priority: the current time in millis for "available now" visits, then the
        // slot time, then the previsit "time" value, and "0" when none of these is present.
        String mTime = "0";
        if(getIntent().hasExtra("isFromAvailableNow")){
            mTime = String.valueOf(new Date().getTime());
        }else if(getIntent().hasExtra("isSlot")){
            mTime = slotStartTime;
        }else if(activityParams.containsKey("time")){
            mTime = activityParams.get("time");
        }
        else {
            mTime = "0";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.getDefault());
        SimpleDateFormat dateFormatCurrent = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.getDefault());
        dateFormatCurrent.setTimeZone(TimeZone.getTimeZone("GMT"));

        CreateMeeting createMeeting = new CreateMeeting();

        createMeeting.setUserID(userId);
        createMeeting.setPaymentToken(PaymentToken);
        // Slot visits charge the slot fee. Other visits charge the previsit "fee" value, or "0.00"
        // when it is absent.
        if(getIntent().hasExtra("isSlot")){
            createMeeting.setPrice(slotFee);
        }else {
            String feeString = "0.00";
            if(activityParams.containsKey("fee")){
                feeString = activityParams.get("fee");
            }
            createMeeting.setPrice(feeString);
        }

        String npiString = "0";
        if(getIntent().hasExtra("npinumber")){
            npiString = getIntent().getStringExtra("npinumber");
        }else {
            if(activityParams.containsKey("npi")){
                npiString = activityParams.get("npi");
            }
        }
        createMeeting.setNpi(npiString);
        createMeeting.setSubject("Online Visit");

        // Duration defaults to 20 minutes, and a supplied 0 is also replaced by 20.
        if(getIntent().hasExtra("duration")){
            createMeeting.setDuration(getIntent().getIntExtra("duration",20));
        }
        else {
            createMeeting.setDuration(20);
        }
        if(createMeeting.getDuration() == 0){
            createMeeting.setDuration(20);
        }

        // Slot is 0 for available-now visits, otherwise the parsed slot number or the previsit
        // slot, and 700 when neither is given. Integer.parseInt throws on a non-numeric slot
        // string.
        if(getIntent().hasExtra("isFromAvailableNow")){
            createMeeting.setSlot(0);
        }else if(getIntent().hasExtra("isSlot")){
            createMeeting.setSlot(Integer.parseInt(slot));
        }else {
            if(activityParams.containsKey("slot")){
                createMeeting.setSlot(Integer.parseInt(activityParams.get("slot")));
            }else {
                createMeeting.setSlot(700);
            }
        }

        // Meeting type 1 is used only for disposition 0 with encounter type 1 or 6. Every other
        // case uses type 0.
        if(protocolDisposition == 0){
            if(encType == 1 || encType == 6){
                createMeeting.setType(1);
            }else{
                createMeeting.setType(0);
            }
        }else if(protocolDisposition == 1){
            createMeeting.setType(0);
        }else if(protocolDisposition == 2){
            createMeeting.setType(0);
        }

        createMeeting.setStartTime(mTime);
        createMeeting.setClinicID(clinicId);
        createMeeting.setUsers(users);
        // The patient's time zone is sent as the device's zone ID so the server can place the
        // start time.
        createMeeting.setPatientTimeZone(TimeZone.getDefault().getID());
        if(getIntent().hasExtra("isFromAvailableNow")){
            createMeeting.setOnDemand(true);
        }
        createMeeting.setUrl("");

        showLoading(kMsgUpdatingEncounter);

        serviceHandler.createMeeting(createMeeting, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                MeetingCreatedResponse meetingResponse = (MeetingCreatedResponse) object;
                // meetingID has to be set before addencounter(4), which reads it to send the
                // meeting ID with the encounter.
                meetingID = String.valueOf(meetingResponse.getMeetingId());

                addencounter(4);

                // On-demand visits go straight into the video call with the clinic, meeting and
                // stored encounter IDs. Booked visits only show a success toast.
                if(getIntent().hasExtra("isFromAvailableNow")){

                    Intent intentToVideo = new Intent(EndPoints.this, TwoPartyVideoChat.class);
                    intentToVideo.putExtra("isFromAvailableNow",getIntent().getStringExtra("yes"));
                    intentToVideo.putExtra("imageurl",getIntent().getStringExtra("isFromAvailableNow"));
                    intentToVideo.putExtra("encounterID",restorePreferences("Encounter_ID"));
                    intentToVideo.putExtra("meet_clinicID",clinicId);
                    intentToVideo.putExtra("clinicId",clinicId);
                    intentToVideo.putExtra("meetingID",meetingID);
                    intentToVideo.putExtra("fromvideocalling",true);
                    if(getIntent().hasExtra("callername")){
                        intentToVideo.putExtra("callername",getIntent().getStringExtra("callername"));
                    }
                    startActivity(intentToVideo);
                }else {
                    Toast.makeText(EndPoints.this, kMsgIVisitCreatedSuccessfully, Toast.LENGTH_LONG).show();
                }

                // Non-slot bookings replace the question text with the scheduled-visit notice and
                // the Video Visit header.
                if(!getIntent().hasExtra("isSlot")){
                    questiontxt.setText(kMsgYourIVistScheduledSuccessfully);
                    contentheader.setVisibility(View.VISIBLE);
                    contentheader.setText(kMsgVideoVisit);
                }
            }
            @Override
            public void onFailure(String message) {
                Engine.getInstance().iosLikeAlert(context, message);
                dismissLoading();
            }
        });

    }
    /**
     * Charges the card token in StripeToken through the server. The amount is in cents.
     */
    void paymentcall(){
        showLoading(kTextProcessing);
        paymentAPI = new PaymentAPI();
        paymentAPI.setToken(StripeToken);
        paymentAPI.setUserID(userId);
        paymentAPI.setClinicID(clinicId);
        paymentAPI.setCurrency("usd");

        paymentAPI.setDescription(restorePreferences("Clinic_Name") + ": " + Engine.getInstance().user_Names);
        // Any publishable key containing "test" marks the charge as a development charge.
        if (stripekey.contains("test")) {
            paymentAPI.setDev("true");
        } else {
            paymentAPI.setDev("false");
        }
        // From booking, fee "25.00" becomes 2500.0. Otherwise the fixed amount 3 becomes 300.0.
        // Float.parseFloat throws on a non-numeric fee.
        if(frombooking){
            String feeString = "0.00";
            if(activityParams.containsKey("fee")){
                feeString = activityParams.get("fee");
            }
            paymentAPI.setAmount(Float.parseFloat(feeString) * 100);
        }else {
            paymentAPI.setAmount(Float.parseFloat("3") * 100);
        }

        // The OEM ID is a fixed value, parsed from its string form.
        paymentAPI.setOemID(Integer.parseInt("398"));

        serviceHandler.paymentconfirm(paymentAPI, new DataListener() {
            @Override
            public void onSuccess(Object object) {

                dismissLoading();
                title.setText(kTextAssessmentCompleted);
                try {
                    Paymentresponse paymentresponse = (Paymentresponse) object;
                    // The charge ID is kept for addmeeting, which sends it as the meeting's
                    // payment token.
                    PaymentToken = paymentresponse.getChargeID();
                    Toast.makeText(EndPoints.this,"Payment done successfully",Toast.LENGTH_LONG).show();


                    // After a successful payment on the review endpoint, the payment views are
                    // hidden and the review content is shown. The pharmacy is then saved through
                    // updatedoc, but only if pharmacyIntent carries all eight pharmacy extras.
                    if(endPointID.equals("8")) {
                        Intent intent = pharmacyIntent;
                        paynow.setVisibility(View.GONE);
                        selectansw.setVisibility(View.GONE);
                        clinic_list.setVisibility(View.GONE);
                        Cancel_btn.setVisibility(View.GONE);
                        form.setVisibility(View.GONE);
                      if(!endcontent.equals("")){
                          questiontxt.setText(getEndpointmessage(endcontent, "Review"));
                      }
                        profile_view.setBackgroundColor(Color.WHITE);
                        flag_img.setVisibility(View.VISIBLE);
                        flag_img.setImageDrawable(getResources().getDrawable(R.drawable.flag_img));
                        contentheader.setVisibility(View.VISIBLE);
                        contentheader.setText(kTextReview);

                        if(intent != null) {
                            if (intent.hasExtra("pharmacyname") && intent.hasExtra("pharmacyphone") && intent.hasExtra("pharmacystate") && intent.hasExtra("pharmacystreet") && intent.hasExtra("pharmacyzip") && intent.hasExtra("pharmacycity") && intent.hasExtra("pharmacyfax") && intent.hasExtra("pharmacyID")) {
                                updatedoc(intent.getStringExtra("pharmacyname"), intent.getStringExtra("pharmacyphone"), intent.getStringExtra("pharmacystate"), intent.getStringExtra("pharmacystreet"), intent.getStringExtra("pharmacyzip"), intent.getStringExtra("pharmacycity"), intent.getStringExtra("pharmacyfax"));
                                PharmacyID = intent.getStringExtra("pharmacyID");
                            }
                        }

                    }
                    else {
                        // Every other endpoint rebuilds the screen from scratch through
                        // viewinitiator.
                        viewinitiator();
                    }
                }
                catch (Exception e) {
                    Toast.makeText(EndPoints.this,"",Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(EndPoints.this,kMsgYourPaymentIsFailed,Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Sends the chosen pharmacy as an answer to the current assessment question, copying the flow
     * token, assessment ID, question ID and item type from questionResponseAPI. The question type
     * is fixed at 255 and the path at "assessment/sendreport".
     */
    void updatedoc(String pharmacyName, String pharmacyPhone, String pharmacyState, String pharmacyStreet, String pharmacyZip, String pharmacyCity, String pharmacyFax){
        showLoading(kMsgUpdatingPharmacy);
        assessmentDocupdateAPI = new AssessmentDocupdateAPI();
        assessmentDocupdateAPI.setFlowToken(questionResponseAPI.getFlowToken());
        assessmentDocupdateAPI.setAssessmentId(questionResponseAPI.getAssessmentId());
        assessmentDocupdateAPI.setCity(pharmacyCity);
        assessmentDocupdateAPI.setCurrentQuestionId(questionResponseAPI.getId());
        assessmentDocupdateAPI.setCurrentQuestionType(255);
        assessmentDocupdateAPI.setGghPath("assessment/sendreport");
        assessmentDocupdateAPI.setItemType(questionResponseAPI.getItemType());
        assessmentDocupdateAPI.setName(pharmacyName);
        assessmentDocupdateAPI.setPhone(pharmacyPhone);
        assessmentDocupdateAPI.setState(pharmacyState);
        assessmentDocupdateAPI.setStreet1(pharmacyStreet);
        assessmentDocupdateAPI.setZip(pharmacyZip);
        assessmentDocupdateAPI.setToken(TokenID);
        assessmentDocupdateAPI.setType("next");
        assessmentDocupdateAPI.setFax(pharmacyFax);

        serviceHandler.docupdate(assessmentDocupdateAPI, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                AssessDocUpdateSuccess assessDocUpdateSuccess = (AssessDocUpdateSuccess) object;
                Toast.makeText(EndPoints.this, kMsgPharmacyInformationUpdatedSuccessfully, Toast.LENGTH_LONG).show();
                // In the booking flow, a saved pharmacy continues to getprovider, which creates
                // the meeting or the encounter.
                if(frombooking){
                  getprovider();
                }
            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(EndPoints.this, kMsgSomethingWentWrong, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Pickers started with request code 2 return here, but no result data is read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Asks the user to confirm cancelling the payment. Yes opens OemMain without finishing this
     * activity, and No only closes the dialog.
     */
    void alertDialog(){
        final Dialog dialog = new Dialog(EndPoints.this, R.style.borderless_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alertdialog);
        dialog.getWindow().setGravity(Gravity.TOP);
        // The dialog sits at the top of the window, moved 200 pixels down.
        dialog.getWindow().getAttributes().y=200;

        TextView head = (TextView) dialog.findViewById(R.id.tvalerthead);
        head.setText(context.getResources().getString(R.string.oem_name));
        Engine.getInstance().setLanguageForTextView(head, context.getResources().getString(R.string.oem_name));

        TextView contnt = (TextView) dialog.findViewById(R.id.tvalertcontent);
        contnt.setText(getResources().getString(R.string.payment_cancel));
        TextView noButton = (TextView) dialog.findViewById(R.id.btncancel);
        TextView yesButton = (TextView) dialog.findViewById(R.id.btnok);
        noButton.setText(Engine.getInstance().getLocalizedString("kNo", "No"));
        yesButton.setText( Engine.getInstance().getLocalizedString("kYes", "Yes"));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
                startActivity(new Intent(EndPoints.this, OemMain.class));
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Keeps the 0.0 defaults when GPSTracker reports it cannot get a location.
     */
    private void setCurrentLocation() {
      GPSTracker  gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        }

    }
    /**
     * Marks the assessment completed on the server with the current GMT time, then picks the next
     * step. Endpoint "10" records a stopped encounter, a non-empty NPI goes through getprovider,
     * and otherwise a plain encounter with state 0 is recorded.
     */
    void stopEndPoint(){
        showLoading(kMsgUpdatingEndPoints);
        String date = "";
        try {
            // The format "HH" is a 24-hour clock. For example 13:05 GMT is written as
            // "13:05 GMT".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Formatting happens in GMT and the zone name is added after it, so the stored time
            // does not depend on the device zone.
            String formattedDate = dateFormat.format(new Date())+" GMT";
            date = formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        StopAssessment stopassessment = new StopAssessment();
        stopassessment.setAssessmentID(assesmentID);
        stopassessment.setUserID(restorePreferences("user_iD"));
        stopassessment.setAssessmentCompleted(date);

        serviceHandler.stopassessment(stopassessment, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                assessmentResponse = (AssessmentResponse) object;
                if(endPointID.equals("10")){
                    addencounter(-1);
                }
                else if(getIntent().hasExtra("npinumber") && !getIntent().getStringExtra("npinumber").equals("")){
                    getprovider();
                }
                else {
                    // A null response skips the encounter update entirely.
                    if (assessmentResponse != null) {
                        addencounter(0);
                    }
                }
            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(EndPoints.this, kMsgSomethingWentWrong, Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * Builds the full encounter record from intent extras, preferences and Engine state and sends
     * it. On success it starts the follow-up calls and any navigation. state is used as the status
     * only when no endpoint or slot rule overrides it.
     */
    void addencounter(int state){
        encounterCreateApi = new EncounterCreateApi();
        encounterCreateApi.setUserID(userId);
        encounterCreateApi.setClinicID(clinicId);
        // Patient ID priority: the patientId extra, then the logged-in user ID, then the stored
        // login user name when both of those are empty.
        if(getIntent().hasExtra("patientId")){
            encounterCreateApi.setPatientID(getIntent().getStringExtra("patientId"));
        }else {
            encounterCreateApi.setPatientID(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
        }
        if(TextUtils.isEmpty(encounterCreateApi.getPatientID())){
            encounterCreateApi.setPatientID(restorePreferences("loginUserName"));
        }
        encounterCreateApi.setPharmacyID(PharmacyID);
        encounterCreateApi.setPharmacyCode(PharmacyID);
        encounterCreateApi.setConfig(restorePreferences("Encounter_assessments"));

        if(getIntent().hasExtra("assessmentNames")){
            encounterCreateApi.setAssessmentName(getIntent().getStringExtra("assessmentNames"));
        }else{
            encounterCreateApi.setAssessmentName(restorePreferences("Encounter_assessments"));
        }

        encounterCreateApi.setAssessment(restorePreferences("Encounter_assessments"));
        encounterCreateApi.setAssessmentID(String.valueOf(assesmentID));
        encounterCreateApi.setCreated(""+System.currentTimeMillis());
        encounterCreateApi.setDiagnosis("");
        encounterCreateApi.setSymptoms(restorePreferences("Encounter_Symptoms"));
        encounterCreateApi.setTreatment("");
        encounterCreateApi.setInterview("");

        if(getIntent().hasExtra("isFromProvider")){
            encounterCreateApi.setProviderInitiated(true);
        }

        // When the clinic ignores provider state, the location is sent as "***". Otherwise it is
        // the profile state, replaced by the current-location state for on-demand or
        // location-checked flows when that state is known.
        if(restorePreferencesBoolean("Clinic_ignoreProviderState")){
            encounterCreateApi.setLocation("***");
        }else {
            encounterCreateApi.setLocation(Engine.getInstance().getAsString(Engine.getInstance().user_state));
            if((Engine.getInstance().onDemandProvider || Engine.getInstance().checkPatientLocation) && !Engine.getInstance().getAsString(Engine.getInstance().userCurrentLocationState).isEmpty() ){
                encounterCreateApi.setLocation(Engine.getInstance().getAsString(Engine.getInstance().userCurrentLocationState));
            }
        }

        // Both encounter ID fields come from the Encounter_ID preference. Integer.valueOf throws
        // if the preference is empty or not a number, so an encounter must already have been
        // created and stored.
        encounterCreateApi.setEncounterID(Integer.valueOf(restorePreferences("Encounter_ID")));
        encounterCreateApi.setEncounterId(Integer.valueOf(restorePreferences("Encounter_ID")));

        // Status and state move together. "9" gives 2, "10" gives -1, any slot booking gives 0,
        // and everything else gives the state argument. For example, addmeeting's addencounter(4)
        // on a slot booking still records 0.
        if(endPointID.equals("9")){
            encounterCreateApi.setStatus(2);
            encounterCreateApi.setState(2);
        }else if(endPointID.equals("10")){
            encounterCreateApi.setStatus(-1);
            encounterCreateApi.setState(-1);
        }else if(getIntent().hasExtra("isSlot")){
            encounterCreateApi.setStatus(0);
            encounterCreateApi.setState(0);
        }
        else {
            encounterCreateApi.setStatus(state);
            encounterCreateApi.setState(state);
        }

        // Disposition 0 uses type 1 for slot bookings and the encType extra otherwise. Disposition
        // 1 uses 0 and disposition 2 uses 3. With no disposition the type is not set.
        if(protocolDisposition != null) {
            if (protocolDisposition == 0) {
                if(getIntent().hasExtra("isSlot")){
                    encounterCreateApi.setType(1);
                }else {
                    if (encType != null) {
                        encounterCreateApi.setType(encType);
                    }
                }

            } else if (protocolDisposition == 1) {
                encounterCreateApi.setType(0);
            } else if (protocolDisposition == 2) {
                encounterCreateApi.setType(3);
            }

        }

        // Provider rules: "10" has no provider, "8" and "11" use the looked-up provider username,
        // and all other endpoints use "***". "7" and "6" are set to "***" again below.
        if(!endPointID.equals("10")) {
            if (endPointID.equals("8") || endPointID.equals("11")) {
                if (providerUserName != null) {
                    encounterCreateApi.setProviderID(providerUserName);
                    encounterCreateApi.setAttendingProviderID(providerUserName);
                } else {
                    encounterCreateApi.setProviderID("");
                    encounterCreateApi.setAttendingProviderID("");
                }
            } else {
                encounterCreateApi.setProviderID("***");
                encounterCreateApi.setAttendingProviderID("***");
            }
        }else {
            encounterCreateApi.setProviderID("");
            encounterCreateApi.setAttendingProviderID("");
        }

        if(endPointID.equals("7") || endPointID.equals("6")){
            encounterCreateApi.setProviderID("***");
            encounterCreateApi.setAttendingProviderID("***");
        }

        // For on-demand clinics, a null or empty provider becomes "***". Under a non-zero
        // disposition this applies only to encounter types 0 and 3. These "***" values are what
        // later makes the success handler request an on-demand provider.
        if(protocolDisposition != 0){

            if(encType != null && (encType == 0 || encType == 3) && Engine.getInstance().onDemandProvider){
                if(encounterCreateApi.getProviderID() == null){
                    encounterCreateApi.setProviderID("***");
                    encounterCreateApi.setAttendingProviderID("***");
                }
                if(encounterCreateApi.getProviderID().isEmpty()){
                    encounterCreateApi.setProviderID("***");
                    encounterCreateApi.setAttendingProviderID("***");
                }
            }

        }else {
            if(Engine.getInstance().onDemandProvider){
                if(encounterCreateApi.getProviderID() == null){
                    encounterCreateApi.setProviderID("***");
                    encounterCreateApi.setAttendingProviderID("***");
                }
                if(encounterCreateApi.getProviderID().isEmpty()){
                    encounterCreateApi.setProviderID("***");
                    encounterCreateApi.setAttendingProviderID("***");
                }
            }
        }


        // An explicit provider from the intent wins over all rules above. A provider-started
        // encounter then assigns the logged-in user, which wins over that.
        if(getIntent().hasExtra("providerProviderID")){
            encounterCreateApi.setProviderID(getIntent().getStringExtra("providerProviderID"));
            encounterCreateApi.setAttendingProviderID(getIntent().getStringExtra("providerProviderID"));
        }
        if(getIntent().hasExtra("isFromProvider")){
            encounterCreateApi.setProviderID(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
            encounterCreateApi.setAttendingProviderID(Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
        }

        // The fee arrives as a string extra and Double.valueOf throws if it is not numeric.
        if(getIntent().hasExtra("isFee")) {
            encounterCreateApi.setFee(Double.valueOf(getIntent().getStringExtra("isFee")));
        }

        // An empty Protocol_ID preference gives protocol 0.
        encounterCreateApi.setProtocolID(!restorePreferences("Protocol_ID").equals("") ? Integer.parseInt(restorePreferences("Protocol_ID")) : 0);
        encounterCreateApi.setEndPoint(enpointType);
        // Extra data starts as the stored Selected_patient JSON and is replaced by the patient
        // JSON from the stop-assessment response when one came back.
        encounterCreateApi.setExtraData(restorePreferences("Selected_patient"));

        if(assessmentResponse != null && assessmentResponse.getPatient() != null)
            encounterCreateApi.setExtraData(assessmentResponse.getPatient());

        // The extra-data JSON is enriched with clinical, location, insurance and device fields. If
        // the starting text is not valid JSON, or any step below throws JSONException, the catch
        // leaves the extra data exactly as it was before this block.
        if(encounterCreateApi.getExtraData() != null){

            try {
                JSONObject extraData = new JSONObject(encounterCreateApi.getExtraData());
                if(getIntent().hasExtra("deliveryTask")){
                    DeliveryTask deliveryTask = (DeliveryTask) getIntent().getSerializableExtra("deliveryTask");
                    extraData.put("taskID", ""+deliveryTask.getId());
                }

                if(getIntent().hasExtra("medications")){
                    extraData.put("medications", getIntent().getStringExtra("medications"));
                }

                if(getIntent().hasExtra("allergies")){
                    extraData.put("allergies", getIntent().getStringExtra("allergies"));
                }

                if(getIntent().hasExtra("conditions")){
                    extraData.put("conditions", getIntent().getStringExtra("conditions"));
                }

                extraData.put("country", Engine.getInstance().user_country);
                if(getIntent().hasExtra("doorDashAccept")){
                    JSONObject deliveryData = new JSONObject();
                    deliveryData.put("Delivery", "Free delivery accepted");
                    extraData.put("dataByProvider", deliveryData.toString());
                }
                if(getIntent().hasExtra("adId")){
                    extraData.put("androidAdID", getIntent().getStringExtra("adId"));
                }else if(!TextUtils.isEmpty(Engine.getInstance().patientAdId)){
                    extraData.put("androidAdID", Engine.getInstance().patientAdId);
                }
                // A guidelines extra that starts with "{" is read as JSON: "url" becomes
                // providerGuidelines, and "pfw" then "pwf" become providerWorkflow, so "pwf" wins
                // when both exist. Any other string is the guidelines themselves with an empty
                // workflow. With no extra, both are "".
                if(getIntent().hasExtra("providerGuidelines")){
                  if(getIntent().getStringExtra("providerGuidelines").startsWith("{"))
                  {
                      JSONObject data = new JSONObject(getIntent().getStringExtra("providerGuidelines"));
                      if(data.has("url"))
                          extraData.put("providerGuidelines", data.getString("url"));

                      if(data.has("pfw"))
                          extraData.put("providerWorkflow", data.getString("pfw"));

                      if(data.has("pwf"))
                          extraData.put("providerWorkflow", data.getString("pwf"));

                  }
                  else
                  {
                      extraData.put("providerWorkflow", "");
                      extraData.put("providerGuidelines", getIntent().getStringExtra("providerGuidelines"));
                  }
                }else {
                    extraData.put("providerWorkflow", "");
                    extraData.put("providerGuidelines", "");

                }

                String doB = "";
                String govId = "";

                doB = Engine.getInstance().getAsString(Engine.getInstance().dob);
                govId = Engine.getInstance().getAsString(Engine.getInstance().governmentIdImageUrl);

                // Date of birth and government ID from the intended profile replace the Engine
                // values only when that profile's extra data has "dateofbirth". getString throws
                // if "governmentID" is absent, and the catch then drops all enrichment.
                if(getIntent().hasExtra("profileFromIntent")){
                    UserProfileAPI userProfileAPI = (UserProfileAPI)getIntent().getSerializableExtra("profileFromIntent");
                    if(userProfileAPI != null && userProfileAPI.getExtraData() != null){
                        JSONObject dataForProfile = new JSONObject(userProfileAPI.getExtraData());
                        if(dataForProfile.has("dateofbirth")){
                            doB = dataForProfile.getString("dateofbirth");
                            govId = dataForProfile.getString("governmentID");
                        }
                    }
                }

                // State and city are filled from the user profile when the key is missing or its
                // value is empty. Existing non-empty values are kept.
                if(!extraData.has("dateOfBirth")){
                    extraData.put("dateOfBirth", doB);
                }
                if(!extraData.has("state")){
                    extraData.put("state", Engine.getInstance().user_state);
                }
                if(extraData.has("state") && TextUtils.isEmpty(extraData.getString("state"))){
                    extraData.put("state", Engine.getInstance().user_state);
                }
                if(!extraData.has("city")){
                    extraData.put("city", Engine.getInstance().user_city);
                }
                if(extraData.has("city") && TextUtils.isEmpty(extraData.getString("city"))){
                    extraData.put("city", Engine.getInstance().user_city);
                }

                extraData.put("govID", govId);
                extraData.put("oemID", Engine.getInstance().clinicOemId);
                extraData.put("ClinicName", restorePreferences("Clinic_Name"));
                extraData.put("ClinicLogo", restorePreferences("about_logo"));
                extraData.put("patientState", Engine.getInstance().user_state);
                extraData.put("cell", Engine.getInstance().phone_number);

                // Insurance from the intent model is stored as Gson JSON, but a non-empty Engine
                // insurance string written below overwrites it.
                if(getIntent().hasExtra("insuranceModel")){
                    InsuranceModel model = (InsuranceModel) getIntent().getSerializableExtra("insuranceModel");
                    if(model != null){
                        String modelJson = new Gson().toJson(model);
                        if(modelJson != null){
                            extraData.put("insurance", modelJson);
                        }
                    }
                }
                if(getIntent().hasExtra("allergiesListAsJson")){
                    extraData.put("Allergies", getIntent().getStringExtra("allergiesListAsJson"));
                }
                if(getIntent().hasExtra("conditionsListAsJson")){
                    extraData.put("Conditions", getIntent().getStringExtra("conditionsListAsJson"));
                }

                if(getIntent().hasExtra("medicationsListAsJson")) {
                    extraData.put("Medications", getIntent().getStringExtra("medicationsListAsJson"));
                }

                if (getIntent().hasExtra("strICD10")) {
                    extraData.put("iCD10Codes", getIntent().getStringExtra("strICD10"));
                }
                if (getIntent().hasExtra("strCPTCode")) {
                    extraData.put("cPTCodes", getIntent().getStringExtra("strCPTCode"));
                }
                if (getIntent().hasExtra("strSnomedCodes")) {
                    extraData.put("snomedCodes", getIntent().getStringExtra("strSnomedCodes"));
                }

                if(!TextUtils.isEmpty(com.jalmeren.jalmeren.utils.Engine.getInstance().strInsurance)) {
                    extraData.put("insurance",com.jalmeren.jalmeren.utils.Engine.getInstance().strInsurance);
                }

                if(getIntent().hasExtra("strSpecialistReferral")) {
                    extraData.put("referToSpecialistUrl", getIntent().getStringExtra("strSpecialistReferral"));
                }

                if(Engine.getInstance().user_compCode != null && !TextUtils.isEmpty(Engine.getInstance().user_compCode)){
                    extraData.put("companyCode", Engine.getInstance().user_compCode);
                    extraData.put("companyCodeLabel", Engine.getInstance().setLanguageValue("kCompanyCode"));
                }

                if(extraData.has("patientState")) {
                    extraData.put("patientState", Engine.getInstance().user_state);
                }

                if(!TextUtils.isEmpty(Engine.getInstance().visionTest)){
                    extraData.put("VisionTest",Engine.getInstance().visionTest);
                }

                extraData.put("patientBaseUrl", Engine.getInstance().patientBaseUrl);
                if(!TextUtils.isEmpty(Engine.getInstance().user_middleName)) {
                    extraData.put("middle", Engine.getInstance().user_middleName);
                }

                if(!TextUtils.isEmpty(Engine.getInstance().user_raceValue)) {
                    extraData.put("race", Engine.getInstance().user_raceValue);
                }

                if(!TextUtils.isEmpty(Engine.getInstance().user_ethnicityValue)) {
                    extraData.put("ethnicity", Engine.getInstance().user_ethnicityValue);
                }
                // Device text combines platform, maker, model and OS release, for example
                // "Android, <maker> <model> <release>".
                extraData.put("device","Android, " + Build.MANUFACTURER + " " + Build.MODEL + " "+ Build.VERSION.RELEASE);

                // The enriched JSON is written back only when every step above succeeded.
                encounterCreateApi.setExtraData(extraData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(Engine.getInstance().user_compCode != null && !TextUtils.isEmpty(Engine.getInstance().user_compCode)){
            encounterCreateApi.setCompanyCode(Engine.getInstance().user_compCode);
        }

        // -1 stands for an encounter without a meeting. Integer.valueOf throws if meetingID is not
        // numeric.
        if(meetingID != null && !meetingID.equals("")){
            encounterCreateApi.setMeetingID(Integer.valueOf(meetingID));
        }else {
            encounterCreateApi.setMeetingID(-1);
        }

        if(promoCode != null){
            encounterCreateApi.setPromoCode(promoCode);
        }

       if(getIntent().hasExtra("employeeCode")){
           encounterCreateApi.setEmployeeCode(getIntent().getStringExtra("employeeCode"));
       }

       if(getIntent().hasExtra("referralCode")){
           encounterCreateApi.setReferralCode(getIntent().getStringExtra("referralCode"));
       }

        encounterCreateApi.setProcessed(""+System.currentTimeMillis());

        // The submitter is the parent caregiver's email when stored, otherwise the login user
        // name, and the Engine email as a last resort when that is empty too.
        if(!restorePreferences("parentCareReceiverEmail").equals("")){
            encounterCreateApi.setSubmitterID(restorePreferences("parentCareReceiverEmail"));
        }else {
            encounterCreateApi.setSubmitterID(restorePreferences("loginUserName"));
        }
        if(TextUtils.isEmpty(encounterCreateApi.getSubmitterID())){
            encounterCreateApi.setSubmitterID(Engine.getInstance().email);
        }
        // On failure only the loading indicator is cleared. No follow-up call or navigation
        // happens.
        serviceHandler.encounterupdate(encounterCreateApi, new DataListener() {
            @Override
            public void onSuccess(Object object) {

                dismissLoading();

                // On success the audit entry comes first. Then either a Stripe customer is created
                // from the stripeToken extra, which later refreshes and updates the profile, or
                // the profile is just reloaded into Engine.
                addAudit(encounterCreateApi, kTextAssessmentCompleted);
                Toast.makeText(EndPoints.this, kMsgEncounterUpdated, Toast.LENGTH_LONG).show();
                if(getIntent().hasExtra("deliveryTask")){
                    Engine.getInstance().iosLikeAlert(context,"Your delivery request has been submitted. You will be notified as pickup and delivery of your requested items progresses.");
                }

                if(getIntent().hasExtra("stripeToken")) {
                    createCustomer(getIntent().getStringExtra("stripeToken"));
                }else {
                    getProfileDetails(null, false);
                }

                // Under disposition 0, only the review endpoint with encounter types 0 or 3 asks
                // for an on-demand provider. Any other disposition asks whenever the clinic is
                // on-demand. Both require the provider to be "***".
                if(protocolDisposition == 0){
                    if(encType != null){
                        if(endPointID.equals("8") && (encType == 0 || encType == 3) && Engine.getInstance().onDemandProvider){
                            if(encounterCreateApi.getProviderID() != null && encounterCreateApi.getProviderID().equals("***")) {
                                requestOnDemandProvider(encounterCreateApi);
                            }
                        }
                    }
                }
                else  {
                    if(Engine.getInstance().onDemandProvider){
                        if(encounterCreateApi.getProviderID() != null && encounterCreateApi.getProviderID().equals("***")) {
                            requestOnDemandProvider(encounterCreateApi);
                        }
                    }
                }
                // Emergency ("0"), message ("3") and stop ("10") endpoints notify nobody.
                // Provider-started encounters notify the patient; otherwise providers are notified
                // through notifyProvidersWithOptions when no provider username is known, or the
                // named provider through notifyUsersWithOptions.
                if(!endPointID.equals("10")) {
                    if (!endPointID.equals("0")) {
                        if (!endPointID.equals("3")) {
                            if (getIntent().hasExtra("isFromProvider")) {
                                notifyPatientWhenScheduleDoctor(encounterCreateApi);
                            } else {
                                if (providerUserName.isEmpty()) {
                                    notifyProvidersWithOptions(encounterCreateApi);
                                } else {
                                    notifyUsersWithOptions(encounterCreateApi);
                                }
                            }
                        }
                    }
                }
                if(promoCode != null){
                    incrementPromoCode();
                }

                // Endpoint "9" opens the encounter report in a web view, using report ID 1 unless
                // a reportId extra is given, and finishes this screen.
                if(endPointID.equals("9")){
                    int reportID = getIntent().hasExtra("reportId") ?  getIntent().getIntExtra("reportId", 1) : 1;
                    String url = "https://www.telehealth.example/ivisit.ComV5.00/resources/Encounters/Report/"+reportID+"/"+encounterCreateApi.getEncounterID();
                    Intent intent = new Intent(EndPoints.this, WebViewcustom.class);
                    intent.putExtra("title", restorePreferences("Encounter_assessments"));
                    intent.putExtra("showtitle", true);
                    intent.putExtra("url", url);
                    if(getIntent().hasExtra("patientId")){
                        intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                    }
                    intent.putExtra("fromSendDocuments", url);
                    startActivity(intent);
                    finish();
                }else if(endPointID.equals("10")){
                    startActivity(new Intent(EndPoints.this, OemMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    finish();
                }

                // The subscription counter is incremented on the server only for subscription
                // users with a plan ID other than -1 or 0.
                if (restorePreferencesBoolean("isSubscription") && Engine.getInstance().subscriptionPlanId != -1 && Engine.getInstance().subscriptionPlanId != 0){
                  callSubscriptionCountIncrement();
                }

            }
            @Override
            public void onFailure(String message) {

                dismissLoading();
            }
        });

    }

    /**
     * Tells the server one more encounter was used for the current clinic and user. Both outcomes
     * are ignored.
     */
    private void callSubscriptionCountIncrement() {

         StartMeeting model = new StartMeeting();
         model.setClinicID(com.jalmeren.jalmeren.utils.Engine.getInstance().clinicId);
         model.setUserID(com.jalmeren.jalmeren.utils.Engine.getInstance().user_iD);
        serviceHandler.SubscriptionIncrementCall(model, new DataListener() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(String message) {

            }
        });

    }

    /**
     * Logs an audit entry of type 2, action 1, for the encounter, with activityName as the
     * description. Either outcome only clears the loading indicator.
     */
    void addAudit(EncounterCreateApi encounterCreateApi, String activityName){
        showLoading("Updating...");
        AddAuditRequestModel addAuditRequestModel = new AddAuditRequestModel();
        addAuditRequestModel.setClinicID(Engine.getInstance().clinicId);
        addAuditRequestModel.setOemId(Engine.getInstance().clinicOemId);
        addAuditRequestModel.setAction(1);
        addAuditRequestModel.setActionParam("");
        addAuditRequestModel.setAuditType(2);
        addAuditRequestModel.setDescription(activityName);
        addAuditRequestModel.setName(Engine.getInstance().user_Names);
        addAuditRequestModel.setSubjectID(String.valueOf(encounterCreateApi.getEncounterID()));
        addAuditRequestModel.setUserID(Engine.getInstance().user_iD);

        serviceHandler.addAuditAfterEncounter(addAuditRequestModel, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });

    }

    /**
     * Registers the card token as a saved Stripe customer. The server's JSON reply is
     * re-serialized and handed to getProfileDetails so the card info can be stored on the profile.
     * Parse errors are printed and stop the chain.
     */
    protected void createCustomer(String stripToken) {

        CreateCustomerModel createcustomer = new CreateCustomerModel();
        createcustomer.setEmail(Engine.getInstance().user_emailID);
        createcustomer.setDescription("save card");
        createcustomer.setOemID(Integer.parseInt("398"));
        createcustomer.setToken(stripToken);
        createcustomer.setUserID(restorePreferences("user_iD"));
        // The clinic comes from the stored clinicID preference, falling back to Engine's clinic ID
        // when that preference is empty.
        if(restorePreferences("clinicID").equals("")){
            createcustomer.setClinicID(Engine.getInstance().clinicId);
        }
        else{
            createcustomer.setClinicID(restorePreferences("clinicID"));
        }
        createcustomer.setUsername(Engine.getInstance().user_email);
        serviceHandler.createcustomer(createcustomer, new DataListener() {
            @Override
            public void onSuccess(Object object) {

                dismissLoading();

                try {
                    ResponseBody responseBody = (ResponseBody) object;
                    String jsonString = responseBody.string();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String JsonResponse = jsonObject.toString();
                    getProfileDetails(JsonResponse, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }
    /**
     * Fetches the user's profile. With isSave it continues to updateProfile with the card extras
     * and cardInfo. Without it, it only stores the profile in Engine.
     */
    void getProfileDetails(String cardInfo, boolean isSave){

        serviceHandler.getProfileDetails(restorePreferences("user_iD"), new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                UserProfileAPI userProfileAPI = (UserProfileAPI) object;
                if(isSave){
                    String cardNumber = "";
                    String cardType = "";
                    if(getIntent().hasExtra("cardNumber"))
                        cardNumber = getIntent().getStringExtra("cardNumber");
                    if(getIntent().hasExtra("cardType"))
                        cardType = getIntent().getStringExtra("cardType");
                    updateProfile(cardNumber, cardType,cardInfo, userProfileAPI);
                }
                else {
                    Engine.getInstance().saveProfileDetails(userProfileAPI,activity);
                }

            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(context,Engine.getInstance().getLocalizedString("kSomethingWentWrong", message), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Rebuilds the profile with updated extra data, including masked card info when cardInfo is
     * given, sends it, and saves it locally whatever the outcome.
     */
    void updateProfile(String cardValue,String cardType, String strCreditCardInfo, UserProfileAPI userProfileAPI){

        UserProfileNew.ExtraData extraData = new UserProfileNew().new ExtraData();

        try {
            JSONObject extraDataObject = null;

            // Existing extra data is parsed with Gson. If Gson fails, or there is no extra data, a
            // fresh ExtraData is seeded from Engine's clinic, name, birth date, measurement system
            // and company code. Integer.parseInt throws if the measurement system is not numeric.
            if(!userProfileAPI.getExtraData().isEmpty()) {
                extraDataObject = new JSONObject(userProfileAPI.getExtraData());
            }
            Gson gson = new Gson();
            if(extraDataObject != null){
                try {
                    extraData = gson.fromJson(String.valueOf(extraDataObject), UserProfileNew.ExtraData.class);
                }catch (Exception e){
                    e.printStackTrace();
                    extraData = new UserProfileNew().new ExtraData();
                    extraData.setClinicID(Engine.getInstance().clinicId);
                    extraData.setClinicName(Engine.getInstance().userClinicName);
                    extraData.setDateofbirth(Engine.getInstance().dob);
                    extraData.setMs(Integer.parseInt(Engine.getInstance().ms));
                    extraData.setCompCode(Engine.getInstance().user_compCode);
                    Utility.showToastMessage(activity,"Something went wrong in profile");
                }
            }else {
                extraData = new UserProfileNew().new ExtraData();
                extraData.setClinicID(Engine.getInstance().clinicId);
                extraData.setClinicName(Engine.getInstance().userClinicName);
                extraData.setDateofbirth(Engine.getInstance().dob);
                extraData.setMs(Integer.parseInt(Engine.getInstance().ms));
                extraData.setCompCode(Engine.getInstance().user_compCode);
            }


            if(!TextUtils.isEmpty(strCreditCardInfo)){
                // The mask is the card type, " XXXXXX-", and the last four digits, so type "X"
                // with a number ending in 3456 gives "X XXXXXX-3456". A card value shorter than
                // four characters makes substring throw.
                String cardNumber = cardType+" XXXXXX-"+ cardValue.substring(cardValue.length() - 4);
                extraData.setCreditCardInfo(strCreditCardInfo);
                extraData.setCardEnding(cardNumber);
                ConstantEngine.getInstance().setCardinfo(cardNumber);
            }

            extraData.setSubscriptionMaxEncounterNo("");

            UserProfileNew userProfileAPILatest = new UserProfileNew();
            userProfileAPILatest.setProfileEmail(userProfileAPI.getProfileEmail());
            userProfileAPILatest.setBirthdate(userProfileAPI.getBirthdate());
            userProfileAPILatest.setCellNumber(userProfileAPI.getCellNumber());
            userProfileAPILatest.setScreenName(userProfileAPI.getScreenName());
            userProfileAPILatest.setFirstName(userProfileAPI.getFirstName());
            userProfileAPILatest.setLastName(userProfileAPI.getLastName());
            userProfileAPILatest.setMiddleName(userProfileAPI.getMiddleName());
            userProfileAPILatest.setGender(userProfileAPI.getGender());
            userProfileAPILatest.setImageURL(userProfileAPI.getImageURL());
            userProfileAPILatest.setUserID(userProfileAPI.getUserID());
            userProfileAPILatest.setAddress(userProfileAPI.getAddress());
            userProfileAPILatest.setCity(userProfileAPI.getCity());
            userProfileAPILatest.setState(userProfileAPI.getState());
            userProfileAPILatest.setZipCode(userProfileAPI.getZipCode());
            userProfileAPILatest.setCountry(userProfileAPI.getCountry());
            // Provider status "P", measurement system "1", NPI "0" and the OEM ID are fixed here
            // rather than copied from the fetched profile. Ethnicity is set twice and the fetched
            // profile's value wins.
            userProfileAPILatest.setProviderStatus("P");
            userProfileAPILatest.setMeasurementSystem("1");
            userProfileAPILatest.setExtraData(extraData);
            userProfileAPILatest.setHeight(userProfileAPI.getHeight());
            userProfileAPILatest.setPassport(userProfileAPI.getPassport());
            userProfileAPILatest.setNpi("0");
            userProfileAPILatest.setRace(com.jalmeren.jalmeren.utils.Engine.getInstance().user_race);
            userProfileAPILatest.setEthnicity(com.jalmeren.jalmeren.utils.Engine.getInstance().user_ethnicity);
            userProfileAPILatest.setNationality(com.jalmeren.jalmeren.utils.Engine.getInstance().user_nationality);
            userProfileAPILatest.setOemID("398");
            userProfileAPILatest.setTimeZone(com.jalmeren.jalmeren.utils.Engine.getInstance().user_timeZone);
            userProfileAPILatest.setPosition(Engine.getInstance().user_position);
            userProfileAPILatest.setEthnicity(userProfileAPI.getEthnicity());

            // Both success and failure save the new profile into Engine, so the local copy changes
            // even when the server rejects it.
            serviceHandler.getNewlyUpdateUserProfile(userProfileAPILatest, new DataListener() {
                @Override
                public void onSuccess(Object object) {
                    saveToEngine(userProfileAPILatest);
                }

                @Override
                public void onFailure(String message) {
                  saveToEngine(userProfileAPILatest);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoading();
            Utility.showToastMessage(activity,"Something went wrong");
        }


    }

    /**
     * Asks the server to find an on-demand provider for this encounter. The state sent is the
     * current-location state when known, otherwise the profile state. Responses are ignored.
     */
    private void requestOnDemandProvider(EncounterCreateApi encounterCreateApi) {
        RequestOnDemandProvider onDemandProvider = new RequestOnDemandProvider();
        onDemandProvider.setEncounterID(String.valueOf(encounterCreateApi.getEncounterID()));
        onDemandProvider.setPatientID(encounterCreateApi.getPatientID());
        onDemandProvider.setState(com.jalmeren.jalmeren.utils.Engine.getInstance().user_state);

        if(!Engine.getInstance().getAsString(Engine.getInstance().userCurrentLocationState).isEmpty() ){
            onDemandProvider.setState(Engine.getInstance().getAsString(Engine.getInstance().userCurrentLocationState));
        }
        Call<ResponseBody> onDemandResponseCall = apiService.requestOnDemandProvider(restorePreferences("user_iD"), onDemandProvider);
        onDemandResponseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Reports one use of the promo code for this user. The outcome is only logged.
     */
    private void incrementPromoCode() {
        IncrementPromotionCount promotionCount = new IncrementPromotionCount();
        promotionCount.setCode(promoCode);
        promotionCount.setUserID(restorePreferences("user_iD"));
        Call<ResponseBody> call = apiService.incrementPromotionCount(promotionCount);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("PromoCode", "-------------->>>> Successs");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("PromoCode", "-------------->>>> Failure");
            }
        });

    }

    /**
     * The subject and message texts are set by encType. Waiting room (6) and scheduled (1) visits
     * send their own notice; every other case sends the completed-assessment one.
     */
    void notifyUsersWithOptions(EncounterCreateApi encounterCreateApi){
        showLoading(kMsgNotifyingTheProvider);

        // The provider's username doubles as the email recipient, and it stays "" when no provider
        // is known.
        List<String> users = new ArrayList<>();
        String email = "";
        if (providerUserName != null && !providerUserName.equals("")) {
            users.add(providerUserName);
            email = providerUserName;
        }

        SendNotificationToDependentModel model = new SendNotificationToDependentModel();
        model.setSubject("Patient has completed an assessment.");
        model.setMessage("Patient has completed an assessment.");
        if(protocolDisposition == 0){
            if(encType != null){
                if(encType == 6) {
                    model.setSubject("Patient has entered Waiting Room.");
                    model.setMessage("Patient has entered Waiting Room.");
                    // Each template replaces [PatientName] with the trimmed user name and
                    // [AssessmentName] with the stored assessment names. The waiting-room and
                    // scheduled cases send no protocol ID, while the completed-assessment cases
                    // send the encounter's protocol ID.
                    notifyEndPoint(email, "",Engine.getInstance().setLanguageValue("kNotifyPushTitlePatientWaitingRoomAssessment"),Engine.getInstance().setLanguageValue("kNotifyPushBodyPatientWaitingRoomAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()).replace("[AssessmentName]",restorePreferences("Encounter_assessments")),Engine.getInstance().setLanguageValue("kNotifyEmailTitlePatientWaitingRoomAssessment"),Engine.getInstance().setLanguageValue("kNotifyEmailBodyPatientWaitingRoomAssessment"),Engine.getInstance().setLanguageValue("kNotifySmsPatientWaitingRoomAssessment"));
                }
                else if(encType == 1){
                    model.setSubject("Patient has scheduled an appointment.");
                    model.setMessage("Patient has scheduled an appointment.");
                    notifyEndPoint(email, "",Engine.getInstance().setLanguageValue("kNotifyPushTitlePatientScheduledVisitAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()),Engine.getInstance().setLanguageValue("kNotifyPushBodyPatientScheduledVisitAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()).replace("[AssessmentName]",restorePreferences("Encounter_assessments")),Engine.getInstance().setLanguageValue("kNotifyEmailTitlePatientScheduledVisitAssessment"),Engine.getInstance().setLanguageValue("kNotifyEmailBodyPatientScheduledVisitAssessment"),Engine.getInstance().setLanguageValue("kNotifySmsPatientScheduledVisitAssessment"));
                }
                else {
                    model.setSubject("Patient has completed an assessment waiting for a call back.");
                    model.setMessage("Patient has completed an assessment waiting for a call back.");
                    notifyEndPoint(email, String.valueOf(encounterCreateApi.getProtocolID()),Engine.getInstance().setLanguageValue("kNotifyPushTitlePatientCompletedAssessment").replace("[PatientName]", com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()),Engine.getInstance().setLanguageValue("kNotifyPushBodyPatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()).replace("[AssessmentName]",restorePreferences("Encounter_assessments")),Engine.getInstance().setLanguageValue("kNotifyEmailTitlePatientCompletedAssessment"),Engine.getInstance().setLanguageValue("kNotifyEmailBodyPatientCompletedAssessment"),Engine.getInstance().setLanguageValue("kNotifySmsPatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()));
                }
            }
        }
        else {
            model.setSubject("Patient has completed an assessment waiting for a call back.");
            model.setMessage("Patient has completed an assessment waiting for a call back.");
            notifyEndPoint(email, String.valueOf(encounterCreateApi.getProtocolID()),Engine.getInstance().setLanguageValue("kNotifyPushTitlePatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()),Engine.getInstance().setLanguageValue("kNotifyPushBodyPatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()).replace("[AssessmentName]",restorePreferences("Encounter_assessments")),Engine.getInstance().setLanguageValue("kNotifyEmailTitlePatientCompletedAssessment"),Engine.getInstance().setLanguageValue("kNotifyEmailBodyPatientCompletedAssessment"),Engine.getInstance().setLanguageValue("kNotifySmsPatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()));
        }

        String tz = com.jalmeren.jalmeren.utils.Engine.getInstance().getTimeZone();

        if(getIntent().hasExtra("profileFromIntent")){

            String firstName = "";
            String lastName = "";
            String age = "";
            int gender = 0;
            if( encounterCreateApi != null && encounterCreateApi.getExtraData() != null){
                try {
                    JSONObject object = new JSONObject(encounterCreateApi.getExtraData());
                    if(object.has("firstName")){
                        firstName = object.getString("firstName");
                    }
                    if(object.has("lastName")){
                        lastName = object.getString("lastName");
                    }
                    if(object.has("age")){
                        age = object.getString("age");
                    }
                    if(object.has("gender")){
                        gender = object.getInt("gender");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            if(protocolDisposition == 0){
                if(encType == 1) {

                    long meetingtimeMillis = Long.parseLong(slotStartTime);
                    Date date = new Date(meetingtimeMillis);
                    SimpleDateFormat formatter = new SimpleDateFormat("EEE yyyy-MM-dd hh:mm a");
                    String notifyDate = formatter.format(date);
                    com.jalmeren.jalmeren.utils.Engine.getInstance().userNameWithDegrees();

                }
                else {
                    com.jalmeren.jalmeren.utils.Engine.getInstance().userNameWithDegrees();
                    restorePreferences("Encounter_assessments");
                }
            }
            else{
                com.jalmeren.jalmeren.utils.Engine.getInstance().userNameWithDegrees();
                restorePreferences("Encounter_assessments");
            }

        }
        else {
           String gender = "";
            if(!Engine.getInstance().getAsString(Engine.getInstance().user_gender).equals("0")){
                gender = "F";
            }
            else {
                gender = "M";
            }

            if(protocolDisposition == 0){
                if(encType == 1) {

                    long meetingtimeMillis = Long.parseLong(slotStartTime);
                    Date date = new Date(meetingtimeMillis);
                    SimpleDateFormat formatter = new SimpleDateFormat("EEE yyyy-MM-dd hh:mm a");
                    String notifyDate = formatter.format(date);
                    com.jalmeren.jalmeren.utils.Engine.getInstance().userNameWithDegrees();
                }
                else {
                    Engine.getInstance().getAsString(Engine.getInstance().user_age);
                    com.jalmeren.jalmeren.utils.Engine.getInstance().userNameWithDegrees();
                    restorePreferences("Encounter_assessments");
                }
            }
            else{
                Engine.getInstance().getAsString(Engine.getInstance().user_age);
                com.jalmeren.jalmeren.utils.Engine.getInstance().userNameWithDegrees();
                restorePreferences("Encounter_assessments");
            }

        }

    }

    /**
     * Sends one summary notification through NotificationCall that carries push, email and SMS
     * texts. The constant 35 and the empty strings are passed as they are. On success it toasts
     * the message that fits the visit kind.
     */
    private void notifyEndPoint(String emailId, String protocolId, String emailHead, String pushBody, String emailSubject, String emailBody, String smsBody) {

        String oemId = getResources().getString(R.string.oem_name);

        NotificationCall.getInstance().sendSummaryNotification(context, protocolId, emailId, "", emailHead, pushBody, emailSubject, emailBody, "", smsBody, 35,"", Engine.getInstance().patientBaseUrl,new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                String msg = kMsgProviderNotifiedOne;
                // Disposition 0 with encType 6 shows the join-call text, 1 the scheduled-visit
                // text and 3 the call-back text. Disposition 1 also shows the call-back text.
                // Every other case keeps the review text.
                if (protocolDisposition == 0) {
                    if (encType != null) {
                        if (encType == 6) {
                            msg = kMsgProviderNotifiedTwo;
                        } else if (encType == 1) {
                            msg = kMsgProviderNotifiedThree;
                        } else if (encType == 3) {
                            msg = kMsgProviderNotifiedFour;
                        }
                    }
                } else if (protocolDisposition == 1) {
                    msg = kMsgProviderNotifiedFour;
                }
                Toast.makeText(EndPoints.this, msg, Toast.LENGTH_LONG).show();

            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });

    }

    /**
     * Notifies the patient after a provider scheduled the visit. The recipient is the email from
     * the intended profile, or "" when absent, and the texts are the completed-assessment
     * templates. Success always toasts the first notified-provider message.
     */
    void notifyPatientWhenScheduleDoctor(EncounterCreateApi encounterCreateApi){
        showLoading("Notifying...");

        List<String> users = new ArrayList<>();
        String email = "";
        if(getIntent().hasExtra("profileFromIntent")){
            UserProfileAPI userProfileAPI = (UserProfileAPI) getIntent().getSerializableExtra("profileFromIntent");
            if( userProfileAPI != null && userProfileAPI.getEmail() != null){
                users.add(userProfileAPI.getEmail());
                email = userProfileAPI.getEmail();
            }
        }

        if(getIntent().hasExtra("profileFromIntent")){

            String firstName = "";
            String lastName = "";
            String age = "";
            int gender = 0;
            if( encounterCreateApi != null && encounterCreateApi.getExtraData() != null){
                try {
                    JSONObject object = new JSONObject(encounterCreateApi.getExtraData());
                    if(object.has("firstName")){
                        firstName = object.getString("firstName");
                    }
                    if(object.has("lastName")){
                        lastName = object.getString("lastName");
                    }
                    if(object.has("age")){
                        age = object.getString("age");
                    }
                    if(object.has("gender")){
                        gender = object.getInt("gender");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            com.jalmeren.jalmeren.utils.Engine.getInstance().userNameWithDegrees();
            restorePreferences("Encounter_assessments");
        }

        String oemId = getResources().getString(R.string.oem_name);
        com.jalmeren.jalmeren.utils.Engine.getInstance().userNameWithDegrees();

        String pushTitle = Engine.getInstance().setLanguageValue("kNotifyPushTitlePatientCompletedAssessment").replace("[PatientName]", com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim());
        String pushBody = Engine.getInstance().setLanguageValue("kNotifyPushBodyPatientCompletedAssessment").replace("[PatientName]", com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()).replace("[AssessmentName]",restorePreferences("Encounter_assessments"));
        String emailTitle = Engine.getInstance().setLanguageValue("kNotifyEmailTitlePatientCompletedAssessment");
        String emailBody = Engine.getInstance().setLanguageValue("kNotifyEmailBodyPatientCompletedAssessment");
        String smsBody = Engine.getInstance().setLanguageValue("kNotifySmsPatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim());

        NotificationCall.getInstance().sendSummaryNotification(context,"", email, "", pushTitle, pushBody, emailTitle,emailBody, "", smsBody, 35,"", Engine.getInstance().patientBaseUrl, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                Toast.makeText(EndPoints.this, kMsgProviderNotifiedOne, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }


    /**
     * Used when no provider username is known. The email recipient is therefore normally "", and
     * the completed-assessment templates are sent with the encounter's protocol ID.
     */
    void notifyProvidersWithOptions(EncounterCreateApi encounterCreateApi){
        showLoading(kMsgNotifyingTheProvider);

        List<String> users = new ArrayList<>();
        String email = "";
        if (providerUserName != null && !providerUserName.equals("")) {
            users.add(providerUserName);
            email = providerUserName;
        }

        SendNotificationToDependentModel model = new SendNotificationToDependentModel();
        model.setSubject("Patient has completed an assessment.");
        if(protocolDisposition == 0){
            if(encType != null) {
                if (encType == 6) {
                    model.setSubject("Patient has entered Waiting Room.");
                } else if (encType == 1) {
                    model.setSubject("Patient has scheduled a video visit.");
                } else if (encType == 3) {
                    model.setSubject("Patient has completed an assessment waiting for a call back.");
                }
            }
        }else if (protocolDisposition == 1){
            model.setSubject("Patient has completed an assessment waiting for a call back.");
        }
        model.setMessage(com.jalmeren.jalmeren.utils.Engine.getInstance().getAsString(com.jalmeren.jalmeren.utils.Engine.getInstance().user_Names) + " has successfully completed an assessment. ");

        notifyEndPoint(email, String.valueOf(encounterCreateApi.getProtocolID()),Engine.getInstance().setLanguageValue("kNotifyPushTitlePatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()),Engine.getInstance().setLanguageValue("kNotifyPushBodyPatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()).replace("[AssessmentName]",restorePreferences("Encounter_assessments")),Engine.getInstance().setLanguageValue("kNotifyEmailTitlePatientCompletedAssessment"),Engine.getInstance().setLanguageValue("kNotifyEmailBodyPatientCompletedAssessment"),Engine.getInstance().setLanguageValue("kNotifySmsPatientCompletedAssessment").replace("[PatientName]",com.jalmeren.jalmeren.utils.Engine.getInstance().userNameTrim()));
    }

    /**
     * Emails the clinic support address from the stored preference, with the OEM name as the
     * sender display name. Only a failure is shown to the user.
     */
    protected void sendEmail(String subject, String message) {
        List<String> EmailList = new ArrayList<>();
        EmailList.add(restorePreferences("Clinic_supportEmail"));

        Requestforemail mailModel = new Requestforemail();
        mailModel.setUserID(restorePreferences("user_iD"));
        mailModel.setSubject(subject);
        mailModel.setFromDisplayName(getResources().getString(R.string.oem_name));
        mailModel.setBody(message);
        mailModel.setEmailList(EmailList);

        serviceHandler.sendemail(mailModel, new DataListener() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(context, kMsgFailedNotifySupport, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Pushes the Engine's current profile, with refreshed subscription, pharmacy and ad ID data,
     * to the server before going home. Both response and failure save the profile into Engine and
     * open the home page. A JSONException from unparsable Engine extra data stops here without
     * navigating.
     */
    void updateProfileBeforeHome() {
        try {
            JSONObject extraDataObject = null;
            if(!TextUtils.isEmpty(com.jalmeren.jalmeren.utils.Engine.getInstance().extraData))
                extraDataObject = new JSONObject(com.jalmeren.jalmeren.utils.Engine.getInstance().extraData);

            Gson gson = new Gson();
            UserProfileNew.ExtraData extraData;
            if (extraDataObject != null) {
                try {
                    extraData = gson.fromJson(String.valueOf(extraDataObject), UserProfileNew.ExtraData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    extraData = new UserProfileNew().new ExtraData();
                }
            } else {
                extraData = new UserProfileNew().new ExtraData();
            }

            // The locally stored "count_timestamp" value from checkSubscriptionCount is preferred,
            // and the Engine value is used when the preference is blank.
            if(!TextUtils.isEmpty(restorePreferences("maxEncounterCount").trim())){
                extraData.setSubscriptionMaxEncounterNo(restorePreferences("maxEncounterCount"));
            }else {
                extraData.setSubscriptionMaxEncounterNo(com.jalmeren.jalmeren.utils.Engine.getInstance().subscriptionMaxEncounter);
            }

            if(getIntent().hasExtra("lastPharmacy")){
                extraData.setLastPharmacy(getIntent().getStringExtra("lastPharmacy"));
            }
            if(getIntent().hasExtra("adId")){
                // The ad ID is wrapped as "AAID [<id>]" in the profile extra data.
                extraData.setAndroidAdID("AAID ["+getIntent().getStringExtra("adId")+"]");
            }
            extraData.setCardEnding(extraData.getCardEnding());
            extraData.setCreditCardInfo(extraData.getCreditCardInfo());


            UserProfileNew userProfileAPILatest = new UserProfileNew();
            userProfileAPILatest.setProfileEmail(com.jalmeren.jalmeren.utils.Engine.getInstance().user_emailID);
            userProfileAPILatest.setBirthdate(com.jalmeren.jalmeren.utils.Engine.getInstance().birthdate);
            userProfileAPILatest.setDob(com.jalmeren.jalmeren.utils.Engine.getInstance().dob);
            userProfileAPILatest.setCellNumber(com.jalmeren.jalmeren.utils.Engine.getInstance().phone_number);
            userProfileAPILatest.setScreenName(com.jalmeren.jalmeren.utils.Engine.getInstance().user_Names);
            userProfileAPILatest.setFirstName(com.jalmeren.jalmeren.utils.Engine.getInstance().user_firstName);
            userProfileAPILatest.setLastName(com.jalmeren.jalmeren.utils.Engine.getInstance().user_lastName);
            userProfileAPILatest.setGender(com.jalmeren.jalmeren.utils.Engine.getInstance().user_gender);
            userProfileAPILatest.setImageURL(com.jalmeren.jalmeren.utils.Engine.getInstance().image_uRL);
            userProfileAPILatest.setUserID(com.jalmeren.jalmeren.utils.Engine.getInstance().user_iD);
            userProfileAPILatest.setAddress(com.jalmeren.jalmeren.utils.Engine.getInstance().user_address);
            userProfileAPILatest.setCity(com.jalmeren.jalmeren.utils.Engine.getInstance().user_city);
            userProfileAPILatest.setState(com.jalmeren.jalmeren.utils.Engine.getInstance().user_state);
            userProfileAPILatest.setZipCode(com.jalmeren.jalmeren.utils.Engine.getInstance().user_zipcode);
            userProfileAPILatest.setCountry(com.jalmeren.jalmeren.utils.Engine.getInstance().user_country);
            userProfileAPILatest.setLanguageId(com.jalmeren.jalmeren.utils.Engine.getInstance().language_id);
            userProfileAPILatest.setProviderStatus(com.jalmeren.jalmeren.utils.Engine.getInstance().providerStatus);
            userProfileAPILatest.setMeasurementSystem(com.jalmeren.jalmeren.utils.Engine.getInstance().ms);
            userProfileAPILatest.setExtraData(extraData);
            userProfileAPILatest.setHeight(com.jalmeren.jalmeren.utils.Engine.getInstance().height);
            userProfileAPILatest.setPassport(com.jalmeren.jalmeren.utils.Engine.getInstance().user_passport);
            userProfileAPILatest.setNpi("0");
            userProfileAPILatest.setOemID("398");
            userProfileAPILatest.setRace(com.jalmeren.jalmeren.utils.Engine.getInstance().user_race);
            userProfileAPILatest.setMiddleName(com.jalmeren.jalmeren.utils.Engine.getInstance().user_middleName);
            userProfileAPILatest.setEthnicity(com.jalmeren.jalmeren.utils.Engine.getInstance().user_ethnicity);
            userProfileAPILatest.setNationality(com.jalmeren.jalmeren.utils.Engine.getInstance().user_nationality);
            userProfileAPILatest.setTimeZone(Engine.getInstance().user_timeZone);
            userProfileAPILatest.setPosition(Engine.getInstance().user_position);
            userProfileAPILatest.setEmail(Engine.getInstance().user_email);
            // Integer.parseInt throws if the pregnancy value is not numeric, and the catch below
            // does not handle that exception.
            if(com.jalmeren.jalmeren.utils.Engine.getInstance().user_pregnant != null){
                userProfileAPILatest.setPregnant(Integer.parseInt(com.jalmeren.jalmeren.utils.Engine.getInstance().user_pregnant));
            }

            Call<ConversationList> call = apiService.newupdateuserprofile(userProfileAPILatest);
            call.enqueue(new Callback<ConversationList>() {
                @Override
                public void onResponse(Call<ConversationList> call, Response<ConversationList> response) {
                    saveToEngine(userProfileAPILatest);
                    startHomePage();
                }

                @Override
                public void onFailure(Call<ConversationList> call, Throwable t) {
                    t.printStackTrace();
                    saveToEngine(userProfileAPILatest);
                    startHomePage();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For subscription users, reads the count before "_" in the "count_timestamp" value,
     * increments it and stores it with the current time. It only does so when the count is
     * non-zero and below the plan size: "3_…" with size 5 stores "4_<now>", while "5_…" or "0_…"
     * store nothing. It then always updates the profile and goes home.
     */
    void checkSubscriptionCount() {
        if(restorePreferencesBoolean("isSubscription")){

            long currentTimeInMilli = System.currentTimeMillis();
            String maxEncounterCount = null;
            String maxEncounterString = com.jalmeren.jalmeren.utils.Engine.getInstance().subscriptionMaxEncounter;

            if(maxEncounterString != null && maxEncounterString.contains("_")){
                String[] parts = maxEncounterString.split("_");
                if(parts[0] != null){
                    maxEncounterCount = parts[0];
                }
            }

            if(maxEncounterCount != null){
                countValue =  Integer.parseInt(maxEncounterCount);
                if(countValue != 0 && (countValue < com.jalmeren.jalmeren.utils.Engine.getInstance().subscriptionMaxEncounterSize)){
                    countValue = countValue + 1;
                    storePreferences("maxEncounterCount", countValue+"_"+currentTimeInMilli);
                }
            }

        }

        updateProfileBeforeHome();
    }

    /**
     * Only patients are sent to HomePage with the task cleared. Providers just finish this screen.
     */
    public void startHomePage() {

        if(!com.jalmeren.jalmeren.utils.Engine.getInstance().isProvider){

            Intent intent = new Intent(EndPoints.this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
    /**
     * Hands the updated profile to Engine to be stored as the current user's profile.
     */
    public void saveToEngine(UserProfileNew userProfileAPILatest) {
        com.jalmeren.jalmeren.utils.Engine.getInstance().saveProfileAfterUpdate(userProfileAPILatest, this);
    }
    @Override
    protected void permission(String permission) {

    }
    @Override
    protected void clinicreaded(String refresh) {

    }

    /**
     * Each touch restarts Engine's inactivity timer before the event is dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        Engine.getInstance().timeHandlingStart(context);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * On return to this screen, the timer context is updated. If a security PIN is set and the
     * inactivity time ran out, the PIN dialog is shown at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.jalmeren.jalmeren.utils.Engine.getInstance().setTimercontext(context);
        if(!TextUtils.isEmpty(com.jalmeren.jalmeren.utils.Engine.getInstance().securityPinCode)) {
            if (com.jalmeren.jalmeren.utils.Engine.getInstance().timeOver) {
                com.jalmeren.jalmeren.utils.Engine.getInstance().immediateStartDialog(context);
            } else {
                com.jalmeren.jalmeren.utils.Engine.getInstance().timeOver = false;
            }
        }
    }

    @Override
    protected void handleWeightEntry(String value) {

    }

    @Override
    protected void handleHeightEntry(String value) {

    }

    @Override
    protected void handleDateEntry(Calendar cal) {

    }
}
