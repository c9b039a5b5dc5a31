/*
 * Checks which ad events reach the AIADSDK log for a given settings string. sendEvents clears the
 * wrapper instance, initializes the SDK with the settings and sets user id 1234. It then fires
 * first boot, boot, sign-up and spend in that order and returns the lines logged under that tag.
 * The @After hook clears the wrapper again so no instance carries over into the next test.
 */
package com.galratix.asdk.api.dmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galratix.asdk.TestSdk;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AiadSdkWrapperTest {

    /**
     * Event ids as settings XML. There are two sign-up ids, and sign-up is expected once per id.
     * Spend is expected under 31 and also under 1474 and 984, which this string does not contain.
     */
    private static final String IDS = "<firstBootEventId>11</firstBootEventId><bootEventId>12</bootEventId>"
            + "<signUpEventId>21</signUpEventId><signUpEventId>22</signUpEventId><spendEventId>31</spendEventId>";
    /**
     * Turns the sandbox settings into a release build by swapping the development mode value and
     * stripping the Sandbox suffix from tag names, then appends a prod environment.
     */
    private static final String PRODUCTION_RELEASE = TestSdk.SANDBOX.replace(">sandbox<", ">release<")
            .replace("Sandbox>", ">") + "<environment>prod</environment>";

    /** Initializes with the settings, sends every event and returns what reached the ad log. */
    private static List<String> sendEvents(String settings) throws Exception {
        // Cleared before initializing so the wrapper is built from these settings rather than from
        // an earlier call in the same test, as happens in the loop below.
        AiadSdkWrapper.clearInstance();
        TestSdk.initialize(settings);
        DmmSdkCore.getSettings().setUserId("1234");
        // Drops lines logged during initialization, so only the four event calls are collected.
        ShadowLog.clear();
        AiadSdkWrapper.firstBoot();
        AiadSdkWrapper.boot();
        AiadSdkWrapper.signUp("m1");
        AiadSdkWrapper.spend(500);
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AIADSDK")) {
            logs.add(item.msg);
        }
        return logs;
    }

    @After
    public void dropTheWrapper() {
        AiadSdkWrapper.clearInstance();
    }

    @Test
    public void productionReleaseSendsEachEventToAiad() throws Exception {
        // Seven lines come from four calls. Each boot id gets its own line, sign-up goes out once
        // per sign-up id and spend goes out three times. Spend reports user id 1234 while sign-up
        // reports the member id passed in, and the amount is logged as a double.
        assertEquals(Arrays.asList("boot: eventIds=[11]", "boot: eventIds=[12]", "signUp: eventId=21 memberId=m1",
                "signUp: eventId=22 memberId=m1", "spend: eventId=31 memberId=1234 amount=500.0",
                "spend: eventId=1474 memberId=1234 amount=500.0", "spend: eventId=984 memberId=1234 amount=500.0"),
                sendEvents(PRODUCTION_RELEASE + IDS));
    }

    @Test
    public void withoutEveryEventIdOnlySpendIsSent() throws Exception {
        // Removing only the boot id suppresses both boot events and both sign-ups, yet all three
        // spend lines are still logged.
        assertEquals(Arrays.asList("spend: eventId=31 memberId=1234 amount=500.0",
                "spend: eventId=1474 memberId=1234 amount=500.0", "spend: eventId=984 memberId=1234 amount=500.0"),
                sendEvents(PRODUCTION_RELEASE + IDS.replace("<bootEventId>12</bootEventId>", "")));
    }

    @Test
    public void outsideAProductionReleaseOnlyTheDryRunLogs() throws Exception {
        // A guest release mode and a staging environment each count as non-production: all seven
        // events are still logged, and every one is marked as a dry run.
        for (String settings : new String[] {PRODUCTION_RELEASE.replace(">release<", ">guest_release<"),
            PRODUCTION_RELEASE.replace(">prod<", ">stg<")}) {
            List<String> logs = sendEvents(settings + IDS);
            assertEquals(logs.toString(), 7, logs.size());
            for (String log : logs) {
                assertTrue(log, log.contains("(dry run)"));
            }
        }
    }
}
