/*
 * Shows a user's teleconsult encounters in one RecyclerView, with pending, follow-up and completed
 * tabs that are each fetched through ServiceHandler on first use and then kept in their own
 * adapter. Intent extras pick the mode: "encounterHistory" hides the tabs and loads history,
 * "isMHC" hides the tabs and loads only completed visits, and otherwise the pending tab loads
 * first. Tapping a completed row opens visitsAlert, a dialog that offers documents based on the
 * encounter's JSON extra data. The row's position is kept in needToRefreshDocuments so that a
 * local "VisitsActivity" broadcast, which reloads the completed list, can reopen the dialog for
 * the same row with fresh data.
 */
package com.jalmeren.jalmeren.activities.newview;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.ActivityIsOn;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.ListingAdapter;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.model.EncounterCreateApi;
import com.jalmeren.jalmeren.model.Encounterhistory;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompletedEncountersActivity extends AppCompatActivity {
    /**
     * Tab codes passed to getEncounters, which maps them to the server's status and state values:
     * PENDING sends 0, FOLLOWUP sends 7 and COMPLETED sends 2, so only the follow-up code differs
     * from what is sent.
     */
    public static final int PENDING = 0;
    public static final int FOLLOWUP = 1;
    public static final int COMPLETED = 2;
    RecyclerView recyclerView;
    EditText searchBox;
    TextView txtHeader, txtPending, txtFollowUp, txtCompleted,txtNoVisits;
    Context context;
    /**
     * Each list is replaced as a whole on a successful load, never appended to; the completed list
     * is replaced only when the new result is non-empty.
     */
    List<Encounters.EncounterList> pendingList = new ArrayList<>();
    List<Encounters.EncounterList> followUpList = new ArrayList<>();
    List<Encounters.EncounterList> completedList = new ArrayList<>();
    /**
     * The adapters also act as a per-tab cache: null means that tab has not loaded yet, so a tab
     * tap fetches; non-null means the tap reuses it with no network call.
     */
    ListingAdapter pendingAdapter, completedAdapter, followUpAdapter;
    Activity activity;
    ImageView imgBack;
    private ActivityIsOn ison;
    ServiceHandler serviceHandler;
    boolean isMHC = false;
    /**
     * These document links are fields shared by every dialog and are overwritten only when an
     * encounter's extra data carries a "link" for that section, so a value stays until some later
     * encounter supplies a new one.
     */
    String reportLink = "";
    String eMCLink = "";
    String invoicLink = "";
    String memoLink = "";
    /**
     * Empty-state text; it is assigned in getEncounterHistory before the request, so both
     * callbacks can show it.
     */
    String kTeleconsultFound;
    /**
     * Position of the completed row whose dialog is open; null means there is no dialog to reopen
     * after a reload. It is set just after the dialog shows and cleared by every dialog button.
     */
    Integer needToRefreshDocuments;
    LinearLayout layTabs;

    /**
     * Last dialog built by visitsAlert, kept so a reload can dismiss it before opening a fresh
     * one.
     */
    Dialog notifyMsgDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_encounters);
        // The order matters: finding binds views, initials sets activity, context and
        // serviceHandler, getIntentValue then starts a request using them, and onClick wires
        // listeners on the bound views.
        finding();
        initials();
        getIntentValue();
        onClick();
    }

    private void onClick() {
        // Only the pending adapter is filtered, whichever tab is showing; text typed before the
        // pending list has loaded filters nothing.
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (pendingAdapter != null) {
                    pendingAdapter.getFilter().filter(s.toString());
                }
            }
        });

        // Each tab handler paints its own tab blue with white text and the other two white with
        // blue text, then either shows the cached adapter or fetches the tab.
        txtPending.setOnClickListener(v -> {
            txtPending.setBackgroundColor(getResources().getColor(R.color.blue_base));
            txtPending.setTextColor(getResources().getColor(R.color.white));
            txtFollowUp.setBackgroundColor(getResources().getColor(R.color.white));
            txtFollowUp.setTextColor(getResources().getColor(R.color.blue_base));
            txtCompleted.setBackgroundColor(getResources().getColor(R.color.white));
            txtCompleted.setTextColor(getResources().getColor(R.color.blue_base));
            if (pendingAdapter != null) {
                recyclerView.setAdapter(pendingAdapter);
            } else {
                // First visit to this tab; getEncounters sets the adapter on success, and a
                // failure leaves it null so the next tap tries again.
                getEncounters(PENDING);
            }
        });
        txtFollowUp.setOnClickListener(v -> {
            txtPending.setBackgroundColor(getResources().getColor(R.color.white));
            txtPending.setTextColor(getResources().getColor(R.color.blue_base));
            txtFollowUp.setBackgroundColor(getResources().getColor(R.color.blue_base));
            txtFollowUp.setTextColor(getResources().getColor(R.color.white));
            txtCompleted.setBackgroundColor(getResources().getColor(R.color.white));
            txtCompleted.setTextColor(getResources().getColor(R.color.blue_base));
            if (followUpAdapter != null) {
                recyclerView.setAdapter(followUpAdapter);
            } else {
                getEncounters(FOLLOWUP);
            }
        });
        txtCompleted.setOnClickListener(v -> {
            txtPending.setBackgroundColor(getResources().getColor(R.color.white));
            txtPending.setTextColor(getResources().getColor(R.color.blue_base));
            txtFollowUp.setBackgroundColor(getResources().getColor(R.color.white));
            txtFollowUp.setTextColor(getResources().getColor(R.color.blue_base));
            txtCompleted.setBackgroundColor(getResources().getColor(R.color.blue_base));
            txtCompleted.setTextColor(getResources().getColor(R.color.white));
            if (completedAdapter != null) {
                recyclerView.setAdapter(completedAdapter);
            } else {
                getEncounters(COMPLETED);
            }
        });

        imgBack.setOnClickListener(v -> finish());
    }

    private void getIntentValue() {
        // Only the presence of the extra is checked; its value is ignored.
        if (getIntent().hasExtra("isMHC")) {
            isMHC = true;
            txtHeader.setText(Engine.getInstance().getLocalizedString("kTeleConsultVisits", "TeleConsult Visits"));
        }
        // The history mode wins over isMHC: the header set above is overwritten and the
        // completed-encounter request is not made.
        if (getIntent().hasExtra("encounterHistory")) {
            txtHeader.setText(Engine.getInstance().getLocalizedString("kVisitHistory", "TeleConsult History"));
            layTabs.setVisibility(View.GONE);
            getEncounterHistory();
        } else {
            if (isMHC) {
                layTabs.setVisibility(View.GONE);
                // MHC mode shows only completed visits, so the tabs are hidden and the completed
                // list loads directly.
                getEncounters(COMPLETED);
            } else {
                getEncounters(PENDING);
            }
        }
    }

    private void initials() {
        // The layout manager is set before any adapter is attached by the tab or load callbacks.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        activity = this;
        context = this;
        ison = ActivityIsOn.getInstance();
        serviceHandler = new ServiceHandler(context);
        // Registered here and unregistered in onDestroy, so broadcasts are handled for the
        // activity's whole life, including while it is paused.
        LocalBroadcastManager.getInstance(context).registerReceiver(MessageUpdateReceiver, new IntentFilter("VisitsActivity"));
        // The resource string is compared with the literal "true"; any other value keeps the
        // layout's default colours.
        if (getResources().getString(R.string.setCustomColor).equals("true")) {
            imgBack.setColorFilter(ContextCompat.getColor(context, R.color.custom_txt_color));
            txtHeader.setTextColor(ContextCompat.getColor(context, R.color.custom_txt_color));
        }
        seLocalization();
    }

    private void seLocalization() {
        // Tab labels come from localized keys through Engine rather than fixed layout text.
        Engine.getInstance().setLanguageForTextView(txtFollowUp, "kFollowUp");
        Engine.getInstance().setLanguageForTextView(txtPending, "kPending");
        Engine.getInstance().setLanguageForTextView(txtCompleted, "kCompleted");
    }

    private void finding() {
        recyclerView = findViewById(R.id.recyclerView);
        searchBox = findViewById(R.id.searchBox);
        txtPending = findViewById(R.id.txtPending);
        txtFollowUp = findViewById(R.id.txtFollowUp);
        txtCompleted = findViewById(R.id.txtCompleted);
        txtHeader = findViewById(R.id.txtHeader);
        imgBack = findViewById(R.id.imgBack);
        layTabs = findViewById(R.id.layTabs);
        txtNoVisits = findViewById(R.id.txtNoVisits);
    }

    /**
     * Loads past completed visits for one patient: the status is the string "2", clinic and
     * provider are empty, and the patient is the "patientId" extra or else the logged-in user.
     */
    private void getEncounterHistory() {
        Engine.getInstance().showLoading(activity, Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        Encounterhistory encounterhistory = new Encounterhistory();
        encounterhistory.setUserID(Engine.getInstance().restorePreferences(activity, "user_iD"));
        encounterhistory.setClinicID("");
        encounterhistory.setStatus("2");
        encounterhistory.setAttendingProviderID("");
        if (getIntent().hasExtra("patientId")) {
            encounterhistory.setPatientID(getIntent().getStringExtra("patientId"));
        } else {
            encounterhistory.setPatientID(Engine.getInstance().loginUserId);
        }
        kTeleconsultFound = Engine.getInstance().getLocalizedString("kNoTeleConsultFoundStart", "No Teleconsults found. \n Start your first visit from home page.");
        serviceHandler.getEncounterHistoryList(encounterhistory, new DataListener() {
            @Override
            public void onSuccess(Object response) {
                Engine.getInstance().dismissLoading();
                // Sorted newest first by parsing getCreated as a long; with created values 1650
                // and 1700, compare returns a positive number for (1650, 1700), so 1700 comes
                // first. Each getCreated must be a decimal integer string, because Long.parseLong
                // throws otherwise.
                completedList = ((Encounters) response).getEncounterList();
                Collections.sort(completedList, new Comparator<Encounters.EncounterList>() {
                    @Override
                    public int compare(Encounters.EncounterList b1, Encounters.EncounterList b2) {
                        return Long.compare(Long.parseLong(b2.getCreated()), Long.parseLong(b1.getCreated()));
                    }
                });
                if (completedList.size() > 0) {
                    // The click handler reads completedList when the row is tapped, so it uses
                    // whatever list the field holds at that moment.
                    completedAdapter = new ListingAdapter(context, completedList, Engine.getInstance().restorePreferences(activity, "user_iD"), true, isMHC, new RecyclerClick() {
                        @Override
                        public void onClicked(int type, int pos, Object obj) {
                            visitsAlert(pos, completedList.get(pos));
                        }
                    });
                    recyclerView.setAdapter(completedAdapter);
                    // After a broadcast-driven reload the dialog for the remembered row is
                    // rebuilt, so its entries and links reflect the updated extra data.
                    if (needToRefreshDocuments != null) {
                        if (notifyMsgDialog != null) {
                            notifyMsgDialog.dismiss();
                        }
                        visitsAlert(needToRefreshDocuments, completedList.get(needToRefreshDocuments));
                    }
                } else {
                    // With no visits the message is shown, and the recycler keeps whatever adapter
                    // it had.
                    txtNoVisits.setVisibility(View.VISIBLE);
                    txtNoVisits.setText(kTeleconsultFound);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Engine.getInstance().dismissLoading();
                // A failure shows the same empty-state message plus the server's error in a toast.
                txtNoVisits.setVisibility(View.VISIBLE);
                txtNoVisits.setText(kTeleconsultFound);
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers this context for the inactivity timer; when a PIN is set and time
        // has run out, the PIN dialog opens at once.
        Engine.getInstance().setTimercontext(context);
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
        // The visibility flag is tracked only in MHC mode, and onPause clears it under the same
        // condition.
        if (getIntent().hasExtra("isMHC")) {
            ActivityIsOn.setVisitsActivityVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getIntent().hasExtra("isMHC")) {
            ActivityIsOn.setVisitsActivityVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before super.onDestroy so no reload request starts for a
        // destroyed activity.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(MessageUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Builds a new dialog on each call, shows the optional document rows that the encounter's
     * extra data marks as sent, stores their links, and records the position so a reload can
     * reopen it.
     */
    public void visitsAlert(final int position, final Encounters.EncounterList encounter) {
        try {
            notifyMsgDialog = new Dialog(context, R.style.borderless_dialog);
            // The dialog cannot be cancelled, so only its buttons close it, and each one also
            // clears needToRefreshDocuments.
            notifyMsgDialog.setCancelable(false);
            notifyMsgDialog.setContentView(R.layout.mhc_alert);
            LinearLayout layAssessmentReport = notifyMsgDialog.findViewById(R.id.layAssessmentReport);
            LinearLayout layReferral = notifyMsgDialog.findViewById(R.id.layReferral);
            LinearLayout layeMC = notifyMsgDialog.findViewById(R.id.layeMC);
            LinearLayout layMemo = notifyMsgDialog.findViewById(R.id.layMemo);
            LinearLayout layReceipts = notifyMsgDialog.findViewById(R.id.layReceipts);
            LinearLayout layCancel = notifyMsgDialog.findViewById(R.id.layCancel);
            // A null encounter or empty extra data leaves the optional rows at their layout
            // visibility; the assessment and cancel rows are wired either way.
            if (encounter != null && encounter.getExtraData() != null && !encounter.getExtraData().isEmpty()) {
                try {
                    // The four keys referral, eMC, memo and receipt are handled alike and in that
                    // order. For example {"eMC":{"sent":true,"link":"x"}} shows the eMC row and
                    // sets eMCLink to "x". A "sent" of false does not hide a row.
                    JSONObject jsonObj = new JSONObject(encounter.getExtraData());
                    if (jsonObj.has("referral")) {
                        JSONObject referralObject = jsonObj.getJSONObject("referral");
                        if (referralObject != null) {
                            if (referralObject.has("sent")) {
                                if (referralObject.getBoolean("sent"))
                                    layReferral.setVisibility(View.VISIBLE);
                            }

                            if (referralObject.has("link")) {
                                reportLink = referralObject.getString("link");
                            }
                        }
                    }
                    if (jsonObj.has("eMC")) {
                        JSONObject referralObject = jsonObj.getJSONObject("eMC");
                        if (referralObject != null) {
                            if (referralObject.has("sent")) {
                                if (referralObject.getBoolean("sent"))
                                    layeMC.setVisibility(View.VISIBLE);
                            }

                            if (referralObject.has("link")) {
                                eMCLink = referralObject.getString("link");
                            }
                        }
                    }
                    if (jsonObj.has("memo")) {
                        JSONObject referralObject = jsonObj.getJSONObject("memo");
                        if (referralObject != null) {
                            if (referralObject.has("sent")) {
                                if (referralObject.getBoolean("sent"))
                                    layMemo.setVisibility(View.VISIBLE);
                            }

                            if (referralObject.has("link")) {
                                memoLink = referralObject.getString("link");
                            }
                        }
                    }
                    if (jsonObj.has("receipt")) {
                        JSONObject referralObject = jsonObj.getJSONObject("receipt");
                        if (referralObject != null) {
                            if (referralObject.has("sent")) {
                                if (referralObject.getBoolean("sent"))
                                    layReceipts.setVisibility(View.VISIBLE);
                            }

                            if (referralObject.has("link")) {
                                invoicLink = referralObject.getString("link");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A section that is not an object, or a "sent" that is not boolean, throws
                    // here, so sections parsed before it stay applied and the later ones are
                    // skipped.
                    e.printStackTrace();
                }
            }

            layAssessmentReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    needToRefreshDocuments = null;
                    // The assessment URL is built from the stored user id and the encounter id;
                    // the page title is the assessment name when present, or else a localized
                    // default.
                    if (encounter != null && encounter.getEncounterID() != null) {
                        String link = "https://www.telehealth.example/ivisit.ComV5.00/resources/Encounters/Details/" + Engine.getInstance().restorePreferences(activity, "user_iD") + "/" + encounter.getEncounterID();

                        if (encounter.getAssessmentName() != null && !TextUtils.isEmpty(encounter.getAssessmentName())) {
                            Engine.getInstance().openURL(context, encounter.getAssessmentName(), link);
                        } else {
                            Engine.getInstance().openURL(context, Engine.getInstance().getLocalizedString("kAssessment", "Assessment"), link);
                        }
                    }
                }
            });

            layReferral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    needToRefreshDocuments = null;
                    // Opens whatever reportLink holds at tap time, which is the value set by the
                    // most recent encounter whose data had a referral link.
                    Engine.getInstance().openURLWithPageZoom(CompletedEncountersActivity.this.context, Engine.getInstance().getLocalizedString("kReferral", "Referral "), reportLink);
                }
            });
            layeMC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    needToRefreshDocuments = null;
                    Engine.getInstance().openURLWithPageZoom(CompletedEncountersActivity.this.context, Engine.getInstance().getLocalizedString("kEMC", "eMC"), eMCLink);
                }
            });
            layMemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    needToRefreshDocuments = null;
                    Engine.getInstance().openURLWithPageZoom(CompletedEncountersActivity.this.context, Engine.getInstance().getLocalizedString("kMemo", "memo"), memoLink);
                }
            });
            layReceipts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    needToRefreshDocuments = null;
                    Engine.getInstance().openURLWithPageZoom(CompletedEncountersActivity.this.context, Engine.getInstance().getLocalizedString("kInvoice", "Invoice"), invoicLink);
                }
            });
            layCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMsgDialog.dismiss();
                    needToRefreshDocuments = null;
                }
            });
            notifyMsgDialog.show();
            // The position is recorded only after show succeeds; if anything above throws, the
            // outer catch skips this, so no reopen happens on reload.
            needToRefreshDocuments = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one tab's encounters. The clinic comes from a non-empty "ClinicId" extra or else the
     * engine's clinic id, and the status and state are both set from the tab code.
     */
    private void getEncounters(final int code) {
        Engine.getInstance().showLoading(activity, Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        EncounterCreateApi encounterCreateApi = new EncounterCreateApi();
        encounterCreateApi.setUserID(Engine.getInstance().restorePreferences(activity, "user_iD"));
        if (getIntent().hasExtra("ClinicId") && !TextUtils.isEmpty(getIntent().getStringExtra("ClinicId"))) {
            encounterCreateApi.setClinicID(getIntent().getStringExtra("ClinicId"));
        } else {
            encounterCreateApi.setClinicID(Engine.getInstance().getAsString(Engine.getInstance().clinicId));
        }

        if (code == COMPLETED) {
            encounterCreateApi.setStatus(2);
            encounterCreateApi.setState(2);
        } else if (code == FOLLOWUP) {
            encounterCreateApi.setStatus(7);
            encounterCreateApi.setState(7);
        } else {
            encounterCreateApi.setStatus(0);
            encounterCreateApi.setState(0);
        }
        encounterCreateApi.setAttendingProviderID("");
        // The "encounterHistory" check runs after this one, so in that mode the logged-in user id
        // replaces any "patientId" extra.
        if (getIntent().hasExtra("patientId")) {
            encounterCreateApi.setPatientID(getIntent().getStringExtra("patientId"));
        }
        if (getIntent().hasExtra("encounterHistory")) {
            encounterCreateApi.setPatientID(Engine.getInstance().loginUserId);
        }
        serviceHandler.getEncounterList(encounterCreateApi, new DataListener() {
            @Override
            public void onSuccess(Object response) {
                Engine.getInstance().dismissLoading();
                // For completed visits an empty result is ignored, keeping the previous list,
                // adapter and open dialog as they were.
                if (code == COMPLETED) {
                    List<Encounters.EncounterList> newList = ((Encounters) response).getEncounterList();
                    if (newList.size() > 0) {
                        completedList = newList;
                        Collections.sort(completedList, new Comparator<Encounters.EncounterList>() {
                            @Override
                            public int compare(Encounters.EncounterList b1, Encounters.EncounterList b2) {
                                return Long.compare(Long.parseLong(b2.getCreated()), Long.parseLong(b1.getCreated()));
                            }
                        });
                        completedAdapter = new ListingAdapter(context, completedList, Engine.getInstance().restorePreferences(activity, "user_iD"), true, isMHC, new RecyclerClick() {
                            @Override
                            public void onClicked(int type, int pos, Object obj) {
                                visitsAlert(pos, completedList.get(pos));
                            }
                        });
                        recyclerView.setAdapter(completedAdapter);
                        // The remembered position is bounds-checked here, so if the reloaded list
                        // has shrunk past it, the dialog is not reopened.
                        if (needToRefreshDocuments != null && needToRefreshDocuments < completedList.size()) {
                            if (notifyMsgDialog != null) {
                                notifyMsgDialog.dismiss();
                            }
                            visitsAlert(needToRefreshDocuments, completedList.get(needToRefreshDocuments));
                        }
                    }
                } else if (code == FOLLOWUP) {
                    // Follow-up and pending lists are always replaced, even with an empty result,
                    // and their row clicks do nothing.
                    followUpList = ((Encounters) response).getEncounterList();
                    Collections.sort(followUpList, new Comparator<Encounters.EncounterList>() {
                        @Override
                        public int compare(Encounters.EncounterList b1, Encounters.EncounterList b2) {
                            return Long.compare(Long.parseLong(b2.getCreated()), Long.parseLong(b1.getCreated()));
                        }
                    });

                    followUpAdapter = new ListingAdapter(context, followUpList, Engine.getInstance().restorePreferences(activity, "user_iD"), true, isMHC, new RecyclerClick() {
                        @Override
                        public void onClicked(int pos, int type, Object obj) {

                        }
                    });
                    recyclerView.setAdapter(followUpAdapter);
                } else {
                    pendingList = ((Encounters) response).getEncounterList();
                    Collections.sort(pendingList, new Comparator<Encounters.EncounterList>() {
                        @Override
                        public int compare(Encounters.EncounterList b1, Encounters.EncounterList b2) {
                            return Long.compare(Long.parseLong(b2.getCreated()), Long.parseLong(b1.getCreated()));
                        }
                    });

                    pendingAdapter = new ListingAdapter(context, pendingList, Engine.getInstance().restorePreferences(activity, "user_iD"), true, isMHC, new RecyclerClick() {
                        @Override
                        public void onClicked(int pos, int type, Object obj) {

                        }
                    });
                    recyclerView.setAdapter(pendingAdapter);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure leaves every adapter as it was, so an unloaded tab stays null and is
                // fetched again on its next tap.
                Engine.getInstance().dismissLoading();
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Any "VisitsActivity" broadcast reloads the completed list whatever the current mode or tab;
     * on a non-empty result the recycler switches to the completed adapter.
     */
    public BroadcastReceiver MessageUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                getEncounters(COMPLETED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every touch restarts the inactivity timer before normal dispatch, so the PIN timeout
        // counts from the user's last touch.
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
