/*
 * Drives the guest login screen in guest release and guest sandbox modes. The tests check its
 * orientation and button artwork, the intent each button starts, and how each result returned by
 * the store app or the sandbox login maps onto the screen's own result, start type and stored
 * credentials. Guest play needs the store app package to be installed; without it the screen opens
 * a download page instead.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.ImageButton;

import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DmmGuestLoginActivityTest {

    /**
     * Minimal guest release settings. The guestColor value is what selects the _pi button
     * drawables asserted below.
     */
    private static final String GUEST_RELEASE = "<developmentMode>guest_release</developmentMode><appId>app-1</appId>"
            + "<consumerKey>ck</consumerKey><consumerSecret>cs</consumerSecret>"
            + "<mainActivity>x.Main</mainActivity><gameName>Game</gameName><guestColor>pink</guestColor>";

    /**
     * setup creates, starts and resumes the activity, so its views exist before buttons are looked
     * up.
     */
    private static DmmGuestLoginActivity open() {
        return Robolectric.buildActivity(DmmGuestLoginActivity.class).setup().get();
    }

    /**
     * Registers the store package with the shadow package manager, so guest play launches the
     * store activity instead of the download page.
     */
    private static void installStoreApp() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.galratix.app.store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
    }

    @Test
    public void memberButtonReturnsTheMemberStartInTheColourAndOrientationSet() throws Exception {
        TestSdk.initialize(GUEST_RELEASE);
        // The test expects this stored orientation value to make the screen request landscape.
        DmmSdk.getSettings().setGuestOrientation(36865);
        DmmGuestLoginActivity login = open();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, login.getRequestedOrientation());
        ImageButton member = login.findViewById(R.id.loginButton);
        ImageButton guest = login.findViewById(R.id.guestLoginButton);
        assertEquals(R.drawable.btn_member_play_pi, shadowOf(member.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_guest_play_pi, shadowOf(guest.getDrawable()).getCreatedFromResId());

        // Member play finishes the screen at once with RESULT_OK and the member start type in the
        // result intent.
        member.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(DmmGuestLoginActivity.START_TYPE_MEMBER,
                shadowOf(login).getResultIntent().getIntExtra(DmmGuestLoginActivity.EXTRA_KEY_START_TYPE, -1));
        assertTrue(login.isFinishing());
    }

    /** Clicks guest play and answers the store app with the given result. */
    private static DmmGuestLoginActivity guestPlay(int resultCode, Intent data) {
        DmmGuestLoginActivity login = open();
        login.findViewById(R.id.guestLoginButton).performClick();
        // Guest play starts the store app's guest activity for a result under request code 90000,
        // and the reply is fed back through receiveResult.
        ShadowActivity.IntentForResult play = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(90000, play.requestCode);
        assertEquals("com.galratix.app.store.activity.GuestPlayActivity", play.intent.getComponent().getClassName());
        shadowOf(login).receiveResult(play.intent, resultCode, data);
        return login;
    }

    /**
     * Builds a store reply carrying a result code plus an unrelated extra, so the tests can see
     * whether the reply intent is handed back unchanged.
     */
    private static Intent code(int code) {
        return new Intent().putExtra("extrakeyResultCode", code).putExtra("extra", "kept");
    }

    @Test
    public void guestPlayResultsFromTheStoreApp() throws Exception {
        TestSdk.initialize(GUEST_RELEASE);
        // Before the store package is installed, guest play opens the download page URL instead.
        DmmGuestLoginActivity withoutStore = open();
        withoutStore.findViewById(R.id.guestLoginButton).performClick();
        assertEquals("http://www.galratix.com/app/-/appstore/download/",
                shadowOf(withoutStore).getNextStartedActivity().getDataString());
        installStoreApp();

        // Code 769 with guest id, token, secret and st extras signs in as a guest. The credentials
        // are stored in the SDK core, the guest flag is set, and the screen returns the guest
        // start type.
        DmmGuestLoginActivity guest = guestPlay(Activity.RESULT_OK, code(769).putExtra("extrakeyGuestId", "g-1")
                .putExtra("extrakeyGuestOauthToken", "gt").putExtra("extrakeyGuestOauthTokenSecret", "gs")
                .putExtra("extrakeyGuestSt", "gst"));
        assertEquals(Activity.RESULT_OK, shadowOf(guest).getResultCode());
        assertEquals(DmmGuestLoginActivity.START_TYPE_GUEST,
                shadowOf(guest).getResultIntent().getIntExtra(DmmGuestLoginActivity.EXTRA_KEY_START_TYPE, -1));
        assertEquals("g-1", DmmSdkCore.getSettings().getUserId());
        assertEquals("gt|gs|gst", DmmSdkCore.getToken() + "|" + DmmSdkCore.getTokenSecret() + "|"
                + DmmSdkCore.getSettings().getSt());
        assertTrue(DmmSdkCore.getSettings().isGuest());

        // Code 770 returns the member start type instead, without guest credentials.
        DmmGuestLoginActivity member = guestPlay(Activity.RESULT_OK, code(770));
        assertEquals(Activity.RESULT_OK, shadowOf(member).getResultCode());
        assertEquals(DmmGuestLoginActivity.START_TYPE_MEMBER,
                shadowOf(member).getResultIntent().getIntExtra(DmmGuestLoginActivity.EXTRA_KEY_START_TYPE, -1));

        // Codes 786 to 788 cancel the screen, and the extra from the store reply reappears in the
        // result intent, so the reply is passed back as is.
        for (int failed : new int[] {786, 787, 788}) {
            DmmGuestLoginActivity login = guestPlay(Activity.RESULT_OK, code(failed));
            assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
            assertEquals("kept", shadowOf(login).getResultIntent().getStringExtra("extra"));
            assertTrue(login.isFinishing());
        }
        // Code 768 leaves the screen open. An unlisted code such as 700 finishes it without
        // setting a result intent, and a canceled reply with no data also finishes it.
        assertFalse(guestPlay(Activity.RESULT_OK, code(768)).isFinishing());
        DmmGuestLoginActivity other = guestPlay(Activity.RESULT_OK, code(700));
        assertNull(shadowOf(other).getResultIntent());
        assertTrue(other.isFinishing());
        assertTrue(guestPlay(Activity.RESULT_CANCELED, null).isFinishing());
    }

    @Test
    public void guestSandboxButtonsGoThroughTheSandboxLoginAndBackCancels() throws Exception {
        // In guest sandbox mode both buttons go through the sandbox login activity and differ only
        // in the guest mode flag.
        TestSdk.initialize(TestSdk.SANDBOX.replace(">sandbox<", ">guest_sandbox<"));
        boolean[] guestFlags = {false, true};
        int[] buttons = {R.id.loginButton, R.id.guestLoginButton};
        for (int i = 0; i < buttons.length; i++) {
            DmmGuestLoginActivity login = open();
            login.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult sandbox = shadowOf(login).getNextStartedActivityForResult();
            assertEquals(DmmSandboxAuthenticationActivity.class.getName(), sandbox.intent.getComponent().getClassName());
            // The default passed is the opposite of the expected flag, so the assertion fails if
            // the extra is missing.
            assertEquals(guestFlags[i], sandbox.intent.getBooleanExtra("extrakeyGuestMode", !guestFlags[i]));
            // The sandbox reply has null data, yet the result intent still carries the guest flag,
            // so the screen adds the flag itself.
            shadowOf(login).receiveResult(sandbox.intent, Activity.RESULT_OK, null);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals(guestFlags[i], shadowOf(login).getResultIntent().getBooleanExtra("extrakeyGuestMode", !guestFlags[i]));
        }

        DmmGuestLoginActivity back = open();
        // A full back press, down then up, finishes the screen with RESULT_CANCELED and an empty
        // portal error message in the result.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertEquals("", shadowOf(back).getResultIntent().getStringExtra("loginErrorMessageFromPortalApp"));
    }
}
