package com.galratix.asdk.api;

/**
 * Thrown when the SDK cannot be initialized, e.g. the configuration XML lacks a key.
 */
public class DmmSdkInitializationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so no caller is forced to catch it; an initialization failure surfaces unless it
     * is handled.
     */
    public DmmSdkInitializationException(String message) {
        super(message);
    }

    public DmmSdkInitializationException(Throwable cause) {
        super(cause);
    }
}
