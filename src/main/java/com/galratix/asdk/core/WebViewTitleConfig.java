/*
 * Holds ten page and menu titles read from a config map; each is cast and copied once into a final
 * field, so the object does not change after construction and its getters only return those
 * fields.
 */
package com.galratix.asdk.core;

import java.util.Map;

/**
 * Titles of the web pages and menu entries ("title" section of the Config.Get answer).
 */
public class WebViewTitleConfig {

    /**
     * The first six keys are the same names the endpoint config reads; the last four have no URL
     * field there.
     */
    private final String profile;
    private final String support;
    private final String inquiry;
    private final String setting;
    private final String invite;
    private final String point;
    private final String rule;
    private final String community;
    private final String mygame;
    private final String notification;

    /**
     * Each key is read with a String cast: a missing key yields null from its getter, while a
     * number or nested map under a key makes construction fail with ClassCastException.
     */
    public WebViewTitleConfig(Map<String, Object> config) {
        this.profile = (String) config.get("profile");
        this.support = (String) config.get("support");
        this.inquiry = (String) config.get("inquiry");
        this.setting = (String) config.get("setting");
        this.invite = (String) config.get("invite");
        this.point = (String) config.get("point");
        this.rule = (String) config.get("rule");
        this.community = (String) config.get("community");
        this.mygame = (String) config.get("mygame");
        this.notification = (String) config.get("notification");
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

    public String getRule() {
        return rule;
    }

    public String getCommunity() {
        return community;
    }

    public String getMygame() {
        return mygame;
    }

    public String getNotification() {
        return notification;
    }
}
