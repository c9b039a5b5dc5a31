package com.galratix.asdk.core.sandbox.util;

public final class DmmCommonUtil {

    private DmmCommonUtil() {
    }

    /**
     * @return true when the string is null or has no characters
     */
    public static boolean isEmpty(String value) {
        // A string of only whitespace counts as not empty.
        return value == null || value.length() == 0;
    }
}
