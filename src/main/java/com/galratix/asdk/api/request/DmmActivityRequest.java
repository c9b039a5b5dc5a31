/*
 * Request that stores an activity entry. getJson encodes the DmmActivity given to setActivity as
 * the JSON body, and buildEndpoint appends activities/{guid}/{selector}[/{appId}]. With the
 * defaults and no app ID, the path is activities/@me/@self. Responses are wrapped in
 * DmmActivityResponse.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmActivity;
import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmActivityResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * 活動表現をDMMにストアするリクエスト
 */
public class DmmActivityRequest extends DmmRequest<DmmActivityResponse> {

    private String guid = "@me";
    private String selector = "@self";
    private String appId;
    private DmmActivity activity;

    public DmmActivityRequest(DmmApi api) {
        super(api);
    }

    @Override
    protected String getJson() {
        return getJsonEncoder().format(activity);
    }

    @Override
    protected DmmActivityResponse getDmmResponse(IHttpResponse response, Context context) {
        // An IOException from building the response is rethrown unchecked, so callers see a
        // RuntimeException wrapping it.
        try {
            return new DmmActivityResponse(this, response, context);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void buildEndpoint(Uri.Builder builder) {
        builder.appendPath("activities");
        builder.appendEncodedPath(guid);
        builder.appendEncodedPath(selector);
        // The app ID segment is optional and is appended only when it is non-null.
        if (appId != null) {
            builder.appendEncodedPath(appId);
        }
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public DmmActivity getActivity() {
        return activity;
    }

    public void setActivity(DmmActivity activity) {
        this.activity = activity;
    }
}
