package com.galratix.asdk.core.store;

import android.content.Context;

import com.galratix.asdk.core.api.request.DmmAndroidApiRequest;
import com.galratix.asdk.core.api.response.DmmAndroidApiResponse;
import com.galratix.games.android.volley.Response;

import java.util.Map;

/**
 * Smartphone API のコネクション処理の基底クラス。
 * @param <T> レスポンスデータの型
 */
public class ApiConnection<T> {
    /**
     * 必須パラメータが無い場合の結果コード。
     */
    private static final int ERROR_REQUIRED_PARAM = 100;

    private final Context context;
    private final String message;
    private final Map<String, String> params;
    private final Class<T> classOfT;
    private final DmmListener<T> listener;
    private final Response.ErrorListener errorListener;

    /**
     * リクエストの必須パラメータのキー名配列。
     */
    private String[] requiredParamNames = new String[0];

    /**
     * コンストラクタ。
     * @param context コンテキスト
     * @param message API方式
     * @param params パラメータ
     * @param classOfT クラス
     * @param listener リスナー
     */
    public ApiConnection(final Context context, final String message,
            final Map<String, String> params, final Class<T> classOfT,
            final DmmListener<T> listener) {
        this(context, message, params, classOfT, listener, null);
    }

    /**
     * コンストラクタ。
     * @param context コンテキスト
     * @param message API方式
     * @param params パラメータ
     * @param classOfT クラス
     * @param listener リスナー
     * @param errorListener 通信エラー時のリスナー (null 可)
     */
    public ApiConnection(final Context context, final String message,
            final Map<String, String> params, final Class<T> classOfT,
            final DmmListener<T> listener, final Response.ErrorListener errorListener) {
        this.context = context;
        this.message = message;
        this.params = params;
        this.classOfT = classOfT;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * 必須パラメータのキー名を設定する。
     * @param names キー名配列
     */
    protected void setRequiredParamNames(final String[] names) {
        // The array is kept as passed in. It must not be null, since connection() loops over it.
        requiredParamNames = names;
    }

    /**
     * リクエストを送る。必須パラメータが欠けている場合は送らずにエラーを通知する。
     */
    public void connection() {
        // Every required name is checked before anything is sent. The first missing one reports
        // code 100 to the listener and sends nothing. A key mapped to null counts as missing,
        // while an empty string passes.
        for (final String name : requiredParamNames) {
            if (params.get(name) == null) {
                listener.onErrorResponse(new DmmApiError(ERROR_REQUIRED_PARAM));
                return;
            }
        }
        // The URL, app id and auth key come from SmartphoneApi. errorListener may be null here.
        DmmRequestHolder.newRequestQueue(context).add(new DmmApiRequest<T>(SmartphoneApi.URL,
                message, params, SmartphoneApi.ID, SmartphoneApi.KEY, classOfT, listener,
                errorListener));
    }

    /**
     * The Smartphone API values are protected in DmmAndroidApiRequest, so this subclass body
     * reads them for the connection.
     */
    private abstract static class SmartphoneApi
            extends DmmAndroidApiRequest<DmmAndroidApiResponse<?>> {
        static final String URL = END_POINT;
        static final String ID = APP_ID;
        static final String KEY = AUTH_KEY;

        /**
         * Never instantiated: the class is abstract and the constructor private. It exists only to
         * read the protected values.
         */
        private SmartphoneApi() {
            super(null);
        }
    }
}
