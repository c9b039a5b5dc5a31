package com.galratix.asdk.api;

import org.junit.Test;

/** Runs outside Robolectric, where no game application has initialized the SDK. */
public class DmmSdkUninitializedTest {

    /**
     * A plain JUnit runner means no application has called initialize before this test.
     */
    @Test(expected = DmmSdkNotInitializedException.class)
    public void settingsBeforeInitializeThrow() {
        // Reading settings before initialization must throw the SDK's own exception.
        DmmSdk.getSettings();
    }
}
