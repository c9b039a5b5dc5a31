/*
 * Keeps one request queue for the whole process in a static field, created lazily by Volley from
 * the context given on the first call.
 */
package com.galratix.asdk.core.store;

import android.content.Context;

import com.galratix.games.android.volley.RequestQueue;
import com.galratix.games.android.volley.toolbox.Volley;

/**
 * リクエスト保持のためのクラス。<br>
 */
public final class DmmRequestHolder {

    private static RequestQueue S_REQUEST_QUEUE;

    private DmmRequestHolder() {
        // do nothing.
    }

    /**
     * リクエストキューを取得する。未生成の場合は生成する。<br>
     * @param context コンテキスト
     * @return リクエストキュー
     */
    public static RequestQueue newRequestQueue(final Context context) {
        // After the first call the context argument is ignored, and every caller gets back the
        // same queue.
        if (S_REQUEST_QUEUE == null) {
            S_REQUEST_QUEUE = Volley.newRequestQueue(context);
        }
        return S_REQUEST_QUEUE;
    }
}
