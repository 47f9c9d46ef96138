package com.jalmeren.jalmeren.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the launcher, SplashActivity, under Robolectric, the app's host here,
 * against the stand-in server; lets the main looper run as a device would (the splash delay, the
 * server's answers), follows the activities it starts, then prints the name of the activity showing,
 * its visible texts, and writes a PNG screenshot of it (target/start.png).
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        StartSupport.before();
        // The launcher is loaded by name.
        Activity current = Robolectric.buildActivity(
                Class.forName("com.jalmeren.jalmeren.activities.SplashActivity").asSubclass(Activity.class)).setup().get();
        // The loop follows at most 40 hops.
        for (int step = 0; step < 40; step++) {
            runLooper();
            Intent next = Shadows.shadowOf(current).getNextStartedActivity();
            if (next == null) {
                // Starts made through the application context are recorded on the application's
                // shadow, not the activity's.
                next = Shadows.shadowOf(current.getApplication()).getNextStartedActivity();
            }
            // Intents without a component are not followed.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
            } else if (step > 5) {
                break;
            }
        }
        runLooper();
        StringBuilder texts = new StringBuilder();
        View root = current.getWindow().getDecorView();
        collectTexts(root, texts);
        System.out.println("Showing: " + current.getClass().getName());
        System.out.println("Texts:" + texts);
        // The output path can be overridden with -Dstart.png.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        // The root may still be 0×0, and createBitmap rejects a zero width or height, so each side
        // is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        StartSupport.after();
    }

    /** Runs the main looper in steps of simulated time, giving background calls real time to answer. */
    private static void runLooper() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            // A real sleep lets background calls answer, then 500 ms of simulated time pass; ten
            // rounds give 1 s of real time and 5 s of simulated time.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static void collectTexts(View v, StringBuilder out) {
        // An invisible or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are left out.
            if (t != null && t.toString().trim().length() > 0) {
                out.append("\n  ").append(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }
}
