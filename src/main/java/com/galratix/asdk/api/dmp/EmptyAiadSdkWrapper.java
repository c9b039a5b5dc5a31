/*
 * Dry-run adapter for non-production builds: every call only writes a debug line under the tag
 * "AIADSDK". Nothing is sent and no state is kept.
 */
package com.galratix.asdk.api.dmp;

import android.content.Context;
import android.util.Log;

public class EmptyAiadSdkWrapper implements IAiadSdkWrapper {
    @Override
    public void init(Context context){
        Log.d("AIADSDK", "#### AIAD init(dry run)");
    }

    @Override
    public void firstBoot() {
        Log.d("AIADSDK", "#### AIAD (first)boot(dry run)");
    }

    @Override
    public void boot() {
        Log.d("AIADSDK", "#### AIAD boot(dry run)");
    }

    @Override
    public void syncWithOlgId(String memberId) {
        Log.d("AIADSDK", "#### AIAD syncWithOlgId(dry run), memberId=" + memberId);
    }

    @Override
    public void signUp(long eventId, String memberId) {
        // Only the member ID is logged, not the event ID, so several sign-up event IDs produce
        // identical lines.
        Log.d("AIADSDK", "#### AIAD signUp(dry run), memberId=" + memberId);
    }

    @Override
    public void spend(long eventId, String memberId, double amount) {
        Log.d("AIADSDK", "#### AIAD spend(dry run) eventId=" + eventId + " memberId=" + memberId + " amount=" + amount);
    }
}
