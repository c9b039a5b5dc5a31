/*
 * Lazily creates one Volley RequestQueue and returns that same instance on every later call; only
 * the Context passed on the first call is used to build it.
 */
package com.galratix.asdk.core.sandbox.login;

import android.content.Context;

import com.galratix.games.android.volley.RequestQueue;
import com.galratix.games.android.volley.toolbox.Volley;

/**
 * Holds a single shared RequestQueue, created on first use.
 */
public final class DmmRequestHolder {

    private static RequestQueue S_REQUEST_QUEUE;

    private DmmRequestHolder() {
    }

    public static RequestQueue newRequestQueue(final Context context) {
        if (S_REQUEST_QUEUE == null) {
            S_REQUEST_QUEUE = Volley.newRequestQueue(context);
        }
        return S_REQUEST_QUEUE;
    }

}
