package com.galratix.asdk.core.store;

import com.google.gson.annotations.SerializedName;

/**
 * Smartphone API の共通レスポンス。
 * <p>
 * Every answer carries "event" (true on success) and, on failure, "error".
 * </p>
 */
public class ApiResult {
    /**
     * 成否。
     */
    @SerializedName("event")
    private boolean event;

    /**
     * エラーコード。A number or a code such as "E210009", read as text.
     */
    @SerializedName("error")
    private String error;

    /**
     * 成否を取得。
     * @return 成功時 <code>true</code>
     */
    public boolean getEvent() {
        // False when "event" is absent from the answer, because Gson leaves the field at its
        // default.
        return event;
    }

    /**
     * エラーコードを取得。
     * @return エラーコード、成功時は null
     */
    public String getError() {
        // Gson reads a numeric "error" into this String as its text, e.g. 210 becomes "210".
        return error;
    }
}
