/*
 * Builds the Android app API message Smartphone_Api_Version.GetVersion. The request holds an app
 * id, encodes it as JSON under the key app_id as the params value, and wraps the reply in a
 * DmmAndroidApiGetVersionResponse.
 */
package com.galratix.asdk.core.api.request;

import android.content.Context;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.core.api.response.DmmAndroidApiGetVersionResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;

public class DmmAndroidApiGetVersionRequest extends DmmAndroidApiRequest<DmmAndroidApiGetVersionResponse> {

    private static final String MESSAGE_NAME = "Smartphone_Api_Version.GetVersion";

    private String appId;

    public DmmAndroidApiGetVersionRequest(DmmApi dmmAPI) {
        super(dmmAPI);
        setMessage(MESSAGE_NAME);
    }

    @Override
    protected DmmAndroidApiGetVersionResponse getDmmResponse(
            IHttpResponse response, Context applicationContext) throws IOException {
        return new DmmAndroidApiGetVersionResponse(this, response);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    protected String getParams() {
        JsonObject params = new JsonObject();
        params.setAppId(getAppId());
        // The encoded string is sent as the params field and is also the HMAC input in the base
        // class, so changing this output changes the authkey too.
        return JSON.encode(params);
    }

    /**
     * Bean for JSON.encode; the JSONHint on both accessors renames appId to app_id in the encoded
     * text.
     */
    private class JsonObject {

        private String appId;

        @JSONHint(name = "app_id")
        public String getAppId() {
            return this.appId;
        }

        @JSONHint(name = "app_id")
        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
