/*
 * Tests the question-by-question assessment screen under Robolectric against the server that
 * StandInServer.start() returns, whose store the tests seed and then inspect. A screen is opened
 * either with the extras a splash launch passes or by walking from the home page through
 * dependents and symptoms. Answers are given by clicking a list option and then Next. The
 * end-point activity the screen starts is then built from the captured intent, so that its
 * encounter update reaches the server. Replies arrive asynchronously, so every wait polls a
 * condition through Idle.until, and the "user" shared preferences carry identity in and the
 * encounter id out.
 */
package com.jalmeren.jalmeren.activities.newassessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.PatientSession;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.webView.DoorDashViewActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Idle;
import standin.StandInServer;

/** The initial assessment as SplashActivity opens it: the answers end in an encounter the server holds. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsAssessmentTest {
    /**
     * Started fresh before each test; its store() holds the rows the assertions read, and
     * handled() lists the requests it answered.
     */
    private StandInServer server;
    private Context app;

    /**
     * The tests read rows they never insert, such as protocol 501 and assessment 1000, so the
     * store already holds them when start() returns.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // commit() writes the identity synchronously, so it is in place before any activity built
        // later reads loginUserId, user_iD or clinicID.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "dr.reyes@clinic-portal.example").putString("user_iD", "2001")
                .putString("clinicID", "100567").commit();
        Engine.getInstance().doorDashEnabled = false; // no clinic loaded yet (an earlier test's stays in Engine)
    }

    /**
     * IllnessID 501 selects the protocol that the picture test edits, and symptomsname "[]" is an
     * empty JSON array. setup() drives the activity through create, start and resume. The method
     * returns only once the protocol's first question is on screen, so callers can answer at once.
     */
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

    /** both questions answered; gives the end point the screen opens */
    private Intent answeredToTheEndPoint() throws Exception {
        QuestionsAssessment screen = start();
        answer(screen, 0);
        TextView question = screen.findViewById(R.id.txtQuestion);
        // Waiting for the second question's text proves the first answer was accepted before the
        // next click is made.
        Idle.until("the second question", () -> "Do you take any medication?".equals(question.getText().toString()));
        answer(screen, 1);
        // peekNextStartedActivity leaves the intent in place, so polling does not consume it;
        // getNextStartedActivity on the following line then takes it.
        Idle.until("the end point", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void answeredAssessmentEndsInAnEncounter() throws Exception {
        Intent end = answeredToTheEndPoint();
        assertEquals(EndPoints.class.getName(), end.getComponent().getClassName());
        // The responses are recorded in answer order. Index 0 holds the first question's title,
        // and index 1 the second answer, where picking option 1 is expected to be stored as "No".
        JsonObject assessment = server.store().find("assessments", "assessmentID", "1000");
        assertEquals("How do you feel today?", assessment.getAsJsonArray("responses").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("No", assessment.getAsJsonArray("responses").get(1).getAsJsonObject().get("answer").getAsString());
        // The encounter id is written to preferences after its request returns, so it is waited
        // for rather than read at once.
        Idle.until("the added encounter", () -> !app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Encounter_ID", "").isEmpty());
        String encounterId = app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Encounter_ID", "");

        // The end point is built from the very intent the assessment started, so it receives the
        // assessment's extras.
        EndPoints endPoints = Robolectric.buildActivity(EndPoints.class, end).setup().get();
        // handled() entries read as method, host and path followed by the status code, so this
        // matches the update call answered with 200.
        Idle.until("the encounter update", () -> server.handled().stream().anyMatch(h -> h.contains("Encounters/Update 200")));
        JsonObject encounter = server.store().find("encounters", "encounterID", encounterId);
        assertEquals(0, encounter.get("status").getAsInt());
        assertEquals("Initial Assessment", encounter.get("assessmentName").getAsString());
        // The encounter must point back at the assessment stored above, linking the two rows.
        assertEquals(assessment.get("assessmentID").getAsString(), encounter.get("assessmentID").getAsString());
        assertTrue(assessment.has("completed"));
    }

    /** an on-demand visit (encType 0) with the provider the assessment was opened for: that provider is told */
    @Test
    public void theNamedProviderOfAnOnDemandVisitIsNotified() throws Exception {
        // the extras a caller opening the assessment for a provider available now passes on
        Intent end = answeredToTheEndPoint().putExtra("npinumber", "1234567890").putExtra("isFromAvailableNow", "yes").putExtra("encType", 0);
        // The extras are added to the captured intent before EndPoints is built, so the end point
        // sees an on-demand visit (encType 0) naming a provider.
        Idle.until("the added encounter", () -> !app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Encounter_ID", "").isEmpty());
        Robolectric.buildActivity(EndPoints.class, end).setup();
        // The notice is written after EndPoints' requests complete, so the wait is on the
        // notifications table becoming non-empty, and then its first row is checked.
        Idle.until("the provider's notice", () -> !server.store().table("notifications").isEmpty());
        JsonObject notice = server.store().table("notifications").get(0);
        // The notified user is the loginUserId value written in setUp.
        assertEquals("dr.reyes@clinic-portal.example", notice.getAsJsonArray("users").get(0).getAsString());
        assertEquals("Patient has completed an assessment", notice.getAsJsonObject("payload").getAsJsonObject("pushNotification").get("title").getAsString());
    }

    @Test
    public void nextWithoutAnAnswerAsksForOne() throws Exception {
        QuestionsAssessment screen = start();
        // Next is clicked while no option is selected.
        screen.findViewById(R.id.btnNext).performClick();
        assertEquals("Please select an answer", ShadowToast.getTextOfLatestToast());
        // An empty responses array proves nothing was sent to the server.
        assertEquals(0, server.store().find("assessments", "assessmentID", "1000").getAsJsonArray("responses").size());
    }

    /** an option with a picture shows it, fetched from the clinic's live server */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOptionsPictureComesFromTheLiveServer() throws Exception {
        // The row's fileID 9101 is the same id that the option's imgpath below requests through
        // Files/Get.
        JsonObject picture = new JsonObject(); // a 7 x 3 PNG
        picture.addProperty("fileID", "9101");
        picture.addProperty("contentType", "image/png");
        picture.addProperty("data", "iVBORw0KGgoAAAANSUhEUgAAAAcAAAADCAIAAADQoYKSAAAAEUlEQVR4nGMQMgnDRAwkiAIAoQkMzVDQ7fwAAAAASUVORK5CYII=");
        server.store().insert("files", picture);
        JsonObject yes = new JsonObject();
        yes.addProperty("name", "Yes");
        yes.addProperty("imgpath", "ivisit.ComV5.00/resources/Files/Get/9101/yes.png");
        JsonArray options = new JsonArray();
        options.add(yes);
        options.add("No");
        // The first node's options are replaced before start() opens the screen: an object with a
        // name and picture path, followed by a plain string.
        JsonObject protocol = server.store().find("protocols", "id", "501");
        protocol.getAsJsonObject("protocolDefinition").getAsJsonArray("nodes").get(0).getAsJsonObject().add("options", options);

        QuestionsAssessment screen = start();
        ListView list = screen.findViewById(R.id.lvOptions);
        // getView with a null convertView builds a fresh row; the picture loader sets that row's
        // image drawable later.
        ImageView image = list.getAdapter().getView(0, null, list).findViewById(R.id.radioImage);
        // the picture loader hands its results to the screen in batches 200 ms apart: the clock moves on as on a device
        long giveUp = System.currentTimeMillis() + 20000;
        // A width of 7 tells the fetched picture apart from any placeholder drawable the view
        // might hold first.
        while (!(image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 7)) {
            // The deadline is real time, twenty seconds, because the loader runs off the main
            // thread.
            if (System.currentTimeMillis() > giveUp) fail("timed out waiting for the option's picture");
            // The sleep lets background threads progress, and idleFor then moves the main looper's
            // clock 200 ms, so one queued batch is delivered on each pass.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, image.getVisibility());
        // The request must go to the clinic's host with the option's imgpath appended and be
        // answered with 200.
        assertTrue(server.handled().contains("GET www.clinic-portal.example/ivisit.ComV5.00/resources/Files/Get/9101/yes.png 200"));
    }

    /** Maria's visit from the home page (menu Dependents, For myself, "What brings you in?"): Influenza's question
     *  answered, her clinic's DoorDash offer answered with that button; the end point's Encounters/Update gives the visit */
    private JsonObject visitWithTheOfferAnswered(int button) throws Exception {
        // The seeded patient's id and email are signed in, replacing the identity that setUp
        // wrote.
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // clickMenuItem returns true only when the home page handled the item.
        assertTrue(shadowOf(home).clickMenuItem(HomePage.MENU_DEPENDENTS));
        DependantListactivity whom = Robolectric.buildActivity(DependantListactivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        whom.findViewById(R.id.btnMyself).performClick();
        NewSymptoms symptoms = Robolectric.buildActivity(NewSymptoms.class, shadowOf(whom).getNextStartedActivity()).setup().get();
        ListView list = symptoms.findViewById(R.id.symptoms_list);
        Idle.until("the clinic's assessments", () -> list.getAdapter() != null);
        // Position 2 of the clinic's assessment list is expected to be Influenza; its row view is
        // built so that its heading and summary can be checked.
        View influenza = list.getAdapter().getView(2, null, list);
        assertEquals("Influenza", ((TextView) influenza.findViewById(R.id.heading)).getText().toString());
        assertEquals("Fever, chills, body aches", ((TextView) influenza.findViewById(R.id.item)).getText().toString());
        list.performItemClick(influenza, 2, 2);
        QuestionsAssessment screen = Robolectric.buildActivity(QuestionsAssessment.class, shadowOf(symptoms).getNextStartedActivity()).setup().get();
        TextView question = screen.findViewById(R.id.txtQuestion);
        // contentEquals compares against the CharSequence directly, without building a String.
        Idle.until("the question", () -> "Do you have a fever?".contentEquals(question.getText()));
        answer(screen, 0);
        // Influenza has a single question, so answering it leads straight to the offer.
        Intent end = answerTheOffer(screen, button);
        assertEquals(EndPoints.class.getName(), end.getComponent().getClassName());
        Idle.until("the added encounter", () -> !app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Encounter_ID", "").isEmpty());
        Robolectric.buildActivity(EndPoints.class, end).setup();
        String id = app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Encounter_ID", "");
        // Here the wait is for the encounter row to gain a processed field, which marks the end
        // point's update as applied.
        Idle.until("the visit updated", () -> server.store().find("encounters", "encounterID", id).has("processed"));
        return server.store().find("encounters", "encounterID", id);
    }

    /** the clinic's DoorDash offer that the assessment's end point shows, answered with that button; gives the next screen */
    public static Intent answerTheOffer(QuestionsAssessment screen, int button) throws Exception {
        // Waits until the screen has started an activity for a result with its offer request code,
        // and returns that started intent.
        ShadowActivity.IntentForResult offered = Idle.startedForResult("the offer", screen, QuestionsAssessment.REQUEST_DOOR_DASH);
        DoorDashViewActivity offer = Robolectric.buildActivity(DoorDashViewActivity.class, offered.intent).setup().get();
        offer.findViewById(button).performClick();
        // Feeding the offer's result code and intent back into the screen runs its result
        // handling, which starts the end point; the next started activity is therefore the end
        // point.
        shadowOf(screen).receiveResult(offered.intent, shadowOf(offer).getResultCode(), shadowOf(offer).getResultIntent());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aVisitStartedFromTheHomePageRunsToItsEndPoint() throws Exception {
        // Declining the offer must leave no dataByProvider in the visit's extraData.
        JsonObject visit = visitWithTheOfferAnswered(R.id.txtNoThanks);
        assertEquals("Influenza", visit.get("assessmentName").getAsString());
        assertEquals(0, visit.get("status").getAsInt());
        assertEquals("Lopez", visit.getAsJsonObject("extraData").get("lastName").getAsString());
        assertFalse(visit.getAsJsonObject("extraData").has("dataByProvider"));
    }

    @Test
    public void anAcceptedDoorDashOfferIsStoredWithTheVisit() throws Exception {
        JsonObject visit = visitWithTheOfferAnswered(R.id.txtAccept);
        // Accepting stores the offer's answer as a JSON string under extraData's dataByProvider.
        assertEquals("{\"Delivery\":\"Free delivery accepted\"}", visit.getAsJsonObject("extraData").get("dataByProvider").getAsString());
    }

    /** a dependent whose birth date is not on record is listed for the visit, with the gender alone */
    @Test
    public void aDependentWithoutABirthDateIsListed() throws Exception {
        // The row's userID is the signed-in patient's id, so the dependent belongs to her list; no
        // birth date field is set.
        JsonObject son = new JsonObject();
        son.addProperty("userID", PatientSession.MARIA_ID);
        son.addProperty("username", "leo.lopez@mail.example");
        son.addProperty("firstName", "Leo");
        son.addProperty("lastName", "Lopez");
        // Gender "0" is expected to be shown as "Male" in the row's message view.
        son.addProperty("gender", "0");
        son.addProperty("imageUrl", "");
        son.addProperty("authorized", true);
        server.store().insert("dependents", son);
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA);
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        assertTrue(shadowOf(home).clickMenuItem(HomePage.MENU_DEPENDENTS));
        DependantListactivity whom = Robolectric.buildActivity(DependantListactivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = whom.findViewById(R.id.lvDependants);
        Idle.until("the dependents", () -> list.getAdapter() != null);
        // The inserted dependent is the only one checked, taken at position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Leo Lopez", ((TextView) row.findViewById(R.id.item)).getText().toString());
        assertEquals("Male", ((TextView) row.findViewById(R.id.message)).getText().toString());
    }
}
