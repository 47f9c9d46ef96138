/*
 * Drives the patient record screens under Robolectric against a server started fresh for each
 * test. The screens covered are the completed-visit history with its documents dialog,
 * prescriptions picked from the drug catalogue and passed to the visit notes, pharmacy lookup by
 * id, and the support call. Each test builds an activity from an Intent and taps views with
 * performClick. It waits for background answers with Idle.until, then builds the next screen from
 * the Intent that the shadow activity recorded. Robolectric never starts that next activity by
 * itself. RecyclerView rows are bound only after a measure and layout, so laidOut runs before any
 * row is read.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.activities.newview.CompletedEncountersActivity;
import com.jalmeren.jalmeren.activities.newview.DrugsActivity;
import com.jalmeren.jalmeren.activities.newview.PharmacyActivity;
import com.jalmeren.jalmeren.activities.newview.PrescriptionsActivity;
import com.jalmeren.jalmeren.activities.newview.SupportActivity;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.Idle;
import standin.StandInServer;

/** Visit history, prescriptions from the drug catalogue, the pharmacy lookup and support, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VisitRecordsTest {
    /**
     * Patient id of the signed-in patient. The inserted visit and the encounter JSON use it, so
     * the server's queries for this patient find them.
     */
    private static final String MARIA = PatientSession.MARIA;
    private StandInServer server;

    @Before
    public void signedInPatient() throws Exception {
        // A new server for each test, so rows one test inserts or removes (such as the fax removed
        // below) are not seen by the next.
        server = StandInServer.start();
        // Signs in before any activity is built, so each screen has a patient when it is created.
        PatientSession.signIn(PatientSession.MARIA_ID, MARIA);
    }

    /**
     * A RecyclerView in Robolectric has no size until measured and laid out, and until then
     * findViewHolderForAdapterPosition returns null. Exact specs of 1080 by 4000 pixels give it a
     * fixed size, so the rows at the positions read below are bound. The list is returned so the
     * call can be chained.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Casts the view with that id to TextView. It throws ClassCastException if the view is some
     * other type, and NullPointerException if the row has no such id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void visitHistoryListsThePatientsCompletedVisitsNewestFirstWithTheirDocuments() throws Exception {
        // One extra visit for the patient. The count of two and the row named Initial Assessment
        // below mean the server must already hold another, older visit for the same patient.
        JsonObject visit = new JsonObject();
        visit.addProperty("encounterID", "5101");
        visit.addProperty("status", 2);
        visit.addProperty("clinicID", PatientSession.CLINIC);
        visit.addProperty("patientID", MARIA);
        visit.addProperty("assessmentName", "Follow-up Visit");
        // The creation time is sent as a string. For the newest-first order asserted below, it
        // must sort ahead of the seeded visit's time.
        visit.addProperty("created", "1765000000000");
        // extraData marks the receipt as sent, with its link, and the memo as not sent. The
        // documents dialog is expected to show the receipt row and hide the memo row.
        visit.add("extraData", new Gson().fromJson("{\"receipt\":{\"sent\":true,\"link\":\"https://www.clinic-portal.example/receipt-5101.html\"},\"memo\":{\"sent\":false}}", JsonObject.class));
        server.store().insert("encounters", visit);

        // as the personal health record opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletedEncountersActivity.class)
                .putExtra("patientId", MARIA).putExtra("isMHC", true).putExtra("encounterHistory", true);
        // setup() runs create, start and resume, so the screen has already sent its request when
        // this returns.
        CompletedEncountersActivity activity = Robolectric.buildActivity(CompletedEncountersActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The visits arrive asynchronously, and the adapter is only attached once the answer is
        // handled. Reading getItemCount earlier would throw a NullPointerException.
        Idle.until("the visit history", () -> list.getAdapter() != null);
        laidOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Follow-up Visit", text(first, R.id.textView));
        assertEquals("Initial Assessment", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.textView));

        // A tap on the row's container opens the documents dialog; getLatestDialog returns the
        // most recently created dialog.
        first.findViewById(R.id.layItem).performClick();
        Dialog documents = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, documents.findViewById(R.id.layReceipts).getVisibility());
        assertEquals(View.GONE, documents.findViewById(R.id.layMemo).getVisibility());
        documents.findViewById(R.id.layReceipts).performClick();
        // Tapping the receipt row starts another activity, which carries the receipt's link as its
        // url extra.
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.clinic-portal.example/receipt-5101.html", receipt.getStringExtra("url"));
    }

    @Test
    public void prescriptionsPickedFromTheDrugCatalogueGoToTheVisitNotes() throws Exception {
        // prescriptionsList lives on the Engine singleton and outlives a single test in the same
        // process. Clearing it first keeps picks from another test out of the count of one below.
        Engine.getInstance().prescriptionsList.clear();
        // Only the encounter id and patient id are set. The same encounter is checked to reach the
        // notes screen unchanged.
        Encounters.EncounterList encounter = new Gson().fromJson("{\"encounterID\":\"5001\",\"patientID\":\"" + MARIA + "\"}", Encounters.EncounterList.class);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PrescriptionsActivity.class).putExtra("Encounter", encounter);
        PrescriptionsActivity prescriptions = Robolectric.buildActivity(PrescriptionsActivity.class, start).setup().get();
        // The add button records an Intent for DrugsActivity. The test builds that screen from the
        // recorded Intent.
        prescriptions.findViewById(R.id.layAddPrescriptions).performClick();
        Intent toDrugs = shadowOf(prescriptions).getNextStartedActivity();
        assertEquals(DrugsActivity.class.getName(), toDrugs.getComponent().getClassName());

        DrugsActivity drugs = Robolectric.buildActivity(DrugsActivity.class, toDrugs).setup().get();
        ((EditText) drugs.findViewById(R.id.edtSearchBox)).setText("lisin");
        // Advances the main looper's clock by two seconds, so work the search field posts with a
        // delay after typing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView found = drugs.findViewById(R.id.rvDrugs);
        Idle.until("the drug search", () -> found.getAdapter() != null);
        laidOut(found);
        // Only one catalogue drug matches the partial name.
        assertEquals(1, found.getAdapter().getItemCount());
        View lisinopril = found.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lisinopril", text(lisinopril, R.id.txtDrugName));
        // Tapping the drug row fills a nested list of its packages inside the same row, which is
        // why the nested list is looked up through the row's own view.
        lisinopril.findViewById(R.id.layDrug).performClick();
        RecyclerView packages = lisinopril.findViewById(R.id.rvDrugList);
        Idle.until("the drug's packages", () -> packages.getAdapter() != null);
        laidOut(packages);
        assertEquals(3, packages.getAdapter().getItemCount()); // 10 mg, 20 mg, Custom
        // The first package, 10 mg, opens a dialog asking for directions. The text typed there is
        // expected to follow the drug in the notes.
        packages.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edtBox)).setText("One tablet daily");
        ask.findViewById(R.id.btnOk).performClick();
        // Done records an Intent back to PrescriptionsActivity rather than finishing with a
        // result.
        drugs.findViewById(R.id.txtDone).performClick();

        Intent back = shadowOf(drugs).getNextStartedActivity();
        // A new PrescriptionsActivity built from that Intent must list exactly the one pick, named
        // by drug and strength.
        PrescriptionsActivity list = Robolectric.buildActivity(PrescriptionsActivity.class, back).setup().get();
        RecyclerView rows = laidOut(list.findViewById(R.id.rvPrescriptions));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Lisinopril 10 mg", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.txtPrescription));
        // Done on the list opens ProviderNotesActivity. All the picks travel as one string in the
        // isFromPrescriptions extra.
        list.findViewById(R.id.txtDone).performClick();
        Intent notes = shadowOf(list).getNextStartedActivity();
        assertEquals(ProviderNotesActivity.class.getName(), notes.getComponent().getClassName());
        // The string itself is the assertion message, so a failure shows what was sent. The name
        // and strength must be followed by the directions on the next line.
        assertTrue(notes.getStringExtra("isFromPrescriptions"), notes.getStringExtra("isFromPrescriptions").contains("Lisinopril 10 mg\nOne tablet daily"));
        // The encounter passed in at the start must reach the notes screen unchanged.
        assertEquals("5001", ((Encounters.EncounterList) notes.getSerializableExtra("Encounter")).getEncounterID());
    }

    @Test
    public void pharmacyIdLookupReturnsTheServersPharmacyToTheProfile() throws Exception {
        // An empty pharmacyDetails extra opens the screen with no pharmacy chosen yet.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PharmacyActivity.class).putExtra("pharmacyDetails", "");
        PharmacyActivity activity = Robolectric.buildActivity(PharmacyActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.etPharmacyId)).setText("20877");
        activity.findViewById(R.id.pharmacyCheck).performClick();
        TextView name = activity.findViewById(R.id.pharmacyName);
        // The name field is empty until the lookup answer arrives, so a non-empty name marks the
        // end of the request.
        Idle.until("the pharmacy", () -> name.getText().length() > 0);
        assertEquals("Harbor Drugs", name.getText().toString());
        // The city text keeps its trailing comma as the screen formats it.
        assertEquals("Jersey City,", ((TextView) activity.findViewById(R.id.pharmacyCity)).getText().toString());

        activity.findViewById(R.id.pharmacyNext).performClick();
        // Next sets RESULT_OK and returns the name, the code typed and a details string that
        // includes the address.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Harbor Drugs", result.getStringExtra("pharmacyName"));
        assertEquals("20877", result.getStringExtra("pharmacyCode"));
        assertTrue(result.getStringExtra("pharmacyDetails"), result.getStringExtra("pharmacyDetails").contains("400 Ocean Ave"));
    }

    @Test
    public void aSecondPharmacyLookupReturnsOnlyThatPharmacysDetails() throws Exception {
        // Removes the fax from the second pharmacy's server row. A fax value from the first lookup
        // would then show up if the screen kept it.
        server.store().find("pharmacies", "pharmacyID", "10452").remove("fax");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PharmacyActivity.class).putExtra("pharmacyDetails", "");
        PharmacyActivity activity = Robolectric.buildActivity(PharmacyActivity.class, start).setup().get();
        EditText id = activity.findViewById(R.id.etPharmacyId);
        TextView name = activity.findViewById(R.id.pharmacyName);
        id.setText("20877");
        activity.findViewById(R.id.pharmacyCheck).performClick();
        // contentEquals compares against the CharSequence without calling toString, and it
        // tolerates the field changing type of text.
        Idle.until("the first pharmacy", () -> "Harbor Drugs".contentEquals(name.getText()));
        id.setText("10452");
        activity.findViewById(R.id.pharmacyCheck).performClick();
        Idle.until("the second pharmacy", () -> "Main Street Pharmacy".contentEquals(name.getText()));
        // The fax field must be emptied by the second answer, not left holding the first
        // pharmacy's fax.
        assertEquals("", ((TextView) activity.findViewById(R.id.pharmacyFax)).getText().toString());

        activity.findViewById(R.id.pharmacyNext).performClick();
        String details = shadowOf(activity).getResultIntent().getStringExtra("pharmacyDetails");
        // The returned details must hold the second pharmacy's address and none of the first
        // pharmacy's fields.
        assertTrue(details, details.contains("12 Main St") && !details.contains("2015550189"));
    }

    @Test
    public void anUnknownPharmacyIdCannotBeChosen() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PharmacyActivity.class).putExtra("pharmacyDetails", "");
        PharmacyActivity activity = Robolectric.buildActivity(PharmacyActivity.class, start).setup().get();
        EditText id = activity.findViewById(R.id.etPharmacyId);
        // Checks the id field's hint and the Check button's label before any lookup.
        assertEquals("Pharmacy ID", id.getHint().toString());
        assertEquals("Check", ((TextView) activity.findViewById(R.id.pharmacyCheck)).getText().toString());
        // a pharmacy found first shows its details; an unknown id after it hides them
        id.setText("20877");
        activity.findViewById(R.id.pharmacyCheck).performClick();
        // isShown is true only when the view and every ancestor are visible and attached. It
        // therefore tracks the whole details block, not just this view's own flag.
        Idle.until("the pharmacy", () -> activity.findViewById(R.id.pharmacyAddress).isShown());
        id.setText("99999");
        activity.findViewById(R.id.pharmacyCheck).performClick();
        // An unknown id must hide the address and the name that the earlier lookup showed.
        Idle.until("the details hidden", () -> !activity.findViewById(R.id.pharmacyAddress).isShown() && !activity.findViewById(R.id.pharmacyName).isShown());
        activity.findViewById(R.id.pharmacyNext).performClick();
        // An activity that never calls setResult reports RESULT_CANCELED with a null result
        // Intent. Next with no pharmacy found must leave both that way.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void supportCallsTheClinicsSupportNumber() {
        // No Intent extras and no server answer are needed; the number comes from the app itself.
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        activity.findViewById(R.id.fabCallLayout).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The dialog shows the number with a country prefix and a space.
        assertEquals("+1 5550100", ((TextView) call.findViewById(R.id.txtPhoneNumber)).getText().toString());
        call.findViewById(R.id.txtCall).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI holds only the local digits, without the prefix or the space shown in the
        // dialog.
        assertEquals("tel:5550100", dial.getDataString());
    }
}
