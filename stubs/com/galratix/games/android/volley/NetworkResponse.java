/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

/**
 * A response as read from the network: data and headers of a real Volley response.
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    /**
     * Copies a real response; the headers map is rebuilt, so editing it leaves the source as is.
     */
    NetworkResponse(com.android.volley.NetworkResponse response) {
        // Unlike Volley's public constructors, this one is package-private.
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs,
                response.allHeaders);
    }
}
