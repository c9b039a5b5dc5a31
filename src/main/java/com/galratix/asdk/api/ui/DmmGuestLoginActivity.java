/*
 * Shows a choice between member and guest play and turns that choice into a result for the calling
 * activity. In guest_sandbox development mode, both buttons open DmmSandboxAuthenticationActivity,
 * and isGuestMode records which button was pressed. Otherwise the member button returns
 * START_TYPE_MEMBER at once, and the guest button starts guest play through
 * AppStoreUtil.callGuestPlay. onActivityResult maps the reply from either flow onto this
 * activity's own result, initializes the guest user on guest success, and finishes. The background
 * image, button images and orientation all come from DmmSdk settings.
 */
package com.galratix.asdk.api.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.DmmSdkSetting;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;
import com.galratix.asdk.core.util.AppStoreUtil;
import com.galratix.asdk.core.util.Util;

/**
 * ゲストログインを定義するクラス.
 * <br>ゲストログインと会員ログインのボタンを表示し、選ばれた方の処理を行う.<br>
 */
public class DmmGuestLoginActivity extends Activity {

    /**
     * Result extra that tells the caller which mode to start; it holds START_TYPE_MEMBER or
     * START_TYPE_GUEST.
     */
    public static final String EXTRA_KEY_START_TYPE = "extraStartType";
    public static final int START_TYPE_MEMBER = 0;
    public static final int START_TYPE_GUEST = 1;

    /**
     * Lets onActivityResult tell the sandbox reply apart from
     * AppStoreUtil.REQUEST_CODE_GUEST_PLAY.
     */
    public static final int REQUEST_CODE_GUEST_SANDBOX = 819;

