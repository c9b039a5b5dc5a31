/*
 * Runs each request class against a LocalServer with a canned JSON answer. It checks the method,
 * host, path and body the request sends, and the fields the parsed response exposes. Some tests
 * reinitialise the SDK from an edited TestSdk.SANDBOX config to switch mode, which moves User.St
 * to another endpoint. The store's GetVersion request is checked down to its HMAC-SHA256 authkey,
 * which the test computes again itself.
 */
package com.galratix.asdk.core.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.api.response.DmmAndroidApiGetVersionResponse;
import com.galratix.asdk.core.api.response.DmmApiConfigGetResponse;
import com.galratix.asdk.core.api.response.DmmApiUserCheckResponse;
import com.galratix.asdk.core.api.response.DmmApiUserStResponse;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.arnx.jsonic.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The core API requests: Config.Get, User.Check and User.St, and the store's GetVersion. */
@RunWith(RobolectricTestRunner.class)
public class DmmApiRequestTest {

    /**
     * The method, host and path every core request is expected to use in the default test setup.
     */
    private static final String CORE = "POST sba-netgame.freegame.example /sp/api/android/";

    /**
     * Joins method, host and URI so that one assertEquals checks all three.
     */
    private static String sent(LocalServer.Call call) {
        return call.method + " " + call.host + " " + call.uri;
    }

