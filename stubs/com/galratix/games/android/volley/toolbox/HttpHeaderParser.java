/*
 * Stand-in for outside code: the vendor's copy of Volley, handing on to com.android.volley.
 */
package com.galratix.games.android.volley.toolbox;

import com.galratix.games.android.volley.Cache;
import com.galratix.games.android.volley.NetworkResponse;

import java.util.Map;

/**
 * Reads charset and cache headers through Volley's parser.
 */
public final class HttpHeaderParser {

    private HttpHeaderParser() {
    }

    /**
     * @return the charset of the Content-Type header, ISO-8859-1 when none is given
     */
    public static String parseCharset(Map<String, String> headers) {
        return com.android.volley.toolbox.HttpHeaderParser.parseCharset(headers);
    }

    /**
     * @return the cache entry the response headers allow, or null when they forbid caching
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        final com.android.volley.Cache.Entry source =
                com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response);
        if (source == null) {
            return null;
        }
        final Cache.Entry entry = new Cache.Entry();
        entry.data = source.data;
        entry.etag = source.etag;
        entry.serverDate = source.serverDate;
        entry.lastModified = source.lastModified;
        entry.ttl = source.ttl;
        entry.softTtl = source.softTtl;
        entry.responseHeaders = source.responseHeaders;
        entry.allResponseHeaders = source.allResponseHeaders;
        return entry;
    }
}
