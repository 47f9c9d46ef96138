/*
 * Edits one encounter's visit note and stores it as the encounter's visit summary. Notes, the
 * three code strings and four row lists live in fields. The education, referral and sick-slip
 * lists always start with a placeholder row; the e-prescription list has none. loadSummary fills
 * these fields from the latest stored summary while the encounter is open. Child screens report
 * back through onActivityResult, and the list rows change through the public move/remove methods.
 * save drops the placeholders, replaces or appends the summary, copies the encounter into an
 * update object through Gson and sends it.
 */
package com.jalmeren.jalmeren.ProviderBlock.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.HandlingServices.DataListener;
import com.jalmeren.jalmeren.HandlingServices.ServiceHandler;
import com.jalmeren.jalmeren.ProviderBlock.Adapter.EPrescriptionNoteAdapter;
import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.activities.newview.PrescriptionsActivity;
import com.jalmeren.jalmeren.adapters.EducationMaterialAdapter;
import com.jalmeren.jalmeren.adapters.viewholders.SlipReferralAdapter;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.newModel.VisitSummary;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The provider's visit note for one encounter (extra "Encounter"): notes for the patient (smart
 * notes can be inserted), ICD-10 / CPT / SNOMED codes, education material, patient referrals, sick
 * slips, lab tests and the e-prescription; Save stores them as the encounter's visit summary
 * (Encounters/Update). Callers: ReassigningActivity (the encounter already carries the new provider,
 * extras "reassignProvider", "Notes", "ReAssign"), PrescriptionsActivity ("isFromPrescriptions":
 * the prescriptions as text) and the specialists list ("clinicId").
 */
public class ProviderNotesActivity extends BaseNewView {
    /**
     * These request codes are distinct so onActivityResult can tell which child screen answered.
     * The result codes differ per screen: smart notes use 2, education uses 511 and the others use
     * RESULT_OK.
     */
    static final int REQUEST_SMART_NOTES = 41;
    static final int REQUEST_CODES = 42;
    static final int REQUEST_EDUCATION = 43;
    static final int REQUEST_EPRESCRIBE = 44;
    /** the placeholder rows the adapters show as a grey prompt (their text holds "Tap") */
    static final String TAP_EDUCATION = "Tap to add education material";
    static final String TAP_REFERRAL = "Tap to add a patient referral";
    static final String TAP_SICK_SLIP = "Tap to add a sick slip";

