/*
 * Runs the health-risk assessment, from the code prompt through each kind of wizard question to
 * the stored scores and the report. enterCode types a code into the entry screen's dialog. Valid
 * codes start the wizard with the code as an extra. Each question is awaited by its text, because
 * the wizard loads questions from the server. Answers are given by tapping rows, ticking rows and
 * pressing Next, or typing into the text field. The store's answer and result records are then
 * checked, and the report intent is compared with the stored report address.
 */
package com.jalmeren.jalmeren.parkway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.WebViewcustom;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The Parkway health-risk assessment: the code, the wizard's questions and answers, the report. */
@RunWith(RobolectricTestRunner.class)
public class HealthRiskAssessmentTest {

    private StandInServer server;

    @Before
    public void signedInPatient() throws Exception {
        server = StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "3501").putString("user_iD", "3501").commit();
        // The assessment is reached as a non-corporate user.
        Engine.getInstance().user_corpUser = false;
    }

    /** types the code into the screen's prompt and starts */
    private HealthRiskAssessment enterCode(String code) {
        // The code is asked for in an alert dialog. The dialog's view is the EditText that takes
        // the code, and the positive button submits it.
        HealthRiskAssessment activity = Robolectric.buildActivity(HealthRiskAssessment.class).setup().get();
        activity.findViewById(R.id.btnStartHra).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(code);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Returns right after submitting. The code is checked with the server, so callers wait for
        // the wizard intent or the refusal toast.
        return activity;
    }

    /**
     * Waits until the question shown matches the text exactly. Answering earlier would tap rows of
     * the previous question.
     */
    private static void waitForQuestion(HRAWizard wizard, String question) throws InterruptedException {
        Idle.until(question, () -> question.equals(((TextView) wizard.findViewById(R.id.txtQuestion)).getText().toString()));
    }

    /**
     * The options list gets row views only after measure and layout. A 4000-pixel height fits
     * every option, so getChildAt(position) is the option at that position.
     */
    private static View row(HRAWizard wizard, int position) {
        ListView list = wizard.findViewById(R.id.wizard_items);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position);
    }

    private static void tap(HRAWizard wizard, int position) {
        ListView list = wizard.findViewById(R.id.wizard_items);
        list.performItemClick(row(wizard, position), position, position);
    }

    @Test
    public void aValidCodeRunsTheWizardAndItsReportIsTheLastAssessment() throws Exception {
        HealthRiskAssessment entry = enterCode("PKW2026");
        // peek leaves the intent queued so getNextStartedActivity can take it on the next line.
        Idle.until("the wizard", () -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent start = shadowOf(entry).getNextStartedActivity();
        assertEquals(HRAWizard.class.getName(), start.getComponent().getClassName());
        assertEquals("PKW2026", start.getStringExtra("hraCode"));

        HRAWizard wizard = Robolectric.buildActivity(HRAWizard.class, start).setup().get();
        waitForQuestion(wizard, "On how many days a week are you active for 30 minutes or more?");
        // The first question is single-choice: a tap on option 2 answers it and moves on without
        // Next.
        tap(wizard, 2);
        waitForQuestion(wizard, "Which of these checks have you had in the past year?");
        // The second question allows several options: taps on 0 and 2 tick them, and Next submits
        // both.
        tap(wizard, 0);
        tap(wizard, 2);
        wizard.findViewById(R.id.btnNext).performClick();
        waitForQuestion(wizard, "How many hours do you sleep on a usual night?");
        ((EditText) wizard.findViewById(R.id.inputEditTxt)).setText("7");
        wizard.findViewById(R.id.btnNext).performClick();
        waitForQuestion(wizard, "Do you take a break from your screen every hour?");
        // The fourth answer is the last one, so the wizard submits, opens the report and finishes.
        tap(wizard, 1);
        Idle.until("the report", wizard::isFinishing);

        List<JsonObject> answers = server.store().findAll("hraAnswers", "userID", "3501");
        // One answer record per question, in the order asked, each tagged with the assessment
        // code.
        assertEquals(4, answers.size());
        assertEquals("PKW2026", Store.text(answers.get(0), "hraID"));
        assertTrue(Store.text(answers.get(0), "answers").contains("4 or more days"));
        String checks = Store.text(answers.get(1), "answers");
        // Only the ticked options 0 and 2 appear; the unticked option 1 does not.
        assertTrue(checks, checks.contains("Blood pressure") && checks.contains("Blood sugar") && !checks.contains("Cholesterol"));
        assertTrue(Store.text(answers.get(2), "answers").contains("\"value\":\"7\""));
        JsonObject result = server.store().find("hraResults", "userID", "3501");
        // One score per category for these four answers, saved as text on the result record.
        assertEquals("[{\"CategoryName\":\"Lifestyle\",\"score\":100},{\"CategoryName\":\"Chronic Diseases\",\"score\":67},"
                + "{\"CategoryName\":\"Mental Health\",\"score\":100},{\"CategoryName\":\"Ergonomics\",\"score\":0}]",
                Store.text(result, "scoreList"));
        // The report opens in the custom web view at the address stored with the result.
        Intent report = shadowOf(wizard).getNextStartedActivity();
        assertEquals(WebViewcustom.class.getName(), report.getComponent().getClassName());
        assertEquals(Store.text(result, "reportUrl"), report.getStringExtra("url"));

        // With show_last_hra set to "1", the wizard asks no questions: it opens the last stored
        // report and finishes.
        Intent last = new Intent(RuntimeEnvironment.getApplication(), HRAWizard.class).putExtra("show_last_hra", "1");
        HRAWizard lastAssessment = Robolectric.buildActivity(HRAWizard.class, last).setup().get();
        Idle.until("the last report", lastAssessment::isFinishing);
        assertEquals(Store.text(result, "reportUrl"), shadowOf(lastAssessment).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void tickedAnswersArePostedWithTheirOwnText() throws Exception {
        HealthRiskAssessment entry = enterCode("PKW2026");
        Idle.until("the wizard", () -> shadowOf(entry).peekNextStartedActivity() != null);
        HRAWizard wizard = Robolectric.buildActivity(HRAWizard.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        waitForQuestion(wizard, "On how many days a week are you active for 30 minutes or more?");
        tap(wizard, 0);
        waitForQuestion(wizard, "Which of these checks have you had in the past year?");
        tap(wizard, 1);
        tap(wizard, 2);
        wizard.findViewById(R.id.btnNext).performClick();
        waitForQuestion(wizard, "How many hours do you sleep on a usual night?");

        // Record 1 holds the answer to the second question, where options 1 and 2 were ticked.
        JsonObject checks = server.store().findAll("hraAnswers", "userID", "3501").get(1);
        assertEquals(2, checks.getAsJsonArray("answers").size());
        for (com.google.gson.JsonElement ticked : checks.getAsJsonArray("answers")) {
            // In each ticked entry the value equals its own answer text, so one option's text
            // cannot end up in another's entry.
            assertEquals(Store.text(ticked.getAsJsonObject(), "answer"), Store.text(ticked.getAsJsonObject(), "value"));
        }
    }

    @Test
    public void anUnknownCodeIsRefused() throws Exception {
        HealthRiskAssessment entry = enterCode("PKW1999");
        // A code the server does not know is refused with a toast.
        Idle.until("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("HRA ID provided is not valid. Please provide a valid HRA ID.", ShadowToast.getTextOfLatestToast());
        // No wizard is started for a refused code.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
