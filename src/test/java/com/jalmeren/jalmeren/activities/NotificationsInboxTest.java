/*
 * Tests the notifications inbox against the StandInServer with the seed's patient signed in. Each
 * test opens the inbox through the home screen's bell and judges a notification's tap by the
 * intent it starts. openInbox waits until the list holds the expected count and lays it out, so
 * rows can be read by position. A test that needs an extra notification first inserts it into the
 * inbox table with the current time, and then expects it as the newest row, at position 0. The
 * taps covered lead to an assessment's questions (with one new encounter on the server), a rating
 * screen, a searchable assessment list, or nothing.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessment;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.notifications.NotificationCommand;
import com.jalmeren.jalmeren.activities.notifications.NotificationsActivity;
import com.jalmeren.jalmeren.activities.notifications.RateAndReview;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The patient's notifications inbox, opened by the home screen's bell, and the commands its notifications carry. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsInboxTest {
    private static final String EMAIL = PatientSession.MARIA;
    /**
     * JSON array of two guides, with ids 41 and 42, placed into a command's guidesList.
     */
    private static final String GUIDES = "[{\"id\":\"41\",\"title\":\"Cold and Flu\"},{\"id\":\"42\",\"title\":\"Back Pain\"}]";
    private StandInServer server;

    @Before
    public void signedInPatientWithNotifications() throws Exception {
        server = StandInServer.start();
        PatientSession.signIn(PatientSession.MARIA_ID, EMAIL);
    }

    /** the bell on the home screen opens the inbox, which lists the patient's notifications, newest first */
    private NotificationsActivity openInbox(RecyclerView[] rows, int count) throws Exception {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.imgNotification).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
        NotificationsActivity inbox = Robolectric.buildActivity(NotificationsActivity.class, next).setup().get();
        // rows is a one-element array so the caller also gets the RecyclerView back, besides the
        // returned inbox.
        rows[0] = inbox.findViewById(R.id.rvNotifications);
        // Waits on the exact count: the seed's notifications plus any the test inserted. Waiting
        // only for an adapter could read a partial list.
        Idle.until("the inbox", () -> rows[0].getAdapter().getItemCount() == count);
        // Lays the list out so view holders exist for the position lookups in subject and the
        // tests.
        VisitRecordsTest.laidOut(rows[0]);
        return inbox;
    }

    private static String subject(RecyclerView rows, int i) {
        // Reads the subject text at position i. This needs a laid-out list, or the view holder is
        // null.
        return ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.subject)).getText().toString();
    }

    @Test
    public void anAssessmentSentToThePatientStartsAnEncounterAndItsQuestionsAndARatingRequestOpensTheReview() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        // The seed holds three notifications for this patient, listed newest first.
        NotificationsActivity inbox = openInbox(rows, 3);
        assertEquals("Please complete Cold and Flu", subject(rows[0], 0));
        assertEquals("Clinic hours", subject(rows[0], 1));
        assertEquals("Rate your visit", subject(rows[0], 2));

        // Counts the patient's encounters before the tap, so the one the tap creates can be read
        // at index visits.
        int visits = server.store().findAll("encounters", "patientID", EMAIL).size();
        rows[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layWhole).performClick();
        Intent questions = shadowOf(inbox).getNextStartedActivity();
        assertEquals(QuestionsAssessment.class.getName(), questions.getComponent().getClassName());
        // Both extras come from the notification's command: illness 502, named "Cold and Flu".
        assertEquals(502, questions.getIntExtra("IllnessID", 0));
        assertEquals("Cold and Flu", questions.getStringExtra("assessmentname"));
        // The encounter is created on the server asynchronously; this waits for exactly one more
        // than before.
        Idle.until("the encounter", () -> server.store().findAll("encounters", "patientID", EMAIL).size() == visits + 1);
        JsonObject encounter = server.store().findAll("encounters", "patientID", EMAIL).get(visits);
        assertEquals("502", Store.text(encounter, "assessmentID"));
        assertEquals("100567", Store.text(encounter, "clinicID"));

        // The third row, the rating request, starts RateAndReview with the encounter id its
        // command names.
        rows[0].findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layWhole).performClick();
        Intent review = shadowOf(inbox).getNextStartedActivity();
        assertEquals(RateAndReview.class.getName(), review.getComponent().getClassName());
        assertEquals("5006", review.getStringExtra("encounterID"));

        // the questions open on that encounter: one encounter for the assessment
        QuestionsAssessment asked = Robolectric.buildActivity(QuestionsAssessment.class, questions).setup().get();
        TextView question = asked.findViewById(R.id.txtQuestion);
        Idle.until("the first question", () -> "How long have you had symptoms?".equals(question.getText().toString()));
        // Gives a late request half a second, then runs the main looper's pending tasks. Any
        // second encounter would exist before the recount below.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Still visits + 1: the questions open on the encounter the tap created and add no other.
        assertEquals(visits + 1, server.store().findAll("encounters", "patientID", EMAIL).size());
    }

    @Test
    public void aListOfAssessmentsOpensTheOnePickedEvenAfterSearching() throws Exception {
        JsonObject m = new JsonObject();
        // nextId gives the next free messageID in the inbox table, so the insert does not clash
        // with the seed's messages.
        m.addProperty("messageID", String.valueOf(server.store().nextId("inbox", "messageID")));
        m.addProperty("recipient", EMAIL);
        m.addProperty("subject", "Assessments to take");
        m.addProperty("messageFormatted", "Assessments to take from your provider");
        // Command 1 with a guidesList makes the tap open NotificationCommand, listing the guides.
        m.addProperty("command", "{\"cmd\":1,\"guidesList\":" + GUIDES + "}");
        m.addProperty("messageTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("senderImage", "");
        server.store().insert("inbox", m);
        RecyclerView[] rows = new RecyclerView[1];
        // Four rows: the seed's three plus this one.
        NotificationsActivity inbox = openInbox(rows, 4);
        rows[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layWhole).performClick();
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(NotificationCommand.class.getName(), next.getComponent().getClassName());

        NotificationCommand command = Robolectric.buildActivity(NotificationCommand.class, next).setup().get();
        ListView guides = command.findViewById(R.id.lvGuides);
        assertEquals(2, guides.getAdapter().getCount());
        ((EditText) command.findViewById(R.id.edtSearch)).setText("Back");
        // The search filters the list asynchronously, so this waits until only "Back Pain"
        // remains.
        Idle.until("the search", () -> guides.getAdapter().getCount() == 1);
        // The ListView needs measuring and layout before it has child rows to click. Position 0
        // after filtering is guide 42, not the unfiltered first guide, 41.
        guides.measure(0, 0);
        guides.layout(0, 0, 1080, 1920);
        shadowOf(guides).performItemClick(0);
        Intent questions = shadowOf(command).getNextStartedActivity();
        assertEquals(QuestionsAssessment.class.getName(), questions.getComponent().getClassName());
        assertEquals(42, questions.getIntExtra("IllnessID", 0));
        // The picked guide's id is also stored as Protocol_ID in the "user" preferences.
        assertEquals("42", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("Protocol_ID", ""));
    }

    /** a plain notice, one without a command, is listed without the arrow, and a tap on it opens nothing */
    @Test
    public void aNoticeWithoutACommandIsListedAndATapOpensNothing() throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("messageID", String.valueOf(server.store().nextId("inbox", "messageID")));
        m.addProperty("recipient", EMAIL);
        m.addProperty("subject", "Clinic closed Monday");
        m.addProperty("messageFormatted", "The clinic is closed on Monday");
        m.addProperty("messageTime", String.valueOf(System.currentTimeMillis()));
        m.addProperty("senderImage", "");
        server.store().insert("inbox", m);
        RecyclerView[] rows = new RecyclerView[1];
        NotificationsActivity inbox = openInbox(rows, 4);
        assertEquals("Clinic closed Monday", subject(rows[0], 0));
        View row = rows[0].findViewHolderForAdapterPosition(0).itemView;
        // Without a command, the row's arrow is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.right_arrow).getVisibility());
        row.findViewById(R.id.layWhole).performClick();
        // Null means the tap started no activity.
        assertNull(shadowOf(inbox).getNextStartedActivity());
    }
}
