/*
 * Walks one video from its category list, through playback, to a stored rating. Each screen is
 * built by Robolectric from the intent the previous screen started, so every extra checked here is
 * the one the next screen really receives. The store behind the server is read at the end to
 * confirm both writes: the rating record and the video's own rating.
 */
package com.jalmeren.jalmeren.activities.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmeren.jalmeren.activities.WebViewActivity;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.dina.ui.widget.UITableView;
import standin.Idle;
import standin.StandInServer;

/** A category's videos as the server holds them; one is played and rated, and the rating is stored. */
@RunWith(RobolectricTestRunner.class)
public class VideoRatingActivityTest {

    /**
     * Started before each test; its store is read after the rating screen closes, to check what
     * the app sent.
     */
    private StandInServer server;

    @Before
    public void server() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void aVideoIsPlayedAndRatedAndItsRatingStored() throws Exception {
        // These are the extras a tap on category 2 would pass. The store holds exactly one video
        // in that category, hence the count of 1 below.
        Intent fromCategories = new Intent().putExtra("categoryId", "2").putExtra("bottomButton", "Rate Video");
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, fromCategories).setup().get();
        UITableView table = videos.findViewById(R.id.videosListTableView);
        // The table is filled only after the server answers, so rows are read once the single row
        // is there; reading at once would find no child at index 0.
        Idle.until("the videos", () -> table.getCount() == 1);
        assertEquals("Checking Your Blood Sugar: Using a glucose meter",
                ((TextView) table.getChildAt(0).findViewById(R.id.videoTitle)).getText().toString());
        assertEquals("Viewed 2300", ((TextView) table.getChildAt(0).findViewById(R.id.viewedVideo)).getText().toString());

        // The tap starts the player rather than showing it. getNextStartedActivity takes that
        // intent off the shadow's queue, so a later call would see only newer starts.
        table.getChildAt(0).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
        // Video 21 is the one whose rating records are checked at the end.
        assertEquals("https://rest.jalmeren.example/videos/21.mp4", play.getStringExtra("url"));

        WebViewActivity player = Robolectric.buildActivity(WebViewActivity.class, play).setup().get();
        player.findViewById(R.id.webBottomButton).performClick();
        Intent rate = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoRatingActivity.class.getName(), rate.getComponent().getClassName());

        // 5.0 is the video's rating before this vote, which makes the 3.0 read at the end a
        // visible change.
        VideoRatingActivity rating = Robolectric.buildActivity(VideoRatingActivity.class, rate).setup().get();
        assertEquals("Current Rating: 5.0", ((TextView) rating.findViewById(R.id.currentRating)).getText().toString());
        ((LinearLayout) rating.findViewById(R.id.starsContainer)).getChildAt(2).performClick();
        // Stars are counted from index 0, so the child at index 2 is the third star and sets the
        // rate to 3.
        assertEquals("3", ((TextView) rating.findViewById(R.id.videoRate)).getText().toString());
        rating.findViewById(R.id.rateVideo).performClick();
        // Saving goes through the server, and the screen finishes only after that. The result
        // code, the result intent and the store are read after the wait, so they reflect the saved
        // state.
        Idle.until("the rating saved", rating::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        // The caller gets the new rating back as an int extra. The 0 default would show up as a
        // failure if the extra were absent.
        assertEquals(3, shadowOf(rating).getResultIntent().getIntExtra("currentRating", 0));
        assertEquals("3", server.store().find("restVideoRatings", "videoID", "21").get("rating").getAsString());
        // Both the rating record for video 21 and the video record now read 3, the second having
        // read 5.0 before the vote.
        assertEquals("3.0", server.store().find("restVideos", "videoID", "21").get("rating").getAsString());
    }
}
