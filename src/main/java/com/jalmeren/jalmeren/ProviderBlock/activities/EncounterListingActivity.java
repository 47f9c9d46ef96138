/*
 * Shows one of four lists in a single screen, picked by which intent extra launched it: patient
 * assessments to send, forms and documents, searchable educational material, or the default
 * encounter list. onCreate binds views, builds the service handler, branches on the extras to
 * start one network request, and loads localized strings last. Each request shows a loading
 * overlay, and its DataListener callback dismisses it and either installs a fresh adapter on the
 * shared RecyclerView or shows a Toast. Selecting educational material returns it to the caller
 * with result code 511. Selecting an assessment opens a bottom dialog that sends a notification
 * and then closes the screen.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.AssessmentsListingAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.DocumentAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.ListingAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.PenpListAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Model.Datum;
import com.jalmeren.jalmeren.ProviderBlock.Model.DocumentModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.ConditionMaterialModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial.RequestModel;
import com.jalmeren.jalmeren.ProviderBlock.Model.PenpList;
import com.jalmeren.jalmeren.RecyclerClick;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.model.EncounterCreateApi;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.model.NotifyUser;
import com.jalmeren.jalmeren.model.ProtocolListResponseModal;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EncounterListingActivity extends BaseNewView {
    /**
     * One RecyclerView serves every mode. Each callback replaces its adapter, so only the list
     * from the latest response is shown.
     */
    RecyclerView recyclerView;
    ListingAdapter listingAdapter;
    ServiceHandler serviceHandler;
    Activity activity;
    EditText searchBox;
    /**
     * The encounter list is replaced, not appended to, by each getEncounters response.
     */
    List<Encounters.EncounterList> list = new ArrayList<>();
    PenpListAdapter penpAdapter;
    AssessmentsListingAdapter assessmentsListingAdapter;
    Context context;
    /**
     * Assessments that pass the filters in getProtocolList are appended here. It starts empty and
     * is never cleared.
     */
    List<ProtocolListResponseModal.Lists> symptomslist = new ArrayList<>();
    TextView txtCenterLabel;
    DocumentAdapter documentAdapter;
    List<Datum> documentsList = new ArrayList<>();
    List<PenpList> penpList = new ArrayList<>();
    /**
     * These English defaults stay in effect until getLocalization overwrites them at the end of
     * onCreate.
     */
    String kEducationalMaterial = "Educational Material";
    String kMsgLoading = "Loading...";
    String kNoResultAvailable = "No results found";
    String kSendToPatient = "Send to Patient";
    String kAssessmentSentSuccessfully = "Assessment Sent Successfully";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // find must run before getIntentValue, which uses searchBox and txtCenterLabel.
        // Localization runs last, so strings read synchronously inside getIntentValue (the title
        // set in the material branch, kMsgLoading passed to showLoading) still hold their
        // defaults. Strings read later in callbacks, such as kNoResultAvailable, get the localized
        // values.
        setContentView(R.layout.activity_encounter_listing);
        find();
        initials();
        getIntentValue();
        getLocalization();
    }

    /**
     * The checks run in a fixed order, so the first extra present wins. For example, an intent
     * that carries both isSendAssessments and isFormsAndDocuments shows assessments only. With
     * none of the three extras, the screen falls back to encounters for the current user.
     */
    private void getIntentValue() {
        if (getIntent().hasExtra("isSendAssessments")) {
            getProtocol();
            searchBox.setVisibility(View.VISIBLE);
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter stays null until the protocol response arrives, so anything
                    // typed before then is not filtered. The next keystroke after loading applies
                    // the whole current text.
                    if (assessmentsListingAdapter != null) {
                        assessmentsListingAdapter.getFilter().filter(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else if (getIntent().hasExtra("isFormsAndDocuments")) {
            getDocuments();
        } else if (getIntent().hasExtra("isSendConditionMaterial")) {
            setTitle(kEducationalMaterial);
            txtCenterLabel.setVisibility(View.VISIBLE);
            searchBox.requestFocus();
            searchBox.setVisibility(View.VISIBLE);
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke cancels the pending search and schedules a new one 2000 ms
                    // later. Typing "flu" quickly sends one request, for "flu", two seconds after
                    // the last letter.
                    searchHandler.removeCallbacks(r);
                    searchHandler.postDelayed(r, 2000);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Pressing the keyboard's search action skips the delay. It cancels any
                    // pending run and queries right away, so the same text is not requested twice.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchHandler.removeCallbacks(r);
                        getConditionMaterials(searchBox.getText().toString());
                        return true;
                    }
                    return false;
                }
            });

        } else {
            getEncounters();
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering happens in the adapter over the list already loaded. No new
                    // request is sent.
                    if (listingAdapter != null) {
                        listingAdapter.getFilter().filter(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Hands the chosen material's title and URL back to the calling activity under the custom
     * result code 511 and closes the screen. The caller must check for that exact code, not
     * RESULT_OK.
     */
    public void educationClickListener(PenpList object) {
        Intent intent = new Intent();
        intent.putExtra("educationTitle", object.getTitle());
        intent.putExtra("educationUrl", object.getUrl());
        setResult(511, intent);
        finish();
    }

    private void initials() {
        this.activity = this;
        this.context = this;
        serviceHandler = new ServiceHandler(this);
        // title is a view held by BaseNewView. It shows the app name until the material branch
        // calls setTitle.
        title.setText(getResources().getText(R.string.oem_name));
    }

    private void find() {
        recyclerView = findViewById(R.id.recyclerView);
        searchBox = findViewById(R.id.searchBox);
        // The layout manager is set once here, so each mode only has to call setAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        txtCenterLabel = findViewById(R.id.txtCenterLabel);
    }

    private void getLocalization() {
        // Each call looks up a key and falls back to the same English text the field was
        // initialised with.
        kEducationalMaterial = Engine.getInstance().getLocalizedString("kEducationalMaterial", "Educational Material");
        kMsgLoading = Engine.getInstance().getLocalizedString("kMsgLoading", "Loading...");
        kNoResultAvailable = Engine.getInstance().getLocalizedString("kNoResultAvailable", "No results found");
        kSendToPatient = Engine.getInstance().getLocalizedString("kSendToPatient", "Send to Patient");
        kAssessmentSentSuccessfully = Engine.getInstance().getLocalizedString("kAssessmentSentSuccessfully", "Assessment Sent Successfully");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This applies only when the screen was launched with a wizardMode extra. A result whose
        // request code equals that extra and whose result is RESULT_OK marks the launching intent
        // done and passes it back as RESULT_OK. Any other result leaves the screen open.
        if (getIntent().hasExtra("wizardMode")) {
            if (requestCode == getIntent().getIntExtra("wizardMode", 0)) {
                if (resultCode == RESULT_OK) {
                    Intent intent = getIntent();
                    intent.putExtra("done", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    private void getConditionMaterials(String searchTerm) {
        showLoading(kMsgLoading);
        // The material request reads this value, but nothing below uses it.
        int facilityPicker = getIntent().getIntExtra("isSendConditionMaterial", 1);
        String lang = null;
        // Maps the numeric language extra to a language code: 1 to "En", 2 to "es", and so on up
        // to 11 to "ko". A missing extra, 0, or any number outside 1 to 11 leaves lang null, and
        // null is sent as "En" below.
        if (getIntent().hasExtra("language")) {
            if (getIntent().getIntExtra("language", 0) != 0) {
                if (getIntent().getIntExtra("language", 0) == 1) {
                    lang = "En";
                } else if (getIntent().getIntExtra("language", 0) == 2) {
                    lang = "es";
                } else if (getIntent().getIntExtra("language", 0) == 3) {
                    lang = "zh";
                } else if (getIntent().getIntExtra("language", 0) == 4) {
                    lang = "ja";
                } else if (getIntent().getIntExtra("language", 0) == 5) {
                    lang = "ru";
                } else if (getIntent().getIntExtra("language", 0) == 6) {
                    lang = "pt";
                } else if (getIntent().getIntExtra("language", 0) == 7) {
                    lang = "fr";
                } else if (getIntent().getIntExtra("language", 0) == 8) {
                    lang = "it";
                } else if (getIntent().getIntExtra("language", 0) == 9) {
                    lang = "ar";
                } else if (getIntent().getIntExtra("language", 0) == 10) {
                    lang = "de";
                } else if (getIntent().getIntExtra("language", 0) == 11) {
                    lang = "ko";
                }
            }
        }
        if (getIntent().hasExtra("language")) {
            if (getIntent().getStringExtra("location") != null)
                getIntent().getStringExtra("location");
        }
        RequestModel requestModel = new RequestModel();
        // The request is always made for user type PAT with an empty location. Only the language
        // and the search term change between calls.
        requestModel.setUserID(restorePreferences("user_iD"));
        requestModel.setUserType("PAT");
        requestModel.setLang(lang == null ? "En" : lang);
        requestModel.setLocation("");
        requestModel.setSearchTerm(searchTerm);
        serviceHandler.getEducationMaterial(requestModel, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                // The centre label is hidden on each response and shown again only when the result
                // is empty.
                txtCenterLabel.setVisibility(View.GONE);
                ConditionMaterialModel conditionMaterialModel = (ConditionMaterialModel) object;
                penpList = conditionMaterialModel.getPenpList();
                if (penpList.size() != 0) {
                    // Sorts by title, ignoring case, before building the adapter. For example,
                    // "asthma" and "Allergy" come out as "Allergy", "asthma", because 'l' sorts
                    // before 's'.
                    Collections.sort(penpList, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            PenpList p1 = (PenpList) o1;
                            PenpList p2 = (PenpList) o2;
                            return p1.getTitle().compareToIgnoreCase(p2.getTitle());
                        }
                    });
                    // The adapter gets the patient id extra and a flag for whether the screen was
                    // opened from a provider note.
                    penpAdapter = new PenpListAdapter(activity, penpList, getIntent().getStringExtra("patientId"), getIntent().hasExtra("providerNote"));
                    recyclerView.setAdapter(penpAdapter);
                } else {
                    txtCenterLabel.setVisibility(View.VISIBLE);
                    txtCenterLabel.setText(kNoResultAvailable);
                    recyclerView.setAdapter(null);
                }

            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(EncounterListingActivity.this, message, Toast.LENGTH_LONG).show();

            }
        });

    }

    private void getDocuments() {
        showLoading(kMsgLoading);
        // Documents are fetched for the signed-in user and the provider NPI held by Engine.
        serviceHandler.getDocuments(restorePreferences("user_iD"), Engine.getInstance().npi, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                DocumentModel documentModel = (DocumentModel) object;
                documentsList = documentModel.getData();
                documentAdapter = new DocumentAdapter(EncounterListingActivity.this, documentsList, getIntent().getStringExtra("patientId"));
                recyclerView.setAdapter(documentAdapter);
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(EncounterListingActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getEncounters() {
        showLoading(kMsgLoading);
        // The encounter query always uses status 2, state 2 and an empty attending provider. The
        // patient filter is added only when a patientId extra is present, so without one the query
        // covers the clinic as a whole.
        EncounterCreateApi encounterModel = new EncounterCreateApi();
        encounterModel.setUserID(restorePreferences("user_iD"));
        encounterModel.setClinicID(Engine.getInstance().getAsString(Engine.getInstance().clinicId));
        encounterModel.setStatus(2);
        encounterModel.setState(2);
        encounterModel.setAttendingProviderID("");
        if (getIntent().hasExtra("patientId"))
            encounterModel.setPatientID(getIntent().getStringExtra("patientId"));
        serviceHandler.getEncounterList(encounterModel, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                Encounters encounters = (Encounters) object;
                list = encounters.getEncounterList();
                // The click callback is empty, so tapping a row does nothing through this
                // listener.
                listingAdapter = new ListingAdapter(EncounterListingActivity.this, list, restorePreferences("user_iD"), false, false, new RecyclerClick() {
                    @Override
                    public void onClicked(int position, int isNavigate, Object object) {

                    }
                });
                recyclerView.setAdapter(listingAdapter);
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(EncounterListingActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    void getProtocol() {
        showLoading(Engine.getInstance().getLocalizedString("kMsgGettingConditions", "Getting Conditions"));
        String userID = restorePreferences("user_iD");
        // The clinic id here comes from saved preferences, while notifyuser takes it from Engine.
        String clinicID = restorePreferences("clinicID");
        serviceHandler.getProtocol(userID, clinicID, new DataListener() {
            @Override
            public void onSuccess(Object object) {

                dismissLoading();
                ProtocolListResponseModal model = (ProtocolListResponseModal) object;
                getProtocolList(model);
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(EncounterListingActivity.this, message, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Keeps a protocol only when its name is non-empty and doesn't start with '$' or '*', it is
     * online, its trimmed status is not "draft" in any case, it is flagged for patients, and it
     * passes the gender and age checks below. Matches are appended to symptomslist, which then
     * backs a new adapter.
     */
    private void getProtocolList(ProtocolListResponseModal model) {
        for (ProtocolListResponseModal.Lists lists : model.getList()) {
            // This empty-name check runs before charAt(0), which would throw on an empty string.
            if (!lists.getName().equals("")) {
                if (!(lists.getName().charAt(0) == '$') && !(lists.getName().charAt(0) == '*')) {
                    if (lists.isOnline() && !lists.getStatus().trim().equalsIgnoreCase("draft") && lists.isPatient()) {

                        String user_gender = "";
                        int userAge = 0;

                        // Profile data passed in the intent takes priority. Without it, gender and
                        // age come from Engine. If Engine's age string is empty, userAge stays 0.
                        if (getIntent().hasExtra("profileData")) {
                            UserProfileAPI profileData = (UserProfileAPI) getIntent().getSerializableExtra("profileData");
                            Date stringDate = null;
                            try {
                                // The date of birth must be in yyyy-MM-dd form, such as
                                // 1990-05-14. If parsing fails, stringDate stays null and userAge
                                // stays 0.
                                stringDate = new SimpleDateFormat("yyyy-MM-dd").parse(profileData.getDob());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (stringDate != null) {
                                userAge = getExactAge(stringDate);
                            }
                            if (profileData.getGender() != null) {
                                user_gender = profileData.getGender();
                            } else {
                                user_gender = Engine.getInstance().getAsString(Engine.getInstance().user_gender);
                            }
                        } else {
                            user_gender = Engine.getInstance().getAsString(Engine.getInstance().user_gender);
                            if (!Engine.getInstance().getAsString(Engine.getInstance().user_age).isEmpty()) {
                                userAge = Integer.parseInt(Engine.getInstance().getAsString(Engine.getInstance().user_age));
                            }
                        }
                        // The clinic's minimum registration age is read from preferences as an
                        // integer for the age rule below.
                        int age = Integer.parseInt(restorePreferences("Clinic_RegisterMinAge"));
                        boolean isGenderEqual = false;
                        // Gender codes 0 and 1 require an exact match with the user's gender,
                        // parsed as an integer. Any other code accepts every user.
                        switch (lists.getGender()) {
                            case 1:
                                isGenderEqual = lists.getGender() == Integer.parseInt(user_gender);
                                break;
                            case 0:
                                isGenderEqual = lists.getGender() == Integer.parseInt(user_gender);
                                break;
                            default:
                                isGenderEqual = true;
                                break;
                        }
                        boolean isMinAge = false;
                        // Age code 1 keeps users younger than the clinic minimum, and 0 keeps
                        // users at or above it. Any other code accepts everyone. With a minimum of
                        // 18 and a 16-year-old user, code 1 keeps the protocol and code 0 drops
                        // it.
                        switch (lists.getAge()) {
                            case 1:
                                isMinAge = userAge < age;
                                break;
                            case 0:
                                isMinAge = userAge >= age;
                                break;
                            default:
                                isMinAge = true;
                                break;
                        }

                        if (isGenderEqual && isMinAge) {
                            symptomslist.add(lists);
                        }

                    }
                }
            }
        }
        assessmentsListingAdapter = new AssessmentsListingAdapter(this, symptomslist, restorePreferences("user_iD"));
        recyclerView.setAdapter(assessmentsListingAdapter);
    }

    /**
     * Opens a bottom-anchored dialog that cannot be cancelled by tapping outside or pressing back.
     * Only the Send or Cancel row closes it. Any exception while building it is printed and the
     * dialog is not shown.
     */
    public void protocolSelction(ProtocolListResponseModal.Lists object) {
        try {
            final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.alert_selector_material);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams de = dialogWindow.getAttributes();
            de.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(de);


            LinearLayout layHeader;
            TextView txtView1, txtView2, txtView3, txtView4, txtView5, txtView6, txtView7, txtView8, txtView9;
            TextView txtAction, txtCancel;


            // The layout has nine option rows. This screen uses only the first, as "Send to
            // Patient", and hides the rest.
            layHeader = dialog.findViewById(R.id.layHeader);
            txtAction = dialog.findViewById(R.id.txtAction);
            txtView1 = dialog.findViewById(R.id.txtView1);
            txtView2 = dialog.findViewById(R.id.txtView2);
            txtView3 = dialog.findViewById(R.id.txtView3);
            txtView4 = dialog.findViewById(R.id.txtView4);
            txtView5 = dialog.findViewById(R.id.txtView5);
            txtView6 = dialog.findViewById(R.id.txtView6);
            txtView7 = dialog.findViewById(R.id.txtView7);
            txtView8 = dialog.findViewById(R.id.txtView8);
            txtView9 = dialog.findViewById(R.id.txtView9);
            txtCancel = dialog.findViewById(R.id.txtCancel);


            txtAction.setText(object.getName());
            txtView1.setText(kSendToPatient);

            txtView2.setVisibility(View.GONE);
            txtView3.setVisibility(View.GONE);
            txtView4.setVisibility(View.GONE);
            txtView5.setVisibility(View.GONE);
            txtView6.setVisibility(View.GONE);
            txtView7.setVisibility(View.GONE);
            txtView8.setVisibility(View.GONE);
            txtView9.setVisibility(View.GONE);


            txtView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The patientId extra is passed as the email argument of notifyuser.
                    notifyuser(object, getIntent().getStringExtra("patientId"));
                }
            });
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a JSON command with the clinic id, command 0, the assessment name and id, and the
     * provider's email. It sends it as a string inside a NotifyUser request addressed to the given
     * email. If building the JSON fails, the error is printed and whatever fields were already
     * added are still sent.
     */
    void notifyuser(ProtocolListResponseModal.Lists lists, String email) {

        showLoading(kMsgLoading);
        JSONObject command = new JSONObject();
        try {
            command.put("clinicID", Engine.getInstance().getAsString(Engine.getInstance().clinicId));
            command.put("cmd", 0);
            command.put("assessmentName", lists.getName());
            command.put("assessmentID", lists.getProtocolID());
            command.put("providerID", user.getEmail());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        NotifyUser notifyUser = new NotifyUser();
        notifyUser.setEmail(email);
        // The message text is built from the assessment name. For example, a protocol named "Fall
        // Risk" gives "Please complete Fall Risk assessment".
        notifyUser.setMessage("Please complete " + lists.getName() + " assessment");
        notifyUser.setKey("YOUR_NOTIFY_KEY");
        notifyUser.setUrl(Engine.getInstance().getAsString(Engine.getInstance().image_uRL));
        notifyUser.setSubject(Engine.getInstance().getAsString(Engine.getInstance().user_Names));
        notifyUser.setCommand(command.toString());

        serviceHandler.notifyuser(notifyUser, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                // On success the screen closes, and the toast still shows because Toast is not
                // tied to this window. On failure only the loading overlay is dismissed, and no
                // message is shown.
                finish();
                Toast.makeText(EncounterListingActivity.this, kAssessmentSentSuccessfully, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(String message) {
                dismissLoading();

            }
        });

    }

    /**
     * BaseNewView requires these hooks. This screen doesn't use weight, height, date, permission
     * or clinic-setting input.
     */
    @Override
    protected void handleWeightEntry(String weightEntry) {
        //do nothing
    }

    @Override
    protected void handleHeightEntry(String heightEntry) {
        //do nothing
    }

    @Override
    protected void handleDateEntry(Calendar selectedDate) {
        //do nothing
    }

    @Override
    protected void permission(String status) {
        //do nothing
    }

    @Override
    protected void clinicreaded(String isSettingEnable) {
        //do nothing
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch restarts Engine's session timer before the event is dispatched as usual.
        Engine.getInstance().timeHandlingStart(this.context);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(this.context);
        // This runs only when a security PIN is set. If Engine's timer has already expired, the
        // PIN dialog opens at once when the screen returns to the foreground.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)) {
            if (Engine.getInstance().timeOver) {
                Engine.getInstance().immediateStartDialog(this.context);
            } else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

    /**
     * The handler is created when the activity is constructed and posts to that thread's looper.
     * The runnable below reads the search box at run time, so it always queries the latest text,
     * not the text from when it was scheduled.
     */
    public Handler searchHandler = new Handler();
    Runnable r = new Runnable() {
        @Override
        public void run() {
            getConditionMaterials(searchBox.getText().toString());
        }
    };

}
