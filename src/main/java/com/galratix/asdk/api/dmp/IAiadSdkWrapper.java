/*
 * Contract shared by the production, Unity and dry-run AIADSDK adapters; AiadSdkWrapper selects
 * one of them and calls through it.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;

/**
 * AIADSDKのWrapperクラスです。
 */
public interface IAiadSdkWrapper {

    public void init(Context context);

    public void firstBoot();

    public void boot();

    public void syncWithOlgId(String memberId);

    public void signUp(long eventId, String memberId);

    public void spend(long eventId, String memberId, double amount);
}
