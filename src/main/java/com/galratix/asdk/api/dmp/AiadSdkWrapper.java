/*
 * Static entry point that forwards AIADSDK tracking events to one shared IAiadSdkWrapper chosen at
 * run time. init must run first: it creates the instance when none is set, and the event methods
 * use the instance without a null check. Boot, first boot, sign-up and olg-id sync are skipped
 * unless settings report an AIAD event ID. Sign-up and spend send one call per configured event
 * ID.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;

import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.util.Util;

/**
 * AIADSDKのWrapperクラスです。
 */
public final class AiadSdkWrapper {

    private static final long BROWSER_COMMON_SPEND_ID = 984L;
    private static final long GAME_STORE_COMMON_SPEND_ID = 1474L;
    private static IAiadSdkWrapper sAiadSdkWrapperInstance;

    /**
     * Production builds get the Unity or the plain production wrapper, depending on
     * Util.isUnitySdk. Every other build gets the dry-run wrapper, which only logs.
     */
    public static void generateInstance() {
        if (Util.isProductionRelease()) {
            if (Util.isUnitySdk()) {
                sAiadSdkWrapperInstance = new AiadSdkWrapperUnity();
            } else {
                sAiadSdkWrapperInstance = new AiadSdkWrapperForProductionRelease();
            }
        }else {
            sAiadSdkWrapperInstance = new EmptyAiadSdkWrapper();
        }
    }

    /**
     * Once cleared, init must run again before any event method, because those methods dereference
     * the instance directly.
     */
    public static void clearInstance() {
        sAiadSdkWrapperInstance = null;
    }

    public static void init(Context context){
        if (sAiadSdkWrapperInstance == null) {
            generateInstance();
        }
        sAiadSdkWrapperInstance.init(context);
    }

    public static void firstBoot() {
        if (DmmSdk.getSettings().isSetAiadEventId()) {
            sAiadSdkWrapperInstance.firstBoot();
        }
    }
    public static void boot() {
        if (DmmSdk.getSettings().isSetAiadEventId()) {
            sAiadSdkWrapperInstance.boot();
        }
    }

    public static void signUp(String memberId) {
        if (DmmSdk.getSettings().isSetAiadEventId()) {
            // One signUp call goes out per configured sign-up event ID, so an empty list sends
            // nothing.
            for(long signupEventId : DmmSdk.getSettings().getSignUpEventIds()){
                sAiadSdkWrapperInstance.signUp(signupEventId, memberId);
            }
        }
    }

    public static void syncWithOlgId(String memberId) {
        if (DmmSdk.getSettings().isSetAiadEventId()) {
            sAiadSdkWrapperInstance.syncWithOlgId(memberId);
        }
    }

    /**
     * Spend(課金計測)
     *
     * @param amount 金額
     */
    public static void spend(double amount) {
        // The same user ID and amount go to every configured spend event ID, then to the two fixed
        // common IDs. So two configured IDs give four calls. Unlike the other event methods, this
        // one runs without the isSetAiadEventId check.
        String spendMemberId = DmmSdkCore.getSettings().getUserId();
        for (long spendEventId: DmmSdk.getSettings().getSpendEventIds()) {
            sAiadSdkWrapperInstance.spend(spendEventId, spendMemberId, amount);
        }
        // ゲームストア共通のAIADイベントID
        sAiadSdkWrapperInstance.spend(GAME_STORE_COMMON_SPEND_ID, spendMemberId, amount);
        // ブラウザ共通のAIADイベントID
        sAiadSdkWrapperInstance.spend(BROWSER_COMMON_SPEND_ID, spendMemberId, amount);
    }
}
