/*
 * Callback that signs an HttpURLConnection before DMMApiClient writes its body.
 */
package com.galratix.asdk.core.api.client;

import java.net.HttpURLConnection;

public interface IOAuthSign {

    public void signRequest(final HttpURLConnection request);

}
