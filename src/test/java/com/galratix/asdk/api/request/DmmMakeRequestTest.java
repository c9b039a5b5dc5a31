/*
 * Tests the makeRequest proxy call against a local platform server. The server answers User.St
 * commands with a new st value and anything else with a makeRequest payload. The tests read the
 * recorded calls to check two things: an st older than the refresh window is renewed before the
 * proxy call, and a fresh st is sent as is.
 */
package com.galratix.asdk.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.response.DmmMakeResponse;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.Date;
import java.util.HashMap;

import net.arnx.jsonic.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DmmMakeRequestTest {

    private static LocalServer server() throws Exception {
        // A body containing User.St gets st-2. Any other request gets a payload whose JSON map,
        // keyed by the target URL, follows a non-JSON prefix, and the tests expect body and rc to
        // be read from that entry.
        return new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200, call.body.contains("User.St")
                ? "{\"code\":\"ok\",\"result\":{\"st\":\"st-2\"}}"
                : "throw 1; < don't be evil' >{\"https://game.example/cb\":{\"body\":\"{\\\"gold\\\":5}\",\"rc\":201}}")));
    }

    /**
     * Posts one form field through the request API and runs it synchronously with execute, so
     * assertions can follow as soon as it returns.
     */
    private static DmmMakeResponse makeRequest(String item) throws Exception {
        HashMap<String, String> post = new HashMap<>();
        post.put("item", item);
        return DmmApi.getRequestApi().postMakeRequest("https://game.example/cb", post).execute();
    }

    @Test
    public void staleStIsRefreshedBeforeTheMakeRequest() throws Exception {
        try (LocalServer server = server()) {
            TestSdk.signIn();
            DmmSdkCore.getSettings().setUniqueId("unique-1");
            // Dating the last st update 31 minutes back makes the stored st stale, which triggers
            // the User.St call ahead of the proxy call.
            DmmSdkCore.getSettings().setStUpdateTime(new Date(System.currentTimeMillis() - 31 * 60 * 1000));
            // Calls made during sign-in are skipped by indexing from this count.
            int before = server.calls.size();

            DmmMakeResponse response = makeRequest("7");

            LocalServer.Call st = server.calls.get(before);
            assertEquals((Object) JSON.decode("{\"command\":\"User.St\",\"params\":{\"exploit_id\":\"unique-1\","
                    + "\"app_id\":\"kyoshintoseijyo_r\"}}"), JSON.decode(st.body));
            // The st refresh goes out without the user's OAuth token in its Authorization header.
            assertFalse(st.header("Authorization").contains("oauth_token="));
            LocalServer.Call make = server.calls.get(before + 1);
            // The recorded call holds only host and path with query, so a scheme is prefixed for
            // Uri to parse the query parameters.
            Uri uri = Uri.parse("http://" + make.host + make.uri);
            assertEquals("GET /gadgets/makeRequest", make.method + " " + uri.getPath());
            // The proxy GET carries the target URL, the form-encoded post data, the user's token
            // and secret, and the st just fetched rather than the stale one.
            assertEquals("https://game.example/cb item=7 utoken usecret st-2", uri.getQueryParameter("url") + " "
                    + uri.getQueryParameter("postData") + " " + uri.getQueryParameter("OAUTH_REQUEST_TOKEN") + " "
                    + uri.getQueryParameter("OAUTH_REQUEST_TOKEN_SECRET") + " " + uri.getQueryParameter("st"));
            // The refreshed st is also saved into the settings for later calls.
            assertEquals("st-2", DmmSdkCore.getSettings().getSt());
            assertEquals("{\"gold\":5}", response.getMake().getBody());
            assertEquals(201, response.getMake().getRc());
        }
    }

    @Test
    public void freshStGoesStraightToTheMakeRequest() throws Exception {
        try (LocalServer server = server()) {
            TestSdk.signIn();
            int before = server.calls.size();

            makeRequest("a&b=c 100%");

            // Exactly one call is recorded, so no User.St refresh happens when st is fresh.
            assertEquals(before + 1, server.calls.size());
            Uri uri = Uri.parse(server.calls.get(before).uri);
            assertEquals("st-1", uri.getQueryParameter("st"));
            // getQueryParameter undoes one level of encoding, so this shows the inner encoding of
            // the value: & as %26, = as %3D, space as %20 rather than +, and % as %25. The key and
            // its = separator stay literal.
            assertEquals("item=a%26b%3Dc%20100%25", uri.getQueryParameter("postData"));
        }
    }
}
