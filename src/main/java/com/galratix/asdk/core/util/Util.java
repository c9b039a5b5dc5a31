package com.galratix.asdk.core.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.ui.DmmNavigationView;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.Map;

/**
 * Small helpers shared by the SDK.
 */
public final class Util {

    private Util() {
    }

    /**
     * Reads an int from a map whose values may be numbers or numeric strings.
     *
     * @return the value, or defaultValue when the key is absent
     */
    public static int getInt(Map<String, Object> map, String key, int defaultValue) {
        Object value = map.get(key);
        // A key mapped to null also gives the default.
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            // Numbers are truncated, e.g. 2.9 gives 2.
            return ((Number) value).intValue();
        }
        // Any other value is parsed from its text: "12" gives 12, while "1.5" or "abc" throws
        // NumberFormatException.
        return Integer.parseInt(value.toString());
    }

    /**
     * Joins the items' string forms, e.g. [a, b] with "," gives "a,b".
     */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            // The separator is added only when text is already present. Leading items with empty
            // text add none: ["", "b"] gives "b". A null item is appended as "null".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * @return the first {@link DmmNavigationView} below the group, searched depth first, or null
     */
    public static DmmNavigationView getNavigationView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Each child is tested before its own subtree. A match deep in an earlier child wins
            // over a later sibling.
            if (child instanceof DmmNavigationView) {
                return (DmmNavigationView) child;
            }
            if (child instanceof ViewGroup) {
                DmmNavigationView found = getNavigationView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same test as DmmApi makes: environment "prod" and development mode "release".
     */
    public static boolean isProductionRelease() {
        return "prod".equals(DmmSdk.getSettings().getEnvironment())
                && "release".equals(DmmSdk.getSettings().getDevelopmentMode());
    }

    /**
     * @return true when the SDK runs inside a Unity player
     */
    public static boolean isUnitySdk() {
        try {
            // Class.forName also initializes the Unity class when it is found.
            Class.forName("com.unity3d.player.UnityPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * @return true when the signed-in user plays as a guest
     */
    public static boolean isGuestMode() {
        return DmmSdkCore.getSettings().isGuest();
    }

    /**
     * Shortens the view's text so that it fits the given number of lines of the view's width.
     *
     * @return the text, ellipsized at where if it is too long; the text unchanged before layout
     */
    public static CharSequence multilineEllipsize(TextView textView, int lines, TextUtils.TruncateAt where) {
        CharSequence text = textView.getText();
        // The width inside the compound paddings. It is zero or less before layout, and then the
        // text comes back unchanged.
        int width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        if (width <= 0) {
            return text;
        }
        // The allowed width is width times lines, e.g. 200 px and 3 lines give 600 px. The text is
        // measured as one line, so word wrapping may still need more lines.
        return TextUtils.ellipsize(text, textView.getPaint(), (float) width * lines, where);
    }
}
