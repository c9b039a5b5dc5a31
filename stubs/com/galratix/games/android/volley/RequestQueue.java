/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

/**
 * A real Volley request queue.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    /**
     * Only this constructor; Volley also takes a thread count.
     */
    public RequestQueue(com.android.volley.Cache cache, com.android.volley.Network network) {
        super(cache, network);
    }
}
