/*
 * Shows a health-record menu made of a fixed visit-history row and a list whose labels and icons
 * come from two parallel arrays built in onCreate. When Engine's covidOptions is empty, the
 * Laboratory Result entry is removed from both arrays and a ten-row click switch is installed.
 * Otherwise an eleven-row switch is used, so each switch's positions must match the array order it
 * is paired with. Row clicks only start other activities, some with extras. onCreate may also
 * register a patient for e-prescribing through ServiceHandler, with a loading dialog shown until
 * the callback returns, and the touch and resume hooks drive Engine's inactivity timer and PIN
 * dialog.
 */
package com.jalmeren.jalmeren.banglalink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.CustomListAdapters;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.allergies.AllergiesActivity;
import com.jalmeren.jalmeren.activities.conditions.ConditionsActivity;
import com.jalmeren.jalmeren.activities.healthhistory.exercises.ExerciseActivity;
import com.jalmeren.jalmeren.activities.healthhistory.familyhistory.FamilyHistoryActivity;
import com.jalmeren.jalmeren.activities.healthhistory.immunizations.ImmunizationsActivity;
import com.jalmeren.jalmeren.activities.healthhistory.medicalsummary.MedicalSummaryActivity;
import com.jalmeren.jalmeren.activities.healthhistory.procedures.ProceduresActivity;
import com.jalmeren.jalmeren.activities.healthhistory.vitals.VitalsActivity;
import com.jalmeren.jalmeren.activities.medications.MedicationsActivity;
import com.jalmeren.jalmeren.activities.newview.CompletedEncountersActivity;
import com.jalmeren.jalmeren.controllers.HelveticaRegularTextview;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.DoseSpotAddProviderResponse;
import com.jalmeren.jalmeren.retrofit.DoseSpotAddUser;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.healthhistory.LaboratoryResultActivity;
import com.jalmeren.jalmeren.views.healthhistory.medicalrecords.MedicalRecords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Relies on BaseNewView for the title view, the user object and showLoading/dismissLoading, none
 * of which are declared in this class.
 */
public class PersonalHealthRecords extends BaseNewView {

    private ListView listView;
    /**
     * context and activity both hold this instance; the click handlers and the service callback
     * read context because inside an anonymous class plain this refers to that class.
     */
    private Context context;
    private Activity activity;
    TextView subItem;
    HelveticaRegularTextview itemTitle;
    RelativeLayout layMHC;
    /**
     * Created in onCreate and used only by doDoseSpotAddPatient.
     */
    ServiceHandler serviceHandler;
    private CustomListAdapters customListAdapter;

