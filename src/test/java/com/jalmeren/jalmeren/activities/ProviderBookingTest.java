/*
 * Walks a patient's booking path under Robolectric against the StandInServer. A specialty, picked
 * by position or after a search, opens its provider list; the first provider's page offers
 * tomorrow's slots; and Next starts ConfirmBooking with the slot's time. The booking test then
 * goes through consent, symptoms and one question to the fee, pays with a card approved through
 * Stripe's test token and the server's payments.approved setting, and checks the stored meeting,
 * its encounter and the row in My Appointments. Stripe's test token is static, so the After method
 * clears it after each test.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeren.jalmeren.activities.assessment.Assesment;
import com.jalmeren.jalmeren.activities.assessment.ReportMySymptomsTest;
import com.jalmeren.jalmeren.activities.newassessment.EndPoints;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessment;
import com.jalmeren.jalmeren.activities.newassessment.QuestionsAssessmentTest;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.newview.NewProviderDetailsActivity;
import com.jalmeren.jalmeren.activities.newview.SpecalityList;
import com.jalmeren.jalmeren.activities.newview.ProviderList;
import com.jalmeren.jalmeren.oem.ConfirmBooking;
import com.jalmeren.jalmeren.oem.R;
import com.stripe.android.Stripe;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import standin.Idle;
import standin.StandInServer;

/** From the home screen's specialty card, a specialty's provider list, the provider's page (loaded through ProviderController), a visit slot booked there, on through the symptoms to the visit fee's payment and the visit in My Appointments. */
@RunWith(RobolectricTestRunner.class)
public class ProviderBookingTest {
    /**
     * The provider's NPI, expected in the booking intent's "npinumber" extra.
     */
    private static final String NPI = "1234567890";
    private StandInServer server;

    @Before
    public void signedInPatient() throws Exception {
        server = StandInServer.start();
        // A new account with no meetings, so the meetings table holds nothing for userID 3301
        // until this test books one.
        PatientSession.signIn(server, "3301", "omar.haddad@mail.example", "Omar", "Haddad");
    }

    @After
    public void noCard() {
        Stripe.setTestTokenId(null);
    }

