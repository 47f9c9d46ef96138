package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

/**
 * What a provider can do for one of the patients the "My patients" tab lists (extra
 * "patientDetails", a PatientListModel.ClinicPatientList): send an assessment, forms and documents
 * or education material, see the patient's visit history (the four modes of EncounterListingActivity,
 * each given the patient's id as "patientId") and keep private notes on the patient.
 */
public class PatientInteractionActivity extends BaseNewView {
    PatientListModel.ClinicPatientList patient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_interaction);
        // The "patientDetails" extra is required. Without it patient is null and the next line
        // throws.
        patient = (PatientListModel.ClinicPatientList) getIntent().getSerializableExtra("patientDetails");
        // A missing first or last name prints as "null" in the title.
        String name = patient.getFirstName() + " " + patient.getLastName();
        title.setText(name);
        ((TextView) findViewById(R.id.txtPatientName)).setText(name);
        imgBack.setOnClickListener(view -> finish());

        findViewById(R.id.txtSendAssessment).setOnClickListener(view -> openListing("isSendAssessments"));
        findViewById(R.id.txtFormsDocuments).setOnClickListener(view -> openListing("isFormsAndDocuments"));
        findViewById(R.id.txtEducationMaterial).setOnClickListener(view -> openListing("isSendConditionMaterial"));
        // No mode extra, so EncounterListingActivity shows the patient's visits.
        findViewById(R.id.txtVisitHistory).setOnClickListener(view -> openListing(null));
        findViewById(R.id.txtPrivateNotes).setOnClickListener(view -> {
            Intent intent = new Intent(this, ProviderPrivateNotesActivity.class);
            intent.putExtra("patientId", patient.getPatientID());
            // The name is passed along so the notes screen does not have to look it up again.
            intent.putExtra("patientName", name);
            startActivity(intent);
        });
    }

    /** mode is the extra whose presence picks the listing's mode; null lists the patient's visits */
    private void openListing(String mode) {
        Intent intent = new Intent(this, EncounterListingActivity.class);
        if (mode != null)
            intent.putExtra(mode, 1);
        intent.putExtra("patientId", patient.getPatientID());
        startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch restarts the Engine's time handling before the event is dispatched.
        Engine.getInstance().timeHandlingStart(this);
        return super.dispatchTouchEvent(ev);
    }
}
