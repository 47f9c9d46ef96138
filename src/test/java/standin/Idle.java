package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/** For tests whose app code answers on the main looper (Retrofit callbacks): idles it until done holds. */
public final class Idle {
    private Idle() {
    }

    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        // This allows 20 s in all; fail() throws, which ends the loop.
        long giveUp = System.currentTimeMillis() + 20000;
        while (true) {
            // Callbacks posted to the main looper run only when it is idled, so without this done
            // never turns true.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > giveUp) fail("timed out waiting for " + what);
            // The pause gives background network threads time to answer.
            Thread.sleep(20);
        }
    }

    /** idles until the screen's latest start for result is the one with that request code, and takes it; Robolectric
     *  lists every start there, plain ones too (request code -1), so an earlier start must not count */
    public static ShadowActivity.IntentForResult startedForResult(String what, Activity screen, int requestCode) throws InterruptedException {
        until(what, () -> {
            ShadowActivity.IntentForResult next = shadowOf(screen).peekNextStartedActivityForResult();
            return next != null && next.requestCode == requestCode;
        });
        // This takes, and so removes, the entry the check above saw.
        return shadowOf(screen).getNextStartedActivityForResult();
    }
}
