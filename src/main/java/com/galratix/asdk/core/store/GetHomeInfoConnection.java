package com.galratix.asdk.core.store;

import android.content.Context;

import com.galratix.games.android.volley.Response;

import java.util.Map;

/**
 * Smartphone_Api_AppStore.GetHomeInfoのコネクション処理を行います。
 * @param <T> レスポンスデータの型
 */
public class GetHomeInfoConnection<T> extends ApiConnection<T> {
    /**
     * API方式用キー。
     */
    public static final String API_KEY_MESSAGE = "message";

    /**
     * API方式。
     */
    public static final String API_VAL_MESSAGE = "Smartphone_Api_AppStore.GetHomeInfo";

    /**
     * 検索項目 : is_adult。
     */
    public static final String API_KEY_IS_ADULT = "is_adult";

    /**
     * パラメータ : アダルトを表示しない。<br>
     */
    public static final String ISADULT_FALSE = "0";

    /**
     * パラメータ : アダルト表示される。<br>
     */
    public static final String ISADULT_TRUE = "1";

    /**
     * リクエストの必須パラメータのキー名配列。
     */
    private static final String[] REQUIRED_PARAM_NAMES = {
            API_KEY_IS_ADULT
    };

    /**
     * コンストラクタ。
     * @param context コンテキスト
     * @param params パラメータ
     * @param classOfT クラス
     * @param listener リスナー
     */
    public GetHomeInfoConnection(final Context context,
            final Map<String, String> params, final Class<T> classOfT,
            final DmmListener<T> listener) {
        // The required names are set after the super constructor runs, so the check against them
        // must happen later than construction.
        super(context, API_VAL_MESSAGE, params, classOfT, listener);
        // A request without "is_adult" fails the required check; send ISADULT_FALSE or
        // ISADULT_TRUE.
        setRequiredParamNames(REQUIRED_PARAM_NAMES);
    }

    /**
     * コンストラクタ。
     * @param context コンテキスト
     * @param params パラメータ
     * @param classOfT クラス
     * @param listener リスナー
     * @param errorListener エラーリスナー
     */
    public GetHomeInfoConnection(final Context context,
            final Map<String, String> params, final Class<T> classOfT,
            final DmmListener<T> listener, final Response.ErrorListener errorListener) {
        // This has the same setup as the other constructor, with an explicit error listener added
        // for transport errors.
        super(context, API_VAL_MESSAGE, params, classOfT, listener, errorListener);
        setRequiredParamNames(REQUIRED_PARAM_NAMES);
    }
}
