/*
 * Tests GetHomeInfoConnection, which sends the store's GetHomeInfo message and reports to a
 * DmmListener either the parsed entity or the code of a DmmApiError. results gathers both kinds,
 * so each test checks whatever arrived. A small DmmApiRequest subclass also checks the cache entry
 * that parseNetworkResponse builds when the answer forbids caching.
 */
package com.galratix.asdk.core.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.galratix.asdk.LocalServer;
import com.galratix.asdk.TestSdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetHomeInfoConnectionTest {

    /**
     * Holds entities and Integer error codes side by side, in the order the listener hears them.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * connection() starts the request. With is_adult missing the error comes back before it
     * returns; otherwise it comes later from the network.
     */
    private void connect(Map<String, String> params) {
        new GetHomeInfoConnection<>(RuntimeEnvironment.getApplication(), params, GetHomeInfoEntity.class,
                new DmmListener<GetHomeInfoEntity>() {
                    @Override
                    public void onResponse(GetHomeInfoEntity response) {
                        results.add(response);
                    }

                    @Override
                    public void onErrorResponse(DmmApiError error) {
                        results.add(error.getCode());
                    }
                }).connection();
    }

    @Test
    public void withoutIsAdultNothingIsSentAndTheListenerHearsTheError() throws Exception {
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200, "{\"event\":true}"))) {
            connect(new HashMap<>());
            // Without is_adult, error 100 is reported at once. The sleep then shows nothing
            // reached the server.
            assertEquals(Collections.singletonList(100), results);
            Thread.sleep(200);
            assertTrue(server.calls.isEmpty());
        }
    }

    @Test
    public void failedAnswerGivesItsNumericErrorCode() throws Exception {
        String[] errors = {"205", "\"E210009\"", "\"E999\""};
        // Pairs with errors: numeric 205 gives 205, "E210009" gives 510, and the unknown "E999"
        // falls back to 100.
        int[] codes = {205, 510, 100};
        // A one-element array lets the handler read the answer changed each round, since a
        // captured local must be effectively final.
        String[] answer = new String[1];
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200,
                "{\"event\":false,\"error\":" + answer[0] + "}"))) {
            for (int i = 0; i < errors.length; i++) {
                answer[0] = errors[i];
                results.clear();
                connect(new HashMap<>(Collections.singletonMap("is_adult", "1")));
                TestSdk.await(() -> !results.isEmpty());
                assertEquals(codes[i], results.get(0));
            }
            assertTrue(server.calls.get(0).body.contains("Smartphone_Api_AppStore.GetHomeInfo"));
        }
    }

    /**
     * A store request with caching on, whose answer is parsed as the queue would.
     */
    private static final class CachedRequest extends DmmApiRequest<ApiResult> {
        CachedRequest() {
            // Caching is turned on below, so parseNetworkResponse builds a cache entry.
            super("https://www.appstore.example/", "Smartphone_Api_AppStore.GetHomeInfo", new HashMap<>(), "id",
                    "key", ApiResult.class, null, null);
            setShouldCache(true);
        }

        /**
         * Wraps a 200 answer carrying the given Cache-Control header and returns the cache entry
         * that parsing builds.
         */
        Cache.Entry parse(String cacheControl) {
            return parseNetworkResponse(new NetworkResponse(200, "{\"event\":true}".getBytes(StandardCharsets.UTF_8),
                    false, 0, Collections.singletonList(new Header("Cache-Control", cacheControl)))).cacheEntry;
        }
    }

    @Test
    public void answerThatForbidsCachingIsKeptForTheClientExpiry() {
        long now = System.currentTimeMillis();
        Cache.Entry entry = new CachedRequest().parse("no-cache");
        // Even with no-cache, the entry's ttl lands about one hour ahead, between 60 and 61
        // minutes after now.
        assertTrue(entry.ttl >= now + 60 * 60 * 1000 && entry.ttl < now + 61 * 60 * 1000);
    }
}
