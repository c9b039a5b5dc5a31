/*
 * Production AIADSDK adapter: each supported call passes straight to the AIADSDK static API, and
 * any thrown Exception is caught and printed rather than reaching the caller. First boot and boot
 * each send a whole event-ID list from settings in a single AIADSDK.boot call.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;

import com.a_i_ad.AIADSDK;
import com.galratix.asdk.api.DmmSdk;

/**
 * AIADSDKのWrapperクラスです(production版)。
 */
class AiadSdkWrapperForProductionRelease implements IAiadSdkWrapper {

    @Override
    public void init(Context context){
        try{
            AIADSDK.init(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void firstBoot() {
        // First boot Event
        try{
            AIADSDK.boot(DmmSdk.getSettings().getFirstBootEventIds());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void boot() {
        // Boot Event
        try{
            AIADSDK.boot(DmmSdk.getSettings().getBootEventIds());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void syncWithOlgId(String memberId) {
        // Olg-id sync is not supported in this variant. It throws UnsupportedOperationException,
        // and nothing here catches it.
        throw new UnsupportedOperationException();
    }

    @Override
    public void signUp(long eventId, String memberId) {
        try{
            AIADSDK.signUp(eventId, memberId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void spend(long eventId, String memberId, double amount) {
        try{
            AIADSDK.spend(eventId, memberId, amount);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
