/*
 * Opens the home screen's health-records, tools and favorites menus and checks which screen each
 * row starts, with the extras it passes. A signed-in patient is set up twice before each test:
 * once in the shared preferences and once in the Engine singleton, then matched by a user row in
 * the server's store. The list helpers lay each ListView out at a fixed size so its row views
 * exist before they are read or tapped. State the tests change in singletons is put back after
 * each one, so it does not leak into the next test.
 */
package com.jalmeren.jalmeren.banglalink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmeren.jalmeren.activities.calculations.CalculationsActivity;
import com.jalmeren.jalmeren.activities.firstaid.EmergencyContactActivity;
import com.jalmeren.jalmeren.activities.healthhistory.medicalsummary.MedicalSummaryActivity;
import com.jalmeren.jalmeren.activities.healthhistory.vitals.VitalsActivity;
import com.jalmeren.jalmeren.activities.insurance.MyInsuranceActivity;
import com.jalmeren.jalmeren.activities.loggedoff.drugsearch.DrugSearchActivity;
import com.jalmeren.jalmeren.activities.messaging.ChatImage;
import com.jalmeren.jalmeren.activities.newview.CompletedEncountersActivity;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.PatientSession;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.LanguageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The home screen's Personal Health Records, Tools & Resources and Favorites menus and the screens their rows open. */
@RunWith(RobolectricTestRunner.class)
public class HealthMenusTest {

    /**
     * Kept so tests can read back what the app wrote, such as the e-prescription patient record.
     */
    private StandInServer server;

