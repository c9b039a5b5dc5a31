package com.galratix.asdk.api;

/**
 * Callbacks of {@link DmmRequest#executeAsync}.
 *
 * @param <T> the response type
 */
public interface DmmRequestEventListener<T> {

    /**
     * Called on the UI thread when the task has ended; the response is null after an exception.
     */
    void onComplete(T response);

    /**
     * Called on the background thread for a successful response.
     */
    void onSuccess(T response);

    /**
     * Called on the background thread for a response that is not successful.
     */
    void onError(T response);

    /**
     * Called on the background thread when the request throws.
     *
     * @return true if handled; false makes the task rethrow it unchecked
     */
    boolean onException(Exception e);
}
