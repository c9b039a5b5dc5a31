/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * A real Volley request whose subclasses parse with the vendor types.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    /**
     * @param method   one of {@link Method}
     * @param url      request URL
     * @param listener receives errors, each as a vendor {@link VolleyError}; may be null
     */
    public Request(int method, String url, final Response.ErrorListener listener) {
        // Volley's own errors, such as TimeoutError, arrive wrapped; Volley passes them unchanged.
        super(method, url, listener == null ? null : error -> listener.onErrorResponse(
                error instanceof VolleyError ? (VolleyError) error : new VolleyError(error)));
    }

    /**
     * No extra headers, as in Volley; declared with the vendor error so overrides may call it.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * Parses the network response on a worker thread.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(
            com.android.volley.NetworkResponse response) {
        return parseNetworkResponse(new NetworkResponse(response)).response;
    }
}
