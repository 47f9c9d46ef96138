/*
 * Covers rating an encounter: a rating request seeded into the inbox opens RateAndReview, whose
 * stars and feedback end up on the encounter record, and a top rating leads to an offer to rate
 * the app in the store. setUp starts the server, keeps only its store for seeding and checks, and
 * signs in user 2002 through ProviderSession. The first test also checks that Next with no stars
 * is refused and writes nothing. The second test opens the review directly and uses its activity
 * controller to return from the store page.
 */
package com.jalmeren.jalmeren.ProviderBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeren.jalmeren.ProviderBlock.activities.DashboardActivity;
import com.jalmeren.jalmeren.activities.notifications.NotificationsActivity;
import com.jalmeren.jalmeren.activities.notifications.RateAndReview;
import com.jalmeren.jalmeren.oem.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** Rate and review an encounter, as the notifications inbox opens it from a rating request (command 4). */
@RunWith(RobolectricTestRunner.class)
public class RateAndReviewTest {
    /**
     * Read to seed the inbox and to check what the review wrote onto encounters 5001 and 5002.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = StandInServer.start().store();
        // User 2002 is the one expected later in each encounter's ratedBy.
        ProviderSession.signIn("2002");
    }

    @Test
    public void aRatingRequestOpensTheReviewWhoseStarsAndFeedbackTheEncounterKeeps() throws Exception {
        // "command" is JSON held as text inside the message, hence the doubly escaped quotes. Its
        // encounterID, 5002, is what the review must receive.
        JsonObject message = JsonParser.parseString("{\"messageID\":\"1\",\"recipient\":\"dr.okafor@clinic-portal.example\","
                + "\"subject\":\"Rate your visit\",\"messageFormatted\":\"How was it?\",\"command\":\"{\\\"cmd\\\":4,\\\"encounterID\\\":\\\"5002\\\"}\","
                + "\"senderImage\":\"\"}").getAsJsonObject();
        // The time is the current clock in milliseconds as text, set when the test runs rather
        // than fixed in the JSON.
        message.addProperty("messageTime", String.valueOf(System.currentTimeMillis()));
        // Inserted before the inbox screen is built, so its first load already lists this one
        // message.
        store.insert("inbox", message);

        NotificationsActivity inbox = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.rvNotifications);
        Idle.until("the inbox", () -> list.getAdapter().getItemCount() == 1);
        // Idling lets the list lay out, so the holder at position 0 exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layWhole).performClick();
        Intent review = shadowOf(inbox).getNextStartedActivity();
        assertEquals(RateAndReview.class.getName(), review.getComponent().getClassName());
        assertEquals("5002", review.getStringExtra("encounterID"));

        RateAndReview rate = Robolectric.buildActivity(RateAndReview.class, review).setup().get();
        // With no stars set, Next only shows a toast; the encounter's rating stays absent, which
        // Store.text reports as null.
        rate.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        assertEquals("Please Rate the stars", ShadowToast.getTextOfLatestToast());
        assertNull(Store.text(store.find("encounters", "encounterID", "5002"), "rating"));

        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(3);
        ((EditText) rate.findViewById(R.id.review_txt)).setText("Clear advice");
        // Three stars with feedback are sent, and the screen finishes once the answer is back.
        rate.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        Idle.until("the rating sent", rate::isFinishing);
        JsonObject encounter = store.find("encounters", "encounterID", "5002");
        assertEquals("2002", Store.text(encounter, "ratedBy"));
        // The rating is stored as JSON text with "stars" and "feedback", so it is parsed before it
        // is read.
        JsonObject rating = JsonParser.parseString(Store.text(encounter, "rating")).getAsJsonObject();
        assertEquals(3, rating.get("stars").getAsInt());
        assertEquals("Clear advice", rating.get("feedback").getAsString());
        assertEquals("Thank you! We appreciate your feedback.", ShadowToast.getTextOfLatestToast());
        // After thanking the user, the screen opens the dashboard.
        assertEquals(DashboardActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHighRatingOffersTheStoreAndComesBackToTheDashboard() throws Exception {
        Intent review = new Intent(RuntimeEnvironment.getApplication(), RateAndReview.class).putExtra("encounterID", "5001");
        // The controller is kept so the screen can later be paused and resumed as if the user came
        // back from the store.
        ActivityController<RateAndReview> screen = Robolectric.buildActivity(RateAndReview.class, review).setup();
        RateAndReview rate = screen.get();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(5);
        rate.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        // The wait is for a latest dialog that holds btnOk, not just any dialog, because btnOk is
        // what is clicked next.
        Idle.until("the store offer", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        // ratedBy is already written by the time the offer shows.
        assertEquals("2002", Store.text(store.find("encounters", "encounterID", "5001"), "ratedBy"));

        // in-app review is unavailable here, so the store's page opens; coming back leaves for the dashboard
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Idling runs what the OK click posted, which starts the store intent checked next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals("market://details?id=" + rate.getPackageName(), store.getDataString());
        // Pausing and resuming is the return from the store, after which the screen starts the
        // dashboard.
        screen.pause().resume();
        assertEquals(DashboardActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
    }
}
