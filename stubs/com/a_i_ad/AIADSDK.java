/*
 * Stand-in for outside code: the ad tracking service's SDK. It only logs what it is given.
 */
package com.a_i_ad;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Ad tracking calls; each one writes what it receives to the log.
 */
public final class AIADSDK {

    private static final String TAG = "AIADSDK";

    private AIADSDK() {
    }

    public static void init(Context context) {
        Log.d(TAG, "init: " + context.getPackageName());
    }

    public static void boot(List<Long> eventIds) {
        Log.d(TAG, "boot: eventIds=" + eventIds);
    }

    public static void signUp(long eventId, String memberId) {
        Log.d(TAG, "signUp: eventId=" + eventId + " memberId=" + memberId);
    }

    public static void spend(long eventId, String memberId, double amount) {
        Log.d(TAG, "spend: eventId=" + eventId + " memberId=" + memberId + " amount=" + amount);
    }
}
