package com.galratix.asdk.core.store;

import com.galratix.asdk.core.util.DateTimeUtil;
import com.galratix.games.android.volley.AuthFailureError;
import com.galratix.games.android.volley.Cache;
import com.galratix.games.android.volley.DefaultRetryPolicy;
import com.galratix.games.android.volley.NetworkResponse;
import com.galratix.games.android.volley.ParseError;
import com.galratix.games.android.volley.Request;
import com.galratix.games.android.volley.Response;
import com.galratix.games.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTでリクエストするためのリクエスト処理を行います。
 */
public class DmmApiRequest<T> extends Request<T> {
    /**
     * タイムアウト時間。
     */
    private static final int DEFAULT_TIMEOUT_MS = 20 * 1000;

    /**
     * デフォルトのキャッシュ期間。
     */
    protected static final int DEFAULT_CACHE_EXPIRY = 60 * 60 * 1000;

    private final Gson gson = new Gson();

    /**
     * レスポンスデータをモデルにマッピングするためのクラス。
     */
    private final Class<T> responseObjectClass;

    /**
     * POSTのパラメータ群。
     */
    private Map<String, String> mParams;

    /**
     * cache key.
     */
    private String mCacheKey;

    /**
     * cache expiry.
     */
    private int mCacheExpiry;

    /**
     * http header.
     */
    private Map<String, String> headers;

    /**
     * 処理終了時に通知を受け取るリスナー。
     */
    private final DmmListener<T> listener;

    /**
     * コンストラクタ。
     * @param url        リクエスト先URL
     * @param message    API方式
     * @param params     リクエストのパラメータ
     * @param appId      アプリケーションID
     * @param authKey    認証キーの生成に使うキー
     * @param classOfT   レスポンスデータの出力先クラス
     * @param listener   リスナー
     * @param errorListener エラー時のリスナー
     */
    public DmmApiRequest(final String url, final String message,
            final Map<String, String> params, final String appId, final String authKey,
            final Class<T> classOfT, final DmmListener<T> listener,
            final Response.ErrorListener errorListener) {
        // Every call is sent as a POST whose body is the map built by setPostParams, so the URL
        // alone never identifies the call.
        super(Method.POST, url, errorListener);
        responseObjectClass = classOfT;
        // setting POST params.
        mParams = setPostParams(message, params, appId, authKey);
        this.listener = listener;
        // setting retry.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, 1.0f));
        // Caching is off by default; parseNetworkResponse only builds a cache entry if a caller
        // turns it back on with setShouldCache(true).
        setShouldCache(false);
    }

    /**
     * キャッシュキーの設定を行う。
     * @param cacheKey キャッシュキー
     */
    public void setCacheKey(final String cacheKey) {
        mCacheKey = cacheKey;
    }

    @Override
    public String getCacheKey() {
        // setPostParams always sets the key to the message name, so every request of one API
        // shares a cache slot whatever its params are.
        return (mCacheKey != null) ? mCacheKey : super.getCacheKey();
    }

    /**
     * httpヘッダーを設定する。
     * @param headers ヘッダー
     */
    public void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When headers are set they replace the Volley defaults outright; they are not merged with
        // them.
        return (headers != null) ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() {
        // bake the POST parameters
        return mParams;
    }

