/*
 * Drives the older symptom flow under Robolectric against a fresh server. ConfirmBooking's
 * Continue opens ReportMySymptoms, which logs into the symptom service under a loading dialog.
 * Accepting consent opens Symptoms, whose Next opens Assesment with the picked symptom ids, and
 * tapping an illness opens QuestionsAssessment. Each step is built from the Intent the previous
 * screen recorded. The patient is set up in the user preferences and on the Engine singleton
 * before each test. consent and illnesses are public and static, so other tests can reach the
 * illnesses screen the same way.
 */
package com.jalmeren.jalmeren.activities.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessment;
import com.jalmeren.jalmeren.oem.ConfirmBooking;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/**
 * The older symptom flow as the booking opens it (ConfirmBooking's Continue, with the booking's extras
 * and PrevisitActivity): consent after the symptom-service login, the privacy notice, symptoms picked,
 * the matching illnesses shown and the picked one's questions opened with the booking's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportMySymptomsTest {
    /**
     * Used as both Engine.loginUserId and email. The symptom-service login is keyed on
     * loginUserId, which one test switches to an unknown account.
     */
    private static final String EMAIL = "maria.lopez@patient-portal.example";
    private StandInServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so the symptom service's patient and session tables start empty.
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // the seeded patient signed in, as EmailSigninActivity and the splash leave it
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("loginUserId", "3000")
                .putString("user_iD", "3000").putString("loginUserName", EMAIL).putString("clinicID", "100567").commit();
        Engine.getInstance().loginUserId = EMAIL;
        Engine.getInstance().email = EMAIL;
    }

    /**
     * Builds ConfirmBooking with the extras a booking passes. The npinumber is expected to reach
     * the questions screen later.
     */
    private ReportMySymptoms consent() throws Exception {
        // what NewProviderDetailsView.book hands ConfirmBooking, whose Continue opens the consent
        Intent booking = new Intent(app, ConfirmBooking.class).putExtra("providerName", "Dr. Ana Reyes")
                .putExtra("imageUrl", "").putExtra("npinumber", "1234567890").putExtra("clinicId", "100567")
                .putExtra("isSlot", "{\"slot\":\"09:00\"}").putExtra("appointmentParams", "{\"fee\":40.0}").putExtra("encType", 1);
        return consent(Robolectric.buildActivity(ConfirmBooking.class, booking).setup().get());
    }

    /** ConfirmBooking's Continue: the consent, once the symptom-service login is done */
    public static ReportMySymptoms consent(ConfirmBooking confirm) throws Exception {
        // gotoPayment is ConfirmBooking's Continue; it records an Intent for ReportMySymptoms.
        confirm.findViewById(R.id.gotoPayment).performClick();
        Intent consent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ReportMySymptoms.class.getName(), consent.getComponent().getClassName());
        ReportMySymptoms screen = Robolectric.buildActivity(ReportMySymptoms.class, consent).setup().get();
        // Waits for the loading dialog shown during the symptom-service login to close.
        // getLatestDialog must return a dialog here, or the condition throws a
        // NullPointerException.
        Idle.until("the symptom-service login", () -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private static Symptoms symptoms(Intent intent) throws Exception {
        // The picker is only usable once its adapter is set and at least one row view is attached.
        Symptoms screen = Robolectric.buildActivity(Symptoms.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.symptoms_list);
        Idle.until("the symptom list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return screen;
    }

    /**
     * Runs pending main-looper work first, then scans only the rows currently attached to the
     * list. A symptom whose row is not attached is not found, and AssertionError is thrown. It
     * returns the row's TextView, not the row itself.
     */
    private static View row(ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.item);
            if (text.equals(item.getText().toString())) return item;
        }
        throw new AssertionError("no row " + text);
    }

    /** the consent accepted, those symptoms picked (each showing its tick) and Next: the matching illnesses shown */
    public static Assesment illnesses(ReportMySymptoms consent, String... symptoms) throws Exception {
        consent.findViewById(R.id.accept_txt).performClick();
        Intent toSymptoms = shadowOf(consent).getNextStartedActivity();
        assertEquals(Symptoms.class.getName(), toSymptoms.getComponent().getClassName());
        Symptoms picker = symptoms(toSymptoms);
        for (String symptom : symptoms) {
            View picked = row(picker.findViewById(R.id.symptoms_list), symptom);
            picked.performClick();
            // the picked row shows its tick
            ImageView tick = ((View) picked.getParent()).findViewById(R.id.checkb);
            // Measuring with 0, which is an UNSPECIFIED spec, gives the tick its natural size. A
            // positive width shows it has an image, not just the VISIBLE flag.
            tick.measure(0, 0);
            assertEquals(View.VISIBLE, tick.getVisibility());
            assertTrue(tick.getMeasuredWidth() > 0);
        }
        // Next lives in the action bar's custom view, not in the activity layout.
        picker.getActionBar().getCustomView().findViewById(R.id.next_label).performClick();
        Intent toIllnesses = shadowOf(picker).getNextStartedActivity();
        assertEquals(Assesment.class.getName(), toIllnesses.getComponent().getClassName());
        Assesment illnesses = Robolectric.buildActivity(Assesment.class, toIllnesses).setup().get();
        ListView shown = illnesses.findViewById(R.id.assessment_list);
        Idle.until("the matching illnesses", () -> shown.getAdapter() != null);
        return illnesses;
    }

    @Test
    public void consentThenSymptomsShowMatchingIllnesses() throws Exception {
        ReportMySymptoms consent = consent();
        // The login stored the patient in the service's gghPatients table with first name and
        // birth date.
        JsonObject patient = server.store().table("gghPatients").get(0);
        assertEquals("Maria", patient.get("firstName").getAsString());
        assertEquals("1985-03-14", patient.get("dateOfBirth").getAsString());
        assertEquals(View.VISIBLE, consent.findViewById(R.id.accept_txt).getVisibility());
        consent.findViewById(R.id.Notice_txt).performClick();
        HippaNotice notice = Robolectric.buildActivity(HippaNotice.class, shadowOf(consent).getNextStartedActivity()).setup().get();
        // The notice loads a PDF through an embedded document viewer URL in the WebView.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://www.clinic-docs.example/notice/PrivacyRights_eng.pdf",
                shadowOf((WebView) notice.findViewById(R.id.hippowebview)).getLastLoadedUrl());
        Assesment illnesses = illnesses(consent, "Cough", "Fatigue");
        // The picked symptoms' ids, joined by commas in pick order.
        assertEquals("101,109", illnesses.getIntent().getStringExtra("sympid"));
        ListView shown = illnesses.findViewById(R.id.assessment_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < shown.getAdapter().getCount(); i++) {
            // getView with a null convertView builds each row from the adapter, so every illness
            // is read even if its row is not attached.
            names.add(((TextView) shown.getAdapter().getView(i, null, shown).findViewById(R.id.item)).getText().toString());
        }
        assertEquals(Arrays.asList("Influenza", "Common cold"), names);
        shown.performItemClick(shown.getChildAt(0), 0, 0);
        Intent questions = shadowOf(illnesses).getNextStartedActivity();
        assertEquals(QuestionsAssessment.class.getName(), questions.getComponent().getClassName());
        // The first illness's id and the booking's npinumber reach the questions screen. The
        // picked symptoms are kept in the preferences as JSON.
        assertEquals("202", questions.getStringExtra("IllnessID"));
        assertEquals("1234567890", questions.getStringExtra("npinumber"));
        assertEquals("{\"symptoms\":[\"Cough\",\"Fatigue\"]}", app.getSharedPreferences("user", Context.MODE_PRIVATE)
                .getString("Encounter_Symptoms", ""));
    }

    @Test
    public void aProfileWithoutItsBirthDateKeepsTheDateTheServiceHas() throws Exception {
        // the profile's extra data has no date of birth; the symptom service's login still gives it
        Store.object(server.store().find("users", "userID", "3000").get("extraData")).remove("dateofbirth");
        consent();
        assertEquals("1985-03-14", server.store().table("gghPatients").get(0).get("dateOfBirth").getAsString());
    }

    @Test
    public void refusedConsentAndTooYoungPatientGoNoFurther() throws Exception {
        ReportMySymptoms screen = consent();
        // Cancel finishes the consent screen and starts nothing.
        screen.findViewById(R.id.cancel_txt).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // a clinic whose patientMinAge is above the patient's age (saveClinicDetails stores it so)
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("Clinic_patientminAge", "120").commit();
        ReportMySymptoms young = consent();
        young.findViewById(R.id.accept_txt).performClick();
        assertNull(shadowOf(young).getNextStartedActivity());
        assertEquals("This service is not available for the patient less than 5 years old",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvalertcontent)).getText().toString());
    }

    @Test
    public void nextWithNoSymptomPickedAsksForOne() throws Exception {
        ReportMySymptoms consent = consent();
        consent.findViewById(R.id.accept_txt).performClick();
        Symptoms picker = symptoms(shadowOf(consent).getNextStartedActivity());
        // Next with no symptom picked shows a toast and starts nothing.
        picker.getActionBar().getCustomView().findViewById(R.id.next_label).performClick();
        assertEquals("Please select at least one symptom", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }

    @Test
    public void serverRefusalsAreShown() throws Exception {
        // an account the symptom service doesn't know: the login is refused and the consent closes
        Engine.getInstance().loginUserId = "nobody@patient-portal.example";
        ReportMySymptoms refused = consent();
        assertEquals("Login Failure, Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertTrue(server.store().table("gghSessions").isEmpty());

        // a token the service never gave: no illnesses, the failure is shown
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("SympTokenID", "stale").commit();
        Intent intent = new Intent(app, Assesment.class).putExtra("sympid", "101");
        Assesment illnesses = Robolectric.buildActivity(Assesment.class, intent).setup().get();
        // Waits until the server's handled log records the GGHPost request answered with 401, then
        // for the failure toast.
        Idle.until("the refusal", () -> server.handled().stream().anyMatch(h -> h.contains("GGHPost 401")));
        Idle.until("the toast", () -> "Failure".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the illness list never gets an adapter.
        assertNull(((ListView) illnesses.findViewById(R.id.assessment_list)).getAdapter());
    }
}
