package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessment;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.notifications.NotificationCommand;
import com.jalmeren.jalmeren.activities.notifications.NotificationsActivity;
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
    private static final String EMAIL = "ravi.shah@mail.example";
    private static final String GUIDES = "[{\"id\":\"41\",\"title\":\"Cold and Flu\"},{\"id\":\"42\",\"title\":\"Back Pain\"}]";
    private StandInServer server;

    private void deliver(String recipient, String subject, String command, long minutesAgo) {
        JsonObject m = new JsonObject();
        m.addProperty("messageID", String.valueOf(server.store().nextId("inbox", "messageID")));
        m.addProperty("recipient", recipient);
        m.addProperty("subject", subject);
        m.addProperty("messageFormatted", subject + " from your provider");
        m.addProperty("command", command);
        m.addProperty("messageTime", String.valueOf(System.currentTimeMillis() - minutesAgo * 60000));
        m.addProperty("senderImage", "");
        server.store().insert("inbox", m);
    }

    @Before
    public void signedInPatientWithNotifications() throws Exception {
        server = StandInServer.start();
        PatientSession.signIn(server, "3601", EMAIL, "Ravi", "Shah");
        deliver(EMAIL, "Assessments to take", "{\"cmd\":1,\"guidesList\":" + GUIDES + "}", 30);
        deliver(EMAIL, "Please complete Cold and Flu", "{\"cmd\":0,\"clinicID\":\"100567\",\"assessmentID\":\"41\",\"assessmentName\":\"Cold and Flu\"}", 5);
        deliver("someone.else@mail.example", "Not for this patient", "", 1);
    }

    /** the bell on the home screen opens the inbox, which lists the patient's notifications, newest first */
    private NotificationsActivity openInbox(RecyclerView[] rows) throws Exception {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(R.id.imgNotification).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), next.getComponent().getClassName());
        NotificationsActivity inbox = Robolectric.buildActivity(NotificationsActivity.class, next).setup().get();
        rows[0] = inbox.findViewById(R.id.rvNotifications);
        Idle.until("the inbox", () -> rows[0].getAdapter().getItemCount() == 2);
        VisitRecordsTest.laidOut(rows[0]);
        return inbox;
    }

    private static String subject(RecyclerView rows, int i) {
        return ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.subject)).getText().toString();
    }

    @Test
    public void anAssessmentSentToThePatientStartsAnEncounterAndItsQuestions() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        NotificationsActivity inbox = openInbox(rows);
        assertEquals("Please complete Cold and Flu", subject(rows[0], 0));
        assertEquals("Assessments to take", subject(rows[0], 1));

        rows[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layWhole).performClick();
        Intent questions = shadowOf(inbox).getNextStartedActivity();
        assertEquals(QuestionsAssessment.class.getName(), questions.getComponent().getClassName());
        assertEquals(41, questions.getIntExtra("IllnessID", 0));
        assertEquals("Cold and Flu", questions.getStringExtra("assessmentname"));
        Idle.until("the encounter", () -> !server.store().where("encounters", e -> EMAIL.equals(Store.text(e, "patientID"))).isEmpty());
        JsonObject encounter = server.store().find("encounters", "patientID", EMAIL);
        assertEquals("41", Store.text(encounter, "assessmentID"));
        assertEquals("100567", Store.text(encounter, "clinicID"));

        // the questions open on that encounter: one encounter for the assessment
        QuestionsAssessment asked = Robolectric.buildActivity(QuestionsAssessment.class, questions).setup().get();
        TextView question = asked.findViewById(R.id.txtQuestion);
        Idle.until("the first question", () -> "How long have you had symptoms?".equals(question.getText().toString()));
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, server.store().findAll("encounters", "patientID", EMAIL).size());
    }

    @Test
    public void aListOfAssessmentsOpensTheOnePickedEvenAfterSearching() throws Exception {
        RecyclerView[] rows = new RecyclerView[1];
        NotificationsActivity inbox = openInbox(rows);
        rows[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layWhole).performClick();
        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(NotificationCommand.class.getName(), next.getComponent().getClassName());

        NotificationCommand command = Robolectric.buildActivity(NotificationCommand.class, next).setup().get();
        ListView guides = command.findViewById(R.id.lvGuides);
        assertEquals(2, guides.getAdapter().getCount());
        ((EditText) command.findViewById(R.id.edtSearch)).setText("Back");
        Idle.until("the search", () -> guides.getAdapter().getCount() == 1);
        guides.measure(0, 0);
        guides.layout(0, 0, 1080, 1920);
        shadowOf(guides).performItemClick(0);
        Intent questions = shadowOf(command).getNextStartedActivity();
        assertEquals(QuestionsAssessment.class.getName(), questions.getComponent().getClassName());
        assertEquals(42, questions.getIntExtra("IllnessID", 0));
        assertEquals("42", RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString("Protocol_ID", ""));
    }
}
