/*
 * Holds the six web page URLs read from a config map, taking each once at construction into a
 * final field that its getter returns unchanged.
 */
package com.galratix.asdk.core;

import java.util.Map;

/**
 * URLs of the in-app web pages ("webview" section of the Config.Get answer).
 */
public class WebViewEndpointConfig {

    private final String profile;
    private final String support;
    private final String inquiry;
    private final String setting;
    private final String invite;
    private final String point;

    /**
     * A key absent from the map, or mapped to null, leaves its field null; a value that is not a
     * String throws ClassCastException here, not in a getter.
     */
    public WebViewEndpointConfig(Map<String, Object> config) {
        this.profile = (String) config.get("profile");
        this.support = (String) config.get("support");
        this.inquiry = (String) config.get("inquiry");
        this.setting = (String) config.get("setting");
        this.invite = (String) config.get("invite");
        this.point = (String) config.get("point");
    }

    public String getProfile() {
        return profile;
    }

    public String getSupport() {
        return support;
    }

    public String getInquiry() {
        return inquiry;
    }

    public String getSetting() {
        return setting;
    }

    public String getInvite() {
        return invite;
    }

    public String getPoint() {
        return point;
    }
}
