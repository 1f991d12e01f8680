package dk.pelnodex.partify;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandIns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers once per Robolectric sandbox, and waits for network answers.
 */
public class TestSupport {
    /**
     * The field is static, so every test class in the same sandbox reuses one set of servers.
     */
    private static StandIns standIns;

    public static StandIns startStandIns() throws IOException {
        // The app reads the servers' URLs once, so every test of a sandbox shares the same
        // stand-ins. Each Robolectric sandbox has its own statics, so each starts its own.
        if (standIns == null) {
            standIns = StandIns.startAll();
        }
        return standIns;
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive there. The
     * looper's clock moves on too, for work posted with a delay (Volley's image loader batches).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The ten-second limit is measured in wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            // The real sleep gives background network threads time to work between looper steps.
            Thread.sleep(5);
        }
    }
}