    /**
     * Row labels, index-aligned with imgid; both start with 11 entries and lose the same index
     * when the lab row is removed.
     */
    private String[] lvPersonalHealthRecordNames;
    /**
     * Row icons in the same order as the labels, trimmed together with them.
     */
    Integer[] imgid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_health_records);

        // Assigned first, because the click listeners and the service callback set up later in
        // onCreate read these fields.
        context = this;
        activity = this;
        serviceHandler = new ServiceHandler(this);

        // The title defaults to the kPersonalHealthRecords text; when the oem_name and
        // parkwaytitle string resources are equal it is replaced with the kTitleDocumentAndRecords
        // text.
        title.setText(Engine.getInstance().setLanguageValue("kPersonalHealthRecords"));

        if (getResources().getString(R.string.oem_name).equals(getResources().getString(R.string.parkwaytitle))) {
            title.setText(Engine.getInstance().setLanguageValue("kTitleDocumentAndRecords"));
        }

        listView = findViewById(R.id.list_view);
        itemTitle = findViewById(R.id.item);
        subItem = findViewById(R.id.subItem);
        layMHC = findViewById(R.id.layMHC);
        subItem.setText(Engine.getInstance().getLocalizedString("kYourVisitHistoryDoc", "Your visit history and documents"));

        // With a dependent selected whose token is non-null, the inherited user's id becomes that
        // token, so later calls on user on this screen carry the dependent's id.
        if (Engine.getInstance().currentDependentData != null){
            if (Engine.getInstance().currentDependentData.getToken() != null){
                user.setUserId(Engine.getInstance().currentDependentData.getToken());
            }
        }

        // Eleven icons in the same order as the eleven labels below; index 4, lab_result, belongs
        // to the Laboratory Result row.
        imgid = new Integer[]{

                R.drawable.medications_ico_1,
                R.drawable.allergies_ico_1,
                R.drawable.conditioning_ico_1,
                R.drawable.symtom_checker2x_1,
                R.drawable.lab_result,
                R.drawable.excersise_ico_1,
                R.drawable.imunisation_ico_1,
                R.drawable.procedures_ico_1,
                R.drawable.family_history_ico_1,
                R.drawable.medical_records_2x_1,
                R.drawable.summary_report_2x_1
        };

        Integer pharmacy = R.drawable.medication_ico_park;
        Integer phc = R.drawable.health_screening_report;


            // The visit-history row sits outside the list and is made visible without any
            // condition.
            layMHC.setVisibility(View.VISIBLE);
            itemTitle.setText(Engine.getInstance().getLocalizedString("kVisitHistory", "Teleconsult History"));


            // Opens completed encounters for one patient and always sets the isMHC and
            // encounterHistory flags to true.
            layMHC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CompletedEncountersActivity.class);

                    // A patientId extra from the caller wins; otherwise user_email is used,
                    // replaced by the selected dependent's username when that is non-null.
                    if (getIntent().hasExtra("patientId")){
                        intent.putExtra("patientId" , getIntent().getStringExtra("patientId"));
                    }else{
                        String patientId = Engine.getInstance().user_email;
                        if (Engine.getInstance().currentDependentData != null) {
                            if (Engine.getInstance().currentDependentData.getUsername() != null) {
                                patientId = Engine.getInstance().currentDependentData.getUsername();
                            }
                        }
                        intent.putExtra("patientId" , patientId);
                    }
                    intent.putExtra("isMHC", true);
                    intent.putExtra("encounterHistory", true);
                    startActivity(intent);
                }
            });

        // Index 4 is the literal Laboratory Result rather than a localized lookup, and the removal
        // loop below finds the row by that same text, ignoring case.
        lvPersonalHealthRecordNames = new String[11];
        lvPersonalHealthRecordNames[0] = Engine.getInstance().setLanguageValue("kMedications");
        lvPersonalHealthRecordNames[1] = Engine.getInstance().setLanguageValue("kLableAllergies");
        lvPersonalHealthRecordNames[2] = Engine.getInstance().setLanguageValue("kConditions");
        lvPersonalHealthRecordNames[3] = Engine.getInstance().setLanguageValue("kVitals");
        lvPersonalHealthRecordNames[4] = "Laboratory Result";
        lvPersonalHealthRecordNames[5] = Engine.getInstance().setLanguageValue("kExercise");
        lvPersonalHealthRecordNames[6] = Engine.getInstance().setLanguageValue("kImmunizations");
        lvPersonalHealthRecordNames[7] = Engine.getInstance().setLanguageValue("kProcedures");
        lvPersonalHealthRecordNames[8] = Engine.getInstance().setLanguageValue("kFamilyHistory");
        lvPersonalHealthRecordNames[9] = Engine.getInstance().setLanguageValue("kMedicalRecords");
        lvPersonalHealthRecordNames[10] = Engine.getInstance().setLanguageValue("kTextMyHealthSummary");

        // With no covid options the lab row is dropped: the loop finds its index (4 with the
        // labels above), removes that index from both arrays and stops at the first match. For
        // example, 11 labels and 11 icons become 10 each, and Exercise moves from index 5 to 4. If
        // no label matches, both arrays keep all 11 entries.
        if (TextUtils.isEmpty(Engine.getInstance().covidOptions)){
            for (int i = 0 ; i < lvPersonalHealthRecordNames.length ; i++){
                if(lvPersonalHealthRecordNames[i].equalsIgnoreCase("Laboratory Result")){
                    // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList
                    // before remove is called.
                    List<String> list = new ArrayList<String>(Arrays.asList(lvPersonalHealthRecordNames));
                    list.remove(i);
                    lvPersonalHealthRecordNames = list.toArray(new String[0]);

                    List<Integer> imageIdList = new ArrayList<Integer>(Arrays.asList(imgid));
                    // i is an int, so this calls remove(int index) and drops the icon at the same
                    // position, not an Integer whose value equals i.
                    imageIdList.remove(i);
                    imgid = imageIdList.toArray(new Integer[0]);
                    break;
                }
            }
        }

        // The adapter gets the labels as a new ArrayList together with the icon array as it stands
        // after any removal.
        customListAdapter = new CustomListAdapters(this,new ArrayList<String>(Arrays.asList(lvPersonalHealthRecordNames)),imgid);
        listView.setAdapter(customListAdapter);

        // The same emptiness test that trimmed the arrays also picks the switch, so the ten-row
        // mapping is only installed when the list really has ten rows.
        if (TextUtils.isEmpty(Engine.getInstance().covidOptions)){
            // Laboratory Result is not listed here, so positions shift by one after Vitals
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            Intent apptsIntent = new Intent(PersonalHealthRecords.this, MedicationsActivity.class);
                            startActivity(apptsIntent);
                            break;
                        case 1:
                            // The newlook string resource must equal exactly "true" to open the
                            // enhanced allergies screen; any other value opens AllergiesActivity.
                            if(getResources().getString(R.string.newlook).equals("true")){
                                startActivity(new Intent(PersonalHealthRecords.this, com.jalmeren.jalmeren.activities.Enhancement.AllergiesEnhancedActivity.class));
                            }else{
                                Intent referralLetterIntent = new Intent(PersonalHealthRecords.this, AllergiesActivity.class);
                                startActivity(referralLetterIntent);
                            }


                            break;
                        case 2:
                            Intent healthScreenReport = new Intent(PersonalHealthRecords.this, ConditionsActivity.class);
                            startActivity(healthScreenReport);
                            break;

                        case 3:
                            Intent vitalIntent = new Intent(PersonalHealthRecords.this, VitalsActivity.class);
                            startActivity(vitalIntent);
                            break;
                        case 4:
                            Intent exerciseIntent = new Intent(PersonalHealthRecords.this, ExerciseActivity.class);
                            startActivity(exerciseIntent);
                            break;
                        case 5:
                            Intent immunizationIntent = new Intent(PersonalHealthRecords.this, ImmunizationsActivity.class);
                            startActivity(immunizationIntent);
                            break;
                        case 6:
                            Intent procedureIntent = new Intent(PersonalHealthRecords.this, ProceduresActivity.class);
                            startActivity(procedureIntent);
                            break;
                        case 7:
                            Intent familyHistoryIntent = new Intent(PersonalHealthRecords.this, FamilyHistoryActivity.class);
                            startActivity(familyHistoryIntent);
                            break;
                        case 8:
                            Intent medicalRecords = new Intent(PersonalHealthRecords.this, MedicalRecords.class);
                            startActivity(medicalRecords);

                            break;
                        case 9:
                            // medicalSummaryUrl() is already the user's report page; the URL
                            // here must stay the same as in the eleven-row switch below.
                            String baseUrl = user.medicalSummaryUrl();
                            String userID = user.getUserId();
                            baseUrl = baseUrl.replace(baseUrl.split("/")[3] + "/resources/", "");

                            Intent summary = new Intent(PersonalHealthRecords.this, MedicalSummaryActivity.class);
                            summary.putExtra("medicalSummary",baseUrl);
                            startActivity(summary);


                            break;

                    }
                }
            });
        }else{
            // Eleven-row mapping used when covidOptions has text; positions follow the full label
            // array, with 4 opening laboratory results and 10 opening the summary.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            Intent apptsIntent = new Intent(PersonalHealthRecords.this, MedicationsActivity.class);
                            startActivity(apptsIntent);
                            break;
                        case 1:
                            if(getResources().getString(R.string.newlook).equals("true")){
                                startActivity(new Intent(PersonalHealthRecords.this, com.jalmeren.jalmeren.activities.Enhancement.AllergiesEnhancedActivity.class));
                            }else{
                                Intent allergiesIntent = new Intent(PersonalHealthRecords.this, AllergiesActivity.class);
                                startActivity(allergiesIntent);
                            }
                            break;
                        case 2:
                            Intent conditionsIntent = new Intent(PersonalHealthRecords.this, ConditionsActivity.class);
                            startActivity(conditionsIntent);
                            break;
                        case 3:
                            Intent vitalIntent = new Intent(PersonalHealthRecords.this, VitalsActivity.class);
                            startActivity(vitalIntent);
                            break;
                        case 4:
                            Intent laboratory = new Intent(PersonalHealthRecords.this, LaboratoryResultActivity.class);
                            startActivity(laboratory);
                            break;
                        case 5:
                            Intent exerciseIntent = new Intent(PersonalHealthRecords.this, ExerciseActivity.class);
                            startActivity(exerciseIntent);
                            break;
                        case 6:
                            Intent immunizationIntent = new Intent(PersonalHealthRecords.this, ImmunizationsActivity.class);
                            startActivity(immunizationIntent);
                            break;
                        case 7:
                            Intent procedureIntent = new Intent(PersonalHealthRecords.this, ProceduresActivity.class);
                            startActivity(procedureIntent);
                            break;
                        case 8:
                            Intent familyHistoryIntent = new Intent(PersonalHealthRecords.this, FamilyHistoryActivity.class);
                            startActivity(familyHistoryIntent);
                            break;
                        case 9:
                            Intent medicalRecords = new Intent(PersonalHealthRecords.this, MedicalRecords.class);
                            startActivity(medicalRecords);
                            break;
                        case 10:
                            String burl = user.medicalSummaryUrl();
                            String buserID = user.getUserId();
                            // Same trimming as in the ten-row switch, so both layouts pass the
                            // same summary address.
                            burl = burl.replace(burl.split("/")[3] + "/resources/", "");

                            Intent bsummary = new Intent(PersonalHealthRecords.this, MedicalSummaryActivity.class);
                            bsummary.putExtra("medicalSummary",burl);
                            startActivity(bsummary);


                            break;

                    }
                }
            });
        }


        // E-prescribing registration runs only when ePrescriptionType is 1.
        if(Engine.getInstance().ePrescriptionType == 1){
            if(getIntent().hasExtra("fromAssessment")){

                // Both values stay empty when their extras are missing, and the check below then
                // skips the call.
                String patientEmail = "";
                String patientID = "";


                if(getIntent().hasExtra("patientId")){
                    patientEmail = getIntent().getStringExtra("patientId");
                }

                if(getIntent().hasExtra("patientUserId")){
                    patientID = getIntent().getStringExtra("patientUserId");
                }


                // Registers only when both values are non-empty and the alreadyAddedDoseSpot extra
                // is absent; patientID becomes the request's user id and patientEmail its
                // username.
                if(!TextUtils.isEmpty(patientID) && !TextUtils.isEmpty(patientEmail)  && !getIntent().hasExtra("alreadyAddedDoseSpot")){
                    doDoseSpotAddPatient(patientID,patientEmail);
                }


            }else {
                // Outside the assessment flow, the logged-in user is registered unless Engine's
                // doseSpotPatientID flag is already true.
                if(!Engine.getInstance().doseSpotPatientID){
                    doDoseSpotAddPatient(Engine.getInstance().user_iD,Engine.getInstance().loginUserId);

                }
            }

        }

    }

    /**
     * Maps position 0 to MedicalRecords; any other position does nothing.
     */
    private void openMedicalRecords(AdapterView parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent medicalRecords = new Intent(PersonalHealthRecords.this, MedicalRecords.class);
                startActivity(medicalRecords);
                break;

        }

    }

    // Registers the patient with DoseSpot
    private void doDoseSpotAddPatient(String userId,String loginUserID){
        // The dialog is shown before the asynchronous call and dismissed in both callbacks.
        showLoading(Engine.getInstance().getLocalizedString("kMsgLoading", "Loading..."));
        DoseSpotAddUser doseSpotAddUser = new DoseSpotAddUser();
        doseSpotAddUser.setOemID(Integer.valueOf("398"));
        doseSpotAddUser.setUsername(loginUserID);
        doseSpotAddUser.setUserID(userId);

        serviceHandler.doseSpotAddPatient(doseSpotAddUser, new DataListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoading();

                // Only the user's own registration stores a result: the response id is passed as
                // text to Engine.profileUpdate with 2 as the second argument. A registration made
                // for an assessment patient keeps nothing.
                if(!getIntent().hasExtra("fromAssessment")){
                    // The success payload is cast directly to DoseSpotAddProviderResponse.
                    DoseSpotAddProviderResponse doseSpotAdd = (DoseSpotAddProviderResponse) data;
                    Engine.getInstance().profileUpdate(context,2,doseSpotAdd.getId().toString());
                }

            }

            @Override
            public void onFailure(String message) {
                // On failure the dialog closes and nothing is retried or shown.
                dismissLoading();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts Engine's inactivity timer before normal dispatch, so the timer
        // counts from the last interaction.
        Engine.getInstance().timeHandlingStart(context);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen with Engine's timer each time it returns to the foreground.
        Engine.getInstance().setTimercontext(context);

        // Only when a security PIN is set and the timer has already expired is the PIN dialog
        // opened immediately.
        if (!TextUtils.isEmpty(Engine.getInstance().securityPinCode)){
            if (Engine.getInstance().timeOver){
                Engine.getInstance().immediateStartDialog(context);
            }else {
                Engine.getInstance().timeOver = false;
            }
        }
    }

    /**
     * This and the four overrides below are BaseNewView hooks that this screen leaves empty.
     */
    @Override
    protected void handleDateEntry(Calendar calendar) {

    }

    @Override
    protected void handleWeightEntry(String weight) {

    }

    @Override
    protected void handleHeightEntry(String height) {

    }

    @Override
    protected void clinicreaded(String id) {

    }

    @Override
    protected void permission(String message) {

    }
}
