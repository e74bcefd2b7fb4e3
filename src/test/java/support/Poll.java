package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background work (network, database, ffmpeg): runs the main looper, letting its clock go
 * on 50 ms a step (the screens post delayed messages), with background threads answering in between.
 */
public final class Poll {

    private Poll() {
    }

    /** Until the condition holds; fails after 60 s of real time. */
    public static void until(BooleanSupplier condition) {
        if (!poll(condition, 60_000)) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Lets pending work run for 3 s (for checking that nothing more happens). */
    public static void settle() {
        poll(() -> false, 3_000);
    }

    private static boolean poll(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
