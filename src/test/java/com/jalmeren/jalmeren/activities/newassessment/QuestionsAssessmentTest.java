package com.jalmeren.jalmeren.activities.newassessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;

/** The initial assessment as SplashActivity opens it: the answers end in an encounter the server holds. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsAssessmentTest {
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "dr.reyes@clinic-portal.example").putString("user_iD", "2001")
                .putString("clinicID", "100567").commit();
    }

    private QuestionsAssessment start() throws Exception {
        Intent splash = new Intent(app, QuestionsAssessment.class).putExtra("asyncMode", "yes").putExtra("IllnessID", 501)
                .putExtra("assessmentname", "Initial Assessment").putExtra("encType", 3).putExtra("symptomsname", "[]")
                .putExtra("clinicId", "100567").putExtra("reportId", 7);
        QuestionsAssessment screen = Robolectric.buildActivity(QuestionsAssessment.class, splash).setup().get();
        TextView question = screen.findViewById(R.id.txtQuestion);
        Idle.until("the first question", () -> "How do you feel today?".equals(question.getText().toString()));
        return screen;
    }

    /** the option picked and Next */
    public static void answer(QuestionsAssessment screen, int option) {
        ListView options = screen.findViewById(R.id.lvOptions);
        options.performItemClick(null, option, option);
        screen.findViewById(R.id.btnNext).performClick();
    }

    @Test
    public void answeredAssessmentEndsInAnEncounter() throws Exception {
        QuestionsAssessment screen = start();
        answer(screen, 0);
        TextView question = screen.findViewById(R.id.txtQuestion);
        Idle.until("the second question", () -> "Do you take any medication?".equals(question.getText().toString()));
        answer(screen, 1);
        Idle.until("the end point", () -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent end = shadowOf(screen).getNextStartedActivity();
        assertEquals(EndPoints.class.getName(), end.getComponent().getClassName());
        JsonObject assessment = server.store().find("assessments", "assessmentID", "1000");
        assertEquals("How do you feel today?", assessment.getAsJsonArray("responses").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("No", assessment.getAsJsonArray("responses").get(1).getAsJsonObject().get("answer").getAsString());
        Idle.until("the added encounter", () -> !app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Encounter_ID", "").isEmpty());
        String encounterId = app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Encounter_ID", "");

        EndPoints endPoints = Robolectric.buildActivity(EndPoints.class, end).setup().get();
        Idle.until("the encounter update", () -> server.handled().stream().anyMatch(h -> h.contains("Encounters/Update 200")));
        JsonObject encounter = server.store().find("encounters", "encounterID", encounterId);
        assertEquals(0, encounter.get("status").getAsInt());
        assertEquals("Initial Assessment", encounter.get("assessmentName").getAsString());
        assertEquals(assessment.get("assessmentID").getAsString(), encounter.get("assessmentID").getAsString());
        assertTrue(assessment.has("completed"));
    }

    @Test
    public void nextWithoutAnAnswerAsksForOne() throws Exception {
        QuestionsAssessment screen = start();
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Please select an answer", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().find("assessments", "assessmentID", "1000").getAsJsonArray("responses").size());
    }
}
