package com.galratix.asdk.api;

/**
 * Thrown when the SDK is used before {@link DmmSdk#initialize} has run.
 */
public class DmmSdkNotInitializedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * The message is fixed and tells the caller which call to make first.
     */
    public DmmSdkNotInitializedException() {
        super("DmmSdk is not initialized. Call DmmSdk.initialize first.");
    }
}
