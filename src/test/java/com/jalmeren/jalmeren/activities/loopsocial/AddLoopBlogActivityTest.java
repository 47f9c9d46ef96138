/*
 * Robolectric tests of posting to a loop blog, with user 3101 signed in through shared
 * preferences. Each test builds the post screen from an intent carrying the loop id, picks Post
 * from the menu, and waits with waitFor until the screen finishes. It then finds the record the
 * server saved under restLoopBlogs by loopID. The picture test first writes a real PNG and passes
 * its path as the picked photo.
 */
package com.jalmeren.jalmeren.activities.loopsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.oem.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** A loop blog post with a picture, as a loop's screen hands the picked photo in, and one with text only. */
@RunWith(RobolectricTestRunner.class)
public class AddLoopBlogActivityTest {

    /**
     * The server's store, kept so each test can look up what its post saved.
     */
    private Store store;

    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").putString("screenName", "Pat").commit();
    }

    /**
     * Runs up to 200 rounds of executing the main looper's pending tasks and sleeping 50 ms, about
     * ten seconds in all. At the limit it returns without failing, so the assertions that follow
     * are what fail. The final idle runs any tasks posted after the last check.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pictureIsUploadedAndPosted() throws Exception {
        // An 8 by 8 PNG in the cache dir gives the post a decodable image file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // fileUri is a plain absolute path here. fileType "1" reappears as the saved record's
        // type.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddLoopBlogActivity.class)
                .putExtra("loopId", "77").putExtra("fileUri", photo.getAbsolutePath()).putExtra("fileType", "1");
        AddLoopBlogActivity post = Robolectric.buildActivity(AddLoopBlogActivity.class, start).setup().get();

        // The menu item carries only a title, with no id.
        post.onOptionsItemSelected(new RoboMenuItem(post).setTitle("Post"));
        waitFor(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        JsonObject blog = store.find("restLoopBlogs", "loopID", "77");
        assertNotNull(blog);
        assertEquals("1", Store.text(blog, "type"));
        // The url is passed as the message so that a failure shows what was saved.
        assertTrue(Store.text(blog, "url"), Store.text(blog, "url").startsWith("http"));
    }

    @Test
    public void textWithTheLettersNullIsPostedWhole() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddLoopBlogActivity.class).putExtra("loopId", "78");
        AddLoopBlogActivity post = Robolectric.buildActivity(AddLoopBlogActivity.class, start).setup().get();
        ((EditText) post.findViewById(R.id.blogNotes)).setText("Our walk was annulled by the rain");

        post.onOptionsItemSelected(new RoboMenuItem(post).setTitle("Post"));
        waitFor(post::isFinishing);
        // "annulled" contains the letters null, yet the saved text must still equal the typed text
        // exactly.
        assertEquals("Our walk was annulled by the rain", Store.text(store.find("restLoopBlogs", "loopID", "78"), "blogText"));
    }
}
