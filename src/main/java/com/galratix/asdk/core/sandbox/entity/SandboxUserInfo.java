package com.galratix.asdk.core.sandbox.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.galratix.asdk.core.sandbox.util.Encryptor;

/**
 * The signed-in sandbox user, kept encrypted in SharedPreferences.
 */
public class SandboxUserInfo {

    private static final String PREFERENCES_NAME = "com.galratix.asdk.sandbox.user";
    private static final String KEY_UNIQUE_ID = "unique_id";
    private static final String KEY_SECURE_ID = "secure_id";

    private final Context context;
    private final SharedPreferences preferences;

    /**
     * The preferences are private and fixed by name, so every instance reads and writes the same
     * store.
     */
    public SandboxUserInfo(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the user; an empty value is stored as absent.
     */
    public void setUserInfo(String uniqueId, String secureId) {
        // Both ids are written in one edit, so they change together. apply writes to disk in the
        // background, but later reads in this process already see the new values.
        preferences.edit()
                .putString(KEY_UNIQUE_ID, Encryptor.getEncryptString(context, uniqueId))
                .putString(KEY_SECURE_ID, Encryptor.getEncryptString(context, secureId))
                .apply();
    }

    /**
     * @return the stored unique id, or null when no user is stored
     */
    public String getUniqueId() {
        return Encryptor.getDecryptedString(context, preferences.getString(KEY_UNIQUE_ID, null));
    }

    /**
     * @return the stored secure id, or null when no user is stored
     */
    public String getSecureId() {
        return Encryptor.getDecryptedString(context, preferences.getString(KEY_SECURE_ID, null));
    }

    /**
     * Forgets the stored user.
     */
    public void clearUserInfo() {
        // Removes both keys in one edit. Afterwards the store holds null for both ids.
        preferences.edit().remove(KEY_UNIQUE_ID).remove(KEY_SECURE_ID).apply();
    }
}
