/*
 * Builds a DmmUIWidget inside a fully started GameActivity and checks which drawables it picks for
 * the black and white themes and for the adult setting, and which intents its buttons start. Each
 * test first starts a LocalServer whose handler answers every call with 404 and an empty body,
 * then signs in through TestSdk. The server is closed after each test. The adult test also stores
 * a sandbox user to reveal the logout button, then follows the confirm dialog through to the
 * cleared session.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;

import jp.co.galratix.dmmgames.kyoshintoseijyo_r.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DmmUIWidgetTest {

    private LocalServer server;
    private GameActivity game;

    @Before
    public void start() throws Exception {
        server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(404, "")));
        TestSdk.signIn();
        // setup() runs the activity through create, start and resume, so the widget gets a live
        // context and every intent it starts is recorded on the activity's shadow.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void close() {
        server.close();
    }

    /**
     * Robolectric remembers the resource id a drawable was loaded from, so tests compare ids
     * instead of pixels.
     */
    private static int resourceOf(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void blackWidgetShowsItsImagesAndOpensTheMenuAndTheStorePage() {
        // A themeColor attribute of "1" selects the black set of drawables checked below.
        DmmUIWidget widget = new DmmUIWidget(game, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.themeColor, "1").build());

        assertEquals(R.drawable.ui_widget_background_black, resourceOf(widget.findViewById(R.id.root).getBackground()));
        assertEquals(R.drawable.ui_widget_com_logo_black,
                resourceOf(((ImageView) widget.findViewById(R.id.dmm_logo)).getDrawable()));
        assertEquals(R.drawable.ui_widget_setting_button_black,
                resourceOf(((ImageView) widget.findViewById(R.id.setting_button)).getDrawable()));

        widget.findViewById(R.id.setting_button).performClick();
        // getNextStartedActivity takes the oldest recorded intent off the queue, so each assertion
        // reads the intent from the click just before it.
        assertEquals(DmmMenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.dmm_logo).performClick();
        assertEquals("http://www.galratix.com/app/-/appstore/download/", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void adultWhiteWidgetRefusesOtherThemesAndLogsOutOfTheSandbox() {
        // Set before the widget is built, so construction already sees the adult setting and picks
        // the co.jp logo.
        DmmSdkCore.getSettings().setAdult(true);
        DmmUIWidget widget = new DmmUIWidget(game);
        ImageView logo = widget.findViewById(R.id.dmm_logo);
        assertEquals(R.drawable.ui_widget_co_jp_logo_white, resourceOf(logo.getDrawable()));
        assertEquals(R.drawable.ui_widget_background_white, resourceOf(widget.findViewById(R.id.root).getBackground()));
        try {
            // 2 is refused with IllegalArgumentException, and the theme stays THEME_WHITE
            // afterwards.
            widget.setThemeColor(2);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(DmmUIWidget.THEME_WHITE, widget.getThemeColor());
        }

        // With no store app installed, the logo opens the co.jp download page as a URL.
        logo.performClick();
        assertEquals("http://www.galratix.co.jp/app/-/appstore/download/", shadowOf(game).getNextStartedActivity().getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.galratix.app.store";
        // Once the store package is installed, the same click starts the store's MainActivity
        // directly, with the adult flag as an extra.
        shadowOf(game.getPackageManager()).installPackage(store);
        logo.performClick();
        Intent storeApp = shadowOf(game).getNextStartedActivity();
        assertEquals("com.galratix.app.store.activity.MainActivity", storeApp.getComponent().getClassName());
        assertTrue(storeApp.getBooleanExtra("extrakeyIsAdult", false));

        // Storing a sandbox user is what makes the logout button visible.
        new SandboxUserInfo(game).setUserInfo("u-1", "s-1");
        View logout = widget.findViewById(R.id.sandbox_logout_button);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The logout work is posted to the main looper, so it must be drained before the user,
        // token, relaunch and finish are checked.
        ShadowLooper.idleMainLooper();
        assertNull(new SandboxUserInfo(game).getUniqueId());
        assertNull(DmmSdkCore.getToken());
        assertEquals(DmmMainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}
