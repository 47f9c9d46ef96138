/*
 * Tests the patient's appointments screen (MeetingsActivity) against the StandInServer. Before
 * each test, the server is started fresh, a patient is signed in, and one video appointment for
 * tomorrow is put into the meetings table. Each test opens the screen, either directly or through
 * the home card, and waits until the list holds its single row. It then checks that row's provider
 * name, initials and time text, or taps join, cancel or reschedule and follows the started
 * intents. The static helpers onlyRow, myAppointments and shown are also used from
 * ProviderBookingTest.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.newview.NewProviderDetailsActivity;
import com.jalmeren.jalmeren.activities.newview.ProviderList;
import com.jalmeren.jalmeren.model.EncounterMeetingList;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.opentok.MeetingsActivity;
import com.jalmeren.jalmeren.opentok.TwoPartyVideoChat;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.Idle;
import standin.StandInServer;

/** The patient's appointments (the home screen's My Appointments card opens them; no extras): join, cancel, reschedule. */
@RunWith(RobolectricTestRunner.class)
public class MeetingsActivityTest {
    /**
     * Handle on the running server, used to seed, edit and inspect its tables.
     */
    private StandInServer server;

    @Before
    public void signedInPatientWithAVideoAppointment() throws Exception {
        server = StandInServer.start();
        // Adds the patient's account to the users table first, so the profile lookup inside
        // sign-in finds it.
        PatientSession.signIn(server, "3701", "noor.aziz@mail.example", "Noor", "Aziz");
        // the app's texts in the user's language, as the welcome screen loads them
        boolean[] loaded = new boolean[1];
        // The result comes back through a callback. The one-element array lets the lambda set a
        // flag the wait below can read, since a lambda may only capture effectively final locals.
        LanguageUtils.getInstance().setLocalization(RuntimeEnvironment.getApplication(), "398", "1", result -> loaded[0] = result);
        Idle.until("the texts", () -> loaded[0]);
        // userID ties this row to the signed-in patient, and npi and users name the provider.
        // sessionID and token are the values the join test expects in the video intent.
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meetingId", 8101);
        meeting.addProperty("userID", "3701");
        meeting.addProperty("npi", "1234567890");
        JsonArray users = new JsonArray();
        users.add("1234567890");
        meeting.add("users", users);
        meeting.addProperty("type", 1);
        // Now plus 86400000 ms (24 hours), so the appointment always lies in the future. Like the
        // other stored times, it is epoch milliseconds kept as a string.
        meeting.addProperty("startTime", String.valueOf(System.currentTimeMillis() + 86400000L));
        meeting.addProperty("price", "0");
        meeting.addProperty("clinicID", PatientSession.CLINIC);
        meeting.addProperty("subject", "Cough");
        meeting.addProperty("sessionID", "session-8101");
        meeting.addProperty("token", "token-8101-3701");
        server.store().insert("meetings", meeting);
    }

    /** the list once loaded, and its only row as the adapter makes it */
    static View onlyRow(MeetingsActivity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.lvMeetings);
        // Waits for an adapter holding exactly one row. getView(0, null, list) then binds position
        // 0 into a new view, with no recycled one, so the returned view shows exactly what the
        // adapter sets.
        Idle.until("the appointments", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list.getAdapter().getView(0, null, list);
    }

    /** the home screen's My Appointments card */
    static MeetingsActivity myAppointments() throws Exception {
        // HomeMenuTest.openCard taps the card with that title and returns the intent, expected to
        // target MeetingsActivity. Building the screen from it gives the same extras the app
        // passes.
        Intent fromHome = HomeMenuTest.openCard(Robolectric.buildActivity(HomePage.class).setup().get(), "My Appointments", MeetingsActivity.class);
        return Robolectric.buildActivity(MeetingsActivity.class, fromHome).setup().get();
    }

