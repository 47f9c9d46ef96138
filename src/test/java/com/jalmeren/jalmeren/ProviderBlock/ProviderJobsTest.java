package com.jalmeren.jalmeren.ProviderBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.ProviderBlock.activities.EncounterListType;
import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.ReassigningActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.SFTPPrescriptionActivity;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.oem.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The provider's jobs, from where the app starts each, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProviderJobsTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    private JsonObject encounter(String id) {
        return server.store().find("encounters", "encounterID", id);
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    /** the list's question (not its loading dialog) is up */
    private static boolean askShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tvalertcontent) != null;
    }

    private static void tap(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void claimingAnOpenCaseMakesItTheProvidersAndOpensItsNote() throws Exception {
        ProviderSession.signIn("2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EncounterListType.class).putExtra("status", 0);
        EncounterListType screen = Robolectric.buildActivity(EncounterListType.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcEncounterList);
        Idle.until("the async cases", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // oldest first: 5008, 5002 (Dr. Okafor's), 5001
        tap(list, 2, R.id.relayEncounter);
        Idle.until("the confirmation", ProviderJobsTest::askShown);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Please confirm accepting this encounter", ((TextView) confirm.findViewById(R.id.tvalertcontent)).getText().toString());
        confirm.findViewById(R.id.btnCancel).performClick();
        Idle.until("the claim", () -> "dr.reyes@clinic-portal.example".equals(Store.text(encounter("5001"), "attendingProviderID")));

        assertEquals("1", Store.text(encounter("5001"), "status"));
        Idle.until("the audit", () -> server.store().table("audits").size() == 1);
        Idle.until("the patient's notice", () -> server.store().findAll("inbox", "recipient", "maria.lopez@patient-portal.example").size() == 4);
        Intent note = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewcustom.class.getName(), note.getComponent().getClassName());
        assertTrue(note.getStringExtra("url"), note.getStringExtra("url").endsWith("/Encounters/Details/2001/5001/false"));
    }

    @Test
    public void aCaseUnderReviewByAnotherProviderIsNotClaimed() throws Exception {
        ProviderSession.signIn("2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EncounterListType.class).putExtra("status", 0);
        EncounterListType screen = Robolectric.buildActivity(EncounterListType.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcEncounterList);
        Idle.until("the async cases", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        tap(list, 1, R.id.relayEncounter);
        Idle.until("the notice", ProviderJobsTest::askShown);
        assertEquals("The case is under review by another provider",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvalertcontent)).getText().toString());
        assertEquals("dr.okafor@clinic-portal.example", Store.text(encounter("5002"), "attendingProviderID"));
    }

    @Test
    public void aNoteIsStoredAsTheEncountersVisitSummary() throws Exception {
        ProviderSession.signIn("2001");
        Encounters.EncounterList claimed = ApiClient.buildService(RuntimeEnvironment.getApplication()).getencounterForProvider("2001", "5007").execute().body();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProviderNotesActivity.class).putExtra("Encounter", claimed).putExtra("Notes", true);
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, start).setup().get();
        assertEquals("James Kim", text(notes, R.id.txtPatientName));

        ((EditText) notes.findViewById(R.id.edtNotes)).setText("Rest and fluids for five days.");
        notes.findViewById(R.id.txtICD10).performClick();
        Intent codes = shadowOf(notes).getNextStartedActivity();
        assertEquals(1, codes.getIntExtra("type", 0));
        shadowOf(notes).receiveResult(codes, Activity.RESULT_OK, new Intent().putExtra("code", "J11.1").putExtra("type", 1));
        notes.findViewById(R.id.txtSaveNote).performClick();
        Idle.until("the stored note", () -> encounter("5007").has("responseVisitSummary") && encounter("5007").get("responseVisitSummary").toString().contains("five days"));

        JsonObject summary = encounter("5007").getAsJsonArray("responseVisitSummary").get(0).getAsJsonObject();
        assertEquals("J11.1", Store.text(summary, "iCD10Codes"));
        assertEquals("dr.reyes@clinic-portal.example", Store.text(summary, "providerID"));
        Idle.until("the note screen to close", notes::isFinishing);
    }

    @Test
    public void reassigningHandsTheCaseToTheChosenProvider() throws Exception {
        ProviderSession.signIn("2001");
        Encounters.EncounterList claimed = ApiClient.buildService(RuntimeEnvironment.getApplication()).getencounterForProvider("2001", "5004").execute().body();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReassigningActivity.class).putExtra("Encounter", claimed).putExtra("type", 1);
        ReassigningActivity reassign = Robolectric.buildActivity(ReassigningActivity.class, start).setup().get();
        RecyclerView list = reassign.findViewById(R.id.recyclerView);
        Idle.until("the clinic's other providers", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        tap(list, 0, R.id.overall_lay);
        Intent notesIntent = shadowOf(reassign).getNextStartedActivity();
        assertEquals("Dr. Chidi Okafor", notesIntent.getStringExtra("reassignProvider"));
        assertEquals(1, notesIntent.getIntExtra("ReAssign", 0));
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, notesIntent).setup().get();
        notes.findViewById(R.id.txtSaveNote).performClick();
        Idle.until("the reassignment", () -> "dr.okafor@clinic-portal.example".equals(Store.text(encounter("5004"), "providerID")));

        assertEquals("dr.okafor@clinic-portal.example", Store.text(encounter("5004"), "attendingProviderID"));
        assertNotNull(encounter("5004").get("responseVisitSummary"));
        assertTrue(encounter("5004").get("responseVisitSummary").toString().contains("Dr. Chidi Okafor"));
    }

    @Test
    public void aPrescriptionIsOrderedAndWrittenIntoTheVisitNote() throws Exception {
        server.store().find("clinics", "clinicID", "100567").getAsJsonObject("clinicConfig").getAsJsonObject("extendedSettings")
                .add("customPrescription", JsonParser.parseString("{\"customMedication\": [{\"name\": \"Amoxicillin\", "
                        + "\"medication\": [{\"name\": \"Amoxicillin\", \"strength\": \"500 mg\"}], \"form\": \"capsule\", "
                        + "\"quantity\": {\"value\": \"30\", \"units\": \"capsules\"}, \"direction\": \"One capsule three times a day\", "
                        + "\"refills\": {\"value\": \"0\"}}], \"pharmacy\": {\"name\": \"Central Pharmacy\", \"address\": \"400 State St\", "
                        + "\"phone\": \"5550111\", \"fax\": \"5550112\"}, \"config\": {}}"));
        ProviderSession.signIn("2001");
        Encounters.EncounterList claimed = ApiClient.buildService(RuntimeEnvironment.getApplication()).getencounterForProvider("2001", "5007").execute().body();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProviderNotesActivity.class).putExtra("Encounter", claimed).putExtra("Notes", true);
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, start).setup().get();
        notes.findViewById(R.id.txtEPrescriptionTitle).performClick();
        Intent prescribe = shadowOf(notes).getNextStartedActivity();
        SFTPPrescriptionActivity screen = Robolectric.buildActivity(SFTPPrescriptionActivity.class, prescribe).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvSFTPPrescription);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chbSelectPres)).setChecked(true);
        screen.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        Idle.until("the written prescription", () -> String.valueOf(encounter("5007").get("responseVisitSummary")).contains("Amoxicillin"));

        JsonObject order = server.store().table("prescriptionOrders").get(0);
        assertEquals("James", Store.text(order.getAsJsonObject("data").getAsJsonObject("patientInfo"), "firstName"));
        assertTrue(Store.text(order.getAsJsonObject("data").getAsJsonArray("medicationPrescribed").get(0).getAsJsonObject(), "name").startsWith("Amoxicillin 500 mg"));
        assertTrue(String.valueOf(encounter("5007").get("responseVisitSummary")).contains("Central Pharmacy"));
        Idle.until("the prescription screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
