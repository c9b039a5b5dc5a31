/*
 * Tests the in-game menu screen after a signed-in start. Before each test a TaskEvent listener is
 * registered; afterwards it is unregistered and the server is closed, so events from one test do
 * not leak into the next. The tests check the title and the entry labels taken from config, the
 * page or URL each entry opens, and the event types recorded.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.TaskEvent;
import com.galratix.asdk.api.TaskEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DmmMenuActivityTest {

    private LocalServer server;
    private final List<TaskEvent> events = new ArrayList<>();
    /**
     * The method reference is kept in a field so the same instance can be unregistered in close.
     */
    private final TaskEventListener listener = events::add;

    @Before
    public void signIn() throws Exception {
        server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(404, "")));
        TestSdk.signIn();
        DmmSdk.registerTaskEventListener(listener);
    }

    @After
    public void close() {
        DmmSdk.unregisterTaskEventListener(listener);
        server.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsTheConfigTitlesAndOpensInquiry() {
        // The controller is kept so the activity can be destroyed before the recorded events are
        // counted.
        ActivityController<DmmMenuActivity> controller = Robolectric.buildActivity(DmmMenuActivity.class).setup();
        DmmMenuActivity menu = controller.get();
        assertEquals(menu.getString(R.string.main_menu_title), text(menu, R.id.txt_title));
        // The entry labels come from the served config, while the title comes from a string
        // resource.
        assertEquals("Point|Setting|Inquiry|Terms", text(menu, R.id.text_point) + "|" + text(menu, R.id.text_setting)
                + "|" + text(menu, R.id.text_inquiry) + "|" + text(menu, R.id.text_terms));

        menu.findViewById(R.id.menu_inquiry).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(DmmWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Inquiry opens the web view with PAGE 3 and finishes the menu.
        assertEquals(3, next.getIntExtra("PAGE", 0));
        assertTrue(menu.isFinishing());
        controller.destroy();

        // Exactly two events are recorded by the time the activity is destroyed: type 257 then
        // 261, both with class type 273.
        assertEquals(2, events.size());
        assertEquals(257, events.get(0).getType());
        assertEquals(261, events.get(1).getType());
        assertEquals(273, events.get(0).getClassType());
        assertEquals(273, events.get(1).getClassType());
    }

    @Test
    public void eachEntryOpensItsPageAndTheCloseButtonCancels() {
        int[] ids = {R.id.menu_setting, R.id.menu_point, R.id.menu_terms};
        // Page 0 marks the terms entry, which opens the rules URL through ACTION_VIEW instead of
        // the web view.
        int[] pages = {4, 7, 0};
        for (int i = 0; i < ids.length; i++) {
            DmmMenuActivity menu = Robolectric.buildActivity(DmmMenuActivity.class).setup().get();
            menu.findViewById(ids[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            if (pages[i] == 0) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals("https://www.freegame.example/rule", next.getDataString());
            } else {
                assertEquals(DmmWebViewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(pages[i], next.getIntExtra("PAGE", 0));
            }
            assertTrue(menu.isFinishing());
        }

        DmmMenuActivity menu = Robolectric.buildActivity(DmmMenuActivity.class).setup().get();
        // The close button cancels and finishes the menu, and the last recorded event has type
        // 259.
        menu.findViewById(R.id.btn_close).performClick();
        assertEquals(259, events.get(events.size() - 1).getType());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());
    }
}
