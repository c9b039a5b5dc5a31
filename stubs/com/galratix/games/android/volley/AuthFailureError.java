/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley;

/**
 * Error when a request cannot be authorised; a real Volley AuthFailureError, so
 * {@link Request#getHeaders()} overrides may declare it.
 */
public class AuthFailureError extends com.android.volley.AuthFailureError {
}
