package com.galratix.asdk.core.store;

import com.galratix.games.android.volley.Response;

/**
 * リクエスト時のリスナー。
 */
public interface DmmListener<T> extends Response.Listener<T> {
    /**
     * DMMAPIでエラーが発生した際に呼び出されるメソッド。
     * @param errorResponse エラーのレスポンスデータ
     */
    public void onErrorResponse(DmmApiError errorResponse);
}
