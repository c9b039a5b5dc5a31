/*
 * Decodes an inspection reply into a list of DmmUserText. loadJson runs the body through JSONIC
 * into the private JsonObject holder and copies its entry list. The list is left empty when the
 * request failed, or when entry is missing or is not an array.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.DmmUserText;
import com.galratix.asdk.api.request.DmmInspectionRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

public class DmmInspectionResponse extends DmmResponse<DmmInspectionRequest> {

    private List<DmmUserText> userTexts;

    public DmmInspectionResponse(DmmInspectionRequest request, IHttpResponse response, Context context) throws IOException {
        super(request, response, context);
    }

    @Override
    protected void loadJson(String json) {
        // Reset before the success check, so getUserTexts never returns null once loadJson has
        // run.
        userTexts = new ArrayList<>();
        if (this.isSuccess()) {
            JsonObject jsonObject = JSON.decode(json, JsonObject.class);
            if (jsonObject.getEntry() != null) {
                userTexts.addAll(jsonObject.getEntry());
            }
        }
    }

    public List<DmmUserText> getUserTexts() {
        return userTexts;
    }

    private static class JsonObject {
        /**
         * Stays null unless entry is a JSON array; loadJson checks for that case.
         */
        private List<DmmUserText> entry;

        public JsonObject() {
            super();
        }

        /**
         * @return the entry
         */
        @JSONHint(name = "entry")
        public List<DmmUserText> getEntry() {
            return entry;
        }

        /**
         * @param json
         *            the entry to set
         */
        @JSONHint(name = "entry", serialized = true)
        public void setEntryJson(String json) {
            if (json != null) {
                String e = json.trim();
                if (e.startsWith("[")) {
                    this.entry = JSON.decode(e, new TypeReference<ArrayList<DmmUserText>>() {
                    });
                }
            }
        }

    }
}
