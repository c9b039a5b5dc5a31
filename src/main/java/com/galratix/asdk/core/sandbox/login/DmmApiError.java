package com.galratix.asdk.core.sandbox.login;

/**
 * Error answered by the sandbox API: its error code as given, and for login the URL it names.
 */
public class DmmApiError {

    private final String code;
    private final String url;

    /**
     * For errors that name no URL; getUrl then returns null.
     */
    public DmmApiError(String code) {
        this(code, null);
    }

    public DmmApiError(String code, String url) {
        this.code = code;
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
