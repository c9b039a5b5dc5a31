/*
 * Text-inspection request: the text to check is sent as the "data" request parameter, and the
 * endpoint is inspection/{appId}[/{textId}], with appId defaulting to @app. The body defers to
 * DmmRequest.getJson. The response is wrapped in DmmInspectionResponse, and an IOException becomes
 * a RuntimeException.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmInspectionResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * テキストの検査リクエスト
 */
public class DmmInspectionRequest extends DmmRequest<DmmInspectionResponse> {

    private String appId = "@app";
    private String textId;

    public DmmInspectionRequest(DmmApi api) {
        super(api);
    }

    @Override
    protected String getJson() {
        return super.getJson();
    }

    @Override
    protected DmmInspectionResponse getDmmResponse(IHttpResponse response, Context context) {
        try {
            return new DmmInspectionResponse(this, response, context);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void buildEndpoint(Uri.Builder builder) {
        builder.appendPath("inspection");
        builder.appendEncodedPath(appId);
        // textId is optional; when it is null, the path ends at inspection/@app.
        if (textId != null) {
            builder.appendEncodedPath(textId);
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    /**
     * Package-private accessors for the "format" entry of the same parameter map that holds the
     * text.
     */
    String getFormat() {
        return (String) getParameters().get("format");
    }

    void setFormat(String format) {
        getParameters().put("format", format);
    }

    /**
     * The text is kept in the parameter map under "data", not in a field, so setText overwrites
     * any earlier value.
     */
    public String getText() {
        return (String) getParameters().get("data");
    }

    public void setText(String text) {
        getParameters().put("data", text);
    }
}
