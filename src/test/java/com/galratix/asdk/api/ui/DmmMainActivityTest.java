/*
 * Tests the start screen's path from launch to the game activity. Depending on the development
 * mode, the screen uses a stored sandbox user, asks the store app for ids or opens the guest login
 * screen. It then checks the user against the platform before starting the game. The local server
 * records every call, so tests can count the config fetch and user check and read their hosts and
 * bodies. Two tests cover the stops: maintenance, and a failed user check.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmmMainActivityTest {

    /**
     * Game activity class named in the settings; a successful start launches it.
     */
    private static final String GAME = "jp.co.galratix.dmmgames.kyoshintoseijyo_r.GameActivity";

    @Test
    public void sandboxWithStoredUserReachesTheGame() throws Exception {
        // A stored sandbox user lets the start go straight to the user check, which sends its
        // unique id as exploit_id.
        new SandboxUserInfo(RuntimeEnvironment.getApplication()).setUserInfo("unique-9", "secure-9");
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(404, "")))) {
            Activity activity = Robolectric.buildActivity(DmmMainActivity.class).setup().get();

            Intent game = TestSdk.nextStarted(activity);

            assertEquals(GAME, game.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            // The first recorded call is the config fetch, so index 1 is the user check. It goes
            // to the sandbox host with the stored unique id.
            assertTrue(server.calls.get(1).body.contains("\"exploit_id\":\"unique-9\""));
            assertEquals("sba-netgame.freegame.example", server.calls.get(1).host);
            assertEquals("utoken", DmmSdkCore.getToken());
            // A successful check stores the token and the user id 1234 returned by the platform.
            assertEquals("1234", DmmSdkCore.getSettings().getUserId());
        }
    }

    @Test
    public void maintenanceStopsTheStartWithItsMessage() throws Exception {
        // Setting the config flag to 1 stops the start after the single config call and shows the
        // maintenance text.
        String config = TestSdk.CONFIG.replace("\"flag\":0", "\"flag\":1");
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200, config))) {
            Activity activity = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
            TextView message = activity.findViewById(R.id.main_message);

            // The message appears only after an asynchronous server reply, so the test polls until
            // it is visible.
            TestSdk.await(() -> message.getVisibility() == View.VISIBLE);

            assertEquals(activity.getString(R.string.main_maintenance), message.getText().toString());
            assertFalse(activity.isFinishing());
            assertEquals(1, server.calls.size());
        }
    }

    @Test
    public void releaseSignsInThroughTheStoreApp() throws Exception {
        // Release mode first starts the store app package. Its reply carries unique and secure
        // ids, which drive the user check, and that check goes to the production host rather than
        // the sandbox one.
        TestSdk.initialize("<developmentMode>release</developmentMode><appId>app-r</appId>"
                + "<consumerKey>rkey</consumerKey><consumerSecret>rsecret</consumerSecret>"
                + "<mainActivity>" + GAME + "</mainActivity><gameName>Game</gameName>");
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(404, "")))) {
            Activity activity = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
            Intent storeApp = TestSdk.nextStarted(activity);
            assertEquals("com.galratix.app.store", storeApp.getPackage());

            shadowOf(activity).receiveResult(storeApp, Activity.RESULT_OK,
                    new Intent().putExtra("extrakeyUniqueId", "unique-r").putExtra("extrakeySecureId", "secure-r"));
            Intent game = TestSdk.nextStarted(activity);

            assertEquals(GAME, game.getComponent().getClassName());
            assertEquals("www.freegame.example", server.calls.get(1).host);
            assertTrue(server.calls.get(1).body.contains("\"exploit_id\":\"unique-r\""));
        }
    }

    /**
     * Guest release opens the guest login screen. A guest start type makes the screen launch the
     * game without a user check, leaving only the config call recorded.
     */
    @Test
    public void guestResultSkipsUserCheck() throws Exception {
        TestSdk.initialize("<developmentMode>guest_release</developmentMode><appId>app-r</appId>"
                + "<consumerKey>rkey</consumerKey><consumerSecret>rsecret</consumerSecret>"
                + "<mainActivity>" + GAME + "</mainActivity><gameName>Game</gameName>");
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(404, "")))) {
            Activity activity = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
            Intent guestLogin = TestSdk.nextStarted(activity);
            assertEquals(DmmGuestLoginActivity.class.getName(), guestLogin.getComponent().getClassName());

            shadowOf(activity).receiveResult(guestLogin, Activity.RESULT_OK, new Intent()
                    .putExtra(DmmGuestLoginActivity.EXTRA_KEY_START_TYPE, DmmGuestLoginActivity.START_TYPE_GUEST));
            Intent game = TestSdk.nextStarted(activity);

            assertEquals(GAME, game.getComponent().getClassName());
            assertEquals(1, server.calls.size());
        }
    }

    @Test
    public void memberSignInAfterGuestPlayIsNoGuest() throws Exception {
        TestSdk.initialize("<developmentMode>guest_release</developmentMode><appId>app-r</appId>"
                + "<consumerKey>rkey</consumerKey><consumerSecret>rsecret</consumerSecret>"
                + "<mainActivity>" + GAME + "</mainActivity><gameName>Game</gameName>");
        // Stores guest credentials before the start, so the test can show that a later member
        // sign-in clears the guest flag.
        DmmSdkCore.guestInitializeUser("g-1", "gt", "gs", "gst");
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(404, "")))) {
            Activity activity = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
            // First the guest login screen answers with the member start type, then the store app
            // answers with ids. After that the game starts with the checked member's user id.
            shadowOf(activity).receiveResult(TestSdk.nextStarted(activity), Activity.RESULT_OK, new Intent()
                    .putExtra(DmmGuestLoginActivity.EXTRA_KEY_START_TYPE, DmmGuestLoginActivity.START_TYPE_MEMBER));
            shadowOf(activity).receiveResult(TestSdk.nextStarted(activity), Activity.RESULT_OK,
                    new Intent().putExtra("extrakeyUniqueId", "unique-r").putExtra("extrakeySecureId", "secure-r"));

            assertEquals(GAME, TestSdk.nextStarted(activity).getComponent().getClassName());
            assertFalse(DmmSdkCore.getSettings().isGuest());
            assertEquals("1234", DmmSdkCore.getSettings().getUserId());
        }
    }

    @Test
    public void failedUserCheckShowsItsErrorAndForgetsTheSandboxUser() throws Exception {
        SandboxUserInfo stored = new SandboxUserInfo(RuntimeEnvironment.getApplication());
        stored.setUserInfo("unique-9", "secure-9");
        // Config.Get succeeds, but every other call gets an ng code with error number 2001 and
        // message black.
        try (LocalServer server = new LocalServer(call -> call.body.contains("Config.Get")
                ? new LocalServer.Answer(200, TestSdk.CONFIG)
                : new LocalServer.Answer(200, "{\"code\":\"ng\",\"error_no\":2001,\"error_message\":\"black\"}"))) {
            Activity activity = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
            TextView message = activity.findViewById(R.id.main_message);

            TestSdk.await(() -> message.getVisibility() == View.VISIBLE);

            // The server's error message is shown verbatim, no activity is started, the screen
            // stays open and the stored sandbox user is cleared.
            assertEquals("black", message.getText().toString());
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(stored.getUniqueId());
            assertEquals(2, server.calls.size());
        }
    }
}
