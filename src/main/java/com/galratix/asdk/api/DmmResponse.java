/*
 * Base for typed responses. The constructor records the source request, its API, the status code
 * and an optional Context, then logs the code and body. For any non-2xx code it keeps the raw body
 * as the error message. It then passes the body to the subclass's loadJson, including on error
 * codes. A 405 with a non-null context calls AppStoreUtil.callGuestUpGrade instead and skips
 * loadJson. In that case the context must be an Activity, or the cast throws.
 */
package com.galratix.asdk.api;

import android.app.Activity;
import android.content.Context;

import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.AppStoreUtil;

import java.io.IOException;

public abstract class DmmResponse<TRequest extends DmmRequest<?>> {
    private int responseCode;
    private String errorMessage;
    private TRequest sourceRequest;
    private Context mContext;
    private DmmApi api;

    public DmmResponse(TRequest request, IHttpResponse httpResponse, Context context) throws IOException {
        this.api = request.getApi();
        this.sourceRequest = request;
        this.responseCode = httpResponse.getStatusCode();
        this.mContext = context;

        Log.d("com.galratix.asdk.api", "Response Code: " + responseCode);

        String body = httpResponse.getResponseBody();
        Log.d("com.galratix.asdk.api", body);

        if (isSuccess() == false) {
            errorMessage = body;
        }
        // 405の場合はゲストのアップグレード画面を呼び出す
        if (mContext != null && responseCode == 405) {
            AppStoreUtil.callGuestUpGrade((Activity) mContext);
        } else {
            loadJson(body);

        }
    }

    /**
     * Runs inside the superclass constructor, so subclass field initializers run after it and
     * would overwrite anything it stored in such fields.
     */
    protected abstract void loadJson(String body);

    public boolean isSuccess() {
        // Integer division groups codes by hundreds: 204/100 is 2 and counts as success, while
        // 304/100 is 3 and does not.
        return responseCode / 100 == 2;
    }

    public TRequest getSourceRequest() {
        return sourceRequest;
    }

    DmmApi getApi() {
        return api;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
