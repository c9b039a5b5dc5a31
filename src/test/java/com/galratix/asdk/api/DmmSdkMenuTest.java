/*
 * Checks the in-game menu. Before each test a local server that answers 404 to every call is
 * started and the user is signed in; the server is closed after each test. One test starts the
 * game activity and checks the first-start balloon and the invite page. The other builds a locked
 * drawer with a right-side menu and checks the drawer's reported gravity and where the balloon
 * appears.
 */
package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.ui.DmmDrawerLayout;
import com.galratix.asdk.api.ui.DmmNavigationView;
import com.galratix.asdk.api.ui.DmmWebViewActivity;

import jp.co.galratix.dmmgames.kyoshintoseijyo_r.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DmmSdkMenuTest {

    /**
     * Created fresh before each test and closed after it.
     */
    private LocalServer server;

    @Before
    public void signIn() throws Exception {
        // A 404 for every call means no platform request made by the menu succeeds.
        server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(404, "")));
        TestSdk.signIn();
    }

    @After
    public void close() {
        server.close();
    }

    @Test
    public void firstStartBalloonShowsOnceAndInviteOpensItsPage() {
        // setup() runs the activity through its start-up lifecycle, during which the balloon toast
        // is shown.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Toast balloon = ShadowToast.getLatestToast();
        assertEquals(Gravity.LEFT, balloon.getGravity());
        assertEquals(game.getString(R.string.menu_balloon_left), ((TextView) balloon.getView()).getText().toString());
        DmmSdk.initializeDmmMenu(game);
        // Calling initializeDmmMenu again leaves the count at one, so the balloon shows once.
        assertEquals(1, ShadowToast.shownToastCount());

        DmmSdk.openInviteDialog(game);
        Intent invite = shadowOf(game).getNextStartedActivity();
        assertEquals(DmmWebViewActivity.class.getName(), invite.getComponent().getClassName());
        // The default 0 means a missing PAGE extra would fail the check instead of passing.
        assertEquals(5, invite.getIntExtra("PAGE", 0));
    }

    @Test
    public void lockedDrawerWithARightMenuReportsItsGravityAndBalloonsOnTheRight() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DmmDrawerLayout drawer = new DmmDrawerLayout(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.slideEnabled, "false").build());
        DmmNavigationView menu = new DmmNavigationView(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_gravity, "right").build());
        // The layout params put the menu at the right edge of the drawer.
        drawer.addView(menu, new DrawerLayout.LayoutParams(100, 100, Gravity.RIGHT));
        host.setContentView(drawer);

        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
        // getDrawerGravity reports the side where the menu sits.
        assertEquals(Gravity.RIGHT, drawer.getDrawerGravity());
        DmmSdk.initializeDmmMenu(host);
        Toast balloon = ShadowToast.getLatestToast();
        // With the menu on the right, the balloon uses right gravity and the right-side text.
        assertEquals(Gravity.RIGHT, balloon.getGravity());
        assertEquals(host.getString(R.string.menu_balloon_right), ((TextView) balloon.getView()).getText().toString());
    }
}
