/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

/**
 * A parsed response, holding the real Volley response that {@link Request} hands on.
 */
public class Response<T> {

    /**
     * Receives a parsed response.
     */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /**
     * Receives an error.
     */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /**
     * Unlike Volley's, this exposes no result, error or isSuccess().
     */
    final com.android.volley.Response<T> response;

    private Response(com.android.volley.Response<T> response) {
        this.response = response;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(com.android.volley.Response.success(result, cacheEntry));
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(com.android.volley.Response.<T>error(error));
    }
}
