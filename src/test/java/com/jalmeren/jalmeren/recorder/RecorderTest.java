/*
 * Records a voice clip for a loop blog, plays it back and posts it, then opens the audio preview
 * screen. Time is driven by advancing the main looper's clock with idleFor, so the recorder's
 * 20-second limit and the playback labels are reached without real waiting. Media durations are
 * registered in advance with ShadowMediaPlayer, keyed by file path, so playback length is known
 * before the app opens the file.
 */
package com.jalmeren.jalmeren.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.activities.AudioPreviewActivity;
import com.jalmeren.jalmeren.activities.loopsocial.AddLoopBlogActivity;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/**
 * Record & Share of a loop blog: the recorder stops itself at 20 seconds, plays the recording back
 * and the post carries it. The microphone is a device: Robolectric's MediaRecorder and MediaPlayer
 * stand in for it, and the test writes the recorded sound where the recorder was told to.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /**
     * Read after posting to find the blog record the app created.
     */
    private Store store;

    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        // The user id and screen name the post screen reads from preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").putString("screenName", "Pat").commit();
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due on the
     * way, such as the label updates and the automatic stop.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aRecordingStopsAtTwentySecondsPlaysBackAndIsPosted() throws Exception {
        // The recorder writes to the cache directory under a name taken from the loop id 77.
        // Registering that path gives the player a 3000 ms clip.
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "loop_record_77.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddLoopBlogActivity.class)
                .putExtra("loopId", "77").putExtra("recordLayout", true);
        AddLoopBlogActivity post = Robolectric.buildActivity(AddLoopBlogActivity.class, start).setup().get();
        TextView label = post.findViewById(R.id.currentTimeLabel);

        post.findViewById(R.id.record).performClick();
        // In all, 7000 ms of looper time show 5 counted seconds, so the label's count begins 2000
        // ms after the record tap.
        idleFor(2000 + 5000);
        assertEquals("5/20 Sec", label.getText().toString());
        // Robolectric's recorder writes no file, so the test writes a few bytes at the path before
        // the recorder stops. This gives playback and the upload a file to use.
        Files.write(recording.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // 23 s after the tap, the 20-second limit has passed. The recorder has stopped itself, the
        // label is back at 0/20 and play has a listener.
        idleFor(16000);
        assertEquals("0/20 Sec", label.getText().toString());
        assertTrue(post.findViewById(R.id.play).hasOnClickListeners());

        post.findViewById(R.id.play).performClick();
        // While playing, record has no listener, so recording cannot start over the playback.
        assertTrue(!post.findViewById(R.id.record).hasOnClickListeners());
        idleFor(1000);
        assertEquals("0:01", label.getText().toString());
        // At 3500 ms the 3000 ms clip has ended. The label resets and record is usable again.
        idleFor(2500);
        assertEquals("0/20 Sec", label.getText().toString());
        assertTrue(post.findViewById(R.id.record).hasOnClickListeners());

        // The post is sent through the menu item titled Post. The screen finishes with RESULT_OK
        // once the server has the blog.
        post.onOptionsItemSelected(new RoboMenuItem(post).setTitle("Post"));
        Idle.until("the post", post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        JsonObject blog = store.find("restLoopBlogs", "loopID", "77");
        // The blog is stored with type "3" and an http address for the uploaded recording.
        assertEquals("3", Store.text(blog, "type"));
        assertTrue(Store.text(blog, "url"), Store.text(blog, "url").startsWith("http"));
    }

    @Test
    public void aPreviewPlaysTheRecordingAndPauses() {
        File recording = new File(RuntimeEnvironment.getApplication().getCacheDir(), "loop_record_78.wav");
        // An 8000 ms clip is registered, which the preview shows as 0:08 and uses as the seek
        // bar's maximum, in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AudioPreviewActivity.class)
                .putExtra("audio_preview", recording.getAbsolutePath());
        AudioPreviewActivity preview = Robolectric.buildActivity(AudioPreviewActivity.class, start).setup().get();
        assertEquals("0:08", ((TextView) preview.findViewById(R.id.text_view_length)).getText().toString());
        assertEquals(8000, ((SeekBar) preview.findViewById(R.id.seekbar_progress)).getMax());
        ImageButton playPause = preview.findViewById(R.id.button_play_pause);
        // Playback starts as soon as the preview opens, so 3000 ms of looper time show 0:03
        // played.
        idleFor(3000);
        assertEquals("0:03", ((TextView) preview.findViewById(R.id.text_view_played)).getText().toString());
        playPause.performClick();
        // After the tap pauses playback, the button shows the platform's play icon.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
    }
}
