/*
 * Checks under Robolectric that the XML resource reached through the game's resources R class has
 * a developmentMode element whose text is sandbox.
 */
package jp.co.galratix.dmmgames.kyoshintoseijyo_r;

import static org.junit.Assert.assertEquals;

import android.content.res.XmlResourceParser;

import jp.co.galratix.dmmgames.kyoshintoseijyo_r.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationResourceTest {

    @Test
    public void gameResourceIdOpensTheShippedSettings() throws Exception {
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources()
                .getXml(R.xml.dmm_asdk_configuration);
        String mode = null;
        // Walks every parse event to the end, so the last developmentMode wins; if none appears,
        // mode stays null and the assertion fails.
        for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG && "developmentMode".equals(xml.getName())) {
                mode = xml.nextText();
            }
        }
        assertEquals("sandbox", mode);
    }
}
