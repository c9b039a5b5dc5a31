package com.galratix.asdk.core.sandbox.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The id that the sandbox login's encryption key is made from, kept in SharedPreferences.
 */
public class SaveLoginInfo {

    private static final String PREFERENCES_NAME = "com.galratix.asdk.sandbox.login";
    private static final String KEY_ID = "id";

    private final SharedPreferences preferences;

    public SaveLoginInfo(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null until an id has been stored through setId.
     */
    public String getId() {
        return preferences.getString(KEY_ID, null);
    }

    /**
     * Overwrites any earlier id; apply saves it in the background.
     */
    public void setId(String id) {
        preferences.edit().putString(KEY_ID, id).apply();
    }
}
