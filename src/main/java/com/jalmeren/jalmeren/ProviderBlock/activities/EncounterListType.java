/*
 * Shows one category of encounters, chosen by the integer "status" extra, as a paged list and
 * routes each tap to claiming the case, starting a consult or opening the case details. onResume
 * loads page 1 each time the screen returns, and the scroll listener asks for later pages; both go
 * through callApi, which maps the category to request filters. A tap goes to onClicked, which
 * either opens details directly or first re-checks the encounter on the server, which can lead to
 * a confirmation dialog and then the claim flow. A successful claim sends a patient notification,
 * writes an audit entry, raises an event and opens the details page, in that order.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.EncounterListAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Model.ProviderSetReqModel;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.model.AddAuditRequestModel;
import com.jalmeren.jalmeren.model.EncounterMeetingList;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.model.Joinmeetingresponse;
import com.jalmeren.jalmeren.model.RequestOnDemandProvider;
import com.jalmeren.jalmeren.newModel.RaiseEventRequestModel;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.TwoPartyVideoChat;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.retrofit.StartMeeting;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.NotificationCall;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EncounterListType extends BaseNewView implements RecyclerClick {

    RecyclerView list;
    TextView listLabel;
    /**
     * Final list backing the adapter; it is cleared and appended in place, never replaced, so
     * existing adapters keep pointing at it.
     */
    private final List<Encounters.EncounterList> encounterList = new ArrayList<>();
    EncounterListAdapter encounterListAdapter;
    /**
     * Category code from the launching intent (0 when absent); it drives the title, request
     * filters, empty-list text and tap handling.
     */
    int type;
    Context context;
    ServiceHandler serviceHandler;
    private String firstLastName;
    /**
     * Page size sent with every list request; also compared with arraySize to decide if another
     * page may exist.
     */
    private int itemCount=50;
    /**
     * pageNumber is the next page to request (incremented after each non-empty page); arraySize is
     * the size of the last non-empty page received.
     */
    int pageNumber=1,arraySize;
    /**
     * Gate for scroll paging: set true when a list response arrives and false as soon as a
     * scroll-triggered request is sent, so one scroll burst issues at most one request.
     */
    public  boolean synchronousCall;
    /**
     * Retrofit endpoint used directly only for the on-demand consult start; other calls go through
     * serviceHandler.
     */
    ApiEndpointInterface apiService;
    String BASE_URL;
    Retrofit retrofit;
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    boolean refresh;

    /**
     * Builds the views, reads the category, sets the matching title and prepares the Retrofit
     * client and scroll paging; data is loaded in onResume, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_encounter_list_type);

        list = (RecyclerView) findViewById(R.id.rcEncounterList);
        listLabel=(TextView) findViewById(R.id.listLabel);
        context=this;

        list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list.setItemAnimator(new DefaultItemAnimator());

        firstLastName = Engine.getInstance().getAsString(Engine.getInstance().user_Names);
        // Without the extra the screen falls back to category 0.
        if (getIntent().hasExtra("status")) {
            type=getIntent().getIntExtra("status",0);
        }else {
            type=0;
        }
        // Categories without a branch here (for example 2 or 5) keep whatever title the base view
        // set.
        if(type==6) title.setText(Engine.getInstance().getLocalizedString("kWaitingRoom", "Waiting Room"));
        else if(type==1) title.setText(Engine.getInstance().getLocalizedString("kScheduledVisits", "Scheduled Visits"));
        else if(type==0) title.setText(Engine.getInstance().getLocalizedString("kAsynchronous", "Asynchronous"));
        else if(type==3) title.setText(Engine.getInstance().getLocalizedString("kCallBack", "Callback"));
        else if(type==4) title.setText(Engine.getInstance().getLocalizedString("kFollowUp", "Follow Up"));
        else if(type==7) title.setText(Engine.getInstance().getLocalizedString("kCompleted", "Completed"));

        serviceHandler=new ServiceHandler(context);

        // Fixed base URL for the Retrofit service created below.
        BASE_URL = "https://www.portal.example/ivisit.ComV5.00/resources/";
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Connect, read and write timeouts are all five minutes, so a stalled request can hold the
        // loading dialog that long.
        client.connectTimeout(5, TimeUnit.MINUTES);
        client.readTimeout(5, TimeUnit.MINUTES);
        client.writeTimeout(5, TimeUnit.MINUTES);

        OkHttpClient httpClient= client.build();

        retrofit= new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiService= retrofit.create(ApiEndpointInterface.class);

        // The empty-list label stays hidden until a first page comes back empty.
        listLabel.setVisibility(View.GONE);
        // Infinite scroll: near the end of the list, while scrolling down, one more page is
        // requested without a loading dialog.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Despite its name this is the total number of items in the adapter, not the
                // number on screen.
                final int visibleItemCount = layoutManager.getItemCount();
                final int lastItem = layoutManager.findLastVisibleItemPosition() + 5;
                boolean isLastItem = lastItem >= visibleItemCount; // load the next page 5 items before the end of the list
                boolean isInLimit = visibleItemCount > 0;
                // Example: page 1 returned 50 items, so arraySize 50 equals itemCount; when the
                // last visible position reaches 45, 45 + 5 >= 50 and page 2 is requested. If page
                // 2 returns 30 items, arraySize becomes 30 and paging stops.
                if (isInLimit && isLastItem && dy > 0
                        && synchronousCall && arraySize == itemCount) {
                    callApi(false);
                    synchronousCall = false;
                }
            }
        });
    }
    /**
     * Checks the idle-timeout lock, then always reloads the first page, so returning from details
     * or a video call shows fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Engine.getInstance().setTimercontext(context);
        // The lock dialog is only considered when a security PIN is set and Engine reports that
        // the timeout has passed.
        if(!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
            if(Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            }
            else{
                Engine.getInstance().timeOver=false;
            }
        }


        // Resetting paging before the call makes onSuccess clear the list and build a new adapter.
        pageNumber=1;
        itemCount=50;

        callApi(true);


    }

    /**
     * Only the "refresh" extra is checked; requestCode and resultCode are ignored, so results from
     * both 123 launches are handled alike.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if(data.hasExtra("refresh")) {
                // refresh is set here but is not read anywhere in this class. onResume, which runs
                // right after this, reloads page 1, so no call is made here.
                refresh = true;
                pageNumber=1;
                itemCount=50;
            }
        }
    }

    /**
     * Builds the list request for the current category and page; isShow controls the loading
     * dialog, which is shown for the first-page load from onResume but not for scroll paging.
     */
    void callApi(boolean isShow) {

        List<Integer> states=new ArrayList<Integer>();
        boolean providerOnly=true;
        // Category to filter mapping: 0 and 3 ask for values 0 and 1 for all providers; 6 asks for
        // 0, 1 and 4 for all providers; 1 asks for 0, 1 and 4 for this provider only; 4 asks for 7
        // for this provider only; any other category, including 7, asks for 2 for this provider
        // only.
        if(type==0){
            states.add(0);
            states.add(1);
            providerOnly=false;
        }else if(type==3){
            states.add(0);
            states.add(1);
            providerOnly=false;
        }else if(type==6){
            states.add(0);
            states.add(1);
            states.add(4);
            providerOnly=false;
        }else if(type==1){
            states.add(0);
            states.add(1);
            states.add(4);
            providerOnly=true;
        }else if(type==4){
            states.add(7);
            providerOnly=true;
        }else{
            states.add(2);
            providerOnly=true;
        }
        ProviderSetReqModel providerSetReqModel = new ProviderSetReqModel();
        providerSetReqModel.setProviderID(Engine.getInstance().getAsString(Engine.getInstance().user_email));
        providerSetReqModel.setClinicID(restorePreferences("clinicID"));
        providerSetReqModel.setUserID(restorePreferences("user_iD"));
        // Categories 4 and 7 are sent with request type -2 instead of their own code.
        if((type==4) || (type==7)){
            providerSetReqModel.setType(-2);
        }else {
            providerSetReqModel.setType(type);
        }
        // The same list object is sent as both status and state filter.
        providerSetReqModel.setStatus(states);
        providerSetReqModel.setState(states);
        providerSetReqModel.setProviderOnly(providerOnly);
        providerSetReqModel.setPageNumber(pageNumber);
        providerSetReqModel.setPageSize(itemCount);
        // Order matters: category 7 first gets sortBy 1 here and is then overridden to sortBy 0
        // with direction 1 below.
        if(type == 1) {
            providerSetReqModel.setSortBy(2);
        }else {
            providerSetReqModel.setSortBy(1);
        }
        if(type == 7) {
            providerSetReqModel.setSortDirection(1);
            providerSetReqModel.setSortBy(0);
        }else {
            providerSetReqModel.setSortDirection(0);
        }
        if(isShow)
        {
            showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        }
        // The response is applied on the callback, so pageNumber is read when the response
        // arrives, not when the request was built.
        serviceHandler.getEncounterList(providerSetReqModel, new DataListener() {
            @Override
            public void onSuccess(Object value) {
                // Re-arms scroll paging on every successful response, including empty ones.
                synchronousCall = true;
                // A first-page response replaces the whole list, which removes stale rows after
                // returning to the screen.
                if (pageNumber == 1) {
                    encounterList.clear();
                }

                if(isShow)
                    dismissLoading();
                Encounters encounters = (Encounters) value;
                if (encounters != null) {
                    // Three outcomes: a non-empty page is appended; an empty response with an
                    // empty list shows the category's empty text; an empty response after earlier
                    // pages disables paging.
                    if(encounters.getEncounterList().size()>0){
                        encounterList.addAll(encounters.getEncounterList());
                        // Recorded for the scroll listener's full-page check; a short page stops
                        // further loading.
                        arraySize = encounters.getEncounterList().size();
                        // A new adapter is built only for page 1; later pages append to the same
                        // list and just notify the existing adapter. The adapter receives this
                        // activity as its click callback, which calls onClicked.
                        if (pageNumber == 1) {
                            if(type==4) {
                                encounterListAdapter = new EncounterListAdapter(EncounterListType.this, encounterList,type,EncounterListType.this);
                            }
                            else if(type==7) {
                                encounterListAdapter = new EncounterListAdapter(EncounterListType.this, encounterList,type,EncounterListType.this);
                            }
                            else {
                                encounterListAdapter = new EncounterListAdapter(EncounterListType.this, encounterList,type,EncounterListType.this);
                            }

                            list.setVisibility(View.VISIBLE);
                            listLabel.setVisibility(View.GONE);
                            list.setAdapter(encounterListAdapter);
                        } else {
                            encounterListAdapter.notifyDataSetChanged();
                        }
                        // Advanced only after a non-empty page, so an empty reply does not skip
                        // page numbers.
                        pageNumber++;
                    }else if(encounterList.size()==0){
                        list.setAdapter(null);
                        list.setVisibility(View.GONE);
                        listLabel.setVisibility(View.VISIBLE);
                        if(type==6)
                            listLabel.setText(Engine.getInstance().getLocalizedString("kNoPatientsWaitingRoom", "No Patients in Waiting Room."));
                        else if(type==1)
                            listLabel.setText(Engine.getInstance().getLocalizedString("kNoScheduledVisits", "No Scheduled Visits."));
                        else if(type==0)
                            listLabel.setText(Engine.getInstance().getLocalizedString("kNoAsyncVisits", "No Async Visits."));
                        else if(type==3)
                            listLabel.setText(Engine.getInstance().getLocalizedString("kNoCallBackVisits", "No Callback Visits."));
                        else if(type==4)
                            listLabel.setText(Engine.getInstance().getLocalizedString("kNoFollowUps", "No Follow Ups."));
                        else if(type==7)
                            listLabel.setText(Engine.getInstance().getLocalizedString("kNoCompletedCases", "No Completed Cases."));
                    }else{
                        // Reached when a later page comes back empty; clearing the gate stops
                        // further scroll requests until the next full reload.
                        synchronousCall = false;
                    }

                }
            }

            // Failures leave the list and paging unchanged and show the server's message.
            @Override
            public void onFailure(String erroMessage) {
                if(isShow)
                    dismissLoading();
                Toast.makeText(EncounterListType.this, erroMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Claims the encounter for the current user and, once the server accepts, notifies the patient
     * and opens the case details.
     */
    private void takeThisCase(final Encounters.EncounterList encounter){

        showLoading(Engine.getInstance().getLocalizedString("kLoaderUpdating", "Updating..."));

        // The entry is changed in place before the request is sent; status and state both become 1
        // and the user's email becomes the attending provider ID.
        encounter.setStatus(1);
        encounter.setState(1);
        encounter.setAttendingProviderID(Engine.getInstance().getAsString(Engine.getInstance().user_email));
        // An encounter of type 6 with no provider gets the current user as provider as well as
        // attending provider.
        if(encounter.getType()==6 && TextUtils.isEmpty(encounter.getProviderID())){
            encounter.setProviderID(Engine.getInstance().getAsString(Engine.getInstance().user_email));
        }
        encounter.setUserID(restorePreferences("user_iD"));

        // Everything after the claim runs only on success; on failure only the loading dialog is
        // closed and the message shown.
        serviceHandler.encounterUpdateForProvider(encounter, new DataListener() {
            @Override
            public void onSuccess(Object value) {

                dismissLoading();
                getResources().getString(R.string.oem_name);
                // Each text comes from a language template with the [ProviderName] placeholder
                // replaced by the provider's name with degrees.
                String emailSub = Engine.getInstance().setLanguageValue("kNotifyEmailTitleProviderReviewingAssessment");
                emailSub = emailSub.replace("[ProviderName]", Engine.getInstance().userNameWithDegrees());
                String emailBody = Engine.getInstance().setLanguageValue("kNotifyEmailBodyProviderReviewingAssessment");
                emailBody = emailBody.replace("[ProviderName]", Engine.getInstance().userNameWithDegrees());
                String smsBody = Engine.getInstance().setLanguageValue("kNotifySmsProviderReviewingAssessment");
                smsBody = smsBody.replace("[ProviderName]", Engine.getInstance().userNameWithDegrees());
                String pushTitle = Engine.getInstance().setLanguageValue("kNotifyPushTitleProviderReviewingAssessment");
                pushTitle = pushTitle.replace("[ProviderName]", Engine.getInstance().userNameWithDegrees());
                String pushBody = Engine.getInstance().setLanguageValue("kNotifyPushBodyProviderReviewingAssessment");
                pushBody = pushBody.replace("[ProviderName]", Engine.getInstance().userNameWithDegrees());
                // When extraData is JSON carrying a particular oemID value, all five texts are
                // rebuilt from other language keys, with the patient's first and last name taken
                // from the same JSON.
                if(!TextUtils.isEmpty(encounter.getExtraData())) {
                    try {
                        JSONObject obj = new JSONObject(encounter.getExtraData());
                        if(obj.has("oemID")) {
                            if(obj.getString("oemID").equals("410")) {
                                emailSub = Engine.getInstance().setLanguageValue("kAMessageFrom1") + " " + Engine.getInstance().userNameWithDegrees();
                                emailBody = "Dear " + obj.getString("firstName") + " " + obj.getString("lastName");
                                // The email body is HTML, so line breaks are written as <Br />
                                // tags.
                                emailBody += "<Br /> <Br />";
                                emailBody += Engine.getInstance().userNameWithDegrees() + " " + Engine.getInstance().setLanguageValue("kIsReviewingCaseDoctorShortly") + ".";
                                emailBody += "<Br /> <Br />";
                                emailBody += Engine.getInstance().setLanguageValue("kThankYou2") + ".";
                                emailBody += "<Br /> <Br />";
                                emailBody += Engine.getInstance().setLanguageValue("kYoursSincerely") + "<Br />";
                                emailBody += Engine.getInstance().setLanguageValue("kTheHealthPassTeam") + ".";

                                pushBody = Engine.getInstance().userNameWithDegrees() + " " + Engine.getInstance().setLanguageValue("kIsReviewingCaseDoctorShortly") + ".";
                                pushTitle = Engine.getInstance().setLanguageValue("kAMessageFrom1") + " " + Engine.getInstance().userNameWithDegrees();
                                smsBody = Engine.getInstance().userNameWithDegrees() + " " + Engine.getInstance().setLanguageValue("kIsReviewingCaseHealthPass") + ".";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Sent to the encounter's submitter with notification type 25 and an empty URL.
                sendNotification(encounter,encounter.getSubmitterID(),
                        pushTitle,pushBody,
                        smsBody,
                        emailSub,
                        emailBody, 25, "",encounter.getClinicID());

                // Called in this order after a claim: audit entry, raised event, then the details
                // page; the first two do not wait for their responses.
                addAudit(encounter,"Provider started review",2);
                callRaiseEvent(encounter);
                moveToSoapNoteActivity(encounter);

            }

            @Override
            public void onFailure(String erroMessage) {

                dismissLoading();
                Toast.makeText(EncounterListType.this, erroMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Tells the server an on-demand provider is starting a consult, then either claims the case
     * (takecase true) or opens its details (takecase false).
     */
    private void onDemandProviderStartConsult(final Encounters.EncounterList encounterList, final boolean takecase) {
        showLoading(Engine.getInstance().getLocalizedString("kLoaderUpdating", "Updating..."));

        RequestOnDemandProvider onDemandProvider = new RequestOnDemandProvider();
        onDemandProvider.setEncounterID(String.valueOf(encounterList.getEncounterID()));
        onDemandProvider.setPatientID(encounterList.getPatientID());

        // Uses the Retrofit service built in onCreate rather than serviceHandler; the stored user
        // ID is the first argument.
        Call<ResponseBody> call = apiService.onDemandProviderStartConsult(restorePreferences("user_iD"), onDemandProvider);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissLoading();
                // Only a 2xx response continues; when takeThisCase follows, it shows its own
                // loading dialog again.
                if(response.isSuccessful()) {
                    if (takecase) {
                        takeThisCase(encounterList);
                    }else {
                        moveToSoapNoteActivity(encounterList);
                    }
                }else {
                    // Non-2xx responses and network failures show the same localized error and go
                    // no further.
                    Toast.makeText(EncounterListType.this, Engine.getInstance().getLocalizedString("kEnzymHealthError", "Corvane Care Error"), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissLoading();
                Toast.makeText(EncounterListType.this, Engine.getInstance().getLocalizedString("kEnzymHealthError", "Corvane Care Error"), Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Shows a non-cancelable dialog whose buttons depend on key: 1 is Ok/Cancel to start a video
     * meeting, 2 is a confirmation where the Confirm action sits on the cancel button, and 3 is a
     * notice closed with Ok.
     */
    private void ask(final Encounters.EncounterList encounterList, final int key, final String message) {

        try {
            final Dialog dialog = new Dialog(this, R.style.borderless_dialog);
            // Not cancelable, so it can only be closed by one of its buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.ios_like_alert);

            TextView tvalerthead = dialog.findViewById(R.id.tvalerthead);
            tvalerthead.setText(getResources().getString(R.string.oem_name));
            TextView tvnotifymsg = dialog.findViewById(R.id.tvalertcontent);
            tvnotifymsg.setText(message);
            TextView btnOk = dialog.findViewById(R.id.btnOk);
            TextView btnCancel = dialog.findViewById(R.id.btnCancel);

            // For key 3 only the Ok label is set; the cancel button keeps the text and visibility
            // from the layout.
            if (key == 1) {
                btnOk.setText(Engine.getInstance().getLocalizedString("kOk", "Ok"));
                btnCancel.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
            } else if (key == 2) {
                btnOk.setText(Engine.getInstance().getLocalizedString("kCancel", "Cancel"));
                btnOk.setTextColor(getResources().getColor(R.color.red));
                btnCancel.setText(Engine.getInstance().getLocalizedString("kConfirm", "Confirm"));
            } else if (key == 3) {
                btnOk.setText(Engine.getInstance().getLocalizedString("kOk", "Ok"));
            }

            // Ok always closes the dialog first; for key 2 nothing else happens.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (key == 1) {
                        try {
                            // The meeting is only started when the encounter has at least one
                            // meeting user; the first user supplies the name and image shown in
                            // the call.
                            if (encounterList != null && encounterList.getMeeting() != null
                                    && encounterList.getMeeting().getUsers() != null
                                    && encounterList.getMeeting().getUsers().size() > 0) {
                                Encounters.User user = encounterList.getMeeting().getUsers().get(0);
                                String name = user.getFirstName() + " " + user.getLastName();
                                String patientImage = user.getImageUrl();
                                moveToStartMeting(encounterList, encounterList.getMeetingID(), name, patientImage);
                                // The notification is sent right after the meeting start request,
                                // without waiting for it; it uses type 9, an empty URL and an
                                // empty clinic ID.
                                sendNotification(encounterList, encounterList.getSubmitterID(),
                                        Engine.getInstance().userNameWithDegrees(),
                                        "Your scheduled video visit with " + Engine.getInstance().userNameWithDegrees() + "  has started. Please join the meeting by tapping the calendar icon from home page.",
                                        "Your scheduled video visit with " + Engine.getInstance().userNameWithDegrees() + "  has started. Please join the meeting by tapping the calendar icon from home page.",
                                        Engine.getInstance().userNameWithDegrees(), "Your scheduled video visit with " + Engine.getInstance().userNameWithDegrees() + "  has started. Please join the meeting by tapping the calendar icon from home page.", 9, "", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (key == 3) {
                        dialog.dismiss();
                    }
                }
            });
            // Confirm for key 2 claims the case, via the on-demand consult call when Engine's
            // onDemandProvider flag is set, otherwise directly.
            btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (key == 2) {
                    if(Engine.getInstance().onDemandProvider)
                        onDemandProviderStartConsult(encounterList, true);
                    else
                        takeThisCase(encounterList);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the latest copy of the encounter before acting, so the decision uses the server's
     * current attending provider rather than the list data.
     */
    void checkEncounter(final Encounters.EncounterList encounterList) {
        showLoading(Engine.getInstance().getLocalizedString("kVerifying", "Verifying..."));
        // Loading is closed first in both callbacks, before any dialog or navigation.
        serviceHandler.getencounter(restorePreferences("user_iD"),
                String.valueOf(encounterList.getEncounterID()), new DataListener() {
                    @Override
                    public void onSuccess(Object value) {
                        dismissLoading();
                        try {
                            EncounterMeetingList.EncounterList encounter = (EncounterMeetingList.EncounterList) value;
                            // No attending provider yet: categories other than 6 ask the user to
                            // confirm taking the case; for category 6 the tap does nothing
                            // further.
                            if (encounter.getAttendingProviderID().equals("")) {
                                if (type != 6) {
                                    ask(encounterList, 2, Engine.getInstance().getLocalizedString("kPleaseConfirmAcceptingThisEncounter",
                                            "Please confirm accepting this encounter"));
                                }
                            } else {

                                // The attending provider is compared with Engine's login user ID;
                                // a match means the current user already holds the case.
                                if (Engine.getInstance().getAsString(Engine.getInstance().loginUserId).equals(encounter.getAttendingProviderID())) {
                                    // Only category 0 with the onDemandProvider flag set registers
                                    // a consult start before opening details; every other case the
                                    // user holds opens details directly.
                                    if (type == 0){
                                        if(Engine.getInstance().onDemandProvider)
                                            onDemandProviderStartConsult(encounterList, false);
                                        else
                                            moveToSoapNoteActivity(encounterList);
                                    }else {
                                        moveToSoapNoteActivity(encounterList);
                                    }
                                }else{
                                    // The case belongs to someone else, so the user only gets a
                                    // notice with an Ok button.
                                    ask(encounterList, 3, Engine.getInstance().getLocalizedString("kTheCaseIsUnderReviewByAnotherProvider",
                                            "The case is under review by another provider"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String erroMessage) {
                        dismissLoading();
                        Toast.makeText(EncounterListType.this, erroMessage, Toast.LENGTH_LONG).show();

                    }
                });
    }
    /**
     * Starts the meeting on the server, then opens the video call screen with the token and
     * session ID from the response.
     */
    private void moveToStartMeting(final Encounters.EncounterList encounterList, Integer meetingID, String name, String image) {
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        StartMeeting startMeeting = new StartMeeting();
        startMeeting.setUserID(restorePreferences("user_iD"));
        startMeeting.setClinicID(restorePreferences("clinicID"));
        startMeeting.setMeetingID(meetingID);
        serviceHandler.startMeeting(startMeeting, new DataListener() {
            @Override
            public void onSuccess(Object value) {
                dismissLoading();
                Intent intent = new Intent(EncounterListType.this, TwoPartyVideoChat.class);
                intent.putExtra("assessmentNameFromProvider", encounterList.getAssessmentName());
                intent.putExtra("imageurl",image);

                Joinmeetingresponse meetingresponse = (Joinmeetingresponse) value;
                intent.putExtra("token", meetingresponse.getToken());
                intent.putExtra("sessionId", meetingresponse.getSessionID());
                intent.putExtra("encounterID", String.valueOf(encounterList.getEncounterID()));
                // The encounter is passed as an intent extra, which requires its type to be
                // Serializable or Parcelable.
                intent.putExtra("Encounter", encounterList);
                intent.putExtra("meet_clinicID", restorePreferences("clinicID"));
                intent.putExtra("meetingID", String.valueOf(encounterList.getMeetingID()));
                intent.putExtra("fromvideocalling",true);
                intent.putExtra("callername",name);
                // Request code 123 matches the details page; onActivityResult treats both the same
                // way.
                startActivityForResult(intent,123);
            }

            @Override
            public void onFailure(String erroMessage) {
                dismissLoading();
                Toast.makeText(EncounterListType.this, erroMessage, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Opens the encounter details in the in-app web view.
     */
    private void moveToSoapNoteActivity(Encounters.EncounterList encounterList)
    {
        String encounter = String.valueOf(encounterList.getEncounterID());

        // Private notes are requested only when the user is a provider and Engine's
        // displayProviderPrivateNoteInSoap setting is on.
        boolean privateNote = false;
        if(Engine.getInstance().isProvider && Engine.getInstance().displayProviderPrivateNoteInSoap)
            privateNote = true;

        // User ID, encounter ID and the flag are appended as path segments; user ID 7 with
        // encounter 42 and the flag off ends in 7/42/false.
        String url = "https://www.portal.example/ivisit.ComV5.00/resources/Encounters/Details/" + restorePreferences("user_iD") + "/" + encounter + "/" + privateNote;

        Intent webIntent = new Intent(this, WebViewcustom.class);
        webIntent.putExtra("title", encounterList.getAssessmentName()+"");
        webIntent.putExtra("showtitle",true);
        // Passes the list category so the web view knows which list it was opened from.
        webIntent.putExtra("fromProvider", type);
        webIntent.putExtra("url", url);
        webIntent.putExtra("Encounter", encounterList);
        // Opened for result so the web view can send back "refresh", which onActivityResult
        // handles.
        startActivityForResult(webIntent,123);
    }

    /**
     * Sends a push, SMS and email summary through NotificationCall; the result is ignored.
     */
    protected void sendNotification(Encounters.EncounterList encounterList, String sendTo, String notifyFrom, String notifyPushMessageStr,
                                    String smsMessage, String subject, String message,
                                    Integer notificationType, String url, String clinicId) {

        String baseAvatarUrl = "";
        try {
            // A null extraData is parsed as an empty object; invalid JSON leaves the avatar base
            // empty.
            JSONObject obj = new JSONObject(encounterList.getExtraData() != null ? encounterList.getExtraData() : "{}");
            if (obj.has("patientBaseUrl")) {
                baseAvatarUrl = obj.getString("patientBaseUrl");
                // Ensures a trailing slash, so "host/img" becomes "host/img/".
                if (!baseAvatarUrl.endsWith("/")) {
                    baseAvatarUrl = baseAvatarUrl + "/";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Backslashes are removed from the URL, so an escaped "a\/b" is sent as "a/b"; callers
        // here pass an empty URL.
        NotificationCall
                .getInstance()
                .sendSummaryNotification(context, "",
                        sendTo,
                        url.replace("\\", ""),
                        notifyFrom, notifyPushMessageStr, subject, message, "", smsMessage,
                        notificationType, clinicId,baseAvatarUrl, new DataListener() {
                            @Override
                            public void onSuccess(Object value) {
                            }

                            @Override
                            public void onFailure(String erroMessage) {

                            }
                        });
    }
    /**
     * Raises event type 1 for the encounter with its current state; after takeThisCase that state
     * is the 1 set before the update.
     */
    private void callRaiseEvent(Encounters.EncounterList encounterList){

        RaiseEventRequestModel model = new RaiseEventRequestModel();
        RaiseEventRequestModel.EventData eventData = new RaiseEventRequestModel.EventData();
        eventData.setEncounterID(encounterList.getEncounterId());
        eventData.setEncounterState(encounterList.getState());
        model.setClinicID(Engine.getInstance().clinicId);
        model.setEventType(1);
        model.setEventData(eventData);

        // The outcome is ignored, so a failed event does not stop the flow that called this.
        serviceHandler.setRaiseEvent(Engine.getInstance().user_iD, model, new DataListener() {
            @Override
            public void onSuccess(Object value) {

            }

            @Override
            public void onFailure(String erroMessage) {

            }
        });

    }
    /**
     * Records an audit entry about the encounter with audit type 2 and an empty action parameter.
     */
    void addAudit(Encounters.EncounterList encounterList,String desc,int actionCode){
        // Shows its own loading dialog, closed when the audit request succeeds or fails.
        showLoading(Engine.getInstance().getLocalizedString("kLoaderUpdating", "Updating..."));
        AddAuditRequestModel model = new AddAuditRequestModel();
        model.setClinicID(Engine.getInstance().clinicId);
        model.setOemId(Engine.getInstance().clinicOemId);
        model.setAction(actionCode);
        model.setActionParam("");
        model.setAuditType(2);
        // The name field joins Engine's user_Names and user_Degrees fields with a comma.
        model.setName(Engine.getInstance().user_Names+","+Engine.getInstance().user_Degrees);
        model.setDescription(desc);
        model.setSubjectID(String.valueOf(encounterList.getEncounterID()));
        model.setUserID(Engine.getInstance().user_iD);

        serviceHandler.addAuditAfterEncounter(model, new DataListener() {
            @Override
            public void onSuccess(Object value) {
                dismissLoading();

            }

            @Override
            public void onFailure(String erroMessage) {
                dismissLoading();

            }
        });

    }
    /**
     * Returns the launching intent with refresh set and RESULT_OK, so the previous screen can
     * reload; finish() closes this screen instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        // The activity's own intent is reused, so its original extras such as "status" go back
        // with the result.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("refresh",true);
        setResult(RESULT_OK,returnIntent);
        finish();
    }

    /**
     * Every touch restarts Engine's inactivity timer before normal dispatch, and the super result
     * is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Adapter callback; only position is used, as an index into encounterList, and actionCode and
     * data are ignored.
     */
    @Override
    public void onClicked(int actionCode, int position, Object data) {
        // Categories 0, 3 and 6 re-check the encounter on the server before acting.
        if (type == 0 || type == 3) {
            checkEncounter(encounterList.get(position));
        } else if (type == 7 || type == 4) {
            moveToSoapNoteActivity(encounterList.get(position));
            if(type!=7)
                addAudit(encounterList.get(position),"Provider started review",2);
        }  else if (type == 6) {
            checkEncounter(encounterList.get(position));
        }
        else {
            // All remaining categories, including 1, claim the case without a confirmation dialog.
            takeThisCase(encounterList.get(position));
        }
    }
}
