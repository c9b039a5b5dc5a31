/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.galratix.games.android.volley.RequestQueue;

import java.io.File;

/**
 * Makes request queues.
 */
public final class Volley {

    private Volley() {
    }

    /**
     * @return a started queue with a disk cache under the app's cache directory
     */
    public static RequestQueue newRequestQueue(Context context) {
        final RequestQueue queue = new RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
