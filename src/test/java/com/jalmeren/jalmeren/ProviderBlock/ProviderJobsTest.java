/*
 * Drives the provider's screens under Robolectric against a local server and checks both what the
 * screens show and what the server's store holds afterwards. Each test signs in provider 2001,
 * opens the encounter list for a status, taps rows, and builds each next activity by hand from the
 * intent the previous one started, because Robolectric only records started activities.
 * Asynchronous loads and saves are awaited by polling with Idle.until. The helpers chain: openCase
 * yields the case screen, next presses one of its buttons and returns the started intent, and page
 * fetches what its web view loaded. Tests that edit clinic configuration renew the Engine instance
 * before signing in.
 */
package com.jalmeren.jalmeren.ProviderBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.ProviderBlock.activities.EncounterListType;
import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.ReassigningActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.SFTPPrescriptionActivity;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.activities.newview.PrescriptionsActivity;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.oem.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The provider's jobs, from where the app starts each, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProviderJobsTest {
    /**
     * Started before every test; tests change its store directly to arrange data, then read the
     * store and the handled requests back to assert.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    /**
     * Looks up a seeded encounter by its encounterID; tests use it both to read results and to
     * alter an encounter before a screen loads it.
     */
    private JsonObject encounter(String id) {
        return server.store().find("encounters", "encounterID", id);
    }

    /** the list's question (not its loading dialog) is up */
    private static boolean askShown() {
        // Only the question dialog contains a tvalertcontent view, so the latest dialog counts
        // only when it is showing and has that view.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tvalertcontent) != null;
    }

    private static void tap(RecyclerView list, int position, int id) {
        // Scrolling first and then letting the main looper run for 100 ms gives the RecyclerView a
        // layout pass, so the holder for an off-screen position exists; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** the case screen the category's list (a dashboard tile's "status") opens for the row */
    private static WebViewcustom openCase(int status, int position) throws Exception {
        // The status extra picks the category; the tests use 0 for open, 1 for scheduled, 4 for
        // follow-up, 6 for the waiting room and 7 for completed cases.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EncounterListType.class).putExtra("status", status);
        EncounterListType screen = Robolectric.buildActivity(EncounterListType.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcEncounterList);
        // An item count above position means the requested row exists before it is tapped.
        Idle.until("the cases", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        tap(list, position, R.id.relayEncounter);
        // The tap may start the case screen only after asynchronous work, so this peeks without
        // consuming the intent; the next line consumes it.
        Idle.until("the case screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // setup runs create, start and resume, so the returned case screen is fully visible.
        return Robolectric.buildActivity(WebViewcustom.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** the screen the case screen's button opens */
    private static Intent next(WebViewcustom visit, int button) {
        // performClick fires even on a hidden view, so the assertion makes a hidden button fail
        // the test instead of being clicked through.
        assertTrue(visit.findViewById(button).isShown());
        visit.findViewById(button).performClick();
        // Returns null if the click started nothing.
        return shadowOf(visit).getNextStartedActivity();
    }

    /** the details page the case screen's web view loads */
    private static String page(WebViewcustom visit) throws Exception {
        // The shadow web view does not fetch pages, it only records the last URL, so the test
        // downloads that URL itself from the server.
        String url = shadowOf((WebView) visit.findViewById(R.id.webView)).getLastLoadedUrl();
        // try-with-resources closes the stream, and the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void claimingAnOpenCaseMakesItTheProvidersAndShowsItsDetails() throws Exception {
        // The signed-in provider ID also appears in the details URL checked below, as in
        // /Encounters/Details/2001/5001/false.
        ProviderSession.signIn("2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EncounterListType.class).putExtra("status", 0);
        EncounterListType screen = Robolectric.buildActivity(EncounterListType.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcEncounterList);
        // The list fills asynchronously; three rows are expected for the open category.
        Idle.until("the async cases", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Runs pending layout so child positions are final before they are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Rows must touch with no gap: row 1's top equals row 0's bottom.
        assertTrue("cases one under another", list.getChildCount() > 1 && list.getChildAt(1).getTop() == list.getChildAt(0).getBottom());

        // oldest first: 5008, 5002 (Dr. Okafor's), 5001
        tap(list, 2, R.id.relayEncounter);
        // Tapping an open case asks for confirmation before claiming it.
        Idle.until("the confirmation", ProviderJobsTest::askShown);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Please confirm accepting this encounter", ((TextView) confirm.findViewById(R.id.tvalertcontent)).getText().toString());
        // The claim follows this click, so btnCancel is the accepting button in this dialog.
        confirm.findViewById(R.id.btnCancel).performClick();
        // Polls until the encounter's attending provider becomes the signed-in provider.
        Idle.until("the claim", () -> "dr.reyes@clinic-portal.example".equals(Store.text(encounter("5001"), "attendingProviderID")));

        // Claiming moves the encounter's status from open to "1".
        assertEquals("1", Store.text(encounter("5001"), "status"));
        // Exactly one audit record is expected after the claim.
        Idle.until("the audit", () -> server.store().table("audits").size() == 1);
        // The claim sends the patient a notice; the poll waits until their inbox holds four
        // messages.
        Idle.until("the patient's notice", () -> server.store().findAll("inbox", "recipient", "maria.lopez@patient-portal.example").size() == 4);
        // After a successful claim the list itself starts the case screen.
        Intent note = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewcustom.class.getName(), note.getComponent().getClassName());
        assertTrue(note.getStringExtra("url"), note.getStringExtra("url").endsWith("/Encounters/Details/2001/5001/false"));
        WebViewcustom visit = Robolectric.buildActivity(WebViewcustom.class, note).setup().get();
        String page = page(visit);
        assertTrue(page, page.contains("Maria Lopez") && page.contains("Cold and Flu"));
        // A claimed case offers both the visit-note and reassign buttons.
        assertTrue(visit.findViewById(R.id.webVisitNote).isShown() && visit.findViewById(R.id.webReassign).isShown());
    }

    @Test
    public void aCaseWithoutExtraDataIsClaimedAndOpened() throws Exception {
        // Removed before the list loads, so the claim runs on an encounter with no extraData
        // field.
        encounter("5001").remove("extraData");
        ProviderSession.signIn("2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EncounterListType.class).putExtra("status", 0);
        EncounterListType screen = Robolectric.buildActivity(EncounterListType.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcEncounterList);
        Idle.until("the async cases", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tap(list, 2, R.id.relayEncounter);
        Idle.until("the confirmation", ProviderJobsTest::askShown);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Reaching the case screen shows the claim path finished without that field.
        Idle.until("the case screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("dr.reyes@clinic-portal.example", Store.text(encounter("5001"), "attendingProviderID"));
    }

    @Test
    public void aWaitingPatientIsShownWhenTheRoomWasEmptyBefore() throws Exception {
        ProviderSession.signIn("2001");
        // Taking this encounter out of the table leaves the waiting room empty when the list first
        // loads.
        JsonObject waiting = encounter("5003");
        server.store().table("encounters").remove(waiting);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EncounterListType.class).putExtra("status", 6);
        ActivityController<EncounterListType> room = Robolectric.buildActivity(EncounterListType.class, start).setup();
        TextView empty = room.get().findViewById(R.id.listLabel);
        RecyclerView list = room.get().findViewById(R.id.rcEncounterList);
        // An empty result hides the list.
        Idle.until("the empty room", () -> !list.isShown());
        // The encounter is put back while the screen is open.
        server.store().table("encounters").add(waiting);
        // Pausing and resuming makes the screen load its list again.
        room.pause().resume();
        Idle.until("the waiting patient", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With a row present, the list shows and the empty label hides.
        assertTrue(list.isShown() && !empty.isShown());
    }

    @Test
    public void aCaseUnderReviewByAnotherProviderIsNotClaimed() throws Exception {
        ProviderSession.signIn("2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EncounterListType.class).putExtra("status", 0);
        EncounterListType screen = Robolectric.buildActivity(EncounterListType.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.rcEncounterList);
        Idle.until("the async cases", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Row 1 is the case another provider already holds.
        tap(list, 1, R.id.relayEncounter);
        Idle.until("the notice", ProviderJobsTest::askShown);
        assertEquals("The case is under review by another provider",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvalertcontent)).getText().toString());
        // The tap leaves the other provider's hold in place.
        assertEquals("dr.okafor@clinic-portal.example", Store.text(encounter("5002"), "attendingProviderID"));
    }

    @Test
    public void aNoteWithTwoCodesAndALabTestIsStoredAsTheVisitSummaryAndShownAgain() throws Exception {
        ProviderSession.signIn("2001");
        // First row of the follow-up category.
        WebViewcustom visit = openCase(4, 0); // follow-up: James Kim's case 5007
        Intent noteIntent = next(visit, R.id.webVisitNote);
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, noteIntent).setup().get();
        // Each code field starts a picker; the test hands back its result with receiveResult
        // rather than running the picker, with type 1 for an ICD-10 code.
        notes.findViewById(R.id.txtICD10).performClick();
        shadowOf(notes).receiveResult(shadowOf(notes).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("code", "J11.1").putExtra("type", 1));
        // Type 2 marks the returned code as a CPT code.
        notes.findViewById(R.id.txtCPT).performClick();
        shadowOf(notes).receiveResult(shadowOf(notes).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("code", "99213").putExtra("type", 2));
        // The lab test field opens a dialog with a text box instead of another screen.
        notes.findViewById(R.id.txtLabTest).performClick();
        Dialog lab = ShadowDialog.getLatestDialog();
        ((EditText) lab.findViewById(R.id.edtBox)).setText("Complete blood count");
        lab.findViewById(R.id.btnOk).performClick();
        notes.findViewById(R.id.txtSaveNote).performClick();
        // Saving finishes the note screen once the server accepts the note.
        Idle.until("the note screen to close", notes::isFinishing);

        // The note lands as the first element of the encounter's responseVisitSummary array.
        JsonObject summary = encounter("5007").getAsJsonArray("responseVisitSummary").get(0).getAsJsonObject();
        assertEquals("J11.1", Store.text(summary, "iCD10Codes"));
        assertEquals("99213", Store.text(summary, "cPTCodes"));
        // Hands the note screen's result back to the case screen, as Android would on return.
        shadowOf(visit).receiveResult(noteIntent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        // The case screen then sets its own result, which this waits for.
        Idle.until("the case's refresh", () -> shadowOf(visit).getResultIntent() != null);
        // The refresh flag tells the list behind it to reload.
        assertTrue(shadowOf(visit).getResultIntent().getBooleanExtra("refresh", false));
        // The page is fetched again, so the stored codes and lab test must appear in it.
        String page = page(visit);
        assertTrue(page, page.contains("ICD-10: J11.1") && page.contains("CPT: 99213") && page.contains("Lab test: Complete blood count"));
    }

    @Test
    public void aScheduledCaseIsReassignedToTheOtherProvider() throws Exception {
        ProviderSession.signIn("2001");
        // Row 0 of the scheduled category is claimed when tapped.
        WebViewcustom visit = openCase(1, 0); // scheduled: Maria Lopez's visit 5004, claimed on the tap
        ReassigningActivity reassign = Robolectric.buildActivity(ReassigningActivity.class, next(visit, R.id.webReassign)).setup().get();
        RecyclerView list = reassign.findViewById(R.id.recyclerView);
        // The clinic's other providers load asynchronously; exactly one is expected, so the
        // no-record label stays hidden.
        Idle.until("the clinic's other providers", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, reassign.findViewById(R.id.txtNoRecord).getVisibility());

        // Picking a provider opens the note screen flagged with ReAssign set to 1.
        tap(list, 0, R.id.overall_lay);
        Intent notesIntent = shadowOf(reassign).getNextStartedActivity();
        assertEquals(1, notesIntent.getIntExtra("ReAssign", 0));
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, notesIntent).setup().get();
        // Saving that note carries out the reassignment.
        notes.findViewById(R.id.txtSaveNote).performClick();
        // Polls until the encounter's providerID becomes the chosen provider.
        Idle.until("the reassignment", () -> "dr.okafor@clinic-portal.example".equals(Store.text(encounter("5004"), "providerID")));

        // The attending provider moves along with providerID.
        assertEquals("dr.okafor@clinic-portal.example", Store.text(encounter("5004"), "attendingProviderID"));
        // The visit summary records the new provider's display name.
        assertTrue(encounter("5004").get("responseVisitSummary").toString().contains("Dr. Chidi Okafor"));
    }

    @Test
    public void aCustomPrescriptionIsRefusedWithoutAMedicationAndStoredWithOne() throws Exception {
        ProviderSession.signIn("2001");
        WebViewcustom visit = openCase(4, 0);
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, next(visit, R.id.webVisitNote)).setup().get();
        // With a custom prescription configured, this opens the custom prescription screen.
        notes.findViewById(R.id.txtEPrescriptionTitle).performClick();
        SFTPPrescriptionActivity screen = Robolectric.buildActivity(SFTPPrescriptionActivity.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        // The prescribe button sits in the action bar's custom view, not in the activity layout.
        View prescribe = screen.getActionBar().getCustomView().findViewById(R.id.txtNext);
        // Pressed with no row checked.
        prescribe.performClick();
        // Refused with a toast, and no order reaches the server.
        Idle.until("the refusal", () -> "No medication prescribed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store().table("prescriptionOrders").size());

        RecyclerView list = screen.findViewById(R.id.rvSFTPPrescription);
        // Same scroll-and-layout step as tap, so row 0's holder exists before its box is checked.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chbSelectPres)).setChecked(true);
        prescribe.performClick();
        // Polls until the written prescription shows in the encounter's visit summary.
        Idle.until("the written prescription", () -> String.valueOf(encounter("5007").get("responseVisitSummary")).contains("Amoxicillin"));

        // The single stored order carries the patient's first name and the chosen medication in
        // its data.
        JsonObject order = server.store().table("prescriptionOrders").get(0);
        assertEquals("James", Store.text(order.getAsJsonObject("data").getAsJsonObject("patientInfo"), "firstName"));
        assertTrue(Store.text(order.getAsJsonObject("data").getAsJsonArray("medicationPrescribed").get(0).getAsJsonObject(), "name").startsWith("Amoxicillin 500 mg"));
        // The summary also names the pharmacy.
        assertTrue(String.valueOf(encounter("5007").get("responseVisitSummary")).contains("Central Pharmacy"));
        Idle.until("the prescription screen to close", screen::isFinishing);
        // The prescription screen closes with RESULT_OK for the note screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void prescribingWhenTheClinicListsNoCustomMedicationSendsNothing() throws Exception {
        // Leaves the clinic's custom prescription configured but with an empty medication list.
        server.store().table("clinics").get(0).getAsJsonObject("clinicConfig").getAsJsonObject("extendedSettings")
                .getAsJsonObject("customPrescription").add("customMedication", new JsonArray());
        Engine.getInstance().getNewInstance(); // the app started afresh
        ProviderSession.signIn("2001");
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, next(openCase(4, 0), R.id.webVisitNote)).setup().get();
        notes.findViewById(R.id.txtEPrescriptionTitle).performClick();
        SFTPPrescriptionActivity screen = Robolectric.buildActivity(SFTPPrescriptionActivity.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        // Pressing prescribe over an empty list.
        screen.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        // Runs queued main-thread work so any request or finish the click caused would have
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.store().table("prescriptionOrders").size());
        // Nothing is sent and the screen stays open.
        assertFalse(screen.isFinishing());
    }

    /**
     * Counts the server's handled requests whose text contains the list path, so tests can see how
     * often the list was fetched.
     */
    private long listCalls() {
        return server.handled().stream().filter(h -> h.contains("Encounters/List/Encounters")).count();
    }

    @Test
    public void theListShowsEachCaseOnceAfterANoteIsSaved() throws Exception {
        ProviderSession.signIn("2001");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EncounterListType.class).putExtra("status", 4);
        ActivityController<EncounterListType> cases = Robolectric.buildActivity(EncounterListType.class, start).setup();
        RecyclerView list = cases.get().findViewById(R.id.rcEncounterList);
        // The follow-up category holds exactly one case here.
        Idle.until("the follow-up", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tap(list, 0, R.id.relayEncounter);
        Idle.until("the case screen", () -> shadowOf(cases.get()).peekNextStartedActivity() != null);
        Intent caseIntent = shadowOf(cases.get()).getNextStartedActivity();
        // Paused as it would be beneath the case screen.
        cases.pause();
        WebViewcustom visit = Robolectric.buildActivity(WebViewcustom.class, caseIntent).setup().get();
        Intent noteIntent = next(visit, R.id.webVisitNote);
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, noteIntent).setup().get();
        notes.findViewById(R.id.txtSaveNote).performClick();
        Idle.until("the note screen to close", notes::isFinishing);
        // Forwards the note screen's result to the case screen, which then sets its own result.
        shadowOf(visit).receiveResult(noteIntent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        Idle.until("the case's refresh", () -> shadowOf(visit).getResultIntent() != null);

        // Baseline fetch count before the list gets the case screen's result.
        long before = listCalls();
        // Delivers the refresh result to the list before resuming it, the order Android uses.
        shadowOf(cases.get()).receiveResult(caseIntent, shadowOf(visit).getResultCode(), shadowOf(visit).getResultIntent());
        cases.resume();
        // Waits for at least one new fetch.
        Idle.until("the list again", () -> listCalls() > before);
        // Real time passes so a second fetch, which is not queued on the main looper, would have
        // time to arrive before counting.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one more fetch: the result and the resume must not each reload the list.
        assertEquals(before + 1, listCalls());
        // A single reload still shows the one case, not a duplicate.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aCompletedCaseShowsItsDiagnosisAndAnswers() throws Exception {
        ProviderSession.signIn("2001");
        // Row 0 of the completed category.
        String page = page(openCase(7, 0)); // completed: Maria Lopez's visit 5006
        assertTrue(page, page.contains("Diagnosis: Acute upper respiratory infection")
                && page.contains("How do you feel today?: Tired, with a sore throat"));
    }

    @Test
    public void theCustomPrescriptionsRowsShowOneUnderTheOtherWithTheirFieldsWhenChecked() throws Exception {
        RecyclerView list = openCustomPrescriptions();
        // Both first rows are laid out by openCustomPrescriptions.
        View first = list.findViewHolderForAdapterPosition(0).itemView, second = list.findViewHolderForAdapterPosition(1).itemView;
        // Rows stack without a gap, and the second fits within the list's height.
        assertTrue(second.isShown() && second.getTop() == first.getBottom() && second.getBottom() <= list.getHeight());
        // Unchecked rows hide the direction title and the refill field.
        assertEquals(View.GONE, first.findViewById(R.id.titleDirection).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.txtRefill).getVisibility());

        ((CheckBox) first.findViewById(R.id.chbSelectPres)).setChecked(true);
        // Lets the row relayout after checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Checking reveals the direction field with real height, and the second row moves down to
        // stay flush below the first.
        assertTrue(first.findViewById(R.id.txtDirection).isShown() && first.findViewById(R.id.txtDirection).getHeight() > 0);
        assertTrue(first.findViewById(R.id.titleRefill).isShown() && second.getTop() == first.getBottom());
    }

    @Test
    public void theNotesEPrescriptionIsTheDrugSearchWhenTheClinicHasNoCustomPrescription() throws Exception {
        // Removes the custom prescription setting entirely.
        server.store().table("clinics").get(0).getAsJsonObject("clinicConfig").getAsJsonObject("extendedSettings").remove("customPrescription");
        Engine.getInstance().getNewInstance(); // the app started afresh
        ProviderSession.signIn("2001");
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, next(openCase(4, 0), R.id.webVisitNote)).setup().get();
        notes.findViewById(R.id.txtEPrescriptionTitle).performClick();
        Intent prescribe = shadowOf(notes).getNextStartedActivity();
        // Without it, the e-prescription entry opens PrescriptionsActivity instead.
        assertEquals(PrescriptionsActivity.class.getName(), prescribe.getComponent().getClassName());
        // Built only to check that the drug search starts with this intent without throwing.
        Robolectric.buildActivity(PrescriptionsActivity.class, prescribe).setup();
    }

    @Test
    public void aCheckedPrescriptionRowStaysTheOnlyCheckedOneWhenTheListIsScrolled() throws Exception {
        JsonArray medications = server.store().table("clinics").get(0).getAsJsonObject("clinicConfig").getAsJsonObject("extendedSettings")
                .getAsJsonObject("customPrescription").getAsJsonArray("customMedication");
        // Appends twenty deep copies of entry 1, each a separate JSON object, so the list has at
        // least 22 rows and its views get recycled.
        for (int i = 0; i < 20; i++) medications.add(medications.get(1).deepCopy());
        Engine.getInstance().getNewInstance(); // the app started afresh
        RecyclerView list = openCustomPrescriptions();
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chbSelectPres)).setChecked(true);

        // Scrolls in steps of three through positions 0 to 21, so the view that held row 0 is
        // rebound to other rows.
        for (int position = 0; position < 22; position += 3) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // None of the rows on screen may show a checked box or a direction field taken from row 0.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertFalse(((CheckBox) row.findViewById(R.id.chbSelectPres)).isChecked() || row.findViewById(R.id.txtDirection).isShown());
        }
        // Back at the top, row 0 must still be checked.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chbSelectPres)).isChecked());
    }

    /** Ana Reyes opens the custom prescriptions from the visit note of her open case 4 */
    private RecyclerView openCustomPrescriptions() throws Exception {
        // Signs in itself, so its callers do not.
        ProviderSession.signIn("2001");
        ProviderNotesActivity notes = Robolectric.buildActivity(ProviderNotesActivity.class, next(openCase(4, 0), R.id.webVisitNote)).setup().get();
        notes.findViewById(R.id.txtEPrescriptionTitle).performClick();
        SFTPPrescriptionActivity screen = Robolectric.buildActivity(SFTPPrescriptionActivity.class, shadowOf(notes).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvSFTPPrescription);
        // Lets the list lay out its rows so callers can find their holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }
}
