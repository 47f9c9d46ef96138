/*
 * Shows the medications from the prescription JSON held in the Engine singleton and sends the ones
 * the provider checks as a custom prescription order. Patient and delivery details come from the
 * encounter's extra-data JSON, and doctor details come from the Engine profile. When the server
 * answers with status 200, the same checked medications and the pharmacy are written as plain text
 * into the encounter's visit summary, together with an electronic signature line. The updated
 * encounter is then sent back, and the activity finishes with RESULT_OK. The adapter's
 * prescription model and the encounter passed in the intent are the state that all of these steps
 * share.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.SFTPPrescriptionAdapter;
import com.jalmeren.jalmeren.ProviderBlock.Model.CustomPrescription;
import com.jalmeren.jalmeren.ProviderBlock.Model.SFTPPrescriptionModel;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.newModel.VisitSummary;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFTPPrescriptionActivity extends BaseNewView {

    Activity activity;
    Context context;
    RecyclerView rvSFTPPrescription;
    /**
     * Set only when the stored prescription has at least one custom medication; while it is null,
     * the Prescribe action does nothing, and addToEncounter reads the pharmacy from it.
     */
    SFTPPrescriptionAdapter adapter;
    ServiceHandler serviceHandler;
    /**
     * Read from the "Encounter" intent extra. Its extra data feeds the patient fields and patient
     * state, and its visit-summary JSON is extended after a prescription succeeds.
     */
    Encounters.EncounterList encounter;
    /**
     * Written as a side effect of getLicenceNumber and read right after it when the doctor info is
     * built, so getLicenceNumber must run first.
     */
    String licenceState = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sftpprescription);
        initial();
        onClick();
    }

    private void onClick() {
        // Finishing here sets no result, so the caller receives Android's default RESULT_CANCELED.
        imgBack.setOnClickListener((view) -> finish());
        txtNext.setOnClickListener((view) -> addToPrescribe());
    }

    private void initial() {
        activity = this;
        context = this;
        serviceHandler = new ServiceHandler(activity);
        // May be null when the extra is absent; the encounter-update path only runs when it is
        // non-null.
        encounter = (Encounters.EncounterList) getIntent().getSerializableExtra("Encounter");
        rvSFTPPrescription = findViewById(R.id.rvSFTPPrescription);
        rvSFTPPrescription.setLayoutManager(new LinearLayoutManager(context));


        title.setText(getIntent().getStringExtra("title"));
        txtNext.setText("Prescribe");

        txtNext.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.back_icon_w);

        // With no stored prescription JSON, no adapter is created and the list stays empty.
        if (!TextUtils.isEmpty(Engine.getInstance().SFTPPres)) {
            Gson gson = new Gson();
            SFTPPrescriptionModel prescription = gson.fromJson(Engine.getInstance().SFTPPres, SFTPPrescriptionModel.class);
            Log.e("", "");
            // An empty medication list also leaves the adapter null, so pressing Prescribe does
            // nothing.
            if (prescription.getCustomMedication().size() > 0) {
                adapter = new SFTPPrescriptionAdapter(activity, context, prescription);
                rvSFTPPrescription.setAdapter(adapter);
            }
        }
    }

    /**
     * Builds the plain-text e-prescription from the medications sent to the server and passes it
     * to encounterUpdate. Two medications give "A\nDirection of use: d1\nRefill:
     * r1\n\nB\nDirection of use: d2\nRefill: r2", followed by the pharmacy block. If the list is
     * empty or there is no encounter, nothing is saved and the screen stays open.
     */
    private void addToEncounter(List<SFTPPrescriptionModel.CustomMedication> medicationPrescribed) {
        StringBuilder prescription = new StringBuilder();
        SFTPPrescriptionModel.Pharmacy pharmacy = adapter.prescription.getPharmacy();
        if (medicationPrescribed.size() > 0 && encounter != null) {
            for (SFTPPrescriptionModel.CustomMedication r : medicationPrescribed) {
                // Puts a blank-line separator between entries but never before the first one.
                if (!TextUtils.isEmpty(prescription))
                    prescription.append("\n\n");
                prescription.append(r.getName());
                prescription.append("\n");
                prescription.append("Direction of use: ");
                prescription.append(r.getDirection());
                prescription.append("\n");
                prescription.append("Refill: ");
                prescription.append(r.getRefills().getValue());
            }
            // The pharmacy block is added once, after all medications, and uses the pharmacy from
            // the adapter's prescription.
            prescription.append("\n\n");
            prescription.append("Pharmacy: ");
            prescription.append(pharmacy.getName());
            prescription.append("\n");
            prescription.append("Address: ");
            prescription.append(pharmacy.getAddress());
            prescription.append("\n");
            prescription.append("Phone: ");
            prescription.append(pharmacy.getPhone());
            prescription.append(" ");
            prescription.append("Fax: ");
            prescription.append(pharmacy.getFax());

            encounterUpdate(prescription);
        }
    }

    /**
     * Collects the checked medications, builds the CustomPrescription request from the patient,
     * delivery and doctor data, and sends it. If nothing is checked, the request is still sent,
     * but on success addToEncounter skips the summary because the list is empty.
     */
    private void addToPrescribe() {
        if (adapter == null)
            return;
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());

        String formattedDate = df.format(c);
        List<SFTPPrescriptionModel.CustomMedication> presData = new ArrayList<>();
        for (SFTPPrescriptionModel.CustomMedication inv : adapter.prescription.getCustomMedication()) {
            if (inv.isCheck()) {
                // Stamps the written date on the adapter's own medication objects as epoch
                // milliseconds in a decimal string; the same objects later go into the
                // visit-summary text.
                inv.setWrittenDate(String.valueOf(Calendar.getInstance().getTimeInMillis()));
                presData.add(inv);
            }
        }

        CustomPrescription customPrescription = new CustomPrescription();
        CustomPrescription.Data data = new CustomPrescription.Data();
        CustomPrescription.PatientInfo patientInfo = new CustomPrescription.PatientInfo();
        CustomPrescription.Delivery delivery = new CustomPrescription.Delivery();
        CustomPrescription.DoctorInfo doctorInfo = new CustomPrescription.DoctorInfo();
        SFTPPrescriptionModel.Config confgData;

        // A JSON error here skips the remaining setters, and no request is sent.
        try {
            // Patient and delivery fields are filled from the same keys. Name, email, phone, birth
            // date and allergies fall back to "-" when the key is absent or empty.
            JSONObject jsonObject = new JSONObject(encounter.getExtraData());
            //Patient
            if (jsonObject.has("firstName")) {
                patientInfo.setFirstName(TextUtils.isEmpty(jsonObject.getString("firstName")) ? "-" : jsonObject.getString("firstName"));
                delivery.setRecipientFirstName(TextUtils.isEmpty(jsonObject.getString("firstName")) ? "-" : jsonObject.getString("firstName"));
            } else {
                patientInfo.setFirstName("-");
                delivery.setRecipientFirstName("-");
            }

            if (jsonObject.has("lastName")) {
                patientInfo.setLastName(TextUtils.isEmpty(jsonObject.getString("lastName")) ? "-" : jsonObject.getString("lastName"));
                delivery.setRecipientLastName(TextUtils.isEmpty(jsonObject.getString("lastName")) ? "-" : jsonObject.getString("lastName"));
            } else {
                patientInfo.setLastName("-");
                delivery.setRecipientLastName("-");
            }

            if (jsonObject.has("email")) {
                patientInfo.setPatientEmail(TextUtils.isEmpty(jsonObject.getString("email")) ? "-" : jsonObject.getString("email"));
                delivery.setRecipientEmail(TextUtils.isEmpty(jsonObject.getString("email")) ? "-" : jsonObject.getString("email"));
            } else {
                patientInfo.setPatientEmail("-");
                delivery.setRecipientEmail("-");
            }

            if (jsonObject.has("phone")) {
                patientInfo.setPatientPhone(TextUtils.isEmpty(jsonObject.getString("phone")) ? "-" : jsonObject.getString("phone"));
                delivery.setRecipientPhone(TextUtils.isEmpty(jsonObject.getString("phone")) ? "-" : jsonObject.getString("phone"));
            } else {
                patientInfo.setPatientPhone("-");
                delivery.setRecipientPhone("-");
            }
            if (jsonObject.has("dateOfBirth"))
                patientInfo.setPatientDob(TextUtils.isEmpty(jsonObject.getString("dateOfBirth")) ? "-" : jsonObject.getString("dateOfBirth"));
            else
                patientInfo.setPatientDob("-");

            if (jsonObject.has("allergies"))
                patientInfo.setAllergies(TextUtils.isEmpty(jsonObject.getString("allergies")) ? "-" : jsonObject.getString("allergies"));
            else
                patientInfo.setAllergies("-");

            // The codes "0", "1" and "2" map to M, F and O. Any other value sets an empty gender,
            // and a missing key leaves gender unset.
            if (jsonObject.has("gender")) {
                String gender = "";
                if (jsonObject.getString("gender").equals("0"))
                    gender = "M";
                else if (jsonObject.getString("gender").equals("1"))
                    gender = "F";
                else if (jsonObject.getString("gender").equals("2"))
                    gender = "O";
                patientInfo.setGender(gender);

            }


            // Address parts fall back to a single space instead of "-", both when the key is
            // absent and when the value is empty.
            if (jsonObject.has("address")) {
                patientInfo.setAddress(TextUtils.isEmpty(jsonObject.getString("address")) ? " " : jsonObject.getString("address"));
                delivery.setAddress(TextUtils.isEmpty(jsonObject.getString("address")) ? " " : jsonObject.getString("address"));
            } else {
                patientInfo.setAddress(" ");
                delivery.setAddress(" ");
            }

            if (jsonObject.has("state")) {
                patientInfo.setState(TextUtils.isEmpty(jsonObject.getString("state")) ? " " : jsonObject.getString("state"));
                delivery.setState(TextUtils.isEmpty(jsonObject.getString("state")) ? " " : jsonObject.getString("state"));
            } else {
                patientInfo.setState(" ");
                delivery.setState(" ");
            }

            if (jsonObject.has("city")) {
                patientInfo.setCity(TextUtils.isEmpty(jsonObject.getString("city")) ? " " : jsonObject.getString("city"));
                delivery.setCity(TextUtils.isEmpty(jsonObject.getString("city")) ? " " : jsonObject.getString("city"));
            } else {
                patientInfo.setCity(" ");
                delivery.setCity(" ");
            }

            if (jsonObject.has("country")) {
                patientInfo.setCountry(TextUtils.isEmpty(jsonObject.getString("country")) ? " " : jsonObject.getString("country"));
                delivery.setCountry(TextUtils.isEmpty(jsonObject.getString("country")) ? " " : jsonObject.getString("country"));
            } else {
                patientInfo.setCountry(" ");
                delivery.setCountry(" ");
            }

            if (jsonObject.has("zip")) {
                patientInfo.setZipCode(TextUtils.isEmpty(jsonObject.getString("zip")) ? " " : jsonObject.getString("zip"));
                delivery.setZipCode(TextUtils.isEmpty(jsonObject.getString("zip")) ? " " : jsonObject.getString("zip"));
            } else {
                patientInfo.setZipCode(" ");
                delivery.setZipCode(" ");
            }

            // Shipping preference is always "standard"; the extra data has no field for it.
            delivery.setShippingPreference("standard");

            //Doctor
            doctorInfo.setFirstName(TextUtils.isEmpty(Engine.getInstance().user_firstName) ? "-" : Engine.getInstance().user_firstName);
            // Doctor fields come from the logged-in user's profile in Engine, with the same "-" or
            // single-space fallbacks as the patient fields.
            doctorInfo.setLastName(TextUtils.isEmpty(Engine.getInstance().user_lastName) ? "-" : Engine.getInstance().user_lastName);
            doctorInfo.setDoctorEmail(TextUtils.isEmpty(Engine.getInstance().user_emailID) ? "-" : Engine.getInstance().user_emailID);
            doctorInfo.setDoctorPhone(TextUtils.isEmpty(Engine.getInstance().phone_number) ? "-" : Engine.getInstance().phone_number);
            doctorInfo.setNpi(TextUtils.isEmpty(Engine.getInstance().npi) ? "-" : Engine.getInstance().npi);
            doctorInfo.setAddress(TextUtils.isEmpty(Engine.getInstance().user_address) ? " " : Engine.getInstance().user_address);
            doctorInfo.setCountry(TextUtils.isEmpty(Engine.getInstance().user_country) ? " " : Engine.getInstance().user_country);
            doctorInfo.setCity(TextUtils.isEmpty(Engine.getInstance().user_city) ? " " : Engine.getInstance().user_city);
            doctorInfo.setState(TextUtils.isEmpty(Engine.getInstance().user_state) ? " " : Engine.getInstance().user_state);
            doctorInfo.setZipCode(TextUtils.isEmpty(Engine.getInstance().user_zipcode) ? " " : Engine.getInstance().user_zipcode);
            // Each call to getLicenceNumber repeats the lookup and resets licenceState, so the
            // state used on the next line comes from the last call.
            doctorInfo.setMedicalLicenseNumber(TextUtils.isEmpty(getLicenceNumber()) ? "-" : getLicenceNumber());
            doctorInfo.setMedicalLicenseState(!TextUtils.isEmpty(licenceState) ? licenceState : "-");
            doctorInfo.setDegree(!TextUtils.isEmpty(Engine.getInstance().user_Degrees) ? Engine.getInstance().user_Degrees : " ");

            // The config is passed through unchanged from the stored prescription model.
            confgData = adapter.prescription.getConfig();

            data.setDelivery(delivery);
            // The order memo is always sent as "PAID".
            data.setOrderMemo("PAID");
            data.setPatientInfo(patientInfo);
            data.setDoctorInfo(doctorInfo);
            data.setMedicationPrescribed(presData);
            customPrescription.setData(data);
            customPrescription.setConfig(confgData);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The loading indicator appears only after the request object is fully built.
        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));

        // On status 200, the same checked list goes on to the encounter update. Any other status
        // shows the server's message, and a null response only hides the loader.
        serviceHandler.addCustomPrescription(Engine.getInstance().user_iD, customPrescription, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                CustomPrescription.PrescriptionResponse customPrescription = (CustomPrescription.PrescriptionResponse) object;
                dismissLoading();
                if (customPrescription != null) {
                    if (customPrescription.getStatusCode() == 200) {
                        addToEncounter(presData);
                    } else
                        Toast.makeText(context, customPrescription.getData().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Merges the prescription text into the encounter's visit summaries, builds the signature,
     * copies the encounter into an update object and sends it. The activity finishes with
     * RESULT_OK only if that update succeeds.
     */
    private void encounterUpdate(StringBuilder prescription) {
        List<VisitSummary> listVisit = new ArrayList<>();
        if (encounter != null)
            if (encounter.getresponseVisitSummary() != null) {
                try {
                    if (!TextUtils.isEmpty(encounter.getresponseVisitSummary())) {
                        // Each array element is parsed into a VisitSummary with Gson. If the JSON
                        // is malformed, any entries parsed before the error stay in the list.
                        JSONArray jArry = new JSONArray(encounter.getresponseVisitSummary());
                        for (int i = 0; i < jArry.length(); i++) {
                            Gson gson = new Gson();
                            VisitSummary visit = gson.fromJson(jArry.get(i).toString(), VisitSummary.class);
                            listVisit.add(visit);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        boolean isOpenThreadSummary = false;
        // Status 2 counts as closed. In an open encounter the last summary is reused and
        // overwritten; a closed one gets a fresh summary. For example, with three summaries and
        // status 1, index 2 is replaced; with status 2, a fourth is appended.
        if (encounter != null)
            isOpenThreadSummary = encounter.getStatus() != 2;

        VisitSummary visitSummary;
        if (listVisit.size() == 0)
            visitSummary = new VisitSummary();
        else if (isOpenThreadSummary)
            visitSummary = listVisit.get(listVisit.size() - 1);
        else
            visitSummary = new VisitSummary();

        // Only these fields are overwritten, so a reused summary keeps every other value it
        // already had.
        visitSummary.setProviderFullName(Engine.getInstance().userNameTrim());
        visitSummary.setEPrescription(prescription.toString());

        visitSummary.setProviderId(Engine.getInstance().email);

        visitSummary.setType("visitSummary");
        String date = "";

        try {
            // Formats the current time with the clinic's pattern in GMT and appends " GMT". An
            // invalid or missing pattern is caught, and the date stays empty.
            SimpleDateFormat gmtFormat = new SimpleDateFormat(Engine.getInstance().clinicTimeFormat, Locale.getDefault());
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            java.util.Date today = new java.util.Date();
            date = gmtFormat.format(today) + " " + "GMT";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to "CA" when the patient state cannot be read.
        String patientState = getPatientState();
        boolean isStateLicense = false;
        String signedLicense = "";
        try {
            // License data is a JSON array of {state: {license, expiration}} objects
            JSONArray jBlockArray = new JSONArray(Engine.getInstance().getAsString(Engine.getInstance().user_licenseNumber));
            // The first entry keyed by the patient's state wins. For state "TX" and
            // {"TX":{"license":"A1","expiration":"E"}}, signedLicense becomes "TX License: A1
            // Expiration: E".
            if (jBlockArray.length() > 0) {
                for (int i = 0; i < jBlockArray.length(); i++) {
                    JSONObject objectStateLicense = new JSONObject(jBlockArray.get(i).toString());
                    if (objectStateLicense.has(patientState)) {
                        JSONObject jObj = new JSONObject(objectStateLicense.getString(patientState));
                        // If the "license" key is missing but an expiration is present,
                        // signedLicense starts with " Expiration: " alone.
                        if (jObj.has("license"))
                            signedLicense = patientState + " License: " + jObj.getString("license");
                        if (jObj.has("expiration"))
                            if (!TextUtils.isEmpty(jObj.getString("expiration")))
                                signedLicense = signedLicense + " Expiration: " + jObj.getString("expiration");
                        isStateLicense = true;
                        break;
                    }
                }
            } else {
                // An empty array means there are no per-state entries, so the raw stored license
                // value is used; isStateLicense stays false.
                patientState = Engine.getInstance().user_state;
                signedLicense = Engine.getInstance().getAsString(Engine.getInstance().user_licenseNumber);
            }
        } catch (JSONException e) {
            // A license value that is not a JSON array, such as a bare number, falls back to the
            // raw stored value.
            signedLicense = Engine.getInstance().getAsString(Engine.getInstance().user_licenseNumber);
            e.printStackTrace();
        }

        // A state match always signs with signedLicense, whatever the preference. Without a match,
        // the "Clinic_showProviderLicense" preference adds an NPI line. The date is added only in
        // the two branches without a match.
        if (isStateLicense && restorePreferencesBoolean("Clinic_showProviderLicense")) {
            visitSummary.setElectricSign("Electronically signed by: " + Engine.getInstance().user_Names + "\n" + signedLicense);
        } else if (restorePreferencesBoolean("Clinic_showProviderLicense")) {
            visitSummary.setElectricSign("Electronically signed by: " + Engine.getInstance().user_Names + "\n" + "NPI: " + Engine.getInstance().getAsString(Engine.getInstance().npi) +
                    "\n" + "License Number: " + Engine.getInstance().getAsString(Engine.getInstance().user_licenseNumber) + "\n" + date);
        } else if (isStateLicense) {
            visitSummary.setElectricSign("Electronically signed by: " + Engine.getInstance().user_Names + "\n" + signedLicense);
        } else {
            visitSummary.setElectricSign("Electronically signed by: " + Engine.getInstance().user_Names + "\n" + "License Number: " + Engine.getInstance().getAsString(Engine.getInstance().user_licenseNumber) + "\n" + date);
        }

        // Placement mirrors the earlier selection: add the first summary, replace the last in an
        // open encounter, or append in a closed one.
        if (listVisit.size() == 0)
            listVisit.add(visitSummary);
        else if (isOpenThreadSummary)
            listVisit.set(listVisit.size() - 1, visitSummary);
        else listVisit.add(listVisit.size(), visitSummary);

        // Copies the encounter field by field into the update object. The user id comes from
        // Engine rather than the encounter, and the visit summaries are replaced with the merged
        // list.
        Encounters.EncounterSummaryList encounterList = new Encounters.EncounterSummaryList();
        encounterList.setAssessment(encounter.getAssessment());
        encounterList.setAssessmentID(encounter.getAssessmentID());
        encounterList.setAssessmentName(encounter.getAssessmentName());
        encounterList.setAttendingProviderID(encounter.getAttendingProviderID());
        encounterList.setClinicID(encounter.getClinicID());
        encounterList.setCompanyCode(encounter.getCompanyCode());
        encounterList.setConfig(encounter.getConfig());
        encounterList.setCptCode(encounter.getCptCode());
        encounterList.setCreated(encounter.getCreated());
        encounterList.setDiagnosis(encounter.getDiagnosis());
        encounterList.setEmployeeCode(encounter.getEmployeeCode());
        encounterList.setEncounterID(encounter.getEncounterID());
        encounterList.setEncounterId(encounter.getEncounterId());
        encounterList.setEndPoint(encounter.getEndPoint());
        encounterList.setExtraData(encounter.getExtraData());
        encounterList.setFee(encounter.getFee());
        encounterList.setGender(encounter.getGender());
        encounterList.setIcd10(encounter.getIcd10());
        encounterList.setCptCode(encounter.getCptCode());
        encounterList.setUserID(Engine.getInstance().user_iD);
        encounterList.setInterview(encounter.getInterview());
        encounterList.setLanguage(encounter.getLanguage());
        encounterList.setLocation(encounter.getLocation());
        encounterList.setMeeting(encounter.getMeeting());
        encounterList.setMeetingID(encounter.getMeetingID());
        encounterList.setPatientID(encounter.getPatientID());
        encounterList.setPharmacyCode(encounter.getPharmacyCode());
        encounterList.setPharmacyID(encounter.getPharmacyID());
        encounterList.setProcessed(encounter.getProcessed());
        encounterList.setPromoCode(encounter.getPromoCode());
        encounterList.setProtocolID(encounter.getProtocolID());
        encounterList.setProviderID(encounter.getProviderID());
        encounterList.setProviderInitiated(encounter.getProviderInitiated());
        encounterList.setRating(encounter.getRating());
        encounterList.setReferralCode(encounter.getReferralCode());
        encounterList.setSnomed(encounter.getSnomed());
        encounterList.setState(encounter.getState());
        encounterList.setStatus(encounter.getStatus());
        encounterList.setSubmitterID(encounter.getSubmitterID());
        encounterList.setSymptoms(encounter.getSymptoms());
        encounterList.setTreatment(encounter.getTreatment());
        encounterList.setType(encounter.getType());
        encounterList.setVisitSummary(listVisit);


        showLoading(Engine.getInstance().setLanguageValue("kMsgLoading"));
        // On success the activity returns RESULT_OK to its caller. On failure it only hides the
        // loader, shows no message and stays open.
        serviceHandler.encounterUpdateSummary(encounterList, new DataListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                SFTPPrescriptionActivity.this.finish();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }

    /**
     * Reads "patientState" from the encounter's extra data. It returns "CA" when there is no
     * encounter, the extra data is empty, the key is missing or the JSON is invalid.
     */
    String getPatientState() {
        String patientState = "CA";
        if (encounter != null && !TextUtils.isEmpty(encounter.getExtraData())) {
            try {
                JSONObject jsonObject = new JSONObject(encounter.getExtraData());
                if (jsonObject.has("patientState"))
                    patientState = jsonObject.getString("patientState");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return patientState;
    }

    /**
     * Returns the license number for the patient's state and sets licenceState to match.
     * licenceState is the patient state only when the matching entry has a "license"; otherwise it
     * stays the user's own state.
     */
    String getLicenceNumber() {
        // License data is a JSON array of {state: {license, expiration}} objects
        licenceState = Engine.getInstance().user_state;
        String licenseNumber = "";
        try {
            JSONArray jUserLicenseArray = new JSONArray(Engine.getInstance().getAsString(Engine.getInstance().user_licenseNumber));
            if (jUserLicenseArray.length() > 0) {
                for (int i = 0; i < jUserLicenseArray.length(); i++) {
                    JSONObject jObjForLicense = new JSONObject(jUserLicenseArray.get(i).toString());
                    // getPatientState parses the extra data again on every call. A match without a
                    // "license" key breaks with an empty number, which the caller turns into "-".
                    if (jObjForLicense.has(getPatientState())) {
                        JSONObject licenseObj = new JSONObject(jObjForLicense.getString(getPatientState()));
                        if (licenseObj.has("license")) {
                            licenceState = getPatientState();
                            licenseNumber = licenseObj.getString("license");
                        }
                        break;
                    }
                }
            } else {
                // An empty array, or a value that is not an array, returns the raw stored license
                // value while licenceState stays the user's state.
                licenseNumber = Engine.getInstance().getAsString(Engine.getInstance().user_licenseNumber);
            }
        } catch (JSONException e) {
            licenseNumber = Engine.getInstance().getAsString(Engine.getInstance().user_licenseNumber);
            e.printStackTrace();
        }
        return licenseNumber;
    }
}
