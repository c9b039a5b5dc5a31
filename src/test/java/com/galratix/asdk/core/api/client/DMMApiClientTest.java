/*
 * Runs DMMApiClient.execute against a LocalServer and checks what arrives there: the method, the
 * path with its query, the headers, the body and any header the callback adds to the connection
 * before sending. A 404 answer must still come back as a response with its status and body, not as
 * a failure.
 */
package com.galratix.asdk.core.api.client;

import static org.junit.Assert.assertEquals;

import com.galratix.asdk.LocalServer;
import com.galratix.asdk.core.api.values.DMMHttpRequestVO;
import com.galratix.asdk.core.api.values.IHttpResponse;

import org.junit.Test;

public class DMMApiClientTest {

    @Test
    public void postSendsBodyHeadersAndSignature() throws Exception {
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(200, "{\"ok\":1}"))) {
            DMMHttpRequestVO request = new DMMHttpRequestVO();
            request.setUrl("https://www.freegame.example/service/test?x=1");
            // Given in lower case, it must arrive as "POST".
            request.setMethod("post");
            request.setHeader("Content-Type", "application/json");
            request.setRequestBody("{\"command\":\"Config.Get\"}");

            // The callback gets the connection before it is sent, so a header set here, such as a
            // signature, reaches the server.
            IHttpResponse response = DMMApiClient.getInstance().execute(request,
                    connection -> connection.setRequestProperty("Authorization", "OAuth signed"));

            assertEquals(200, response.getStatusCode());
            assertEquals("{\"ok\":1}", response.getResponseBody());
            LocalServer.Call call = server.calls.get(0);
            assertEquals("POST", call.method);
            assertEquals("/service/test?x=1", call.uri);
            assertEquals("application/json", call.header("Content-Type"));
            assertEquals("OAuth signed", call.header("Authorization"));
            assertEquals("{\"command\":\"Config.Get\"}", call.body);
        }
    }

    @Test
    public void clientErrorStillReturnsStatusAndBody() throws Exception {
        try (LocalServer server = new LocalServer(call -> new LocalServer.Answer(404, "missing"))) {
            DMMHttpRequestVO request = new DMMHttpRequestVO();
            request.setUrl("https://www.freegame.example/nothing");
            request.setMethod("GET");

            // An empty callback. The 404 must still give a response with its status and body.
            IHttpResponse response = DMMApiClient.getInstance().execute(request, connection -> { });

            assertEquals(404, response.getStatusCode());
            assertEquals("missing", response.getResponseBody());
        }
    }
}