    Context context;
    ServiceHandler serviceHandler;
    Encounters.EncounterList encounter;
    EditText edtNotes;
    TextView txtICD10, txtCPT, txtSNOMED;
    /**
     * Each code type is held as one ", "-separated string and is empty when none is chosen; join
     * keeps the entries unique.
     */
    String icd10 = "", cpt = "", snomed = "";
    /**
     * Index 0 of this list and of the next two is always the placeholder row.
     * removeEducationMaterials refuses to remove it, and save drops it with withoutPrompt.
     */
    final List<VisitSummary.EducationalMaterialList> educationList = new ArrayList<>();
    final List<VisitSummary.Slip> referralList = new ArrayList<>();
    final List<VisitSummary.Slip> sickSlipList = new ArrayList<>();
    /**
     * This list has no placeholder, so every row goes into the summary, joined with newlines.
     */
    final List<String> ePrescriptionList = new ArrayList<>();
    RecyclerView rvEducation, rvReferral, rvSickSlip, rvEPrescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_notes);
        context = this;
        serviceHandler = new ServiceHandler(this);
        encounter = (Encounters.EncounterList) getIntent().getSerializableExtra("Encounter");

        edtNotes = findViewById(R.id.edtNotes);
        txtICD10 = findViewById(R.id.txtICD10);
        txtCPT = findViewById(R.id.txtCPT);
        txtSNOMED = findViewById(R.id.txtSNOMED);
        rvEducation = list(R.id.rvEducation);
        rvReferral = list(R.id.rvReferral);
        rvSickSlip = list(R.id.rvSickSlip);
        rvEPrescription = list(R.id.rvEPrescription);

        title.setText(Engine.getInstance().getLocalizedString("kVisitNote", "Visit Note"));
        ((TextView) findViewById(R.id.txtPatientName)).setText(patientName());
        TextView txtReassign = findViewById(R.id.txtReassign);
        // Once the note is reassigned, the label names the new provider and gets no click
        // listener, so reassigning again is not offered here.
        if (getIntent().hasExtra("reassignProvider")) {
            txtReassign.setText("Reassigned to " + getIntent().getStringExtra("reassignProvider"));
        } else {
            txtReassign.setText("Reassign");
            txtReassign.setOnClickListener(view -> {
                Intent intent = new Intent(context, ReassigningActivity.class);
                intent.putExtra("Encounter", encounter);
                // A missing type is sent as 0 rather than null.
                intent.putExtra("type", encounter.getType() == null ? 0 : encounter.getType());
                startActivity(intent);
                finish();
            });
        }

        // The placeholders are added before loadSummary, so they stay at index 0 and the stored
        // rows follow them.
        educationList.add(education(TAP_EDUCATION, ""));
        referralList.add(slip(TAP_REFERRAL));
        sickSlipList.add(slip(TAP_SICK_SLIP));
        loadSummary();
        // Prescription text handed over by PrescriptionsActivity is added after any stored
        // e-prescription, so the list can hold two rows that save joins with a newline.
        if (getIntent().hasExtra("isFromPrescriptions") && !TextUtils.isEmpty(getIntent().getStringExtra("isFromPrescriptions"))) {
            ePrescriptionList.add(getIntent().getStringExtra("isFromPrescriptions").trim());
        }
        rvEducation.setAdapter(new EducationMaterialAdapter(this, educationList, "education"));
        rvReferral.setAdapter(new SlipReferralAdapter(this, referralList, "referral"));
        rvSickSlip.setAdapter(new SlipReferralAdapter(this, sickSlipList, "sick"));
        rvEPrescription.setAdapter(new EPrescriptionNoteAdapter(this, ePrescriptionList, "eprescription"));
        // This runs after loadSummary so the loaded codes show up and not empty labels.
        showCodes();

        imgBack.setOnClickListener(view -> finish());
        findViewById(R.id.txtSmartNotes).setOnClickListener(view -> {
            Intent intent = new Intent(context, SmartNotesActivity.class);
            intent.putExtra("isFromProviderNotes", true);
            intent.putExtra("smartNotes", Engine.getInstance().smartNotes);
            startActivityForResult(intent, REQUEST_SMART_NOTES);
        });
        // The numbers 1, 2 and 3 select ICD-10, CPT and SNOMED. MedicalCodesActivity returns the
        // same number as "type".
        txtICD10.setOnClickListener(view -> pickCode(1));
        txtCPT.setOnClickListener(view -> pickCode(2));
        txtSNOMED.setOnClickListener(view -> pickCode(3));
        findViewById(R.id.txtLabTest).setOnClickListener(view -> showDialogLabTest());
        findViewById(R.id.txtEPrescriptionTitle).setOnClickListener(view -> moveToEPrescribe());
        findViewById(R.id.txtPrivateNotes).setOnClickListener(view -> {
            Intent intent = new Intent(context, ProviderPrivateNotesActivity.class);
            intent.putExtra("patientId", encounter.getPatientID());
            intent.putExtra("patientName", patientName());
            startActivity(intent);
        });
        findViewById(R.id.txtSaveNote).setOnClickListener(view -> save());
    }

    private RecyclerView list(int id) {
        RecyclerView rv = findViewById(id);
        rv.setLayoutManager(new LinearLayoutManager(this));
        return rv;
    }

    private static VisitSummary.EducationalMaterialList education(String title, String url) {
        VisitSummary.EducationalMaterialList item = new VisitSummary.EducationalMaterialList();
        item.setTitle(title);
        item.setUrl(url);
        return item;
    }

    private static VisitSummary.Slip slip(String name) {
        VisitSummary.Slip item = new VisitSummary.Slip();
        item.setName(name);
        item.setUrl("");
        return item;
    }

    /**
     * Any failure reading extraData, including null, gives an empty name. optString turns a
     * missing key into "", so extraData with only "firstName":"Ann" gives "Ann ".
     */
    private String patientName() {
        try {
            JSONObject extra = new JSONObject(encounter.getExtraData());
            return extra.optString("firstName") + " " + extra.optString("lastName");
        } catch (Exception e) {
            return "";
        }
    }

    /** the encounter's summaries as stored; the last one is continued while the encounter is open */
    private List<VisitSummary> summaries() {
        // The list stays empty when the encounter is null, has no stored summary text or that text
        // is not a JSON array.
        List<VisitSummary> list = new ArrayList<>();
        if (encounter != null && !TextUtils.isEmpty(encounter.getresponseVisitSummary())) {
            try {
                JSONArray array = new JSONArray(encounter.getresponseVisitSummary());
                for (int i = 0; i < array.length(); i++)
                    list.add(new Gson().fromJson(array.get(i).toString(), VisitSummary.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /** an open encounter (status not 2) shows its latest summary to continue */
    private void loadSummary() {
        List<VisitSummary> list = summaries();
        // Status 2 counts as closed: a closed encounter starts a blank note, and save then appends
        // a new summary instead of replacing the last one.
        if (list.isEmpty() || encounter.getStatus() == 2)
            return;
        VisitSummary last = list.get(list.size() - 1);
        edtNotes.setText(last.getPatientNotes());
        // Null codes become "" so that join and showCodes never show the word null.
        icd10 = TextUtils.isEmpty(last.getICD10()) ? "" : last.getICD10();
        cpt = TextUtils.isEmpty(last.getCPTCode()) ? "" : last.getCPTCode();
        snomed = TextUtils.isEmpty(last.getSnomedCode()) ? "" : last.getSnomedCode();
        // Stored rows are appended behind the placeholder added in onCreate.
        if (last.getEducationMaterial() != null) educationList.addAll(last.getEducationMaterial());
        if (last.getPatientReferral() != null) referralList.addAll(last.getPatientReferral());
        if (last.getSickSlip() != null) sickSlipList.addAll(last.getSickSlip());
        // A stored e-prescription becomes a single row, even if an earlier save joined several
        // rows with newlines.
        if (!TextUtils.isEmpty(last.getEPrescription())) ePrescriptionList.add(last.getEPrescription());
    }

    private void showCodes() {
        txtICD10.setText("ICD-10: " + icd10);
        txtCPT.setText("CPT: " + cpt);
        txtSNOMED.setText("SNOMED: " + snomed);
    }

    private void pickCode(int type) {
        Intent intent = new Intent(context, MedicalCodesActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_CODES);
    }

    /**
     * Codes are compared exactly and case-sensitively. For example, "A01, B02" plus "B02" stays
     * "A01, B02", plus "C03" becomes "A01, B02, C03", and "" plus "A01" gives "A01".
     */
    private static String join(String codes, String code) {
        if (TextUtils.isEmpty(codes)) return code;
        for (String c : codes.split(", ")) if (c.equals(code)) return codes;
        return codes + ", " + code;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A smart note replaces an empty note field; otherwise it is added on a new line below the
        // existing text.
        if (requestCode == REQUEST_SMART_NOTES && resultCode == 2 && data != null) {
            String note = edtNotes.getText().toString();
            edtNotes.setText(TextUtils.isEmpty(note) ? data.getStringExtra("MESSAGE") : note + "\n" + data.getStringExtra("MESSAGE"));
        } else if (requestCode == REQUEST_CODES && resultCode == RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            // When the "type" extra is missing it defaults to 1, so the code is added to ICD-10.
            int type = data.getIntExtra("type", 1);
            if (type == 1) icd10 = join(icd10, code);
            else if (type == 2) cpt = join(cpt, code);
            else snomed = join(snomed, code);
            showCodes();
        } else if (requestCode == REQUEST_EDUCATION && resultCode == 511 && data != null) {
            educationList.add(education(data.getStringExtra("educationTitle"), data.getStringExtra("educationUrl")));
            rvEducation.getAdapter().notifyDataSetChanged();
        } else if (requestCode == REQUEST_EPRESCRIBE && resultCode == RESULT_OK) {
            reloadEncounter();
        }
    }

    /** the e-prescription screen stored its summary: read the encounter again so Save continues it */
    private void reloadEncounter() {
        // The encounter is fetched again by the stored user id and its encounter id. On success it
        // replaces the field, so the next save builds on the summary the e-prescription screen
        // stored.
        ApiClient.buildService(context).getencounterForProvider(restorePreferences("user_iD"), String.valueOf(encounter.getEncounterID()))
                .enqueue(new Callback<Encounters.EncounterList>() {
                    @Override
                    public void onResponse(Call<Encounters.EncounterList> call, Response<Encounters.EncounterList> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            encounter = response.body();
                            List<VisitSummary> list = summaries();
                            // The rows are only replaced when the latest summary has an
                            // e-prescription; otherwise the local rows stay. On failure a toast
                            // shows and the encounter stays as it was.
                            if (!list.isEmpty() && !TextUtils.isEmpty(list.get(list.size() - 1).getEPrescription())) {
                                ePrescriptionList.clear();
                                ePrescriptionList.add(list.get(list.size() - 1).getEPrescription());
                                rvEPrescription.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Encounters.EncounterList> call, Throwable t) {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void moveToEPrescribe() {
        // as the case screen chooses: the clinic's custom e-prescription when it has one, else the drug search's
        Intent intent = new Intent(context, TextUtils.isEmpty(Engine.getInstance().SFTPPres)
                ? PrescriptionsActivity.class : SFTPPrescriptionActivity.class);
        intent.putExtra("Encounter", encounter);
        // The chosen screen reports back under REQUEST_EPRESCRIBE, which triggers reloadEncounter.
        startActivityForResult(intent, REQUEST_EPRESCRIBE);
    }

    /**
     * Opens the listing in condition-material mode with "providerNote". An education item comes
     * back with result 511 and is added in onActivityResult.
     */
    public void moveToEducationalMaterial() {
        Intent intent = new Intent(context, EncounterListingActivity.class);
        intent.putExtra("isSendConditionMaterial", 1);
        intent.putExtra("providerNote", true);
        intent.putExtra("patientId", encounter.getPatientID());
        startActivityForResult(intent, REQUEST_EDUCATION);
    }

    public void moveToPatientReferral() {
        askText(Engine.getInstance().getLocalizedString("kPatientReferral", "Patient Referral"), text -> {
            // The referral is stored as a slip named by the entered text, with an empty url,
            // behind the placeholder.
            referralList.add(slip(text));
            rvReferral.getAdapter().notifyDataSetChanged();
        });
    }

    public void moveToSickSlip() {
        askText(Engine.getInstance().getLocalizedString("kSickSlip", "Sick Slip"), text -> {
            // The sick slip is stored the same way as a referral: named by the entered text, with
            // an empty url.
            sickSlipList.add(slip(text));
            rvSickSlip.getAdapter().notifyDataSetChanged();
        });
    }

    /** a lab test to order goes into the note for the patient */
    public void showDialogLabTest() {
        // The lab test is not kept as a list of its own; it becomes a line "Lab test: ..." at the
        // end of the patient notes.
        askText(Engine.getInstance().getLocalizedString("kLabTest", "Lab Test"), text -> {
            String note = edtNotes.getText().toString();
            edtNotes.setText((TextUtils.isEmpty(note) ? "" : note + "\n") + "Lab test: " + text);
        });
    }

    /** removes a row of the list the key names; the placeholder row stays */
    public void removeEducationMaterials(int position, String key) {
        // "education", "referral" and "sick" pick those lists; any other key falls through to the
        // e-prescription list.
        List<?> list = key.equals("education") ? educationList : key.equals("referral") ? referralList
                : key.equals("sick") ? sickSlipList : ePrescriptionList;
        // Out-of-range positions are ignored, as is position 0 of the three placeholder lists. For
        // example, with [placeholder, A, B], position 0 does nothing and position 2 removes B. The
        // e-prescription list has no placeholder, so its row 0 can be removed.
        if (position < 0 || position >= list.size() || (list != ePrescriptionList && position == 0))
            return;
        list.remove(position);
        RecyclerView rv = key.equals("education") ? rvEducation : key.equals("referral") ? rvReferral
                : key.equals("sick") ? rvSickSlip : rvEPrescription;
        rv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Hands the url to Engine with the given context.
     */
    public void openURL(Context context, String title, String url, int from) {
        Engine.getInstance().openURL(context, title, url);
    }

    interface TextEntered {
        void entered(String text);
    }

    /**
     * Ok with blank or all-space text leaves the dialog open and calls nothing. Otherwise the
     * dialog closes and the callback gets the trimmed text.
     */
    private void askText(String header, TextEntered done) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.provider_note_input);
        ((TextView) dialog.findViewById(R.id.txtHeader)).setText(header);
        EditText edtBox = dialog.findViewById(R.id.edtBox);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btnOk).setOnClickListener(view -> {
            String text = edtBox.getText().toString().trim();
            if (!text.isEmpty()) {
                dialog.dismiss();
                done.entered(text);
            }
        });
        dialog.show();
    }

    /**
     * Skips index 0, the placeholder, and copies the rest. subList is only a view, so the copy
     * keeps later list edits out of the summary. The list must hold at least one element, which
     * onCreate ensures.
     */
    private static <T> List<T> withoutPrompt(List<T> list) {
        return new ArrayList<>(list.subList(1, list.size()));
    }

    /** the note becomes the encounter's visit summary: an open encounter's last one is replaced, else one is added */
    void save() {
        List<VisitSummary> list = summaries();
        boolean open = encounter.getStatus() != 2;
        // An open encounter reuses its last stored summary object, so any summary fields not set
        // below keep their stored values. A closed encounter, or one with no summary yet, gets a
        // fresh one.
        VisitSummary summary = list.isEmpty() || !open ? new VisitSummary() : list.get(list.size() - 1);
        summary.setType("visitSummary");
        summary.setProviderId(Engine.getInstance().email);
        summary.setProviderFullName(Engine.getInstance().userNameTrim());
        summary.setPatientNotes(edtNotes.getText().toString());
        summary.setICD10(icd10);
        summary.setCPTCode(cpt);
        summary.setSnomedCode(snomed);
        summary.setEducationMaterial(withoutPrompt(educationList));
        summary.setPatientReferral(withoutPrompt(referralList));
        summary.setSickSlip(withoutPrompt(sickSlipList));
        // This field is set only when rows exist. Otherwise a reused summary keeps its stored
        // value and a new one leaves it unset.
        if (!ePrescriptionList.isEmpty())
            summary.setEPrescription(TextUtils.join("\n", ePrescriptionList));
        if (getIntent().hasExtra("reassignProvider"))
            summary.setReassignProvider(getIntent().getStringExtra("reassignProvider"));
        summary.setElectricSign("Electronically signed by: " + Engine.getInstance().user_Names);
        // These two branches match the choice made when the summary was picked: a fresh summary is
        // appended, a reused one replaces the last entry.
        if (list.isEmpty() || !open)
            list.add(summary);
        else
            list.set(list.size() - 1, summary);

        Gson gson = new Gson();
        // The Gson round trip copies every encounter field whose JSON name matches into the update
        // object, before the user id and the full summary list are set on it.
        Encounters.EncounterSummaryList update = gson.fromJson(gson.toJson(encounter), Encounters.EncounterSummaryList.class);
        update.setUserID(restorePreferences("user_iD"));
        update.setVisitSummary(list);
        showLoading(Engine.getInstance().getLocalizedString("kLoaderUpdating", "Updating..."));
        serviceHandler.encounterUpdateSummary(update, new DataListener() {
            @Override
            public void onSuccess(Object value) {
                dismissLoading();
                Toast.makeText(context, Engine.getInstance().getLocalizedString("kNoteSaved", "Note saved"), Toast.LENGTH_SHORT).show();
                // The caller gets RESULT_OK with "refresh" set to true. On failure the screen
                // stays open and the note can be saved again.
                setResult(Activity.RESULT_OK, new Intent().putExtra("refresh", true));
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(ev);
    }
}
