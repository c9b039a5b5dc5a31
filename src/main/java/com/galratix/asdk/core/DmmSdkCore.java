package com.galratix.asdk.core;

import com.galratix.asdk.core.api.response.DmmApiConfigGetResponse;
import com.galratix.asdk.core.api.response.DmmApiUserCheckResponse;

import java.util.Date;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;

/**
 * Process-wide state of the SDK: the OAuth consumer, the user's token, the user settings and the
 * views of the Config.Get answer.
 */
public final class DmmSdkCore {

    private static String consumerKey;
    private static String consumerSecret;
    private static boolean initialized = false;

    private static String token;
    private static String tokenSecret;

    private static final DmmSdkCoreSetting SETTINGS = new DmmSdkCoreSetting();

    private static PortalAppEndpointConfig portalAppEndpoints;
    private static SocialApiEndpointConfig socialApiEndpoints;
    private static WebViewEndpointConfig webViewEndpoints;
    private static WebViewTitleConfig webViewTitleConfig;

    private DmmSdkCore() {
    }

    /**
     * Keeps the application's consumer key and secret; the SDK counts as initialized from then on.
     */
    public static void initializeConsumer(String key, String secret) {
        // initialized turns true for any key and secret, null included; nothing checks them.
        consumerKey = key;
        consumerSecret = secret;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The key and secret are kept, so consumers made after this still sign with them.
     */
    public static void clearInitialized() {
        initialized = false;
    }

    /**
     * @return a new consumer signing with the application's key and secret only
     */
    public static OAuthConsumer newDefaultConsumer() {
        // A new consumer on every call, so signing state is never shared between requests. Before
        // initializeConsumer, both values are null.
        return new DefaultOAuthConsumer(consumerKey, consumerSecret);
    }

    /**
     * @return a new consumer signing with the application's key and secret and the user's token
     */
    public static OAuthConsumer newDefaultConsumerForRequestApi() {
        OAuthConsumer consumer = newDefaultConsumer();
        // The token is read at call time. Before User.Check or a guest sign-in, or after
        // clearConsumerToken, it is null.
        consumer.setTokenWithSecret(token, tokenSecret);
        return consumer;
    }

    /**
     * Forgets the user's token, so later requests are signed as no user.
     */
    public static void clearConsumerToken() {
        token = null;
        tokenSecret = null;
    }

    public static String getToken() {
        return token;
    }

    public static String getTokenSecret() {
        return tokenSecret;
    }

    public static DmmSdkCoreSetting getSettings() {
        return SETTINGS;
    }

    /**
     * Takes the sections and the site of a successful Config.Get answer.
     */
    public static void setConfigGetResponse(DmmApiConfigGetResponse response) {
        // All four sections are replaced together, each with whatever the answer returns, null
        // included.
        portalAppEndpoints = response.getPortalAppEndpoints();
        socialApiEndpoints = response.getSocialApiEndpoints();
        webViewEndpoints = response.getWebViewEndpoints();
        webViewTitleConfig = response.getWebViewTitle();
        SETTINGS.setAdult(response.isAdult());
    }

    /**
     * Takes the user id, token and service token of a successful User.Check answer (the answer
     * has recorded the service token's time).
     */
    public static void setUserCheckResponse(DmmApiUserCheckResponse response) {
        // Unlike guestInitializeUser, this leaves the guest flag as the sign-in path set it.
        SETTINGS.setUserId(response.getUserId());
        token = response.getToken();
        tokenSecret = response.getTokenSecret();
        SETTINGS.setSt(response.getSt());
    }

    /**
     * Signs in the guest that the store app's guest play returned.
     */
    public static void guestInitializeUser(String guestId, String guestToken, String guestTokenSecret, String st) {
        SETTINGS.setUserId(guestId);
        token = guestToken;
        tokenSecret = guestTokenSecret;
        SETTINGS.setSt(st);
        // Stamps the st as received now, so it counts as fresh rather than as the epoch default.
        SETTINGS.setStUpdateTime(new Date());
        SETTINGS.setGuest(true);
    }

    public static PortalAppEndpointConfig getPortalAppEndpoints() {
        return portalAppEndpoints;
    }

    public static SocialApiEndpointConfig getSocialApiEndpoints() {
        return socialApiEndpoints;
    }

    public static WebViewEndpointConfig getWebViewEndpoints() {
        return webViewEndpoints;
    }

    public static WebViewTitleConfig getWebViewTitleConfig() {
        return webViewTitleConfig;
    }
}
