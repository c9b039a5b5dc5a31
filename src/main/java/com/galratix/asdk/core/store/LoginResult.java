package com.galratix.asdk.core.store;

import com.google.gson.annotations.SerializedName;

/**
 * Auth.LoginSmartPhone のレスポンス。
 * <p>
 * "data" is present on failure too, where it holds only the URL.
 * </p>
 */
public class LoginResult extends ApiResult {
    /**
     * 返却データ。
     */
    @SerializedName("data")
    private Data data;

    /**
     * 返却データ詳細。
     */
    public static class Data {
        /**
         * ユニークID。
         */
        @SerializedName("unique_id")
        private String uniqueId;

        /**
         * セキュアID。
         */
        @SerializedName("secure_id")
        private String secureId;

        /**
         * URL。
         */
        @SerializedName("url")
        private String url;

        /**
         * ユニークIDを取得。
         * @return ユニークID
         */
        public String getUniqueId() {
            return uniqueId;
        }

        /**
         * セキュアIDを取得。
         * @return セキュアID
         */
        public String getSecureId() {
            return secureId;
        }

        /**
         * URLを取得。
         * @return URL
         */
        public String getUrl() {
            // Filled on failed logins, as the class note says.
            return url;
        }
    }

    /**
     * Dataを取得。
     * @return データ、"data" の無いレスポンスでは null
     */
    public Data getData() {
        // Check getEvent before reading the ids. On failure data holds only url, so getUniqueId
        // and getSecureId give null there.
        return data;
    }
}