    /**
     * Set by whichever button opened the sandbox, sent to it as extrakeyGuestMode, and echoed back
     * in the result under the same key.
     */
    private boolean isGuestMode = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guest_login);

        final ImageView imageView = findViewById(R.id.guestLoginImage);
        // 画像
        if (!Util.isUnitySdk()) {
            // When Util.isUnitySdk() is false, the settings supply the drawable object directly.
            imageView.setImageDrawable(DmmSdk.getSettings().getDrawableTypeGuestBackground());
        } else {
            // Unity SDK ではリソース名から drawable の ID を引く
            int drawableId = getResources().getIdentifier(
                    DmmSdk.getSettings().getStringTypeGuestBackground(), "drawable",
                    getPackageName());
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableId, null));
        }

        // 縦横モード
        setGuestOrientation(DmmSdk.getSettings().getGuestOrientation());

        // 会員ログイン
        ImageButton memberLoginButton = findViewById(R.id.loginButton);
        setMemberButtonColor(memberLoginButton);
        memberLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // guest_sandbox モードではサンドボックス認証画面を使う
                if ("guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
                    // Must be set before startSandboxActivity, which copies isGuestMode into its
                    // intent.
                    isGuestMode = false;
                    startSandboxActivity();
                    return;
                }

                Intent intent = new Intent();
                // 会員モードとして起動
                intent.putExtra(EXTRA_KEY_START_TYPE, START_TYPE_MEMBER);
                // There is no round trip here: the caller receives RESULT_OK with
                // START_TYPE_MEMBER immediately.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // ゲストログインボタン
        ImageButton guestLoginButton = findViewById(R.id.guestLoginButton);
        setGuestButtonColor(guestLoginButton);
        guestLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // guest_sandbox モードではサンドボックス認証画面を使う
                if ("guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
                    isGuestMode = true;
                    startSandboxActivity();
                    return;
                }

                // The reply is handled in onActivityResult under the guest-play request code.
                AppStoreUtil.callGuestPlay(DmmGuestLoginActivity.this, true);
            }
        });
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back sets RESULT_CANCELED with an empty loginErrorMessageFromPortalApp extra, and then
        // the default key handling still runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            final Intent intent = new Intent();
            intent.putExtra(
                    "loginErrorMessageFromPortalApp",
                    ""
            );

            setResult(RESULT_CANCELED, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        setResult(RESULT_CANCELED);
    }

    /**
     * 新しい画面(ゲストログイン/ゲストサンドボックス)から戻ってきたとき.
     *
     * @param requestCode
     *         リクエストコード
     * @param resultCode
     *         画面からの resultCode
     * @param data
     *         画面から返ってきた intent
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            Intent data) {

        // Stays -1 unless the reply is RESULT_OK with data. A reply of 768 returns early without
        // setting a result or finishing, so this screen stays open.
        int extrakeyResultCodeGroup = -1;
        if (resultCode == Activity.RESULT_OK && data != null) {
            extrakeyResultCodeGroup =
                    data.getIntExtra("extrakeyResultCode", -1);
            if (extrakeyResultCodeGroup == 768) {
                return;
            }
        }

        switch (requestCode) {
        // ゲストログイン
        case AppStoreUtil.REQUEST_CODE_GUEST_PLAY:
            // A cancelled or data-less guest-play reply cancels this screen too.
            if (resultCode == RESULT_CANCELED || data == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // For example, 769 passes the guest id, OAuth token, token secret and St extras to
            // DmmSdkCore.guestInitializeUser, then returns the same data plus START_TYPE_GUEST.
            // 770 returns member mode. 786 to 788 cancel but pass the data on. Any other value,
            // including -1 from a non-OK result code, cancels with no data.
            switch (extrakeyResultCodeGroup) {
            case 769:
                DmmSdkCore.guestInitializeUser(data.getStringExtra("extrakeyGuestId"),
                        data.getStringExtra("extrakeyGuestOauthToken"),
                        data.getStringExtra("extrakeyGuestOauthTokenSecret"),
                        data.getStringExtra("extrakeyGuestSt"));
                data.putExtra(EXTRA_KEY_START_TYPE, START_TYPE_GUEST);
                setResult(RESULT_OK, data);
                finish();
                break;
            case 770:
                // 会員モードとして返す
                Intent intent = new Intent();
                intent.putExtra(EXTRA_KEY_START_TYPE, START_TYPE_MEMBER);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 786:
            case 787:
            case 788:
                setResult(RESULT_CANCELED, data);
                finish();
                break;
            default:
                setResult(RESULT_CANCELED);
                finish();
                break;
            }
            break;

        // ゲストサンドボックス
        case REQUEST_CODE_GUEST_SANDBOX:
            // A missing intent is replaced so that extrakeyGuestMode can still tell the caller
            // which button started the sandbox. Other result codes pass the data through as
            // cancelled.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra("extrakeyGuestMode", this.isGuestMode);
                setResult(RESULT_OK, data);
            } else {
                setResult(RESULT_CANCELED, data);
            }
            finish();
            break;
        default:
            // Unknown request codes fall to the platform default.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ゲストサンドボックス起動.
     */
    private void startSandboxActivity() {
        Intent intent = new Intent(this, DmmSandboxAuthenticationActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        // The sandbox receives this flag and the pressed button, and its reply comes back under
        // REQUEST_CODE_GUEST_SANDBOX.
        intent.putExtra("loginActivityRefererUserOnResult", true);
        intent.putExtra("extrakeyGuestMode", isGuestMode);
        startActivityForResult(intent, REQUEST_CODE_GUEST_SANDBOX);
    }

    /**
     * 会員ログインボタンの色を設定.
     */
    private void setMemberButtonColor(ImageButton button) {
        // getGuestColor is matched against four names. Any other value, including null, keeps the
        // image from the layout.
        if ("blue".equals(DmmSdk.getSettings().getGuestColor())) {
            button.setImageResource(R.drawable.btn_member_play_bl);
        } else if ("pink".equals(DmmSdk.getSettings().getGuestColor())) {
            button.setImageResource(R.drawable.btn_member_play_pi);
        } else if ("green".equals(DmmSdk.getSettings().getGuestColor())) {
            button.setImageResource(R.drawable.btn_member_play_gr);
        } else if ("yellow".equals(DmmSdk.getSettings().getGuestColor())) {
            button.setImageResource(R.drawable.btn_member_play_ye);
        }
    }

    /**
     * ゲストログインボタンの色を設定.
     */
    private void setGuestButtonColor(ImageButton button) {
        // Uses the same four names as setMemberButtonColor, so both buttons switch together.
        if ("blue".equals(DmmSdk.getSettings().getGuestColor())) {
            button.setImageResource(R.drawable.btn_guest_play_bl);
        } else if ("pink".equals(DmmSdk.getSettings().getGuestColor())) {
            button.setImageResource(R.drawable.btn_guest_play_pi);
        } else if ("green".equals(DmmSdk.getSettings().getGuestColor())) {
            button.setImageResource(R.drawable.btn_guest_play_gr);
        } else if ("yellow".equals(DmmSdk.getSettings().getGuestColor())) {
            button.setImageResource(R.drawable.btn_guest_play_ye);
        }
    }

    /**
     * 縦横モード設定.
     * <p>
     * Unity SDK の場合は縦横の指定が逆になる.
     * </p>
     */
    private void setGuestOrientation(final int orientation) {
        // The request is swapped when Util.isUnitySdk() is true. For example,
        // GUEST_ORIENTATION_LANDSCAPE requests portrait there, and every other value requests
        // landscape.
        if (orientation == DmmSdkSetting.GUEST_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(Util.isUnitySdk()
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(Util.isUnitySdk()
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