    @Override
    protected void deliverResponse(final T response) {
        // The cast holds because parseNetworkResponse only ever yields an ApiResult subclass or
        // the ApiResult itself; a T that is not one throws ClassCastException here.
        final ApiResult result = (ApiResult) response;
        if (result.getEvent()) {
            // Call a delivery process of default
            listener.onResponse(response);
            return;
        }
        // Non-numeric error codes are mapped to fixed result codes.
        int resultCode;
        try {
            // A numeric error string is used as the result code directly, so "3" gives 3.
            resultCode = Integer.parseInt(result.getError());
        } catch (final NumberFormatException e) {
            // Only "E210009" has its own code, 510; any other non-numeric string, and also a null
            // error, falls through to 100.
            if ("E210009".equals(result.getError())) {
                resultCode = 510;
            } else {
                resultCode = 100;
            }
        }

        final DmmApiError errorResponse;
        // For the login API the error still carries the URL from the response data, which is why
        // parseNetworkResponse parses that API into its full class even on failure.
        if (isLoginSmartPhone()) { // if api is Auth.LoginSmartPhone
            // A login response with no data object throws NullPointerException here.
            errorResponse = new DmmApiError(resultCode, ((LoginResult) response).getData().getUrl());
        } else {
            errorResponse = new DmmApiError(resultCode);
        }
        listener.onErrorResponse(errorResponse);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(final NetworkResponse response) {

        try {
            final String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            final ApiResult status = gson.fromJson(jsonString, ApiResult.class);
            // The body is first read as a bare ApiResult to check the event flag; only on success,
            // or for the login API, is it parsed again into the full response class.
            if (status.getEvent() || isLoginSmartPhone()) {
                // 「キャッシュ有効」の時に
                // キャッシュの具体的な実装を行う
                Cache.Entry entry = null;
                if (shouldCache()) {
                    // The server headers are read first, and the client expiry is applied only
                    // when they give an already-expired entry or none.
                    entry = HttpHeaderParser.parseCacheHeaders(response);
                    entry = enforceClientCaching(entry, response);
                }
                return Response.success(gson.fromJson(jsonString, responseObjectClass), entry);
            } else {
                // On failure the bare ApiResult is passed on as T and never cached;
                // deliverResponse then reads its error code.
                return Response.success((T) status, null);
            }
        } catch (final UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (final JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * キャッシュが期限切れ、またはキャッシュ不可の場合、クライアント側の有効期限で
     * レスポンスヘッダーを書き換え、キャッシュエントリを作り直す。
     * @param entry キャッシュエントリ
     * @param response レスポンス
     * @return キャッシュエントリ
     */
    protected Cache.Entry enforceClientCaching(final Cache.Entry entry, final NetworkResponse response) {
        // Apply the client-side cache expiry when the server entry has expired, or when the
        // server forbids caching (no-cache or no-store give no entry)
        if (entry == null || entry.isExpired()) {
            // A zero or unset expiry becomes the 3600000 ms default, so only a negative value set
            // by setCacheExpiry turns the client expiry off.
            Integer clientCacheExpiry = getClientCacheExpiry();
            if (clientCacheExpiry != null && clientCacheExpiry > 0) {
                final long currentTime = System.currentTimeMillis();
                // With the default expiry, a response at time t is kept until t + 3600000 ms,
                // which is one hour.
                final long expires = currentTime + clientCacheExpiry;

                // Cache-Control is removed so the rebuilt entry takes its lifetime from the Date
                // and Expires headers written next. This changes the shared response headers map.
                response.headers.remove("Cache-Control");
                response.headers.put("Date", DateTimeUtil.getCookieFormatDate(new Date(currentTime)));
                response.headers.put("Expires", DateTimeUtil.getCookieFormatDate(new Date(expires)));

                // The entry is rebuilt from the edited headers so its TTL matches the client
                // expiry.
                return HttpHeaderParser.parseCacheHeaders(response);
            }
        }
        return entry;
    }

    /**
     * キャッシュ有効期限を設定する。
     * @param cacheExpiry キャッシュ有効期限
     */
    public void setCacheExpiry(final int cacheExpiry) {
        mCacheExpiry = cacheExpiry;
    }

    /**
     * キャッシュ保存期間を取得する。
     * @return キャッシュ保存期間
     */
    protected Integer getClientCacheExpiry() {
        // Zero stands for unset here, so a cache expiry of exactly 0 cannot be requested.
        return (mCacheExpiry == 0) ? DEFAULT_CACHE_EXPIRY : mCacheExpiry;
    }

    /**
     * POSTパラメータを生成する。
     * @param message API方式
     * @param params リクエストのパラメータ
     * @param appId アプリケーションID
     * @param authKey 認証キーの生成に使うキー
     * @return POSTパラメータ
     */
    public Map<String, String> setPostParams(final String message, final Map<String, String> params,
            final String appId, final String authKey) {
        final Map<String, String> postParams = new HashMap<>();

        // The hash is worked out over the same JSON string that is sent as "params", so both must
        // come from this one serialization.
        final String paramsJson = DmmApiParams.getJson(params);
        final String authkey = DmmApiParams.getHash(paramsJson, authKey);

        // キャッシュ機能のため、キャッシュキーは変更させないためAPI方式名とする
        setCacheKey(message);

        postParams.put("message", message);
        postParams.put("appid", appId);
        postParams.put("params", paramsJson);
        postParams.put("authkey", authkey);

        return postParams;
    }

    /**
     * APIのメッセージが「Auth.LoginSmartPhone」か否かを判定する
     * @return <code>true</code> 判定したい API名（message）が「Auth.LoginSmartPhone」の場合
     */
    private Boolean isLoginSmartPhone() {
        // The "message" entry is always set by setPostParams; a null message would throw
        // NullPointerException here.
        return mParams.get("message").equals("Auth.LoginSmartPhone");
    }
}
