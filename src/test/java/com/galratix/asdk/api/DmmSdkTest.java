/*
 * Checks how DmmSdk sets up its settings and routes task events. One test reads the game's real
 * configuration resource. Others pass XML strings to TestSdk.initialize to check the key names
 * each development mode reads and the configurations that initialization refuses. A further test
 * checks the theme color and guest orientation read in non-native mode, resetting a static flag
 * afterward. The last tests check that listeners get events only while registered and that null
 * arguments are refused.
 */
package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.galratix.asdk.TestSdk;

import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.galratix.dmmgames.kyoshintoseijyo_r.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmmSdkTest {

    /**
     * Removes the mainActivity element from the sandbox settings; the greedy .* does not cross
     * line breaks.
     */
    private static final String NO_MAIN_ACTIVITY = TestSdk.SANDBOX.replaceAll("<mainActivity>.*</mainActivity>", "");

    @Test
    public void initializeReadsTheGamesSettings() {
        // Uses the game's own configuration resource rather than a test string.
        DmmSdk.initialize(RuntimeEnvironment.getApplication(), R.xml.dmm_asdk_configuration);

        DmmSdkSetting settings = DmmSdk.getSettings();
        assertEquals("kyoshintoseijyo_r", settings.getAppId());
        assertEquals("Kyoshin Toseijyo R", settings.getGameName());
        assertEquals("jp.co.galratix.dmmgames.kyoshintoseijyo_r.GameActivity", settings.getMainClassName());
        assertEquals("dev", settings.getEnvironment());
        assertEquals("blue", settings.getGuestColor());
        // Event ids are read as Long values.
        assertEquals(Arrays.asList(1001L), settings.getFirstBootEventIds());
        assertEquals(Arrays.asList(1004L, 1005L), settings.getSpendEventIds());
    }

    @Test
    public void eachDevelopmentModeReadsItsOwnKeyNames() throws Exception {
        String keys = "<appIdSandbox>sb-app</appIdSandbox><consumerKeySandbox>sb-key</consumerKeySandbox>"
                + "<consumerSecretSandbox>sb-secret</consumerSecretSandbox><appId>rel-app</appId>"
                + "<consumerKey>rel-key</consumerKey><consumerSecret>rel-secret</consumerSecret>"
                + "<mainActivity>Game</mainActivity><gameName>Game</gameName>";
        for (String mode : new String[] {"guest_sandbox", "release", "guest_release"}) {
            TestSdk.initialize("<developmentMode>" + mode + "</developmentMode>" + keys);

            DmmSdkSetting settings = DmmSdk.getSettings();
            String read = settings.getAppId() + " " + settings.getConsumerKey() + " " + settings.getConsumerSecret();
            // The mode is the assertion message, so a failure names the mode that read the wrong
            // keys.
            assertEquals(mode, mode.endsWith("sandbox") ? "sb-app sb-key sb-secret" : "rel-app rel-key rel-secret", read);
            assertEquals(mode, settings.getDevelopmentMode());
        }
    }

    @Test
    public void missingOrUnknownSettingsFailInitialization() throws Exception {
        // Each entry drops a required element or sets an unknown or incomplete development mode;
        // each one must throw DmmSdkInitializationException.
        String[] broken = {
            TestSdk.SANDBOX.replace("<developmentMode>sandbox</developmentMode>", ""),
            TestSdk.SANDBOX.replace(">sandbox<", ">staging<"),
            // release mode reads appId, which these settings lack
            TestSdk.SANDBOX.replace(">sandbox<", ">release<"),
            NO_MAIN_ACTIVITY,
            TestSdk.SANDBOX.replace("<gameName>Game</gameName>", "")};
        for (String settings : broken) {
            try {
                TestSdk.initialize(settings);
                // Reached only when initialization accepts the settings; the AssertionError from
                // fail is not caught by the catch below.
                fail(settings);
            } catch (DmmSdkInitializationException expected) {
                // refused
            }
        }
    }

    @Test
    public void nonNativeModeReadsThemeColorAndGuestOrientation() throws Exception {
        // The flag is static, so it is written back to false in finally, keeping later tests in
        // default mode.
        DmmSdkSetting.enableIsNotUseNativeImplementation();
        try {
            // Here settings without mainActivity initialize, while the same settings fail in the
            // previous test without this mode.
            TestSdk.initialize(NO_MAIN_ACTIVITY + "<themeColor>Black</themeColor><guestOrientation>landscape</guestOrientation>");
            // "Black" is read as theme color 1.
            assertEquals(1, DmmSdk.getSettings().getThemeColor());
            assertEquals(DmmSdkSetting.GUEST_ORIENTATION_LANDSCAPE, DmmSdk.getSettings().getGuestOrientation());
            try {
                // An unknown theme color makes initialization fail.
                TestSdk.initialize(NO_MAIN_ACTIVITY + "<themeColor>red</themeColor>");
                fail();
            } catch (DmmSdkInitializationException expected) {
                // refused
            }
        } finally {
            // Reflection writes the static field directly, and passing null as the target works
            // because the field is static.
            Field flag = DmmSdkSetting.class.getDeclaredField("isNotUseNativeImplementation");
            flag.setAccessible(true);
            flag.setBoolean(null, false);
        }
    }

    @Test
    public void taskEventsReachAListenerUntilItUnregisters() {
        List<TaskEvent> received = new ArrayList<>();
        TaskEventListener listener = received::add;
        TaskEvent ok = new TaskEvent(3, 258);
        ok.getParameters().put("__RESULT", "done");

        DmmSdk.registerTaskEventListener(listener);
        DmmSdk.dispatchTaskEvent(ok);
        DmmSdk.unregisterTaskEventListener(listener);
        // This event is sent after unregistering, so only the first reaches the listener.
        DmmSdk.dispatchTaskEvent(new TaskEvent(3, 261));

        assertEquals(1, received.size());
        // The listener receives the same instance that was sent, with its parameters intact.
        assertSame(ok, received.get(0));
        assertEquals("done", received.get(0).getParameters().get("__RESULT"));
    }

    @Test
    public void taskEventCallsRefuseNull() {
        // Register, unregister and dispatch must each throw InvalidParameterException when given
        // null.
        Runnable[] calls = {() -> DmmSdk.registerTaskEventListener(null),
            () -> DmmSdk.unregisterTaskEventListener(null), () -> DmmSdk.dispatchTaskEvent(null)};
        for (Runnable call : calls) {
            try {
                call.run();
                fail();
            } catch (InvalidParameterException expected) {
                // refused
            }
        }
    }
}
