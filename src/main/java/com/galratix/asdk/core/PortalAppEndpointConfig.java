package com.galratix.asdk.core;

import java.util.Map;

/**
 * Portal pages ("portalapp" section of the Config.Get answer) opened in the browser.
 */
public class PortalAppEndpointConfig {

    private final String rule;
    private final String community;

    public PortalAppEndpointConfig(Map<String, Object> config) {
        // A missing key gives null. A value that is not a string throws ClassCastException, and a
        // null config throws NullPointerException.
        this.rule = (String) config.get("rule");
        this.community = (String) config.get("community");
    }

    /**
     * @return URL of the terms of use
     */
    public String getRule() {
        return rule;
    }

    /**
     * @return URL of the game community, or null when the game has none
     */
    public String getCommunity() {
        return community;
    }
}
