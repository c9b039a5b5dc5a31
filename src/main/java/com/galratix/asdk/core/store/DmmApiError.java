package com.galratix.asdk.core.store;

/**
 * DMMAPI のエラー内容。
 */
public class DmmApiError {
    /**
     * 結果コード。
     */
    private final int code;

    /**
     * エラー時のURL。Only Auth.LoginSmartPhone gives one.
     */
    private final String url;

    /**
     * コンストラクタ。
     * @param code 結果コード
     */
    public DmmApiError(final int code) {
        // For errors that carry no URL, such as the missing-parameter code 100 from ApiConnection.
        this(code, null);
    }

    /**
     * コンストラクタ。
     * @param code 結果コード
     * @param url  エラー時のURL
     */
    public DmmApiError(final int code, final String url) {
        this.code = code;
        this.url = url;
    }

    /**
     * 結果コードを取得。
     * @return 結果コード
     */
    public int getCode() {
        return code;
    }

    /**
     * URLを取得。
     * @return URL、無い場合は null
     */
    public String getUrl() {
        return url;
    }
}
