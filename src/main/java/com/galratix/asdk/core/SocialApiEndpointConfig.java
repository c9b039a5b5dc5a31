package com.galratix.asdk.core;

import java.util.Map;

/**
 * Where the social API lives ("social_api" section of the Config.Get answer).
 */
public class SocialApiEndpointConfig {

    private final String scheme;
    private final String host;
    private final String endpoint;

    public SocialApiEndpointConfig(Map<String, Object> config) {
        // A missing key gives null. A value that is not a string throws ClassCastException, and a
        // null config throws NullPointerException here.
        this.scheme = (String) config.get("scheme");
        this.host = (String) config.get("host");
        this.endpoint = (String) config.get("endpoint");
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * @return host, with a port if any
     */
    public String getHost() {
        return host;
    }

    /**
     * @return path of the API below the host
     */
    public String getEndpoint() {
        return endpoint;
    }
}
