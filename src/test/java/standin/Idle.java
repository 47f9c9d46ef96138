package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** For tests whose app code answers on the main looper (Retrofit callbacks): idles it until done holds. */
public final class Idle {
    private Idle() {
    }

    public static void until(String what, BooleanSupplier done) throws InterruptedException {
        long giveUp = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > giveUp) fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
