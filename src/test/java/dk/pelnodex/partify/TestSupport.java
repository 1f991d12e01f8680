package dk.pelnodex.partify;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers once for all tests, and waits for network answers.
 */
public class TestSupport {

    public static void startStandIns() throws IOException {
        // The app reads the servers' URLs once, so every test shares the same stand-ins.
        if (System.getProperty("partify.baseurl") == null) {
            StandIns.startAll();
        }
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive there. The
     * looper's clock moves on too, for work posted with a delay (Volley's image loader batches).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(5);
        }
    }
}
