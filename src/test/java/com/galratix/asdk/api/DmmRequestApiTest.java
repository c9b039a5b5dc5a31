/*
 * Checks the request API, which acts for the signed-in user. Each test starts a local server, in
 * some tests with an answer chosen from the call's URI, then signs in and runs requests. It then
 * checks the most recent recorded call and the parsed response. The helpers last, assertPost and
 * assertQuery read or compare that call. They compare the method and path, the query parameters in
 * any order, the JSON body, the content type, and the user-token signature.
 */
package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.request.DmmThumbnailRequest;
import com.galratix.asdk.api.response.DmmIgnorelistResponse;
import com.galratix.asdk.api.response.DmmInspectionResponse;
import com.galratix.asdk.api.response.DmmPaymentResponse;
import com.galratix.asdk.api.response.DmmPeopleResponse;
import com.galratix.asdk.api.response.DmmThumbnailResponse;

import java.util.Arrays;
import java.util.Collections;

import net.arnx.jsonic.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DmmRequestApiTest {

    /**
     * Returns the newest call; with no calls recorded, the index is -1 and get throws.
     */
    static LocalServer.Call last(LocalServer server) {
        return server.calls.get(server.calls.size() - 1);
    }

    @Test
    public void profileIsSignedWithTheUsersToken() throws Exception {
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200,
                "{\"entry\":{\"id\":\"p1\",\"nickname\":\"Hero\",\"grade\":\"2\"}}")))) {
            TestSdk.signIn();

            DmmPeopleResponse response = DmmApi.getRequestApi().requestProfile().execute();

            LocalServer.Call call = server.calls.get(server.calls.size() - 1);
            // startsWith lets the request carry a query after the profile path.
            assertTrue(call.uri, call.uri.startsWith("/social/rest/people/@me/@self"));
            String authorization = call.header("Authorization");
            assertTrue(authorization, authorization.contains("oauth_consumer_key=\"example-consumer-key\""));
            // Unlike batch calls, these requests carry the user's token "utoken" as well as the
            // consumer key.
            assertTrue(authorization, authorization.contains("oauth_token=\"utoken\""));
            assertEquals("Hero", response.getPersons().get(0).getNickname());
            // The grade is kept as the string "2", not turned into a number.
            assertEquals("2", response.getPersons().get(0).getGrade());
        }
    }

    @Test
    public void personAndFriendsGivePersonsFromAnEntryObjectOrArray() throws Exception {
        // A path ending in /p9 gets one entry as a single object; every other path gets a
        // two-entry array with totalResults 2.
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200,
                call.uri.endsWith("/p9") ? "{\"entry\":{\"id\":\"p9\",\"addresses\":{\"region\":\"Tokyo\"}}}"
                : "{\"totalResults\":2,\"entry\":[{\"id\":\"f1\",\"addresses\":[{\"region\":\"Osaka\"},"
                + "{\"region\":\"Kyoto\"}]},{\"id\":\"f2\",\"hasApp\":true}]}")))) {
            TestSdk.signIn();

            DmmPeopleResponse person = DmmApi.getRequestApi().requestPerson("p9").execute();
            assertEquals("/social/rest/people/@me/@friends/p9", last(server).uri);
            DmmPeopleResponse friends = DmmApi.getRequestApi().requestFriends().execute();
            assertEquals("/social/rest/people/@me/@friends", last(server).uri);

            // A single entry object and a single addresses object are both read back as
            // one-element lists.
            assertEquals("Tokyo", person.getPersons().get(0).getAddresses().get(0).getRegion());
            assertEquals(2, friends.getTotalResults());
            // Kyoto is the second address of the first friend, so array order is kept.
            assertEquals("Kyoto", friends.getPersons().get(0).getAddresses().get(1).getRegion());
            // The JSON key hasApp is read through getApp.
            assertEquals(Boolean.TRUE, friends.getPersons().get(1).getApp());
        }
    }

    @Test
    public void activityMessageAndPaymentPostTheirJson() throws Exception {
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200,
                call.uri.contains("/payment/") ? "{\"entry\":{\"paymentId\":\"pay-1\",\"status\":2}}" : "{}")))) {
            TestSdk.signIn();
            DmmRequestApi api = DmmApi.getRequestApi();

            assertTrue(api.postActivity("Won", "https://u", "https://m", "https://t").execute().isSuccess());
            // The activity path ends with the app id from the test settings.
            assertPost(last(server), "/social/rest/activities/@me/@self/kyoshintoseijyo_r",
                    "{\"title\":\"Won\",\"url\":\"https://u\",\"mobileUrl\":\"https://m\",\"touchUrl\":\"https://t\"}");

            DmmUrl url = new DmmUrl();
            url.setValue("https://v");
            assertTrue(api.postMessage("Hi", "Text", Arrays.asList("p1", "p2"), Collections.singletonList(url))
                    .execute().isSuccess());
            assertPost(last(server), "/social/rest/messages/@me/@outbox",
                    "{\"title\":\"Hi\",\"body\":\"Text\",\"recipients\":[\"p1\",\"p2\"],\"urls\":[{\"value\":\"https://v\"}]}");

            DmmPayment payment = new DmmPayment();
            payment.setCallbackUrl("https://cb");
            // The cast makes the map a Map<String, Object>, the element type the payment items
            // take.
            payment.setPaymentItems(Collections.singletonList(Collections.singletonMap("price", (Object) 100)));
            DmmPaymentResponse paid = api.postPayment(payment).execute();
            assertPost(last(server), "/social/rest/payment/@me/@self/@app",
                    "{\"callbackUrl\":\"https://cb\",\"paymentItems\":[{\"price\":100}]}");
            assertEquals("pay-1", paid.getPayments().get(0).getPaymentId());
            assertEquals(Integer.valueOf(2), paid.getPayments().get(0).getStatus());
        }
    }

    static void assertPost(LocalServer.Call call, String uri, String json) {
        assertEquals("POST " + uri, call.method + " " + call.uri);
        assertEquals("application/json", call.header("Content-Type"));
        assertTrue(call.header("Authorization").contains("oauth_token=\"utoken\""));
        // Decoding both sides compares the JSON structure, so key order and spacing do not matter.
        // The Object cast selects assertEquals(Object, Object).
        assertEquals((Object) JSON.decode(json), JSON.decode(call.body));
    }

    @Test
    public void ignorelistPagesOrNamesOneUser() throws Exception {
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200,
                "{\"totalResults\":7,\"startIndex\":5,\"entry\":[{\"id\":\"p2\",\"ignorelistId\":\"i2\"}]}")))) {
            TestSdk.signIn();

            // The server always answers totalResults 7 and startIndex 5, so the values checked
            // later come from the answer, not from the request.
            DmmIgnorelistResponse page = DmmApi.getRequestApi().requestIgnorelist(5, 10).execute();
            assertQuery(last(server).uri, "/social/rest/ignorelist/@me/@all", "count=10", "startIndex=5");
            // With a group id, the path uses g1 where the signed-in variant uses @me.
            DmmApi.getRequestApi().requestIgnorelist("g1", 0, 3).execute();
            assertQuery(last(server).uri, "/social/rest/ignorelist/g1/@all", "count=3", "startIndex=0");
            DmmIgnorelistResponse check = DmmApi.getRequestApi().checkIgnoredUser("p2").execute();
            assertEquals("/social/rest/ignorelist/@me/@all/p2", last(server).uri);

            assertEquals(7, page.getTotalResults());
            assertEquals(5, page.getStartIndex());
            assertEquals("i2", page.getIgnorelist().get(0).getIgnorelistId());
            assertEquals("p2", check.getIgnorelist().get(0).getId());
        }
    }

    static void assertQuery(String uri, String path, String... parameters) {
        // Splits on a literal '?'; a URI without a query has no parts[1], and the next line then
        // throws.
        String[] parts = uri.split("\\?");
        assertEquals(path, parts[0]);
        String[] query = parts[1].split("&");
        // Sorting the query means the expected parameters must be passed in sorted order, e.g.
        // "count=10" before "startIndex=5".
        Arrays.sort(query);
        assertEquals(Arrays.asList(parameters), Arrays.asList(query));
    }

    @Test
    public void userTextsUseTheirMethodPathAndData() throws Exception {
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200,
                "{\"entry\":[{\"textId\":\"t1\",\"data\":\"hello\",\"status\":1,\"ownerId\":\"1234\"}]}")))) {
            TestSdk.signIn();
            DmmRequestApi api = DmmApi.getRequestApi();

            DmmInspectionResponse got = api.requestUserText("t1").execute();
            api.postUserText("hello").execute();
            api.updateUserText("t1", "bye").execute();
            api.deleteUserText("t1").execute();

            String[] sent = new String[4];
            for (int i = 0; i < 4; i++) {
                // Reads the last four calls in order: i = 0 gives index size - 4, the GET made
                // first.
                LocalServer.Call call = server.calls.get(server.calls.size() - 4 + i);
                // GET and DELETE send no body, so their expected strings end in a space.
                sent[i] = call.method + " " + call.uri + " " + call.body;
            }
            assertEquals(Arrays.asList("GET /social/rest/inspection/@app/t1 ",
                    "POST /social/rest/inspection/@app {\"data\":\"hello\"}",
                    "PUT /social/rest/inspection/@app/t1 {\"data\":\"bye\"}",
                    "DELETE /social/rest/inspection/@app/t1 "), Arrays.asList(sent));
            assertEquals("hello", got.getUserTexts().get(0).getData());
            assertEquals(Integer.valueOf(1), got.getUserTexts().get(0).getStatus());
        }
    }

    @Test
    public void thumbnailsJoinPidsAndSendAdjustVgaOnlyWhenTrue() throws Exception {
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200,
                "{\"entry\":[{\"id\":\"p1\",\"thumbnailUrl\":\"https://img/p1\"}]}")))) {
            TestSdk.signIn();

            DmmThumbnailRequest request = DmmApi.getRequestApi().requestThumbnail("p1", "large", true);
            // Replacing the single pid with two ids makes the path join them as "p1,p2".
            request.setPid(Arrays.asList("p1", "p2"));
            DmmThumbnailResponse response = request.execute();
            assertQuery(last(server).uri, "/social/rest/thumbnail/@app/p1,p2", "adjustVga=on", "size=large");
            DmmApi.getRequestApi().requestThumbnail("p1", "small", false).execute();
            assertEquals("/social/rest/thumbnail/@app/p1?size=small", last(server).uri);

            assertEquals("https://img/p1", response.getThumbnails().get(0).getThumbnailUrl());
        }
    }
}