    /**
     * The patient 3501 is written in three places: the store's users table, the "user" preferences
     * and the Engine fields. Screens may read from any of them. commit() is synchronous, so the
     * preferences are in place before any activity is built.
     */
    @Before
    public void signedInPatient() throws Exception {
        server = StandInServer.start();
        JsonObject patient = new JsonObject();
        patient.addProperty("userID", "3501");
        patient.addProperty("email", "lee@healthgroup.example");
        patient.add("extraData", new JsonObject());
        server.store().insert("users", patient);
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "3501").putString("user_iD", "3501").commit();
        Engine engine = Engine.getInstance();
        engine.user_iD = "3501";
        engine.loginUserId = "3501";
        engine.user_email = "lee@healthgroup.example";
        engine.extraData = "{}";
        engine.clinicOemId = 398;
        engine.user_pregnant = "0";
        engine.covidOptions = "";
        engine.doseSpotPatientID = false;
        // no DoseSpot registration unless a test asks for it: its late answer would land in the next test
        engine.ePrescriptionType = 0;
    }

    /**
     * Engine and LanguageUtils are process-wide singletons that tests change. This restores the
     * e-prescription flag and swaps in the language map of a fresh LanguageUtils, so translations
     * put in by one test do not show up in the next.
     */
    @After
    public void noEPrescription() {
        Engine.getInstance().ePrescriptionType = 0;
        LanguageUtils.getInstance().languageMap = new LanguageUtils().languageMap;
    }

    /**
     * A ListView creates row views only when laid out. Measuring and laying out at 1080 by 4000
     * makes every row of these short menus a child, starting at adapter position 0. As a result,
     * getChildAt(n) is the row at position n, for example row 9 of the 10-row records menu.
     */
    private static ListView rows(Activity activity) {
        ListView list = activity.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Clicks the row at the position, passing the position as the id as well, and returns the
     * intent that the click started. The intent is taken off the queue, so consecutive taps each
     * see their own start.
     */
    private static Intent tap(Activity activity, int position) {
        ListView list = rows(activity);
        list.performItemClick(list.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void recordsMenuOpensVisitsVitalsAndTheSummary() {
        PersonalHealthRecords activity = Robolectric.buildActivity(PersonalHealthRecords.class).setup().get();
        // The records menu always lists 10 rows for this patient, so positions 3 and 9 below are
        // valid children.
        assertEquals(10, rows(activity).getAdapter().getCount());

        // The visits shortcut is a separate view, not a list row. Its intent carries the patient's
        // email as patientId and the flag for the encounter history.
        activity.findViewById(R.id.layMHC).performClick();
        Intent visits = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompletedEncountersActivity.class.getName(), visits.getComponent().getClassName());
        assertEquals("lee@healthgroup.example", visits.getStringExtra("patientId"));
        assertTrue(visits.getBooleanExtra("encounterHistory", false));

        assertEquals(VitalsActivity.class.getName(), tap(activity, 3).getComponent().getClassName());
        Intent summary = tap(activity, 9);
        assertEquals(MedicalSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary address is built from the signed-in user id 3501, passed as guid, together
        // with the lit=email parameter.
        assertEquals("https://rest.jalmeren.example/reports/MedicalSummary.htm?guid=3501&lit=email",
                summary.getStringExtra("medicalSummary"));
    }

    @Test
    public void withEPrescriptionTheUserBecomesADoseSpotPatient() throws Exception {
        // This test alone turns e-prescription on. The @Before clears it again for the others and
        // @After resets it.
        Engine.getInstance().ePrescriptionType = 1;
        Robolectric.buildActivity(PersonalHealthRecords.class).setup();
        // Registration runs in the background once the screen opens. Only the id being merged into
        // the user's extraData, which starts as an empty object, shows that it has finished.
        Idle.until("DoseSpot id on the profile", () ->
                server.store().find("users", "userID", "3501").get("extraData").toString().contains("dosespotPatientID"));
        JsonObject patient = server.store().find("doseSpotPatients", "userID", "3501");
        // The registered patient's username is the app's user id. Its id is what was written into
        // extraData.
        assertEquals("3501", Store.text(patient, "username"));
        assertTrue(server.store().find("users", "userID", "3501").get("extraData").toString()
                .contains(Store.text(patient, "id")));
    }

    @Test
    public void toolsMenuFollowsTheListShown() throws Exception {
        HealthInformation tools = Robolectric.buildActivity(HealthInformation.class).setup().get();
        // For the patient from @Before, the tools menu has 5 rows with Calculations at position 1.
        assertEquals(5, rows(tools).getAdapter().getCount());
        assertEquals("Calculations", ((TextView) rows(tools).getChildAt(1).findViewById(R.id.item)).getText().toString());
        assertEquals(CalculationsActivity.class.getName(), tap(tools, 1).getComponent().getClassName());

        // Signing in as another patient whose clinic offers drug search changes what the next
        // HealthInformation screen lists.
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA); // her clinic offers the drug search
        HealthInformation withDrugs = Robolectric.buildActivity(HealthInformation.class).setup().get();
        // One row is added at position 1 for drug search, so Calculations moves from 1 to 2. Taps
        // follow the list shown, not a fixed order.
        assertEquals(6, rows(withDrugs).getAdapter().getCount());
        assertEquals(DrugSearchActivity.class.getName(), tap(withDrugs, 1).getComponent().getClassName());
        assertEquals(CalculationsActivity.class.getName(), tap(withDrugs, 2).getComponent().getClassName());
    }

    /** the home screen's favorites card, as the user taps it */
    private Favorites favoritesFromHome() {
        // The home screen's cards sit in a RecyclerView, which also binds view holders only after
        // measure and layout. 4000 pixels of height makes sure every card has one for the loop
        // below.
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        RecyclerView cards = home.findViewById(R.id.rvHome);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 4000);
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            // The card is found by its title in the current language, read through the same
            // localized lookup with its English fallback. This lets the translated test reach the
            // card too.
            if (Engine.getInstance().getLocalizedString("kLabelMyFavorites", "My Favorites").contentEquals(((TextView) card.findViewById(R.id.txtItemTitle)).getText())) {
                card.findViewById(R.id.layItemView).performClick();
            }
        }
        // Only the first activity started is checked, so the test relies on exactly one card
        // having that title.
        Intent favorites = shadowOf(home).getNextStartedActivity();
        assertEquals(Favorites.class.getName(), favorites.getComponent().getClassName());
        return Robolectric.buildActivity(Favorites.class, favorites).setup().get();
    }

    @Test
    public void favoritesOpenInsuranceEmergencyContactsAndTheSavingsCard() {
        Favorites favorites = favoritesFromHome();
        // The favorites list has 3 rows: insurance, emergency contacts and the savings card, in
        // that order.
        assertEquals(3, rows(favorites).getAdapter().getCount());
        assertEquals(MyInsuranceActivity.class.getName(), tap(favorites, 0).getComponent().getClassName());
        assertEquals(EmergencyContactActivity.class.getName(), tap(favorites, 1).getComponent().getClassName());
        Intent card = tap(favorites, 2);
        assertEquals(ChatImage.class.getName(), card.getComponent().getClassName());
        assertEquals("Prescription Saving Card", card.getStringExtra("Title"));
        // The savings card opens the image screen with its title and a drawable resource id. The 0
        // default stands for no extra.
        assertEquals(R.drawable.family_wize_genie_card, card.getIntExtra("drawable", 0));

        // The menu button closes the screen instead of starting another one.
        favorites.findViewById(R.id.onmenu).performClick();
        assertTrue(favorites.isFinishing());
    }

    @Test
    public void translatedFavoritesOpenTheSameScreens() {
        // The translations go into the shared map before the home screen is built, so both the
        // favorites card and its rows are drawn with them.
        LanguageUtils.getInstance().languageMap.put("kInsurance", "Seguro");
        LanguageUtils.getInstance().languageMap.put("kEmergencyContacts2", "Contactos de emergencia");
        Favorites favorites = favoritesFromHome();
        // The row text is translated, yet the taps below still open the same two screens.
        // Navigation therefore depends on position, not on the label.
        assertEquals("Seguro", ((TextView) rows(favorites).getChildAt(0).findViewById(R.id.item)).getText().toString());
        assertEquals(MyInsuranceActivity.class.getName(), tap(favorites, 0).getComponent().getClassName());
        assertEquals(EmergencyContactActivity.class.getName(), tap(favorites, 1).getComponent().getClassName());
    }
}
