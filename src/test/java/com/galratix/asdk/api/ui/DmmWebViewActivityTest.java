/*
 * Opens DmmWebViewActivity with PAGE and URL extras and checks the title and URL each page number
 * loads, the cookies set before loading, and the "close" command sent through the page's "dmm"
 * JavaScript interface together with the TaskEvents it fires. Further tests cover which links
 * leave the WebView, the timeout and connection error pages, and release mode, where the store app
 * must sign the user in first. Every TaskEvent is caught by a listener that is registered before
 * each test and removed after it. Removing it keeps the static registration from reaching other
 * tests.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.R;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.TaskEvent;
import com.galratix.asdk.api.TaskEventListener;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DmmWebViewActivityTest {

    private LocalServer server;
    private final List<TaskEvent> events = new ArrayList<>();
    /**
     * Kept in a field so the very same listener instance can be unregistered in close().
     */
    private final TaskEventListener listener = events::add;

    @Before
    public void signIn() throws Exception {
        server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(404, "")));
        TestSdk.signIn();
        DmmSdkCore.getSettings().setUniqueId("uid-1");
        // The secure id set here is what the setting page puts in its DVAL cookie.
        DmmSdkCore.getSettings().setSecureId("sec-1");
        DmmSdk.registerTaskEventListener(listener);
    }

    @After
    public void close() {
        DmmSdk.unregisterTaskEventListener(listener);
        server.close();
    }

    /**
     * Page numbers 1 to 7 map to profile, support, inquiry, setting, invite, payment and point.
     * The URL extra matches what page 6 loads.
     */
    private static DmmWebViewActivity open(int page) {
        Intent intent = new Intent().putExtra("PAGE", page).putExtra("URL", "https://www.freegame.example/pay/9");
        return Robolectric.buildActivity(DmmWebViewActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The activity registers a DmmJavascriptInterface under "dmm". Calling execute on it does what
     * a script call from the page would.
     */
    private static void execute(DmmWebViewActivity page, String command, String params) {
        ((DmmJavascriptInterface) shadowOf(page.getWebView()).getJavascriptInterface("dmm")).execute(command, params);
    }

    @Test
    public void settingPageLoadsItsUrlWithTheSandboxCookieAndClosesOk() {
        DmmWebViewActivity page = open(4);

        assertEquals("Setting", text(page, R.id.txt_title));
        assertEquals("https://www.freegame.example/setting", shadowOf(page.getWebView()).getLastLoadedUrl());
        // In the default sandbox setup the secure id reaches the page as the DVAL cookie for its
        // URL.
        assertEquals("DVAL=sec-1", CookieManager.getInstance().getCookie("https://www.freegame.example/setting"));

        execute(page, "close", "{\"response_code\":\"ok\"}");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        TaskEvent last = events.get(events.size() - 1);
        // An "ok" close fires type 258. The close test below shows "cancel" giving 259 and "ng"
        // giving 260.
        assertEquals(258, last.getType());
        assertEquals(260, last.getClassType());
    }

    @Test
    public void eachPageLoadsItsEndpointAndShowsItsTitle() {
        String base = "https://www.freegame.example/";
        String[] urls = {"profile", "support", "inquiry", "setting", "invite", "pay/9", "point"};
        // The payment title comes from a string resource rather than a fixed word, so it is read
        // the same way here.
        String payment = RuntimeEnvironment.getApplication().getString(R.string.page_title_payment);
        String[] titles = {"Profile", "Support", "Inquiry", "Setting", "Invite", payment, "Point"};
        for (int i = 0; i < urls.length; i++) {
            // i + 1 because page numbers start at 1, e.g. i = 5 opens page 6 and expects "pay/9".
            DmmWebViewActivity page = open(i + 1);
            assertEquals(base + urls[i], shadowOf(page.getWebView()).getLastLoadedUrl());
            assertEquals(titles[i], text(page, R.id.txt_title));
        }

        events.clear();
        // An unknown page number finishes at once. events was cleared just before, so the type 260
        // event found must come from this open. If there is none, findFirst().get() throws and the
        // test fails.
        assertTrue(open(99).isFinishing());
        TaskEvent error = events.stream().filter(event -> event.getType() == 260).findFirst().get();
        assertTrue(error.getParameters().get("__EXCEPTION") instanceof RuntimeException);
    }

    @Test
    public void closeCommandSetsTheResultAndSendsTheEventOfItsCode() {
        DmmWebViewActivity payment = open(6);
        // On the payment page the payment_id becomes the event's "__RESULT".
        execute(payment, "close", "{\"response_code\":\"ok\",\"payment_id\":\"pay-7\"}");
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        assertEquals(258, events.get(events.size() - 1).getType());
        assertEquals("pay-7", events.get(events.size() - 1).getParameters().get("__RESULT"));

        DmmWebViewActivity invite = open(5);
        // On the invite page "cancel" gives RESULT_CANCELED and type 259, with the recipientIds
        // list as "__RESULT".
        execute(invite, "close", "{\"response_code\":\"cancel\",\"recipientIds\":[\"11\",\"12\"]}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(invite).getResultCode());
        assertEquals(259, events.get(events.size() - 1).getType());
        assertEquals(Arrays.asList("11", "12"), events.get(events.size() - 1).getParameters().get("__RESULT"));

        DmmWebViewActivity profile = open(1);
        execute(profile, "close", "{\"response_code\":\"ng\"}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
        assertEquals(260, events.get(events.size() - 1).getType());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void userIdLinksErrorsAndTimeout() {
        DmmWebViewActivity page = open(3);
        // Cleared so that only log lines from the setUserId command below are searched.
        ShadowLog.clear();
        execute(page, "setUserId", "{\"user_id\":\"member-5\"}");
        assertTrue(ShadowLog.getLogsForTag("AIADSDK").stream().anyMatch(l -> l.msg.contains("memberId=member-5")));

        WebView web = page.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each of these URLs, and any URL starting with a legal-commerce prefix, is caught by the
        // client and opened outside in an ACTION_VIEW intent.
        for (String url : new String[] {DmmWebViewActivity.URL_PRIVACY, DmmWebViewActivity.URL_SUPPORT,
                DmmWebViewActivity.URL_ONLINEGAME_SERVICE, DmmWebViewActivity.URL_LEGALCOMMERCE_COM + "x",
                DmmWebViewActivity.URL_LEGALCOMMERCE_COJP + "x"}) {
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            Intent outside = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals(url, outside.getDataString());
        }
        // Other URLs stay in the WebView, so no intent is queued.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.freegame.example/inquiry/2"));
        assertNull(shadowOf(page).getNextStartedActivity());

        View error = page.findViewById(R.id.web_view_error_page);
        // Starting a page arms a timer. After 29 s the error page is still hidden, and at 30 s it
        // shows the timeout texts.
        client.onPageStarted(web, "https://www.freegame.example/inquiry", null);
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(View.GONE, error.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getString(R.string.web_view_error_title_timeout), text(page, R.id.web_view_error_title));
        assertEquals(page.getString(R.string.web_view_error_message_timeout), text(page, R.id.web_view_error_message));

        DmmWebViewActivity failed = open(3);
        WebView failedWeb = failed.getWebView();
        // A load error shows the same error page with the connection texts instead of the timeout
        // ones.
        shadowOf(failedWeb).getWebViewClient().onReceivedError(failedWeb, -2, "unreachable", "https://www.freegame.example/inquiry");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.web_view_error_page).getVisibility());
        assertEquals(failed.getString(R.string.web_view_error_title_connection), text(failed, R.id.web_view_error_title));
        assertEquals(failed.getString(R.string.web_view_error_message_connection), text(failed, R.id.web_view_error_message));
    }

    @Test
    public void releaseSignsInThroughTheStoreAppAndSetsTheMemberCookies() throws Exception {
        // Reinitialising in release mode makes page 7 skip loading and first ask the store app to
        // sign in, for a result.
        TestSdk.initialize("<developmentMode>release</developmentMode><appId>app-1</appId>"
                + "<consumerKey>ck</consumerKey><consumerSecret>cs</consumerSecret>"
                + "<mainActivity>x.Main</mainActivity><gameName>Game</gameName>");
        DmmWebViewActivity page = open(7);
        assertNull(shadowOf(page.getWebView()).getLastLoadedUrl());
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.galratix.app.store", signIn.getPackage());

        // The store's ids come back in the result. The page then loads the point URL with secid
        // and dmm_app_uid cookies and no DVAL cookie.
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("extrakeyUniqueId", "uid-9").putExtra("extrakeySecureId", "sec-9"));
        assertEquals("https://www.freegame.example/point", shadowOf(page.getWebView()).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie("https://www.freegame.example/point");
        assertTrue(cookies, cookies.contains("secid=sec-9") && cookies.contains("dmm_app_uid=uid-9"));
        assertFalse(cookies, cookies.contains("DVAL"));
    }
}
