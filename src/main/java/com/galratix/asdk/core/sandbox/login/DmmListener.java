package com.galratix.asdk.core.sandbox.login;

import com.galratix.games.android.volley.Response;

/**
 * Callback interface for delivering parsed responses.
 */
public interface DmmListener<T> extends Response.Listener<T> {
    /**
     * Called when the server answers with event false. Transport errors go to the Volley
     * ErrorListener.
     */
    void onErrorResponse(DmmApiError error);
}
