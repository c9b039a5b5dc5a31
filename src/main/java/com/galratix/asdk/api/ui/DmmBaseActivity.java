/*
 * Base activity that gives subclasses a shared title bar and reports lifecycle and close events to
 * DmmSdk.dispatchTaskEvent as TaskEvent objects. onCreate hides the window title and lets the
 * subclass build its content through onCreateInternal. It then inflates the common title bar into
 * title_holder if that view exists, wires the close button and reapplies the title. All public
 * dispatch overloads go through one private builder, which tags each event with getClassType and
 * this activity. finish applies the theme's close animations, and both auth-success callbacks
 * store the returned ids in the SDK settings.
 */
package com.galratix.asdk.api.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.TaskEvent;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.Map;

import jp.co.galratix.lib.game.auth.DmmActivity;

/**
 * Activity の基底クラス.
 * <p>
 * 共通のタイトルバーの表示を担う.
 * </p>
 */
public abstract class DmmBaseActivity extends DmmActivity {

    private ProgressBar progressBar;

    /**
     * Resolves a resource id by name and type in this app's package. Resources.getIdentifier
     * returns 0 when nothing matches, so callers must check for 0.
     */
    protected int getIdentifier(final String type, final String name) {
        Resources r = getResources();
        String packageName = getPackageName();
        return r.getIdentifier(name, type, packageName);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is added, which is why it comes before onCreateInternal,
        // where subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The subclass sets its content view here, and the title_holder and button lookups below
        // search that layout.
        onCreateInternal(savedInstanceState);

        final ViewGroup titleHolder = findViewById(R.id.title_holder);
        if (titleHolder != null) {
            // The bar is added as a child of title_holder. A layout without that container gets no
            // shared bar, and the close-button and title lookups then find nothing.
            getLayoutInflater().inflate(R.layout.common_title_bar, titleHolder);
        }

        progressBar = findViewById(R.id.title_progress);
        // Starts hidden; callers can show it through getProgressBar.
        progressBar.setVisibility(View.GONE);

        View closeButton = findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onCloseButtonClick();
                }
            });
        }

        // Copies the stored title into txt_title now that the bar exists. A setTitle call made
        // inside onCreateInternal, as DmmMenuActivity does, ran before the bar was inflated.
        setTitle(getTitle());
        // Type 257 is sent once setup is done, and 261 is sent from onDestroy.
        dispatchTaskEvent(257);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatchTaskEvent(261);
    }

    /**
     * onCreate の処理.
     * <p>
     * onCreate の処理を派生クラスに実装する.
     * </p>
     *
     * @param savedInstanceState
     *            保存されていた状態
     */
    protected abstract void onCreateInternal(Bundle savedInstanceState);

    /**
     * タスクイベントリスナーに通知.
     *
     * @param type
     *            タスクタイプ
     */
    protected void dispatchTaskEvent(final int type) {
        dispatchTaskEvent(type, null, null);
    }

    /**
     * タスクイベントリスナーに通知.
     *
     * @param type
     *            タスクタイプ
     * @param parameters
     *            タスクリスナーに通知するパラメータ.
     */
    protected void dispatchTaskEvent(final int type,
            final Map<String, Object> parameters) {
        dispatchTaskEvent(type, parameters, null);
    }

    /**
     * タスクイベントリスナーに通知.
     *
     * @param exception
     *            該当例外
     */
    protected void dispatchTaskEvent(final Exception exception) {
        // Both exception overloads fix the type at 260.
        dispatchTaskEvent(260, null, exception);
    }

    /**
     * タスクイベントリスナーに通知.
     *
     * @param parameters
     *            タスクリスナーに通知するパラメータ.
     * @param exception
     *            該当例外
     */
    protected void dispatchTaskEvent(final Map<String, Object> parameters,
            final Exception exception) {
        dispatchTaskEvent(260, parameters,
                exception);
    }

    /**
     * タスクイベントリスナーに通知.
     *
     * @param type
     *            タスクタイプ
     * @param parameters
     *            タスクリスナーに通知するパラメータ.
     * @param e
     *            該当例外
     */
    private void dispatchTaskEvent(final int type,
            final Map<String, Object> parameters, final Exception e) {
        // Adds this activity under __ACTIVITY and, only when it is non-null, the exception under
        // __EXCEPTION. The caller's entries go in after both, and a null map adds nothing.
        TaskEvent event = new TaskEvent(getClassType(), type);
        event.getParameters().put("__ACTIVITY", this);
        if (e != null) {
            event.getParameters().put("__EXCEPTION", e);
        }
        if (parameters != null) {
            event.getParameters().putAll(parameters);
        }
        DmmSdk.dispatchTaskEvent(event);
    }

    /**
     * タイトル名の設定.
     *
     * @param title
     *            タイトルバーに表示する名称
     */
    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);
        final TextView textTitle = findViewById(R.id.txt_title);
        if (textTitle != null) {
            // A null title clears the text view instead of being passed to setText.
            if (title == null) {
                textTitle.setText("");
            } else {
                textTitle.setText(title);
            }
        }
    }

    /**
     * タイトル部の [X] ボタンが押下された時の処理.
     */
    protected void onCloseButtonClick() {
        // The result is set before finish so the caller sees RESULT_CANCELED, and event 259 is
        // sent before finish is called.
        setResult(RESULT_CANCELED);
        dispatchTaskEvent(259);
        finish();
    }

    /**
     * プログレスバーを取得.
     *
     * @return プログレスバー
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void finish() {
        super.finish();

        // スライドアウト入れ込み
        final TypedArray a = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowAnimationStyle
        });
        // Reads the theme's window animation style id, which is 0 when the theme defines none.
        final int windowAnimationStyle = a.getResourceId(0, 0);
        a.recycle();

        final TypedArray animIds = getTheme().obtainStyledAttributes(windowAnimationStyle,
                new int[]{android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation});
        // Reads the close animations from that style. A missing entry gives 0, which
        // overridePendingTransition treats as no animation for that side.
        final int closeEnterAnimId = animIds.getResourceId(0, 0);
        final int closeExitAnimId = animIds.getResourceId(1, 0);
        animIds.recycle();

        // Runs after super.finish so it sets the transition used for this close.
        overridePendingTransition(closeEnterAnimId, closeExitAnimId);
    }

    abstract protected int getClassType();

    @Override
    public void onDmmAuthSuccess(String uniqueId, String secureId) {
        // Stores both ids in the shared settings. The failure callbacks leave them unchanged.
        DmmSdkCore.getSettings().setUniqueId(uniqueId);
        DmmSdkCore.getSettings().setSecureId(secureId);
    }

    @Override
    public void onDmmAuthFailed(String errorMessage) {
        // no-op
    }

    @Override
    public void onDmmAutoAuthSuccess(String uniqueId, String secureId) {
        DmmSdkCore.getSettings().setUniqueId(uniqueId);
        DmmSdkCore.getSettings().setSecureId(secureId);
    }

    @Override
    public void onDmmAutoAuthFailed(String portalAppErrorMessage) {
        // no-op
    }
}
