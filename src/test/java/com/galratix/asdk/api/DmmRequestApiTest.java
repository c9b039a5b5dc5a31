package com.galratix.asdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.TestSdk;
import com.galratix.asdk.api.response.DmmPeopleResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DmmRequestApiTest {

    @Test
    public void profileIsSignedWithTheUsersToken() throws Exception {
        try (LocalServer server = new LocalServer(TestSdk.platform(call -> new LocalServer.Answer(200,
                "{\"entry\":{\"id\":\"p1\",\"nickname\":\"Hero\",\"grade\":\"2\"}}")))) {
            TestSdk.signIn();

            DmmPeopleResponse response = DmmApi.getRequestApi().requestProfile().execute();

            LocalServer.Call call = server.calls.get(server.calls.size() - 1);
            assertTrue(call.uri, call.uri.startsWith("/social/rest/people/@me/@self"));
            String authorization = call.header("Authorization");
            assertTrue(authorization, authorization.contains("oauth_consumer_key=\"example-consumer-key\""));
            assertTrue(authorization, authorization.contains("oauth_token=\"utoken\""));
            assertEquals("Hero", response.getPersons().get(0).getNickname());
            assertEquals("2", response.getPersons().get(0).getGrade());
        }
    }
}
