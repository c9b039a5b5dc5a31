/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

/**
 * Error when a response body cannot be parsed.
 */
public class ParseError extends VolleyError {

    /**
     * Only this constructor; Volley also offers others.
     */
    public ParseError(Throwable cause) {
        super(cause);
    }
}
