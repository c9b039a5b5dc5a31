/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

/**
 * Volley's default retry policy.
 */
public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {

    /**
     * Only this constructor; Volley also has a no-argument one.
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
