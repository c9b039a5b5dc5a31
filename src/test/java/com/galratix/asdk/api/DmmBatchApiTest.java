/*
 * Checks the batch API, which makes requests on behalf of a user id passed to each call rather
 * than the signed-in user. After sign-in, the local server answers every call with the same
 * two-entry payment JSON. The test runs eight batch requests and compares only the calls recorded
 * from a baseline index onward. It checks each call's Authorization header, the method and path of
 * each call, the posted message body and the parsed payments.
 */
package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.response.DmmPaymentResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DmmBatchApiTest {

    @Test
    public void batchCallsNameTheUserAndAreSignedWithTheConsumerAlone() throws Exception {
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200,
                "{\"entry\":[{\"paymentId\":\"pay-1\",\"status\":3},{\"paymentId\":\"pay-2\"}]}")))) {
            TestSdk.signIn();
            DmmBatchApi api = DmmApi.getBatchApi();
            // Sign-in has already made calls, so this baseline index keeps them out of the
            // comparison below.
            int before = server.calls.size();

            DmmPaymentResponse payments = api.requestPayment("g1", "pay-1").execute();
            api.requestPerson("g1").execute();
            api.requestFriends("g1").execute();
            api.requestUserText("t1").execute();
            api.requestIgnorelist("g1", 2, 4).execute();
            api.checkIgnoredUserBy("g1", "p2").execute();
            api.requestThumbnail("p1", "huge", false).execute();
            api.postMessage("Hi", "Text", Collections.singletonList("p1"), null).execute();

            List<String> sent = new ArrayList<>();
            for (LocalServer.Call call : server.calls.subList(before, server.calls.size())) {
                String authorization = call.header("Authorization");
                // The consumer key alone signs batch calls; the next line requires that no user
                // token is added.
                assertTrue(authorization, authorization.contains("oauth_consumer_key=\"example-consumer-key\""));
                assertFalse(authorization, authorization.contains("oauth_token="));
                // Rewrites the ignore-list query to count first when it arrives startIndex first,
                // so one expected string holds for either order; the other URIs pass through
                // unchanged.
                sent.add(call.method + " " + call.uri.replace("startIndex=2&count=4", "count=4&startIndex=2"));
            }
            assertEquals(Arrays.asList("GET /social/rest/payment/g1/@self/@app/pay-1",
                    "GET /social/rest/people/g1/@self", "GET /social/rest/people/g1/@friends",
                    "GET /social/rest/inspection/@app/t1", "GET /social/rest/ignorelist/g1/@all?count=4&startIndex=2",
                    "GET /social/rest/ignorelist/g1/@all/p2", "GET /social/rest/thumbnail/@app/p1?size=huge",
                    "POST /social/rest/messages/@me/@outbox"), sent);
            // Index before + 7 is the eighth call, the message post; the exact string match also
            // fixes key order and shows that a null URL list sends no key.
            assertEquals("{\"body\":\"Text\",\"recipients\":[\"p1\"],\"title\":\"Hi\"}", server.calls.get(before + 7).body);
            // Every call got the same answer, so the payment response parses both entries even
            // though the second has no status.
            assertEquals(2, payments.getPayments().size());
            assertEquals(Integer.valueOf(3), payments.getPayments().get(0).getStatus());
        }
    }
}
