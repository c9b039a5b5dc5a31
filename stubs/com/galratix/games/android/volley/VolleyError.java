/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

/**
 * Base of the errors given to {@link Response.ErrorListener}.
 */
public class VolleyError extends com.android.volley.VolleyError {

    /**
     * Only this constructor; Volley also offers others.
     */
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
