package com.galratix.asdk.core;

/**
 * Logging of the SDK; hands on to {@link android.util.Log}.
 */
public final class Log {

    private Log() {
    }

    /**
     * Writes a debug message.
     *
     * @param tag the tag
     * @param msg the message
     */
    public static void d(String tag, String msg) {
        // Every call reaches android.util.Log; no level filter is applied here.
        android.util.Log.d(tag, msg);
    }
}
