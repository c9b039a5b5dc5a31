/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

/**
 * Response cache; only its entry type is used.
 */
public interface Cache {

    /**
     * A cache entry: a real Volley entry, so it can go into a real response.
     */
    class Entry extends com.android.volley.Cache.Entry {
    }
}
