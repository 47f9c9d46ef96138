/*
 * Drives the provider's screens under Robolectric against a StandInServer. Each test builds
 * activities straight from the intents that earlier screens start, clicks their views, then checks
 * a result code, the next started intent, or the records the server's store now holds. setUp
 * starts the server and then signs in user 2001 through ProviderSession, so Engine holds that
 * provider's profile and clinic before any screen is created. The helpers start and row make
 * launching a screen and reaching a bound list row uniform, and Idle.until covers answers that
 * come back from the server later.
 */
package com.jalmeren.jalmeren.ProviderBlock;

import static org.junit.Assert.assertEquals;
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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.ProviderBlock.activities.EncounterListingActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.MedicalCodesActivity;
import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.ProviderBlock.activities.NewConversationActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.PatientInteractionActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderPrivateNotesActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.ProviderNotesActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.SmartNotesActivity;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.activities.messaging.Messaging_page;
import com.jalmeren.jalmeren.activities.deliveryServices.SignatureActivity;
import com.jalmeren.jalmeren.activities.deliveryServices.TaskDetailActivity;
import com.jalmeren.jalmeren.model.Encounters;
import com.jalmeren.jalmeren.model.RequestClinicTasks;
import com.jalmeren.jalmeren.model.Task;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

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

/** The screens a provider's visit note, patients and tasks open: codes, documents, education, history, an assessment sent,
 *  private notes, smart notes, a new conversation, a delivery task. */
@RunWith(RobolectricTestRunner.class)
public class ProviderScreensTest {
    /**
     * Used both as the patientId extra and as the inbox recipient queried in the store, so screens
     * and assertions agree on the same patient.
     */
    private static final String MARIA = "maria.lopez@patient-portal.example";
    /**
     * Kept so the assertions can read the records the app's requests wrote into the server's
     * store.
     */
    private StandInServer server;

