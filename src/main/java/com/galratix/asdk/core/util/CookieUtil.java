package com.galratix.asdk.core.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.WebViewEndpointConfig;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Cookies of the in-app web pages, set for the hosts of the web view endpoints of Config.Get.
 */
public final class CookieUtil {

    private CookieUtil() {
    }

    /**
     * Removes every cookie of the web views.
     */
    public static void resetCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // With a null callback the removal runs without notice. flush then writes the cookie store
        // to disk.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * Sets the cookie name=value for every web page host.
     */
    public static void setCookie(Context context, String name, String value) {
        // path=/ makes the cookie apply to every page of each host.
        setCookie(name + "=" + value + "; path=/", false);
    }

    /**
     * Sets the cookie name=value with the secure attribute (sent over https only) for every web
     * page host.
     */
    public static void setCookieSecure(Context context, String name, String value) {
        // Secure cookies go only to https origins, because getPageOrigins switches every scheme to
        // https when secure is true.
        setCookie(name + "=" + value + "; path=/; secure", true);
    }

    private static void setCookie(String cookie, boolean secure) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Turns on cookie acceptance before setting the cookies.
        cookieManager.setAcceptCookie(true);
        for (String origin : getPageOrigins(secure)) {
            cookieManager.setCookie(origin, cookie);
        }
        // Writes the cookies to disk now rather than at the manager's own timing.
        cookieManager.flush();
    }

    /**
     * @return the distinct scheme://host/ of the web view endpoints; https for all when secure
     */
    private static Set<String> getPageOrigins(boolean secure) {
        WebViewEndpointConfig endpoints = DmmSdkCore.getWebViewEndpoints();
        String[] urls = {
                endpoints.getProfile(),
                endpoints.getSupport(),
                endpoints.getInquiry(),
                endpoints.getSetting(),
                endpoints.getInvite(),
                endpoints.getPoint()
        };
        Set<String> origins = new LinkedHashSet<String>();
        for (String url : urls) {
            if (url != null) {
                Uri uri = Uri.parse(url);
                String scheme = secure ? "https" : uri.getScheme();
                // The encoded authority keeps any port, e.g. "host:8080".
                origins.add(scheme + "://" + uri.getEncodedAuthority() + "/");
            }
        }
        return origins;
    }
}
