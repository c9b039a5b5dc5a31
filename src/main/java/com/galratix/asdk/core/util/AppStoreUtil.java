package com.galratix.asdk.core.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.DmmSdkCore;

/**
 * Calls into the platform's store app (package com.galratix.app.store).
 */
public final class AppStoreUtil {

    private static final String STORE_APP_PACKAGE = "com.galratix.app.store";

    /**
     * Request code of the guest play; DmmGuestLoginActivity reads its result.
     */
    public static final int REQUEST_CODE_GUEST_PLAY = 90000;

    private AppStoreUtil() {
    }

    /**
     * @return the installed store app's package info
     * @throws PackageManager.NameNotFoundException when the store app is not installed
     */
    public static PackageInfo getStoreAppPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(STORE_APP_PACKAGE, 0);
    }

    /**
     * Starts the store app's guest play for this game. Without the store app, opens its
     * download page instead.
     *
     * @param activity the calling activity
     * @param forResult true to start it for result with {@link #REQUEST_CODE_GUEST_PLAY}
     */
    public static void callGuestPlay(Activity activity, boolean forResult) {
        // Starts for result only when the store app was found. The download page is opened with
        // plain startActivity, so no result comes back for it.
        Intent intent = newStoreAppIntent(activity, "com.galratix.app.store.activity.GuestPlayActivity");
        if (forResult && intent.getComponent() != null) {
            // The result arrives in this activity's onActivityResult with request code 90000.
            activity.startActivityForResult(intent, REQUEST_CODE_GUEST_PLAY);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Starts the store app's upgrade from guest to member. Without the store app, opens its
     * download page instead.
     */
    public static void callGuestUpGrade(Activity activity) {
        activity.startActivity(newStoreAppIntent(activity, "com.galratix.app.store.activity.GuestUpgradeActivity"));
    }

    /**
     * Intent to the store app's activity with the game's app id and the adult flag, or to the
     * download page when the store app is missing.
     */
    private static Intent newStoreAppIntent(Context context, String activityClassName) {
        Intent intent = new Intent();
        try {
            // Only the exception matters here: it is thrown when the store app is not installed.
            getStoreAppPackageInfo(context);
            intent.setComponent(new ComponentName(STORE_APP_PACKAGE, activityClassName));
            intent.putExtra("extrakeyAppId", DmmSdk.getSettings().getAppId());
            // The same adult flag also picks which download page opens below.
            intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());
        } catch (PackageManager.NameNotFoundException e) {
            intent.setAction(Intent.ACTION_VIEW);
            // Adult users get the first download page, and all others get the second.
            if (DmmSdkCore.getSettings().isAdult()) {
                intent.setData(Uri.parse("http://www.galratix.co.jp/app/-/appstore/download/"));
            } else {
                intent.setData(Uri.parse("http://www.galratix.com/app/-/appstore/download/"));
            }
        }
        return intent;
    }
}
