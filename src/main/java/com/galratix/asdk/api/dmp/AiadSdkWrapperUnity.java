/*
 * Unity-build AIADSDK adapter, which supports a different set of calls than the production one.
 * Olg-id sync is sent as a sign-up under a fixed event ID, while spend is not supported. The boot,
 * sign-up and sync calls catch and print any Exception.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;

import com.a_i_ad.AIADSDK;
import com.galratix.asdk.api.DmmSdk;

/**
 * AIADSDKのWrapperクラスです(Unity版)。
 */
public final class AiadSdkWrapperUnity implements IAiadSdkWrapper {

    private static final long SYNC_WITH_OLGID_EVENT_ID = 1164L;
    public AiadSdkWrapperUnity(){
    }

    @Override
    public void init(Context context){
        // This call has no try/catch, so an exception from AIADSDK.init reaches the caller.
        AIADSDK.init(context);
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
        try{
            AIADSDK.signUp(SYNC_WITH_OLGID_EVENT_ID, memberId);
        }catch (Exception e){
            e.printStackTrace();
        }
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
        // Spend is not supported in this variant. The UnsupportedOperationException is not caught
        // here and goes to the caller.
        throw new UnsupportedOperationException();
    }
}
