/*
 * Describes a thumbnail lookup. buildEndpoint builds thumbnail/{appId}/{pids joined by commas},
 * while size, format and adjustVga ride in the inherited parameter map. appId defaults to @app.
 * pid must be set before the endpoint is built, because the field starts null. getDmmResponse
 * builds a DmmThumbnailResponse from the received response and the caller's Context.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmThumbnailResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.List;

public class DmmThumbnailRequest extends DmmRequest<DmmThumbnailResponse> {
    /**
     * These are size names for setSize, but setSize itself accepts any string without checking it
     * against them.
     */
    public static final String SIZE_SMALL = "small";
    public static final String SIZE_NORMAL = "normal";
    public static final String SIZE_LARGE = "large";
    public static final String SIZE_HUGE = "huge";

    /**
     * Used as the path segment when setAppId is never called; it is appended without encoding.
     */
    private String appId = "@app";
    private List<String> pid;

    public DmmThumbnailRequest(DmmApi api) {
        super(api);
    }

    @Override
    protected String getJson() {
        return super.getJson();
    }

    @Override
    protected DmmThumbnailResponse getDmmResponse(IHttpResponse response,
                                                  Context context) {
        try {
            // An IOException is printed and rethrown as a RuntimeException.
            return new DmmThumbnailResponse(this, response, context);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void buildEndpoint(Uri.Builder builder) {
        // appendPath encodes the literal segment, but appId and the joined pid list go in
        // unencoded, so they must already be URL-safe. Util.join with a comma merges all ids into
        // one segment.
        builder.appendPath("thumbnail");
        builder.appendEncodedPath(appId);
        builder.appendEncodedPath(Util.join(pid, ","));
    }

    /**
     * appIdを取得します。
     *
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * appIdを設定します。
     *
     * @param appId appId
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * pidを取得します。
     *
     * @return pid
     */
    public List<String> getPid() {
        return pid;
    }

    /**
     * pidを設定します。
     *
     * @param pid pid
     */
    public void setPid(List<String> pid) {
        // Null is rejected with InvalidParameterException, while an empty list is accepted.
        if (pid == null) {
            throw new InvalidParameterException();
        }
        this.pid = pid;
    }

    String getFormat() {
        return (String) getParameters().get("format");
    }

    void setFormat(String format) {
        getParameters().put("format", format);
    }

    public String getSize() {
        return (String) getParameters().get("size");
    }

    /**
     * @param size the size to set
     */
    public void setSize(String size) {
        getParameters().put("size", size);
    }

    /**
     * @return the adjustVga
     */
    public boolean isAdjustVga() {
        String adjustVga = (String) getParameters().get("adjustVga");
        // Only the exact string on counts as enabled; an absent key or any other value reads as
        // false.
        return adjustVga != null && adjustVga.equals("on");
    }

    /**
     * @param adjustVga the adjustVga to set
     */
    public void setAdjustVga(boolean adjustVga) {
        // Disabling removes the key instead of storing a false value, so the map then holds no
        // adjustVga entry at all.
        if (adjustVga) {
            getParameters().put("adjustVga", "on");
        } else {
            getParameters().remove("adjustVga");
        }
    }
}