    /** an appointment's time as the list shows it, in the clinic's format */
    static String shown(long time) {
        // Uses the JVM's default locale and time zone. For example, 2 January 2030 at 10:00 gives
        // "01/02/2030 10:00 AM".
        return new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date(time));
    }

    @Test
    public void anAppointmentIsListedWithItsProviderAndJoinedByVideo() throws Exception {
        MeetingsActivity screen = Robolectric.buildActivity(MeetingsActivity.class).setup().get();
        View row = onlyRow(screen);
        assertEquals("Dr. Ana Reyes", ((TextView) row.findViewById(R.id.user_name)).getText().toString().trim());
        // Join is expected to start TwoPartyVideoChat with the meeting's session id and token, and
        // to finish the list screen.
        row.findViewById(R.id.join_meeting).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(TwoPartyVideoChat.class.getName(), video.getComponent().getClassName());
        assertEquals("session-8101", video.getStringExtra("sessionId"));
        assertEquals("token-8101-3701", video.getStringExtra("token"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aProviderWithoutAPhotoIsShownByTheProvidersInitials() throws Exception {
        View row = onlyRow(Robolectric.buildActivity(MeetingsActivity.class).setup().get());
        String provider = ((TextView) row.findViewById(R.id.user_name)).getText().toString().trim();
        assertEquals("Dr. Ana Reyes", provider);
        assertEquals(View.VISIBLE, row.findViewById(R.id.profile_txt).getVisibility());
        // The initials view holds the first character of the trimmed provider name, so a name
        // starting with "Dr." shows "D".
        assertEquals(provider.substring(0, 1), ((TextView) row.findViewById(R.id.profile_txt)).getText().toString());
    }

    @Test
    public void anOrdinalDayBeforeTheYearLeavesTheYearAsItIs() throws Exception {
        // "Do" asks for an ordinal day. The format is written onto the clinic record in the store,
        // and the sign-in below reloads the clinic into Engine with it.
        JsonObject format = new JsonObject();
        format.addProperty("date", "MMM Do yyyy");
        format.addProperty("time", "hh:mm a");
        server.store().find("clinics", "clinicID", PatientSession.CLINIC).getAsJsonObject("clinicConfig")
                .getAsJsonObject("extendedSettings").add("timeDateFormatMobile", format);
        // clinicTimeFormat lives on the Engine singleton, which later tests share. It is saved
        // here and restored in finally so this format does not leak into them.
        String before = Engine.getInstance().clinicTimeFormat;
        try {
            PatientSession.signIn("3701", "noor.aziz@mail.example");
            Calendar at = Calendar.getInstance();
            // 2 January 2030 at 10:00:00 local time. The milliseconds keep their current value,
            // because set stops at seconds; the shown text "Jan 2nd 2030 10:00 AM" does not
            // include them.
            at.set(2030, Calendar.JANUARY, 2, 10, 0, 0);
            server.store().find("meetings", "meetingId", "8101").addProperty("startTime", String.valueOf(at.getTimeInMillis()));
            View row = onlyRow(Robolectric.buildActivity(MeetingsActivity.class).setup().get());
            assertEquals("Jan 2nd 2030 10:00 AM", ((TextView) row.findViewById(R.id.time_txt)).getText().toString());
        } finally {
            Engine.getInstance().clinicTimeFormat = before;
        }
    }

    @Test
    public void aCancelledAppointmentLeavesTheServerAndTheList() throws Exception {
        MeetingsActivity screen = myAppointments();
        onlyRow(screen).findViewById(R.id.delete_btn).performClick();
        // The delete button opens a confirmation dialog, and its OK button performs the
        // cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The no-meetings text appears only after the list reloads empty, so the server is checked
        // after that.
        Idle.until("the empty list", () -> screen.findViewById(R.id.txtNoMeetings).getVisibility() == View.VISIBLE);
        assertNull(server.store().find("meetings", "meetingId", "8101"));
    }

    @Test
    public void theSeedsAppointmentIsListedAndCancelled() throws Exception {
        // Signs in as the seed's patient. The Before method's appointment belongs to another user,
        // so the one row listed is the seed's own appointment, meeting 7001.
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA);
        MeetingsActivity screen = myAppointments();
        View row = onlyRow(screen);
        assertEquals("Dr. Ana Reyes", ((TextView) row.findViewById(R.id.user_name)).getText().toString().trim());
        // The expected text is produced by shown with the same pattern, so it follows whatever
        // time zone the JVM runs in.
        assertEquals(shown(1894716000000L), ((TextView) row.findViewById(R.id.time_txt)).getText().toString());
        row.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Idle.until("the empty list", () -> screen.findViewById(R.id.txtNoMeetings).getVisibility() == View.VISIBLE);
        assertNull(server.store().find("meetings", "meetingId", "7001"));
    }

    @Test
    public void reschedulingMovesTheAppointmentToTheSlotPicked() throws Exception {
        MeetingsActivity screen = myAppointments();
        // Reschedule also asks for confirmation; its OK then starts the provider list.
        onlyRow(screen).findViewById(R.id.btnReschedule).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent reschedule = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProviderList.class.getName(), reschedule.getComponent().getClassName());

        ProviderList providers = Robolectric.buildActivity(ProviderList.class, reschedule).setup().get();
        RecyclerView rows = providers.findViewById(R.id.rvProviders);
        Idle.until("the providers", () -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        VisitRecordsTest.laidOut(rows).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(providers).getNextStartedActivity();
        assertEquals(NewProviderDetailsActivity.class.getName(), page.getComponent().getClassName());
        // The appointment to move travels as the serializable extra "toReSchedule" and still
        // carries meeting 8101.
        EncounterMeetingList.EncounterList kept = (EncounterMeetingList.EncounterList) page.getSerializableExtra("toReSchedule");
        assertEquals("8101", String.valueOf(kept.getMeeting().getMeetingId()));

        // the provider's page: the day after tomorrow's 10:00, Next; no new booking, the appointment moves
        NewProviderDetailsActivity provider = Robolectric.buildActivity(NewProviderDetailsActivity.class, page).setup().get();
        // Both taps are needed to reach the target day; its third slot must then read 10:00 AM.
        provider.findViewById(R.id.imgNext).performClick();
        provider.findViewById(R.id.imgNext).performClick();
        LinearLayout slots = provider.findViewById(R.id.laySlots);
        assertEquals("10:00 AM", ((TextView) slots.getChildAt(2)).getText().toString());
        slots.getChildAt(2).performClick();
        // RoboMenu gives the activity a menu to fill, so its Next item can be found by title and
        // passed to onOptionsItemSelected.
        RoboMenu menu = new RoboMenu(provider);
        provider.onCreateOptionsMenu(menu);
        provider.onOptionsItemSelected(menu.findMenuItem("Next"));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it.
        Idle.until("the appointments again", () -> shadowOf(provider).peekNextStartedActivity() != null);
        Intent again = shadowOf(provider).getNextStartedActivity();
        assertEquals(MeetingsActivity.class.getName(), again.getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        // Takes the picked day from the page and sets the hour to 10 to match the slot; every
        // other field stays as returned.
        at.setTimeInMillis(provider.getAppointmentTime());
        at.set(Calendar.HOUR_OF_DAY, 10);
        View row = onlyRow(Robolectric.buildActivity(MeetingsActivity.class, again).setup().get());
        assertEquals(shown(at.getTimeInMillis()), ((TextView) row.findViewById(R.id.time_txt)).getText().toString());
        // The old meeting id is gone and no charge exists. The appointment was moved rather than
        // booked again as a paid visit.
        assertNull(server.store().find("meetings", "meetingId", "8101"));
        assertTrue(server.store().table("charges").isEmpty());
    }
}
