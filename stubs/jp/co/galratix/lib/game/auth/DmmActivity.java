/*
 * Stand-in for outside code: the store app's sign-in library. It asks the store app for the
 * signed-in user and reports the answer through the callbacks below.
 */
package jp.co.galratix.lib.game.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * An activity that can sign in through the store app.
 */
public abstract class DmmActivity extends Activity {

    /** Package of the store app. */
    private static final String STORE_APP_PACKAGE = "com.galratix.app.store";

    /** Action of the store app's screen that answers with the signed-in user. */
    private static final String ACTION_AUTO_LOGIN = STORE_APP_PACKAGE + ".action.AUTO_LOGIN";

    private static final String EXTRA_USER_TOKEN = "extrakeyUserToken";
    private static final String EXTRA_UNIQUE_ID = "extrakeyUniqueId";
    private static final String EXTRA_SECURE_ID = "extrakeySecureId";
    private static final String EXTRA_ERROR_MESSAGE = "loginErrorMessageFromPortalApp";

    private static final int REQUEST_CODE_AUTO_LOGIN = 90001;

    public abstract void onDmmAuthSuccess(String uniqueId, String secureId);

    public abstract void onDmmAuthFailed(String errorMessage);

    public abstract void onDmmAutoAuthSuccess(String uniqueId, String secureId);

    public abstract void onDmmAutoAuthFailed(String errorMessage);

    /**
     * Asks the store app for the signed-in user; the answer arrives in
     * {@link #onDmmAutoAuthSuccess} or {@link #onDmmAutoAuthFailed}.
     *
     * @param userToken token handed to the store app, may be null
     */
    public void isAutoLogin(String userToken) {
        final Intent intent = new Intent(ACTION_AUTO_LOGIN);
        intent.setPackage(STORE_APP_PACKAGE);
        intent.putExtra(EXTRA_USER_TOKEN, userToken);
        try {
            startActivityForResult(intent, REQUEST_CODE_AUTO_LOGIN);
        } catch (ActivityNotFoundException e) {
            onDmmAutoAuthFailed(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_AUTO_LOGIN) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            onDmmAutoAuthSuccess(data.getStringExtra(EXTRA_UNIQUE_ID),
                    data.getStringExtra(EXTRA_SECURE_ID));
        } else {
            onDmmAutoAuthFailed(data == null ? null : data.getStringExtra(EXTRA_ERROR_MESSAGE));
        }
    }
}