    /** the home card's specialty list: Family Medicine opens its providers; the first row opens the provider's page */
    private NewProviderDetailsActivity openProviderFromList() throws Exception {
        Intent specialties = HomeMenuTest.openCard(Robolectric.buildActivity(HomePage.class).setup().get(), "Select Physician Specialty", SpecalityList.class);
        SpecalityList specialty = Robolectric.buildActivity(SpecalityList.class, specialties).setup().get();
        ListView types = specialty.findViewById(R.id.symptoms_list);
        Idle.until("the specialties", () -> types.getAdapter() != null);
        // The first specialty row must read Family Medicine; getView builds it fresh for reading.
        assertEquals("Family Medicine", ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.item)).getText().toString());
        tapFirstRow(types);
        Intent forSpecialty = shadowOf(specialty).getNextStartedActivity();
        // The chosen specialty travels in the extra "currentSpeciality".
        assertEquals("Family Medicine", forSpecialty.getStringExtra("currentSpeciality"));
        ProviderList list = Robolectric.buildActivity(ProviderList.class, forSpecialty).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvProviders);
        Idle.until("the providers", () -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        VisitRecordsTest.laidOut(rows).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(NewProviderDetailsActivity.class.getName(), details.getComponent().getClassName());
        NewProviderDetailsActivity page = Robolectric.buildActivity(NewProviderDetailsActivity.class, details).setup().get();
        TextView name = page.findViewById(R.id.txtProviderName);
        // The page loads the provider asynchronously. Waiting for the name ensures the details are
        // on screen before slots are used.
        Idle.until("the provider", () -> "Dr. Ana Reyes, MD".contentEquals(name.getText()));
        return page;
    }

    /** taps the laid-out list's first row, as a finger would */
    private static void tapFirstRow(ListView list) {
        // Exact 1080×1800 specs give the list a size; without measure and layout it has no
        // children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        // Guards that the first row really got a height, so the click lands on a laid-out child.
        assertTrue(list.getChildAt(0).getHeight() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /** tomorrow's first slot (9:00) tapped; the menu then offers Next */
    private static MenuItem pickTomorrowsFirstSlot(NewProviderDetailsActivity page) {
        // One tap shows tomorrow, and the previous arrow becomes visible once the page has moved
        // off today.
        page.findViewById(R.id.imgNext).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgPrevious).getVisibility());
        LinearLayout slots = page.findViewById(R.id.laySlots);
        assertEquals("9:00 AM", ((TextView) slots.getChildAt(0)).getText().toString());
        slots.getChildAt(0).performClick();
        Menu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        // Returns the item titled Next; the test fails if picking a slot did not add it.
        for (int i = 0; i < menu.size(); i++) if ("Next".contentEquals(menu.getItem(i).getTitle())) return menu.getItem(i);
        throw new AssertionError("no Next after picking a slot");
    }

    /**
     * Tomorrow at 09:00:00.000 local time. Every lower field is zeroed so the value equals the
     * slot's exact start; a run on the 5th, for example, gives the 6th at 9:00.
     */
    private static long tomorrowAtNine() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aProviderOpenedFromTheListIsBookedForAFreeSlot() throws Exception {
        NewProviderDetailsActivity page = openProviderFromList();
        assertEquals("Accepts Scheduled Visits", ((TextView) page.findViewById(R.id.providerstatus_txt)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.slotlayout).getVisibility());
        page.onOptionsItemSelected(pickTomorrowsFirstSlot(page));
        // Booking runs asynchronously. The check peeks so the intent stays queued for
        // getNextStartedActivity.
        Idle.until("the booking", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmBooking.class.getName(), confirm.getComponent().getClassName());
        assertEquals(NPI, confirm.getStringExtra("npinumber"));
        // appointmentParams is a JSON string. time is the slot's start in epoch milliseconds, and
        // interval is expected to be 30.
        JsonObject params = JsonParser.parseString(confirm.getStringExtra("appointmentParams")).getAsJsonObject();
        assertEquals(tomorrowAtNine(), params.get("time").getAsLong());
        assertEquals(30, params.get("interval").getAsInt());

        // ConfirmBooking's Continue as the app goes on: the consent, the symptoms, the first matching illness and its question
        Assesment illnesses = ReportMySymptomsTest.illnesses(ReportMySymptomsTest.consent(Robolectric.buildActivity(ConfirmBooking.class, confirm).setup().get()), "Cough", "Fatigue");
        ((ListView) illnesses.findViewById(R.id.assessment_list)).performItemClick(null, 0, 0);
        // Tapping the first illness starts QuestionsAssessment, whose intent is replayed into a
        // new activity.
        QuestionsAssessment questions = Robolectric.buildActivity(QuestionsAssessment.class, shadowOf(illnesses).getNextStartedActivity()).setup().get();
        TextView question = questions.findViewById(R.id.txtQuestion);
        Idle.until("the question", () -> "Do you have a fever?".contentEquals(question.getText()));
        QuestionsAssessmentTest.answer(questions, 1);
        // at the end point the booked slot's fee (the clinic's video charge) is paid by card
        Idle.until("the payment", () -> questions.findViewById(R.id.btnPay).getVisibility() == View.VISIBLE);
        assertEquals("Assessment Completed", question.getText().toString());
        // The fee shown is the clinic's video charge of 40.
        assertEquals("Visit fee: 40", ((TextView) questions.findViewById(R.id.txtFee)).getText().toString());
        assertEquals(View.VISIBLE, questions.findViewById(R.id.credit_card_form).getVisibility());

        // an approved card: the fee is charged and the end point books the slot's meeting with the provider
        Stripe.setTestTokenId("tok_visa_standin");
        // The test token and the store's payments.approved flag together let the card payment
        // succeed.
        server.store().set("payments.approved", "true");
        ViewGroup form = questions.findViewById(R.id.credit_card_form);
        String[] card = {"4242424242424242", "1229", "123"};
        // Number, expiry and CVC go into the form's first three children, in that order.
        for (int i = 0; i < card.length; i++) ((EditText) form.getChildAt(i)).setText(card[i]);
        while (shadowOf(questions).getNextStartedActivityForResult() != null) ; // the earlier screens' requests for a result, answered above
        questions.findViewById(R.id.btnPay).performClick();
        // Declines the offer shown after paying, via txtNoThanks, and builds EndPoints from the
        // intent this returns; the booking is then awaited on the server.
        Robolectric.buildActivity(EndPoints.class, QuestionsAssessmentTest.answerTheOffer(questions, R.id.txtNoThanks)).setup();
        Idle.until("the meeting", () -> server.store().find("meetings", "userID", "3301") != null);
        JsonObject meeting = server.store().find("meetings", "userID", "3301");
        // The stored start time, epoch milliseconds as a string, must equal the picked slot.
        assertEquals(String.valueOf(tomorrowAtNine()), meeting.get("startTime").getAsString());
        Idle.until("the visit's encounter", () -> server.store().find("encounters", "meetingID", meeting.get("meetingId").getAsString()) != null);
        // The encounter is linked through meetingID and names the provider's account as
        // providerID.
        assertEquals("dr.reyes@clinic-portal.example", server.store().find("encounters", "meetingID", meeting.get("meetingId").getAsString()).get("providerID").getAsString());
        // Reuses MeetingsActivityTest's helpers to open My Appointments through the home card and
        // read its single row.
        View row = MeetingsActivityTest.onlyRow(MeetingsActivityTest.myAppointments());
        assertEquals("Dr. Ana Reyes", ((TextView) row.findViewById(R.id.user_name)).getText().toString().trim());
        assertEquals(MeetingsActivityTest.shown(tomorrowAtNine()), ((TextView) row.findViewById(R.id.time_txt)).getText().toString());
    }

    @Test
    public void aSpecialtyFoundBySearchOpensThatSpecialtysProviders() throws Exception {
        // Signs in as the seed's patient, replacing the session signedInPatient set up.
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA);
        Intent specialties = HomeMenuTest.openCard(Robolectric.buildActivity(HomePage.class).setup().get(), "Select Physician Specialty", SpecalityList.class);
        SpecalityList specialty = Robolectric.buildActivity(SpecalityList.class, specialties).setup().get();
        ListView types = specialty.findViewById(R.id.symptoms_list);
        Idle.until("the specialties", () -> types.getAdapter() != null);
        ((EditText) specialty.findViewById(R.id.Searchlist)).setText("Internal");
        Idle.until("the search's one specialty", () -> types.getAdapter().getCount() == 1);
        tapFirstRow(types);
        Intent forSpecialty = shadowOf(specialty).getNextStartedActivity();
        assertEquals("Internal Medicine", forSpecialty.getStringExtra("currentSpeciality"));
        RecyclerView rows = Robolectric.buildActivity(ProviderList.class, forSpecialty).setup().get().findViewById(R.id.rvProviders);
        Idle.until("the providers", () -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The row's name text holds the name, a comma, then more text; split(",")[0] keeps only
        // the name.
        assertEquals("Dr. Chidi Okafor", ((TextView) VisitRecordsTest.laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.doctorName)).getText().toString().split(",")[0]);
    }
}
