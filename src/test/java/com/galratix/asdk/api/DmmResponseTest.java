/*
 * Checks how responses report their outcome. A non-success status keeps the answer body as the
 * error message. A 405 answer on a call that is given an activity starts a guest-upgrade activity
 * in a store package. Asynchronous execution calls success, error or exception and then complete.
 * The await helper drives Robolectric's main looper so callbacks posted there run while the test
 * thread polls.
 */
package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.response.DmmPaymentResponse;
import com.galratix.asdk.api.response.DmmPeopleResponse;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DmmResponseTest {

    /** Idles the main looper until the list holds size items, for ten seconds at most. */
    static void await(List<?> list, int size) throws InterruptedException {
        // A fixed ten-second deadline; if it passes, the loop just ends and the final list
        // assertion reports what arrived.
        long end = System.currentTimeMillis() + 10000;
        while (list.size() < size && System.currentTimeMillis() < end) {
            // Listener callbacks reach the main looper, which does not run by itself in this test,
            // so each pass idles it and then sleeps briefly.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void nonSuccessAnswerKeepsItsBodyAsErrorMessage() throws Exception {
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(503, "busy")))) {
            TestSdk.signIn();

            DmmPeopleResponse response = DmmApi.getRequestApi().requestProfile().execute();

            assertFalse(response.isSuccess());
            assertEquals(503, response.getResponseCode());
            assertEquals("busy", response.getErrorMessage());
            // A failed request still gives an empty person list rather than null.
            assertTrue(response.getPersons().isEmpty());
        }
    }

    @Test
    public void methodNotAllowedWithAContextStartsTheGuestUpgrade() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.galratix.app.store";
        // Registers the store package with the shadow package manager, so code looking it up on
        // the device finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(405, "guest")))) {
            TestSdk.signIn();

            // Passing the activity gives the response handling a context from which to start the
            // upgrade screen.
            DmmPaymentResponse response = DmmApi.getRequestApi().postPayment(new DmmPayment()).execute(activity);

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.galratix.app.store.activity.GuestUpgradeActivity", started.getComponent().getClassName());
            // The upgrade intent carries the configured app id under the extra "extrakeyAppId".
            assertEquals("kyoshintoseijyo_r", started.getStringExtra("extrakeyAppId"));
            assertFalse(response.isSuccess());
            assertEquals("guest", response.getErrorMessage());
        }
    }

    @Test
    public void executeAsyncReportsSuccessErrorOrExceptionThenCompletes() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        DmmRequestEventListener<DmmPeopleResponse> listener = new DmmRequestEventListener<DmmPeopleResponse>() {
            public void onComplete(DmmPeopleResponse response) {
                events.add("complete " + (response == null ? null : response.getResponseCode()));
            }

            public void onSuccess(DmmPeopleResponse response) {
                events.add("success " + response.getPersons().get(0).getId());
            }

            public void onError(DmmPeopleResponse response) {
                events.add("error " + response.getErrorMessage());
            }

            public boolean onException(Exception e) {
                events.add("exception");
                return true;
            }
        };
        // The profile path ends with @self and gets 200 with one person; the friends path gets 404
        // "none".
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> call.uri.endsWith("@self")
                ? new LocalServer.Answer(200, "{\"entry\":{\"id\":\"p1\"}}") : new LocalServer.Answer(404, "none")))) {
            TestSdk.signIn();
            DmmApi.getRequestApi().requestProfile().executeAsync(listener, null);
            // Each request adds two events, its outcome and then complete, so the waits use 2, 4
            // and 6.
            await(events, 2);
            DmmApi.getRequestApi().requestFriends().executeAsync(listener, null);
            await(events, 4);
        }
        // the server is gone, so the connection fails
        DmmApi.getRequestApi().requestProfile().executeAsync(listener, null);
        // Once the server is closed the connection fails; onException records "exception" and
        // onComplete receives null, logged as "complete null".
        await(events, 6);

        assertEquals(Arrays.asList("success p1", "complete 200", "error none", "complete 404", "exception",
                "complete null"), events);
    }
}