    /**
     * The server must be running before the sign-in, because ProviderSession.signIn fetches the
     * profile and the clinic through ApiClient.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // Provider 2001 is the user whose email (dr.reyes@clinic-portal.example) the private-note
        // and conversation tests later expect to find stored.
        ProviderSession.signIn("2001");
    }

    /**
     * Gets the bound row at position; findViewHolderForAdapterPosition returns null for a row that
     * has not been laid out yet.
     */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout, so the main looper is idled for 100 ms to let
        // that layout and binding run before the holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * setClass fills in the component, so both a bare new Intent() and an intent taken from
     * getNextStartedActivity can launch the given screen; setup() carries it through create, start
     * and resume to a visible state.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void aCodeSearchedAndPickedGoesBackToTheNote() throws Exception {
        // The "type" extra of 1 is passed as the code screen expects it; the rest of the test only
        // needs the search and the result.
        MedicalCodesActivity codes = start(MedicalCodesActivity.class, new Intent().putExtra("type", 1));
        ((EditText) codes.findViewById(R.id.searchBox)).setText("influenza");
        // Typing alone does not fill the list, so two seconds of main-looper time are run to let
        // any delayed search that the text change posted go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = codes.findViewById(R.id.recyclerViewCodes);
        // Exactly one code is expected to match "influenza".
        Idle.until("the codes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Picking the row finishes the screen with RESULT_OK and puts the chosen code, here J11.1,
        // in the "code" extra that the note reads.
        row(list, 0).findViewById(R.id.layItem).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(codes).getResultCode());
        assertEquals("J11.1", shadowOf(codes).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void educationMaterialFoundIsAddedToTheNote() throws Exception {
        // Encounter 5007 is fetched for provider 2001 through the app's own API, so the notes
        // screen gets the server's record as its "Encounter" extra.
        Encounters.EncounterList encounter = ApiClient.buildService(RuntimeEnvironment.getApplication()).getencounterForProvider("2001", "5007").execute().body();
        ProviderNotesActivity notes = start(ProviderNotesActivity.class, new Intent().putExtra("Encounter", encounter).putExtra("Notes", true));
        notes.moveToEducationalMaterial();
        // The started intent is kept, because receiveResult below needs that same intent to route
        // the listing's answer back as the framework would.
        Intent search = shadowOf(notes).getNextStartedActivity();
        EncounterListingActivity listing = start(EncounterListingActivity.class, search);
        ((EditText) listing.findViewById(R.id.searchBox)).setText("asthma");
        // As with the code search, main-looper time is advanced after typing so the search for
        // "asthma" can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = listing.findViewById(R.id.recyclerView);
        Idle.until("the material", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        row(list, 0).findViewById(R.id.layItem).performClick();
        // The listing answers with result code 511; the test hands this code and the result intent
        // unchanged to the notes screen.
        assertEquals(511, shadowOf(listing).getResultCode());
        shadowOf(notes).receiveResult(search, 511, shadowOf(listing).getResultIntent());
        // Saving sends the note. The wait uses String.valueOf, so a field that is still absent
        // reads as "null" and not as an exception until the saved summary contains "Asthma".
        notes.findViewById(R.id.txtSaveNote).performClick();
        Idle.until("the stored note", () -> String.valueOf(server.store().find("encounters", "encounterID", "5007").get("responseVisitSummary")).contains("Asthma"));
    }

    @Test
    public void aPatientsVisitsAndTheClinicsFormsAreListedAndOpen() throws Exception {
        // Without an isFormsAndDocuments extra, the listing shows the patient's visits.
        EncounterListingActivity history = start(EncounterListingActivity.class, new Intent().putExtra("patientId", MARIA));
        RecyclerView visits = history.findViewById(R.id.recyclerView);
        // The wait is only for the adapter, so the count of one completed visit is checked as soon
        // as the list is set.
        Idle.until("the completed visits", () -> visits.getAdapter() != null);
        assertEquals(1, visits.getAdapter().getItemCount());
        row(visits, 0).findViewById(R.id.layItem).performClick();
        Intent visit = shadowOf(history).getNextStartedActivity();
        assertEquals(WebViewcustom.class.getName(), visit.getComponent().getClassName());
        // The url ends with provider 2001 and encounter 5006. The url is also passed as the
        // assertion message, so a failure prints it.
        assertTrue(visit.getStringExtra("url"), visit.getStringExtra("url").endsWith("/Encounters/Details/2001/5006"));

        // isFormsAndDocuments of 1 switches the same listing to the clinic's forms and documents,
        // here for James Kim.
        EncounterListingActivity forms = start(EncounterListingActivity.class, new Intent().putExtra("isFormsAndDocuments", 1).putExtra("patientId", "james.kim@mail.example"));
        RecyclerView documents = forms.findViewById(R.id.recyclerView);
        Idle.until("the documents", () -> documents.getAdapter() != null && documents.getAdapter().getItemCount() == 2);
        // Row 1 is the second of the two documents. Its page opens in WebViewcustom with the
        // form's url and the patient id passed along.
        row(documents, 1).findViewById(R.id.layItem).performClick();
        Intent page = shadowOf(forms).getNextStartedActivity();
        assertEquals(WebViewcustom.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.clinic-portal.example/forms/referral.html", page.getStringExtra("url"));
        assertEquals("james.kim@mail.example", page.getStringExtra("patientId"));
    }

    /** a patient as the "My patients" tab hands one on */
    private static PatientInteractionActivity patient(String id, String first, String last) {
        // The row is made by Gson from JSON text with the values spliced in unescaped, so id and
        // names must not contain quotes or backslashes.
        PatientListModel.ClinicPatientList row = new Gson().fromJson("{\"patientID\": \"" + id + "\", \"firstName\": \"" + first
                + "\", \"lastName\": \"" + last + "\"}", PatientListModel.ClinicPatientList.class);
        // Passed under "patientDetails", the extra PatientInteractionActivity reads.
        return start(PatientInteractionActivity.class, new Intent().putExtra("patientDetails", row));
    }

    @Test
    public void anAssessmentSentToAPatientReachesTheirInbox() throws Exception {
        ProviderSession.signIn("2001");
        PatientInteractionActivity patient = patient(MARIA, "Maria", "Lopez");
        // Send Assessment starts the listing, which the next line builds from that started intent.
        patient.findViewById(R.id.txtSendAssessment).performClick();
        EncounterListingActivity assessments = start(EncounterListingActivity.class, shadowOf(patient).getNextStartedActivity());
        RecyclerView list = assessments.findViewById(R.id.recyclerView);
        // The clinic offers three assessments.
        Idle.until("the clinic's assessments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Row 1 is "Cold and Flu". The confirmation dialog's txtView1 sends it to the patient.
        row(list, 1).findViewById(R.id.layItem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtView1).performClick();
        // Four inbox entries for Maria mean three were there before, so index 3 is read as the one
        // just sent.
        Idle.until("the patient's notice", () -> server.store().findAll("inbox", "recipient", MARIA).size() == 4);
        // The entry's "command" field holds JSON as text, so it is parsed a second time to reach
        // cmd and assessmentName.
        JsonObject command = JsonParser.parseString(Store.text(server.store().findAll("inbox", "recipient", MARIA).get(3), "command")).getAsJsonObject();
        assertEquals(0, command.get("cmd").getAsInt());
        assertEquals("Cold and Flu", command.get("assessmentName").getAsString());
        // After sending, the listing closes itself.
        Idle.until("the listing to close", assessments::isFinishing);
    }

    @Test
    public void aPrivateNoteOnAPatientIsKeptAsTheProvidersOwn() throws Exception {
        PatientInteractionActivity patient = patient(MARIA, "Maria", "Lopez");
        // The private-notes screen is started from the patient's screen; the test builds it from
        // that intent.
        patient.findViewById(R.id.txtPrivateNotes).performClick();
        ProviderPrivateNotesActivity notes = start(ProviderPrivateNotesActivity.class, shadowOf(patient).getNextStartedActivity());
        ((EditText) notes.findViewById(R.id.edtNote)).setText("Prefers morning calls.");
        ((CheckBox) notes.findViewById(R.id.chbPrivate)).setChecked(true);
        // The wait is only for the table to be non-empty, so element 0 below is the note just
        // added.
        notes.findViewById(R.id.txtAddNote).performClick();
        Idle.until("the stored note", () -> !server.store().table("subjectiveNotes").isEmpty());

        JsonObject note = server.store().table("subjectiveNotes").get(0);
        assertEquals(MARIA, Store.text(note, "patientId"));
        // providerId stores the signed-in provider's email, not the user id 2001 used at sign-in.
        assertEquals("dr.reyes@clinic-portal.example", Store.text(note, "providerId"));
        // The checked box is stored as the text "true" and not as a JSON boolean.
        assertEquals("true", Store.text(note, "checkPrivate"));
        RecyclerView list = notes.findViewById(R.id.rvPrivateNotes);
        // After saving, the screen reloads its own list, which then holds just this note.
        Idle.until("the screen's notes", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Prefers morning calls.", ((TextView) row(list, 0).findViewById(R.id.txtNotes)).getText().toString());
    }

    @Test
    public void aSmartNoteAddedIsKeptInTheProfileAndCanBePicked() throws Exception {
        // Opened as from provider notes; the test later expects a picked note to come back as a
        // result.
        SmartNotesActivity smartNotes = start(SmartNotesActivity.class, new Intent().putExtra("isFromProviderNotes", true));
        // The screen shows a dialog while it loads the profile, and its closing marks that load as
        // done.
        Idle.until("the profile", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The (+) is in the action bar's custom view, not in the activity's layout, so it is found
        // there.
        smartNotes.getActionBar().getCustomView().findViewById(R.id.imgAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edtTitle)).setText("Flu care");
        ((EditText) add.findViewById(R.id.edtDescription)).setText("Rest, fluids and paracetamol.");
        add.findViewById(R.id.btnOk).performClick();
        // Smart notes are saved inside user 2001's extraData, so the wait searches that field's
        // text for the title.
        Idle.until("the stored note", () -> String.valueOf(server.store().find("users", "userID", "2001").get("extraData")).contains("Flu care"));

        // extraData is JSON text whose "smartNotes" member is itself a string, so it is read with
        // getAsString before the description is looked for.
        String stored = JsonParser.parseString(Store.text(server.store().find("users", "userID", "2001"), "extraData")).getAsJsonObject().get("smartNotes").getAsString();
        assertTrue(stored, stored.contains("Rest, fluids and paracetamol."));
        // The list is drawn from Engine's smartNotes copy, so that copy must hold the new note
        // before a row is read.
        Idle.until("the screen's notes", () -> Engine.getInstance().getAsString(Engine.getInstance().smartNotes).contains("Flu care"));
        RecyclerView list = smartNotes.findViewById(R.id.notesList);
        assertTrue(row(list, 0).findViewById(R.id.txtTitle).isShown());
        assertEquals("Flu care", ((TextView) row(list, 0).findViewById(R.id.txtTitle)).getText().toString());
        // Select finishes with result code 2 and puts the description, not the title, in the
        // "MESSAGE" extra.
        row(list, 0).findViewById(R.id.txtSelect).performClick();
        assertEquals(2, shadowOf(smartNotes).getResultCode());
        assertEquals("Rest, fluids and paracetamol.", shadowOf(smartNotes).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void aNewConversationWithAPatientIsCreatedAndOpened() throws Exception {
        NewConversationActivity compose = start(NewConversationActivity.class, new Intent());
        RecyclerView patients = compose.findViewById(R.id.recyclerView);
        // The provider's patient list holds two patients; row 1 is James Kim, as the stored users
        // show below.
        Idle.until("the patients", () -> patients.getAdapter() != null && patients.getAdapter().getItemCount() == 2);

        row(patients, 1).findViewById(R.id.wholeitem).performClick();
        compose.findViewById(R.id.txtDone).performClick();
        // Three conversations means two existed already, so index 2 is the one just created.
        Idle.until("the conversation", () -> server.store().table("conversations").size() == 3);

        // The users are compared as JSON text, so the provider must come first and the patient
        // second, with no spaces.
        assertEquals("[\"dr.reyes@clinic-portal.example\",\"james.kim@mail.example\"]",
                server.store().table("conversations").get(2).get("users").toString());
        // The messages screen is started only after the server answers. peek waits without taking
        // the intent, and the next line takes it.
        Idle.until("the messages screen", () -> shadowOf(compose).peekNextStartedActivity() != null);
        Intent chat = shadowOf(compose).getNextStartedActivity();
        assertEquals(Messaging_page.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the stored record's conversationID.
        assertEquals(Store.text(server.store().table("conversations").get(2), "conversationID"), chat.getStringExtra("ConversationID"));
    }

    @Test
    public void aDeliveryTasksDetailShowsItsOrderAndTakesTheReceiversSignature() throws Exception {
        RequestClinicTasks ask = new RequestClinicTasks();
        // 100567 is the clinic id ProviderSession writes into the "user" preferences.
        ask.setClinicID("100567");
        Task task = ApiClient.buildService(RuntimeEnvironment.getApplication()).getClinicTasks("2001", ask).execute().body().getList().get(0);
        TaskDetailActivity detail = start(TaskDetailActivity.class, new Intent().putExtra("task", task));
        assertEquals("Maria Lopez", ((TextView) detail.findViewById(R.id.txtName)).getText().toString());
        // The pickup line is built as pharmacy name, " : ", then the address.
        assertEquals("Central Pharmacy : 400 State St Albany NY 12203", ((TextView) detail.findViewById(R.id.txtPickUpAddress)).getText().toString());
        TextView charge = detail.findViewById(R.id.txtCharge);
        assertEquals("Total Charge: 12.5 (NOT CHARGED)", charge.getText().toString());
        // Tapping the charge line switches it from NOT CHARGED to CHARGED in place, as the two
        // assertions around it show.
        charge.performClick();
        assertEquals("Total Charge: 12.5 (CHARGED)", charge.getText().toString());

        // Received By starts the signature screen; Done there finishes it.
        detail.findViewById(R.id.txtReceivedBy).performClick();
        Intent sign = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), sign.getComponent().getClassName());
        SignatureActivity signature = start(SignatureActivity.class, sign);
        signature.findViewById(R.id.txtDone).performClick();
        assertTrue(signature.isFinishing());
    }
}
