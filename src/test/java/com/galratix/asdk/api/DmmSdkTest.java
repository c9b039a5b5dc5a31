package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;

import com.galratix.asdk.TestSdk;

import java.util.Arrays;

import jp.co.galratix.dmmgames.kyoshintoseijyo_r.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DmmSdkTest {

    @Test
    public void initializeReadsTheGamesSettings() {
        DmmSdk.initialize(RuntimeEnvironment.getApplication(), R.xml.dmm_asdk_configuration);

        DmmSdkSetting settings = DmmSdk.getSettings();
        assertEquals("kyoshintoseijyo_r", settings.getAppId());
        assertEquals("Kyoshin Toseijyo R", settings.getGameName());
        assertEquals("jp.co.galratix.dmmgames.kyoshintoseijyo_r.GameActivity", settings.getMainClassName());
        assertEquals("dev", settings.getEnvironment());
        assertEquals("blue", settings.getGuestColor());
        assertEquals(Arrays.asList(1001L), settings.getFirstBootEventIds());
        assertEquals(Arrays.asList(1004L, 1005L), settings.getSpendEventIds());
    }
}
