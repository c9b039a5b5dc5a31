/*
 * Checks page-view logging. The helper sendPv stores the user id in the core settings, calls
 * DmmSdk.sendPv, then waits until AsyncTask's serial executor has worked through what was queued.
 * The server's recorded calls can then be read at once. The tests expect form-encoded ids, a guest
 * log type, and no request at all when the user id is null or empty.
 */
package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DmmPvLoggerTest {

    /** Sends the log as the user and returns when its task has run (tasks run one after another). */
    private static void sendPv(String userId, boolean guest) throws InterruptedException {
        DmmSdkCore.getSettings().setUserId(userId);
        DmmSdk.sendPv(guest);
        // Runs work already posted to the main looper before the latch task is queued behind it.
        ShadowLooper.idleMainLooper();
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs its tasks one at a time in queue order, so when this countdown
        // runs, the earlier log task has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test if the queue has not drained within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static String sent(LocalServer.Call call) {
        return call.method + " " + call.host + " " + call.uri;
    }

    @Test
    public void sendPvGetsTheAccessLogWithEncodedIds() throws Exception {
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200, ""))) {
            // Puts a slash into the app id so the expected log can show it encoded as %2F.
            TestSdk.initialize(TestSdk.SANDBOX.replace("app-1", "app/1"));

            sendPv("u 1&2", true);
            sendPv("u 1&2", false);

            // The user id "u 1&2" is expected as u+1%262: the space becomes + and the ampersand
            // becomes %26, so it cannot split the query.
            String log = "GET log-netgame.example /freegame_app_access.php?user_id=u+1%262&app_id=app%2F1&device=android_app";
            // A guest send appends logtype=guest after the shared query; the non-guest send on the
            // next line has no logtype.
            assertEquals(log + "&logtype=guest", sent(server.calls.get(0)));
            assertEquals(log, sent(server.calls.get(1)));
        }
    }

    @Test
    public void sendPvSendsNothingWithoutAUserId() throws Exception {
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200, ""))) {
            // Null and empty user ids both send nothing, which the zero count below shows.
            sendPv(null, false);
            sendPv("", false);
            assertEquals(0, server.calls.size());

            sendPv("u1", false);
            // A non-empty id against the same server adds exactly one call.
            assertEquals(1, server.calls.size());
        }
    }
}
