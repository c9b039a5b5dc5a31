package com.galratix.asdk.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats used in HTTP headers and cookies.
 */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * @return the date in RFC 1123 form in GMT, e.g. "Sun, 06 Nov 1994 08:49:37 GMT"
     */
    public static String getCookieFormatDate(Date date) {
        // Locale.US keeps day and month names in English whatever the device locale. The GMT zone
        // matches the literal 'GMT' suffix. A new format is made each call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