    @Test
    public void configGetFillsTheConfigViews() throws Exception {
        // Swaps "general" for "adult" and flag 0 for 1 in the canned config, which the response
        // reports as isAdult and isMente.
        String config = TestSdk.CONFIG.replace("\"general\"", "\"adult\"").replace("{\"flag\":0}", "{\"flag\":1}");
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200, config))) {
            // Even in guest_sandbox mode, Config.Get still goes to the core endpoint.
            TestSdk.initialize(TestSdk.SANDBOX.replace(">sandbox<", ">guest_sandbox<"));

            DmmApiConfigGetResponse response = new DmmApiConfigGetRequest(DmmApi.getRequestApi()).execute();

            assertEquals(CORE, sent(server.calls.get(0)));
            assertEquals("{\"command\":\"Config.Get\",\"params\":{}}", server.calls.get(0).body);
            assertTrue(response.isAdult());
            assertTrue(response.isMente());
            assertEquals("/social/rest", response.getSocialApiEndpoints().getEndpoint());
            assertEquals("https://www.freegame.example/invite", response.getWebViewEndpoints().getInvite());
            assertEquals("My game", response.getWebViewTitle().getMygame());
            assertEquals("https://www.freegame.example/community", response.getPortalAppEndpoints().getCommunity());
        }
    }

    @Test
    public void userCheckGivesTheUsersTokensAndRecordsTheStTime() throws Exception {
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200, TestSdk.USER_CHECK))) {
            // The epoch start time makes the final check prove that User.Check wrote a new time no
            // earlier than the call.
            DmmSdkCore.getSettings().setStUpdateTime(new Date(0));
            long before = System.currentTimeMillis();

            DmmApiUserCheckResponse response = new DmmApiUserCheckRequest(DmmApi.getRequestApi(), "unique-9").execute();

            assertEquals(CORE, sent(server.calls.get(0)));
            // The unique id passed to the constructor is sent as exploit_id.
            assertEquals("{\"command\":\"User.Check\",\"params\":{\"exploit_id\":\"unique-9\"}}", server.calls.get(0).body);
            assertEquals("1234 utoken usecret st-1", response.getUserId() + " " + response.getToken() + " "
                    + response.getTokenSecret() + " " + response.getSt());
            assertTrue(DmmSdkCore.getSettings().getStUpdateTime().getTime() >= before);
        }
    }

    @Test
    public void userCheckErrorNumberComesThrough() throws Exception {
        // "ng" with error_no 2001 maps to ERROR_NO_USER_BLACK, and the response then has no token.
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200,
                "{\"code\":\"ng\",\"error_no\":2001,\"error_message\":\"black\"}"))) {
            DmmApiUserCheckResponse response = new DmmApiUserCheckRequest(DmmApi.getRequestApi(), "unique-9").execute();

            assertFalse(response.isSuccess());
            assertEquals(DmmApiUserCheckResponse.ERROR_NO_USER_BLACK, response.getErrorNumber());
            assertEquals("black", response.getErrorMessage());
            assertNull(response.getToken());
        }
    }

    @Test
    public void userStInReleaseModeGoesToTheMainEndpoint() throws Exception {
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200,
                "{\"code\":\"ok\",\"result\":{\"st\":\"st-9\"}}"))) {
            // Switches to release mode and drops the Sandbox suffix from config element names,
            // which sends User.St to the main freegame endpoint.
            TestSdk.initialize(TestSdk.SANDBOX.replace(">sandbox<", ">release<").replace("Sandbox>", ">"));
            DmmApiUserStRequest request = new DmmApiUserStRequest(DmmApi.getBatchApi());
            request.setExploitId("unique-9");
            request.setAppId("app-1");

            DmmApiUserStResponse response = request.execute();

            assertEquals("POST www.freegame.example /service/freegame/-/app/=/env=develop/", sent(server.calls.get(0)));
            // Compared after JSON decoding, so the order of keys in the body does not matter.
            assertEquals((Object) JSON.decode("{\"command\":\"User.St\",\"params\":{\"exploit_id\":\"unique-9\","
                    + "\"app_id\":\"app-1\"}}"), JSON.decode(server.calls.get(0).body));
            assertEquals("st-9", response.getSt());
        }
    }

    @Test
    public void getVersionPostsSignedParamsAndReadsTheAnswerOrTheErrorCode() throws Exception {
        // The handler answers success only when the body contains app-9. Otherwise it answers
        // error 210, which the response reports as ERROR_UNDER_MAINTENANCE.
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200, call.body.contains("app-9")
                ? "{\"event\":true,\"data\":{\"version\":3,\"message\":\"update\",\"redirect_url\":\"https://store/app\","
                + "\"current_version\":\"1.2\"}}" : "{\"event\":false,\"error\":210}"))) {
            DmmAndroidApiGetVersionRequest request = new DmmAndroidApiGetVersionRequest(DmmApi.getRequestApi());
            request.setAppId("app-9");
            DmmAndroidApiGetVersionResponse response = request.execute();
            // The same request object is reused with a new app id, and it is sent again as a
            // second call.
            request.setAppId("app-0");
            DmmAndroidApiGetVersionResponse failed = request.execute();

            String params = "{\"app_id\":\"app-9\"}";
            // The expected authkey is the HMAC-SHA256 of the params JSON under AUTH_KEY.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(DmmAndroidApiRequest.AUTH_KEY.getBytes("UTF-8"), "HmacSHA256"));
            // %064x prints it as 64 hex digits, keeping any leading zeros.
            String authkey = String.format("%064x", new BigInteger(1, mac.doFinal(params.getBytes("UTF-8"))));
            assertEquals("POST www.appstore.example /service/-/json/=/method=AndroidApp", sent(server.calls.get(0)));
            // The form fields are message, appid, params (URL-encoded) and authkey, in that order.
            assertEquals("message=Smartphone_Api_Version.GetVersion&appid=" + DmmAndroidApiRequest.APP_ID
                    + "&params=" + URLEncoder.encode(params, "UTF-8") + "&authkey=" + authkey, server.calls.get(0).body);
            assertTrue(response.isApiSuccess());
            assertEquals("3 update https://store/app 1.2", response.getVersion() + " " + response.getMessage() + " "
                    + response.getRedirectUrl() + " " + response.getCurrentVersion());
            assertFalse(failed.isApiSuccess());
            assertEquals(DmmAndroidApiGetVersionResponse.ERROR_UNDER_MAINTENANCE, failed.getErrorCode());
        }
    }
}
