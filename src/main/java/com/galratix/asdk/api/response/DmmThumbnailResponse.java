/*
 * Decodes a thumbnail reply into a list of DmmThumbnail through the private JsonObject holder,
 * with JSONIC mapping entry straight onto setEntry. thumbnails is assigned only on success, so
 * getThumbnails returns null after a failure. When entry is missing it returns whatever JSONIC
 * left, possibly null.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.DmmThumbnail;
import com.galratix.asdk.api.request.DmmThumbnailRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.List;

import net.arnx.jsonic.JSON;

public class DmmThumbnailResponse extends DmmResponse<DmmThumbnailRequest> {

    private List<DmmThumbnail> thumbnails;

    public DmmThumbnailResponse(DmmThumbnailRequest request,
                                   IHttpResponse response, Context context) throws IOException {
        super(request, response, context);
    }

    @Override
    protected void loadJson(String json) {
        if (this.isSuccess()) {
            JsonObject jsonObject = JSON.decode(json, JsonObject.class);
            thumbnails = jsonObject.getEntry();
        }
    }

    public List<DmmThumbnail> getThumbnails() {
        return thumbnails;
    }

    private static class JsonObject {
        private List<DmmThumbnail> entry;

        public JsonObject() {
            super();
        }

        /**
         * @return the entry
         */
        public List<DmmThumbnail> getEntry() {
            return entry;
        }

        /**
         * @param entry the entry to set
         */
        public void setEntry(List<DmmThumbnail> entry) {
            this.entry = entry;
        }

    }
}
