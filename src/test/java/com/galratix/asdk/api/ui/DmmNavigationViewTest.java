/*
 * Tests the navigation drawer shown inside the game activity. start routes each request by its
 * body or path: config, user check, home info for recommended apps, and a people lookup whose
 * grade the tests change through a field; anything else gets 404. The tests cover drawer labels,
 * the two recommended tiles and their image fetches, and the signed home request. They also check
 * where each entry leads for members, guests of each grade and adult users, a missing community
 * URL, and the sandbox logout.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.galratix.asdk.LocalServer;
import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.co.galratix.dmmgames.kyoshintoseijyo_r.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DmmNavigationViewTest {

    /**
     * Home info list: the app's own id, a browser-type app, and three native apps. Only the first
     * two native apps are expected on screen, with a1 showing the new badge.
     */
    private static final String HOME = "{\"event\":true,\"data\":{\"recommended_free\":{\"key_visual_url\":\"https://www.freegame.example/kv.png\","
            + "\"key_app\":{\"app_id\":\"k\"},\"list\":["
            + "{\"app_id\":\"kyoshintoseijyo_r\",\"app_type\":\"0\",\"title\":\"Own\",\"image_url\":\"https://www.freegame.example/own.png\"},"
            + "{\"app_id\":\"b1\",\"app_type\":\"1\",\"title\":\"Browser\",\"image_url\":\"https://www.freegame.example/b1.png\"},"
            + "{\"app_id\":\"a1\",\"app_type\":\"0\",\"title\":\"First\",\"is_new\":\"1\",\"image_url\":\"http://www.freegame.example/a1.png\"},"
            + "{\"app_id\":\"a2\",\"app_type\":\"0\",\"title\":\"Second\",\"image_url\":\"https://www.freegame.example/a2.png\"},"
            + "{\"app_id\":\"a3\",\"app_type\":\"0\",\"title\":\"Third\",\"image_url\":\"https://www.freegame.example/a3.png\"}]}}}";
    private static final String STORE = "http://www.galratix.com/app/-/appstore/download/";

    private LocalServer server;
    /**
     * Grade returned by the people lookup. It is volatile because requests are answered off the
     * test thread while the test changes it between rounds.
     */
    private volatile String grade = "2";

    private GameActivity start(String config) throws Exception {
        // Each call is answered by the first rule its body or path matches. The people lookup
        // reads the current grade at the moment of the call.
        server = new LocalServer(call -> call.body.contains("\"Config.Get\"") ? new LocalServer.Answer(200, config)
                : call.body.contains("User.Check") ? new LocalServer.Answer(200, TestSdk.USER_CHECK)
                : call.body.contains("GetHomeInfo") ? new LocalServer.Answer(200, HOME)
                : call.uri.startsWith("/social/rest/people")
                ? new LocalServer.Answer(200, "{\"entry\":{\"id\":\"p1\",\"grade\":\"" + grade + "\"}}")
                : new LocalServer.Answer(404, ""));
        TestSdk.signIn();
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void close() {
        server.close();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then polls until the shadow reports a started activity, because some entries start
     * one only after a server reply such as the grade lookup.
     */
    private static Intent click(Activity game, int id) throws Exception {
        game.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        TestSdk.await(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void installStoreApp(Activity game) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.galratix.app.store";
        shadowOf(game.getPackageManager()).installPackage(store);
    }

    /**
     * Counts people lookups recorded so far: guests trigger one per drawer click, members none.
     */
    private long gradeChecks() {
        return server.calls.stream().filter(c -> c.uri.startsWith("/social/rest/people")).count();
    }

    /**
     * Counts live Volley dispatcher threads, so the test can show that a second game activity
     * starts no new ones.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Splits each field on its first = only, so values containing = stay whole; values are
     * URL-decoded as UTF-8.
     */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            fields.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    @Test
    public void drawerShowsTheConfigLabelsAndTwoRecommendedApps() throws Exception {
        GameActivity game = start(TestSdk.CONFIG);
        View nav = game.getWindow().getDecorView();
        assertEquals("Point|My game|Community|Setting|Terms|Inquiry|News", text(nav, R.id.drawer_point) + "|"
                + text(nav, R.id.drawer_mygame) + "|" + text(nav, R.id.drawer_community) + "|"
                + text(nav, R.id.drawer_setting) + "|" + text(nav, R.id.drawer_term) + "|"
                + text(nav, R.id.drawer_inquiry) + "|" + text(nav, R.id.drawer_announce));

        View first = game.findViewById(R.id.reccomend_game_1);
        View second = game.findViewById(R.id.reccomend_game_2);
        // Tiles appear only after the home reply, so the test waits for the second one.
        TestSdk.await(() -> second.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, game.findViewById(R.id.navigation_footer).getVisibility());
        assertEquals("First", text(first, R.id.gridItemAppName));
        assertEquals("Second", text(second, R.id.gridItemAppName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.icon_new).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.icon_new).getVisibility());
        // The a1 and a2 images are fetched, a1 over plain http, while own.png and a3.png never
        // are, since only the shown tiles load images.
        TestSdk.await(() -> server.calls.stream().anyMatch(c -> c.uri.equals("/a1.png"))
                && server.calls.stream().anyMatch(c -> c.uri.equals("/a2.png")));
        assertFalse(server.calls.stream().anyMatch(c -> c.uri.equals("/own.png") || c.uri.equals("/a3.png")));
        long dispatchers = volleyDispatchers();
        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        TestSdk.await(() -> again.findViewById(R.id.reccomend_game_2).getVisibility() == View.VISIBLE);
        // A second game activity fills its tiles without adding dispatcher threads.
        assertEquals(dispatchers, volleyDispatchers());

        LocalServer.Call home = server.calls.stream().filter(c -> c.body.contains("GetHomeInfo")).findFirst().get();
        assertEquals("www.appstore.example", home.host);
        Map<String, String> fields = form(home.body);
        // The home request sends params as JSON with is_adult 0, plus an authkey that must equal
        // the lowercase hex HMAC-SHA256 of those exact params bytes, recomputed here with the same
        // key string.
        assertEquals("{\"is_adult\":\"0\"}", fields.get("params"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("YOUR_AUTH_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(fields.get("params").getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), fields.get("authkey"));

        // Members open the points page directly with PAGE 7.
        DmmSdkCore.getSettings().setGuest(false);
        Intent point = click(game, R.id.drawer_point);
        assertEquals(DmmWebViewActivity.class.getName(), point.getComponent().getClassName());
        assertEquals(7, point.getIntExtra("PAGE", 0));
    }

    @Test
    public void membersGoStraightOnAndGuestsAfterTheGradeCheck() throws Exception {
        GameActivity game = start(TestSdk.CONFIG);
        int[] buttons = {R.id.drawer_point, R.id.drawer_setting, R.id.drawer_inquiry, R.id.drawer_mygame};
        int[] pages = {7, 4, 3, 0};
        // Three rounds: a member, a guest of grade 2, then a guest of grade 1. Guests cause one
        // grade lookup per click and members none.
        for (String who : new String[] {"member", "2", "1"}) {
            DmmSdkCore.getSettings().setGuest(!who.equals("member"));
            grade = who;
            for (int i = 0; i < buttons.length; i++) {
                long checks = gradeChecks();
                Intent next = click(game, buttons[i]);
                assertEquals(who.equals("member") ? checks : checks + 1, gradeChecks());
                // Grade 1 sends every entry to the store download page. Members and grade 2 guests
                // reach their pages, except My game, which opens the download page because the
                // store app is not yet installed.
                if (who.equals("1")) {
                    assertEquals(STORE, next.getDataString());
                } else if (pages[i] == 0) {
                    assertEquals(STORE, next.getDataString());
                } else {
                    assertEquals(pages[i], next.getIntExtra("PAGE", 0));
                }
            }
        }
        // With the store app installed, the grade 1 guest left by the last round gets the store's
        // upgrade activity from Point.
        installStoreApp(game);
        Intent upgrade = click(game, R.id.drawer_point);
        assertEquals("com.galratix.app.store.activity.GuestUpgradeActivity", upgrade.getComponent().getClassName());
    }

    @Test
    public void storeAppEntriesOpenTheAppOrItsDownloadPageByAdultFlag() throws Exception {
        GameActivity game = start(TestSdk.CONFIG);
        DmmSdkCore.getSettings().setGuest(false);
        // Header, news and My game are store entries. Without the store app they open a download
        // page, whose host switches when the adult flag is set.
        int[] buttons = {R.id.navigation_header, R.id.drawer_announce, R.id.drawer_mygame};
        String[] screens = {"MainActivity", "AnnouncementListActivity", "MyAppActivity"};
        for (int button : buttons) {
            assertEquals(STORE, click(game, button).getDataString());
        }
        DmmSdkCore.getSettings().setAdult(true);
        for (int button : buttons) {
            assertEquals("http://www.galratix.co.jp/app/-/appstore/download/", click(game, button).getDataString());
        }
        installStoreApp(game);
        // Once the store app is installed, each entry opens its own store screen and passes the
        // adult flag as an extra.
        for (int i = 0; i < buttons.length; i++) {
            Intent store = click(game, buttons[i]);
            assertEquals("com.galratix.app.store.activity." + screens[i], store.getComponent().getClassName());
            assertTrue(store.getBooleanExtra("extrakeyIsAdult", false));
        }
        // Terms and community open the URLs given in the config.
        assertEquals("https://www.freegame.example/rule", click(game, R.id.drawer_term).getDataString());
        assertEquals("https://www.freegame.example/community", click(game, R.id.drawer_community).getDataString());
    }

    @Test
    public void communityIsDisabledWithoutItsUrl() throws Exception {
        // Removing the community URL from the config disables the entry, so a click starts
        // nothing.
        GameActivity game = start(TestSdk.CONFIG.replace(",\"community\":\"https://www.freegame.example/community\"", ""));
        View community = game.findViewById(R.id.drawer_community);
        assertFalse(community.isEnabled());
        community.performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void sandboxLogoutClearsTheUserAndRestartsTheStart() throws Exception {
        GameActivity game = start(TestSdk.CONFIG);
        // Stores a sandbox user so the logout can be seen clearing it.
        new SandboxUserInfo(game).setUserInfo("u-1", "s-1");
        View logout = game.findViewById(R.id.drawer_sandbox_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the dialog's positive button before the assertions.
        ShadowLooper.idleMainLooper();

        // Logout clears the stored sandbox user and the token, restarts the start screen and
        // finishes the game.
        assertNull(new SandboxUserInfo(game).getUniqueId());
        assertNull(DmmSdkCore.getToken());
        assertEquals(DmmMainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());

        // In release mode the sandbox logout entry is hidden.
        TestSdk.initialize(TestSdk.SANDBOX.replace(">sandbox<", ">release<").replace("Sandbox>", ">"));
        GameActivity release = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(View.GONE, release.findViewById(R.id.drawer_sandbox_logout).getVisibility());
    }
}
