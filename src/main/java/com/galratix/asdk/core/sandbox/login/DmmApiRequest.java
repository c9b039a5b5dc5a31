/*
 * Sends a form-encoded POST to one fixed endpoint and turns the JSON reply into either a success
 * callback or a DmmApiError on the caller's DmmListener. The constructors build the body from a
 * message name, an appid and a params map serialized to JSON, and set the cache key to the
 * message. parseNetworkResponse first reads the reply as ApiResult to check its event flag, then
 * picks the class to parse into. deliverResponse reads that same flag again to choose between
 * onResponse and onErrorResponse. For the Auth.LoginSmartPhone message, the error also carries a
 * URL taken from the parsed LoginResult.
 */
package com.galratix.asdk.core.sandbox.login;

import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.store.ApiResult;
import com.galratix.asdk.core.store.DmmApiParams;
import com.galratix.asdk.core.store.LoginResult;
import com.galratix.games.android.volley.AuthFailureError;
import com.galratix.games.android.volley.Cache;
import com.galratix.games.android.volley.DefaultRetryPolicy;
import com.galratix.games.android.volley.NetworkResponse;
import com.galratix.games.android.volley.ParseError;
import com.galratix.games.android.volley.Request;
import com.galratix.games.android.volley.Response;
import com.galratix.games.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DmmApiRequest<T> extends Request<T> {
    private static final String DMM_API_URL = "http://sandbox-api.example/sp/api/android/";
    // One hour: 1 × 60 × 60 × 1000 = 3,600,000 ms. getClientCacheExpiry returns this when no
    // expiry has been set.
    protected static final int DEFAULT_CACHE_EXPIRY = 1 * 60 * 60 * 1000;
    // 20,000 ms per attempt, handed to DefaultRetryPolicy together with Volley's default retry
    // count and backoff multiplier.
    private static final int DEFAULT_TIMEOUT_MS = 20 * 1000;
    private final Gson gson = new Gson();
    // Gson fills this class when the event flag is true or the message is Auth.LoginSmartPhone;
    // otherwise a bare ApiResult is delivered as T.
    private final Class<T> responseObjectClass;
    private final DmmListener<T> listener;
    // Built once in the constructor; isLoginSmartPhone reads its "message" entry during both
    // parsing and delivery.
    private Map<String, String> mParams;
    private String mCacheKey;
    private int mCacheExpiry;
    private Map<String, String> headers;

    public DmmApiRequest(String message, Map<String, String> params, Class<T> responseObjectClass,
                         DmmListener<T> listener,
                         Response.ErrorListener errorListener) {
        super(Method.POST, DMM_API_URL, errorListener);
        this.responseObjectClass = responseObjectClass;
        // This form sends an empty appid.
        this.mParams = this.setPostParams(message, params, "", "");
        this.listener = listener;
        this.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Volley does not store the response in its cache while this is false, even though
        // parseNetworkResponse still builds a cache entry.
        this.setShouldCache(false);
    }

    // uriSubpath becomes the appid form field.
    public DmmApiRequest(String message, Map<String, String> params, String uriSubpath, String objectId, Class<T> responseObjectClass, DmmListener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, DMM_API_URL, errorListener);
        this.responseObjectClass = responseObjectClass;
        this.mParams = this.setPostParams(message, params, uriSubpath, objectId);
        this.listener = listener;
        this.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        this.setShouldCache(false);
    }

    public void setCacheKey(String key) {
        this.mCacheKey = key;
    }

    @Override
    public String getCacheKey() {
        // setPostParams always sets this to the message, so two requests with the same message
        // share a key whatever their params.
        return mCacheKey != null ? mCacheKey : super.getCacheKey();
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A non-null map replaces the default headers entirely; it is not merged with them.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map into the POST body.
        return mParams;
    }

    @Override
    protected void deliverResponse(T response) {
        // T must be ApiResult or a subtype, because every delivered object is cast here.
        final ApiResult result = (ApiResult) response;
        if (result.getEvent()) {
            listener.onResponse(response);
        } else {
            final DmmApiError error;
            if (isLoginSmartPhone()) {
                // A failed smartphone login was parsed as responseObjectClass, not as a bare
                // ApiResult, so the LoginResult cast holds and its data URL can be attached.
                error = new DmmApiError(result.getError(), ((LoginResult) response).getData().getUrl());
            } else {
                error = new DmmApiError(result.getError());
            }
            listener.onErrorResponse(error);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response's Content-Type header.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d("com.galratix.asdk.core.sandbox.login", "json : " + json);
            // This first pass only reads the event flag before the full type is chosen.
            final ApiResult result = gson.fromJson(json, ApiResult.class);
            // Event true: parse as responseObjectClass. Event false with Auth.LoginSmartPhone:
            // also responseObjectClass, so deliverResponse can read the URL. Event false
            // otherwise: reuse the ApiResult.
            if (result.getEvent() || isLoginSmartPhone()) {
                return Response.success(gson.fromJson(json, responseObjectClass),
                        enforceClientCaching(HttpHeaderParser.parseCacheHeaders(response), response));
            }
            return Response.success((T) result, enforceClientCaching(HttpHeaderParser.parseCacheHeaders(response), response));
        } catch (UnsupportedEncodingException e) {
            // Either parse failure reaches the error listener as a ParseError and never reaches
            // deliverResponse.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Forces client caching for a given entry.
     */
    protected Cache.Entry enforceClientCaching(Cache.Entry entry, NetworkResponse networkResponse) {
        final Integer cacheExpiry = getClientCacheExpiry();
        // getClientCacheExpiry never returns null, so execution always continues past this check.
        if (null == cacheExpiry) {
            return entry;
        }
        long now = System.currentTimeMillis();
        // With no usable cache headers, a fresh entry is built whose soft and hard TTL are both
        // now plus the expiry. For example, now = T and the default expiry give T + 3,600,000.
        if (null == entry) {
            entry = new Cache.Entry();
            entry.data = networkResponse.data;
            entry.etag = networkResponse.headers.get("ETag");
            entry.softTtl = now + cacheExpiry;
            entry.ttl = entry.softTtl;
            entry.serverDate = now;
            entry.responseHeaders = networkResponse.headers;
        } else {
            // An existing entry is extended only once it has expired; an unexpired entry keeps the
            // TTL derived from its headers.
            if (entry.isExpired()) {
                entry.softTtl = now + cacheExpiry;
                entry.ttl = entry.softTtl;
            }
        }
        return entry;
    }

    /**
     * Set this request's cache expiry in milliseconds.
     */
    public void setCacheExpiry(int expiryInMillis) {
        this.mCacheExpiry = expiryInMillis;
    }

    /**
     * Gets this request's cache expiry in milliseconds.
     */
    protected Integer getClientCacheExpiry() {
        // 0, the unset value, maps to one hour; any other value, negative included, is returned
        // unchanged.
        return (mCacheExpiry == 0) ? DEFAULT_CACHE_EXPIRY : mCacheExpiry;
    }

    public Map<String, String> setPostParams(String message, Map<String, String> params, String uriSubpath, String objectId) {
        Map<String, String> postParams = new HashMap<>();
        // Side effect: the message also becomes this request's cache key.
        this.setCacheKey(message);
        postParams.put("message", message);
        postParams.put("appid", uriSubpath);
        // The whole params map travels as one JSON string in a single form field.
        postParams.put("params", DmmApiParams.getJson(params));
        return postParams;
    }

    private Boolean isLoginSmartPhone() {
        // The message must be non-null, since equals is called on it.
        return mParams.get("message").equals("Auth.LoginSmartPhone");
    }

}
