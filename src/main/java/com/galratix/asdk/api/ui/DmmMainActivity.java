package com.galratix.asdk.api.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequestEventListener;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.request.DmmApiConfigGetRequest;
import com.galratix.asdk.core.api.request.DmmApiUserCheckRequest;
import com.galratix.asdk.core.api.response.DmmApiConfigGetResponse;
import com.galratix.asdk.core.api.response.DmmApiResponse;
import com.galratix.asdk.core.api.response.DmmApiUserCheckResponse;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;

import jp.co.galratix.lib.game.auth.DmmActivity;

/**
 * The SDK's launcher.
 * <p>
 * Reads the platform config, signs the player in by the development mode, checks the user and
 * then starts the game's main activity. Maintenance and a User.Check error stay on screen; a
 * cancel or another failure on the way finishes it.
 * </p>
 */
public class DmmMainActivity extends DmmActivity {

    private static final String TAG = "com.galratix.asdk.api.ui";

    /**
     * These two codes tell onActivityResult which sign-in screen answered; results for any other
     * code go to DmmActivity.
     */
    private static final int REQUEST_CODE_SANDBOX = 810;
    private static final int REQUEST_CODE_GUEST = 811;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmm_main);

        new DmmApiConfigGetRequest(DmmApi.getBatchApi()).executeAsync(
                new CompletionListener<DmmApiConfigGetResponse>() {
                    @Override
                    public void onComplete(final DmmApiConfigGetResponse response) {
                        // A null response means the request threw (see CompletionListener). Both
                        // that and a failed answer end the launcher without a message.
                        if (response == null || !response.isSuccess()) {
                            finish();
                            return;
                        }
                        // Stored before the maintenance check, so the config is kept even when the
                        // start stops there.
                        DmmSdkCore.setConfigGetResponse(response);
                        if (response.isMente()) {
                            // Maintenance: the start stops here and the message stays on screen.
                            showMessage(getString(R.string.main_maintenance));
                            return;
                        }
                        signIn();
                    }
                }, getApplicationContext());
    }

    /**
     * Signs the player in the way the development mode asks for.
     */
    private void signIn() {
        // Any other value, null included, falls through to isAutoLogin(null).
        final String mode = DmmSdk.getSettings().getDevelopmentMode();
        if ("sandbox".equals(mode)) {
            final SandboxUserInfo user = new SandboxUserInfo(this);
            // A sandbox login stored at an earlier start is reused without the sandbox screen;
            // checkUser forgets it if User.Check rejects it.
            if (user.getUniqueId() != null) {
                DmmSdkCore.getSettings().setUniqueId(user.getUniqueId());
                DmmSdkCore.getSettings().setSecureId(user.getSecureId());
                checkUser();
            } else {
                startActivityForResult(new Intent(this, DmmSandboxAuthenticationActivity.class),
                        REQUEST_CODE_SANDBOX);
            }
        } else if ("guest_sandbox".equals(mode) || "guest_release".equals(mode)) {
            startActivityForResult(new Intent(this, DmmGuestLoginActivity.class), REQUEST_CODE_GUEST);
        } else {
            isAutoLogin(null);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode != REQUEST_CODE_SANDBOX && requestCode != REQUEST_CODE_GUEST) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancel or failure on either sign-in screen ends the launcher; data is read only after
        // this check.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // The guest branches read data directly, so the guest screen must return an Intent with
        // RESULT_OK. A missing start type counts as a member start.
        if (requestCode == REQUEST_CODE_SANDBOX) {
            // The sandbox screen has stored the ids in the core settings.
            checkUser();
        } else if (data.getIntExtra(DmmGuestLoginActivity.EXTRA_KEY_START_TYPE,
                DmmGuestLoginActivity.START_TYPE_MEMBER) == DmmGuestLoginActivity.START_TYPE_GUEST) {
            // The store app's guest play has already signed the guest in.
            startMainActivity();
        } else if ("guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
            // Either button went through the sandbox screen; the flag tells which one it was.
            DmmSdkCore.getSettings().setGuest(data.getBooleanExtra("extrakeyGuestMode", false));
            checkUser();
        } else {
            // Only guest_release reaches this branch. Its member start takes the same sign-in as
            // any mode outside the three named ones.
            isAutoLogin(null);
        }
    }

    @Override
    public void onDmmAuthSuccess(final String uniqueId, final String secureId) {
        // Manual and automatic sign-in end the same way.
        onDmmAutoAuthSuccess(uniqueId, secureId);
    }

    @Override
    public void onDmmAuthFailed(final String errorMessage) {
        onDmmAutoAuthFailed(errorMessage);
    }

    @Override
    public void onDmmAutoAuthSuccess(final String uniqueId, final String secureId) {
        // The ids are stored before User.Check, which sends the unique id. guest is cleared
        // because this path signs in a member.
        DmmSdkCore.getSettings().setUniqueId(uniqueId);
        DmmSdkCore.getSettings().setSecureId(secureId);
        DmmSdkCore.getSettings().setGuest(false);
        checkUser();
    }

    @Override
    public void onDmmAutoAuthFailed(final String errorMessage) {
        Log.d(TAG, "sign-in failed: " + errorMessage);
        // The launcher ends without a message; the error only goes to the log.
        finish();
    }

    /**
     * Sends User.Check with the signed-in unique id, then starts the game.
     */
    private void checkUser() {
        // The unique id is read when the request is built, so it must already be in the core
        // settings.
        new DmmApiUserCheckRequest(DmmApi.getBatchApi(), DmmSdkCore.getSettings().getUniqueId())
                .executeAsync(new CompletionListener<DmmApiUserCheckResponse>() {
                    @Override
                    public void onComplete(final DmmApiUserCheckResponse response) {
                        // A null response means the request threw; the launcher just finishes.
                        if (response == null) {
                            finish();
                            return;
                        }
                        if (!response.isSuccess()) {
                            // Unregistered, blacklisted, withdrawn or exploit: a stored sandbox
                            // login is forgotten, so the next start asks for the login again.
                            if ("sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
                                new SandboxUserInfo(DmmMainActivity.this).clearUserInfo();
                            }
                            showMessage(response.getErrorMessage());
                            return;
                        }
                        // Stored only on success, so the token and st are in place before the
                        // game's activity starts.
                        DmmSdkCore.setUserCheckResponse(response);
                        startMainActivity();
                    }
                }, getApplicationContext());
    }

    /**
     * Stops the start with the message on screen.
     */
    private void showMessage(final String text) {
        // The launcher stays open so the player can read the message; nothing here restarts the
        // start.
        findViewById(R.id.main_progress).setVisibility(View.GONE);
        final TextView message = findViewById(R.id.main_message);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    private void startMainActivity() {
        final Intent intent = new Intent();
        // The class is started by the name in the settings. The launcher then finishes, so Back
        // does not return to it.
        intent.setClassName(this, DmmSdk.getSettings().getMainClassName());
        startActivity(intent);
        finish();
    }

    /**
     * Leaves the answer to onComplete, which runs on the UI thread; a request that threw
     * arrives there as null.
     */
    private abstract static class CompletionListener<T extends DmmApiResponse<?>>
            implements DmmRequestEventListener<T> {

        @Override
        public void onSuccess(final T response) {
            // Runs on the background thread, so it only logs. All handling waits for onComplete on
            // the UI thread, where views and finish() may be used.
            Log.d(TAG, response.getClass().getSimpleName() + " ok");
        }

        @Override
        public void onError(final T response) {
            Log.d(TAG, response.getClass().getSimpleName() + " error "
                    + response.getErrorNumber() + ": " + response.getErrorMessage());
        }

        @Override
        public boolean onException(final Exception e) {
            Log.d(TAG, "request failed: " + e);
            // Returning true stops the task from rethrowing, so the exception reaches onComplete
            // as a null response.
            return true;
        }
    }
}
