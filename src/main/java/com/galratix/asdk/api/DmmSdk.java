/*
 * Static entry point holding process-wide SDK state: the settings parsed by initialize, a lazily
 * filled default HTTP client, and one task event dispatcher. initialize must run before
 * getSettings and anything that calls it, such as postActivity; until then getSettings throws
 * DmmSdkNotInitializedException. The remaining methods are thin static helpers. They forward to
 * the dispatcher, DmmSdkCore or DmmPvLogger, or drive Android UI: starting DmmWebViewActivity on
 * the invite page and showing a one-time menu balloon.
 */
package com.galratix.asdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galratix.asdk.R;
import com.galratix.asdk.api.dmp.AiadSdkWrapper;
import com.galratix.asdk.api.ui.DmmNavigationView;
import com.galratix.asdk.api.ui.DmmWebViewActivity;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.TaskEventDispatcher;
import com.galratix.asdk.core.api.client.DMMApiClient;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * DMM ASDKのエントリポイント.
 * <p>SDKを未初期化のまま利用すると, {@link DmmSdkNotInitializedException} が発生する.
 * SDKの呼び出し前に{@link #initialize(Context, int)}メソッドを呼び出すこと.</p>
 *
 */
public final class DmmSdk {

    /**
     * Assigned only in initialize; a later initialize call replaces it with newly parsed settings.
     */
    private static DmmSdkSetting SETTINGS;
    private static DMMApiClient DEFAULT_HTTP_CLIENT;
    /**
     * Created when the class loads and shared by every register, unregister and dispatch call.
     */
    private static TaskEventDispatcher TASK_EVENT = new TaskEventDispatcher();

    private DmmSdk() {
    }

    /**
     * SDKの初期化を行う.
     * アプリケーション起動後, 最初に一度だけ呼び出す.<br>
     * 初期化エラーが発生した場合, {@link DmmSdkInitializationException} を発生させる.
     *
     * @param context Context
     * @param resourceId 初期化に必要な設定を記述したresources/res/xmlファイルのリソースID
     */
    public static void initialize(Context context, int resourceId) {
        XmlResourceParser xml = context.getResources().getXml(resourceId);
        // Order matters because the consumer key and secret passed to DmmSdkCore come from the
        // settings just built. If the DmmSdkSetting constructor throws
        // DmmSdkInitializationException, the assignment and both later calls never run, so
        // SETTINGS keeps its previous value.
        SETTINGS = new DmmSdkSetting(xml);
        DmmSdkCore.initializeConsumer(SETTINGS.getConsumerKey(), SETTINGS.getConsumerSecret());
        AiadSdkWrapper.init(context);
    }

    @SuppressWarnings({"unused", "SuppressWarnings"})
    private static Map<String, String> parseXml(XmlResourceParser parser) throws XmlPullParserException, IOException {
        Map<String, String> map = new HashMap<String, String>();
        String key = "";
        int depth = -1;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    depth = 0;
                    break;
                case XmlPullParser.START_TAG:
                    if (++depth == 2) {
                        key = parser.getName();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.TEXT:
                    map.put(key, parser.getText());
                    break;
                case XmlPullParser.END_DOCUMENT:
                    depth = -1;
                    break;
            }

            eventType = parser.next();
        }
        return map;
    }

    /**
     * SDKの設定を返す. {@link #initialize(Context, int)}メソッドで初期化されていない場合{@link DmmSdkNotInitializedException}が発生する.
     *
     * @return {@link DmmSdkSetting}
     * @throws DmmSdkNotInitializedException SDKが未初期化の場合
     */
    public static DmmSdkSetting getSettings() {
        if (SETTINGS == null) {
            throw new DmmSdkNotInitializedException();
        }
        return SETTINGS;
    }

    /**
     * 初期化済みか判定します。
     * @return Boolean 初期化済みの場合にtrueを返します。
     */
    @Deprecated
    public static Boolean isInitialized() {
        // Reads DmmSdkCore's flag; it does not check SETTINGS in this class.
        return DmmSdkCore.isInitialized();
    }

    /**
     * 初期化済みの状態を解除します。<br>
     * SDKの内部以外では使用しないでください。
     */
    public static void clearInitialized() {
        DmmSdkCore.clearInitialized();
    }

    /**
     * {@link TaskEvent}のイベントリスナーを登録する.
     * このイベントリスナーの登録は任意で, 登録した場合には, タスクの実行状態を通知する.
     *
     * @param listener {@link TaskEvent}のイベントリスナー
     * @throws InvalidParameterException listenerにnullが渡された場合
     */
    public static void registerTaskEventListener(TaskEventListener listener) {
        // Null is rejected before the dispatcher is touched, so it never receives a null listener
        // from these methods.
        if (listener == null) {
            throw new InvalidParameterException();
        }

        TASK_EVENT.registerEventListener(listener);
    }

    /**
     * 登録された{@link TaskEventListener}の登録を解除する.
     *
     * @param listener 登録解除する{@link TaskEventListener}
     * @throws InvalidParameterException listenerにnullが渡された場合
     */
    public static void unregisterTaskEventListener(TaskEventListener listener) {
        if (listener == null) {
            throw new InvalidParameterException();
        }

        TASK_EVENT.unregisterEventListener(listener);
    }

    /**
     * DmmSdk内で実行した{@link TaskEvent}の内容を, {@link TaskEventListener}に通知する.
     *
     * @param event 通知する{@link TaskEvent}
     * @throws InvalidParameterException eventにnullが渡された場合
     */
    public static void dispatchTaskEvent(TaskEvent event) {
        if (event == null) {
            throw new InvalidParameterException();
        }
        // Only non-null events reach the dispatcher; delivery to the registered listeners is
        // handled by TaskEventDispatcher.dispatch.
        TASK_EVENT.dispatch(event);
    }

    /**
     * 設定されている{@link DMMApiClient}を取得する. <br>
     * 事前に{@link #setDefaultHttpClient(DMMApiClient)}メソッドにより設定されていない場合,
     * {@link DMMApiClient}のインスタンスが返される.
     *
     * @return {@link DMMApiClient}
     */
    public static DMMApiClient getDefaultHttpClient() {
        // When nothing is set, the first call caches DMMApiClient.getInstance() and later calls
        // reuse it. A client given to setDefaultHttpClient is returned instead, and it cannot be
        // cleared because that setter rejects null.
        if (DEFAULT_HTTP_CLIENT == null) {
            DEFAULT_HTTP_CLIENT = DMMApiClient.getInstance();
        }
        return DEFAULT_HTTP_CLIENT;
    }

    /**
     * DefaultHttpClientを設定する.
     * @param client DMMApiClient
     */
    public static void setDefaultHttpClient(DMMApiClient client) {
        if (client == null) {
            throw new InvalidParameterException();
        }
        DEFAULT_HTTP_CLIENT = client;
    }


    /**
     * インバイト（ユーザ紹介）ダイアログを開く.
     * @param parentActivity 呼び出し元のContext
     */
    public static void openInviteDialog(Context parentActivity) {
        Intent intent = new Intent(parentActivity, DmmWebViewActivity.class);
        // PAGE_INVITE under KEY_PAGE is the extra DmmWebViewActivity receives; startActivity is
        // called directly on the given Context.
        intent.putExtra(DmmWebViewActivity.KEY_PAGE, DmmWebViewActivity.PAGE_INVITE);
        parentActivity.startActivity(intent);
    }

    /**
     * PVログを送信する.<br/>
     *
     * @param isGuestPlay ゲストプレイかどうか
     */
    public static void sendPv(boolean isGuestPlay) {
        DmmPvLogger.getInstance().sendLog(isGuestPlay);
    }

    /**
     * DMMメニューの初回起動時バルーン表示
     * @param context Library導入端末のContext
     */
    public static void initializeDmmMenu(Context context) {
        // The preferences file and the key inside it share one name. A missing value reads as
        // true, so the balloon shows on the first call and false is stored afterwards.
        SharedPreferences sharedPreferences = context.getSharedPreferences("IsFirstStartKey", Context.MODE_PRIVATE);
        boolean isFirstStart = sharedPreferences.getBoolean("IsFirstStartKey", true);

        if (isFirstStart) {
            Toast toast = new Toast(context);
            // The context must be an Activity, because both the inflater and the content view are
            // obtained by casting it.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            int gravity = Gravity.LEFT;
            View layout;

            ViewGroup mainContentView = ((Activity) context).findViewById(android.R.id.content);
            DmmNavigationView navigationView = Util.getNavigationView(mainContentView);
            // The balloon follows the side of the navigation view found under the content view.
            // RIGHT picks the right-hand layout; any other gravity, or no navigation view at all,
            // keeps the left layout and LEFT gravity.
            if ((navigationView != null ? navigationView.getLayoutGravity() : Gravity.LEFT) == Gravity.RIGHT) {
                layout = inflater.inflate(R.layout.toast_first_ballon_right, null);
                gravity = Gravity.RIGHT;
            } else {
                layout = inflater.inflate(R.layout.toast_first_ballon_left, null);
            }

            // A 16-pixel horizontal offset from the chosen edge and no vertical offset.
            toast.setGravity(gravity, 16, 0);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            // commit() writes synchronously, and the flag is written only after show() has been
            // called, so the balloon is not shown again on later calls.
            sharedPreferences.edit().putBoolean("IsFirstStartKey", false).commit();
        }
    }


}
