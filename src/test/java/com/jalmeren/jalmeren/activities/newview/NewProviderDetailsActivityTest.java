/*
 * Opens a provider's page from a JSON extra, moves to the next day, picks its first slot and
 * presses Next through the options menu. With nothing in the way, the page starts the confirmation
 * screen. That screen receives the slot's time, the provider's NPI and a fee taken from the
 * videoCharge preference. With an overlapping meeting stored on the server, the page instead shows
 * a toast and starts nothing. pickSlot returns nextFinalTimeMills so each test can compare it with
 * what the page sends on.
 */
package com.jalmeren.jalmeren.activities.newview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeren.jalmeren.oem.ConfirmBooking;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;

/** Booking from a provider's page: a free slot goes on to the booking's confirmation, a taken one is refused. */
@RunWith(RobolectricTestRunner.class)
public class NewProviderDetailsActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // videoCharge "40" is the value expected back in the booking parameters as fee 40.0.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "pat.lee@mail.example").putString("user_iD", "3001").putString("clinicID", "100567")
                .putString("videoCharge", "40").commit();
    }

    /** the provider's page on the next day, its first slot picked; returns that slot's time */
    private long pickSlot(NewProviderDetailsActivity page) {
        // imgNext moves to the next day. After slot 0 of laySlots is clicked, nextFinalTimeMills
        // holds that slot's time.
        page.findViewById(R.id.imgNext).performClick();
        LinearLayout slots = page.findViewById(R.id.laySlots);
        slots.getChildAt(0).performClick();
        return page.nextFinalTimeMills;
    }

    private NewProviderDetailsActivity open() {
        String provider = "{\"npi\":\"1234567890\",\"name\":\"Dr. Ana Reyes\",\"degrees\":\"MD\",\"specialties\":\"Family Medicine\",\"address\":\"\",\"phone\":\"5550100\",\"imageUrl\":\"\"}";
        // The npinumber extra repeats the npi in the provider JSON, and the confirmation is
        // expected to carry it.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewProviderDetailsActivity.class)
                .putExtra("provider", provider).putExtra("userDefined", "yes").putExtra("npinumber", "1234567890")
                .putExtra("serviceProviderType", 5).putExtra("clinicId", "100567");
        return Robolectric.buildActivity(NewProviderDetailsActivity.class, start).setup().get();
    }

    private void next(NewProviderDetailsActivity page) {
        // The page must fill a menu before "Next" can be found by title, so onCreateOptionsMenu
        // runs on a fresh RoboMenu first.
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        page.onOptionsItemSelected(menu.findMenuItem("Next"));
    }

    @Test
    public void freeSlotGoesOnToTheConfirmation() throws Exception {
        NewProviderDetailsActivity page = open();
        long time = pickSlot(page);
        next(page);
        // The availability check completes asynchronously, and the wait ends when any activity
        // start is recorded.
        Idle.until("the confirmation", () -> shadowOf(page).peekNextStartedActivity() != null);

        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmBooking.class.getName(), confirm.getComponent().getClassName());
        JsonObject params = JsonParser.parseString(confirm.getStringExtra("appointmentParams")).getAsJsonObject();
        assertEquals(time, params.get("time").getAsLong());
        assertEquals("1234567890", params.get("npi").getAsString());
        assertEquals(40.0, params.get("fee").getAsDouble(), 0);
        // The isSlot extra is a separate JSON string that must carry the same time.
        assertEquals(time, JsonParser.parseString(confirm.getStringExtra("isSlot")).getAsJsonObject().get("time").getAsLong());
    }

    @Test
    public void takenSlotIsRefused() throws Exception {
        NewProviderDetailsActivity page = open();
        long time = pickSlot(page);
        // The meeting starts 10 × 60000 ms (ten minutes) before the picked slot and has duration
        // 20, and the page is expected to treat the slot as taken.
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meetingId", 1500);
        meeting.addProperty("npi", "1234567890");
        meeting.addProperty("startTime", time - 10 * 60000L);
        meeting.addProperty("duration", 20);
        meeting.add("users", new JsonArray());
        // Inserted after the slot is picked, so only the check run at Next can see it.
        server.store().insert("meetings", meeting);
        next(page);
        Idle.until("the refusal", () -> ShadowToast.getLatestToast() != null);

        assertEquals("This time is no longer available. Please pick another.", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(page).peekNextStartedActivity());
    }
}
