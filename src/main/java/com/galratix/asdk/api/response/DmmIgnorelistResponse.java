/*
 * Parses a paged ignore-list reply. loadJson decodes the body with JSONIC into the private
 * JsonObject holder, then copies its paging counts and entries into this object's fields. On a
 * failed response nothing is decoded, so the counts stay 0 and the list is empty.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmIgnorelistItem;
import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmIgnorelistRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

public class DmmIgnorelistResponse extends DmmResponse<DmmIgnorelistRequest> {
    private int totalResults;
    private int startIndex;
    private int itemsPerPage;
    private List<DmmIgnorelistItem> ignorelist;

    public DmmIgnorelistResponse(DmmIgnorelistRequest request,
            IHttpResponse response, Context context) throws IOException {
        super(request, response, context);
    }

    @Override
    protected void loadJson(String json) {
        // The list is created before the success check, so getIgnorelist returns an empty list
        // rather than null after a failure.
        ignorelist = new ArrayList<>();
        if (isSuccess()) {
            JsonObject obj = JSON.decode(json, JsonObject.class);
            totalResults = obj.getTotalResults();
            itemsPerPage = obj.getItemsPerPage();
            startIndex = obj.getStartIndex();
            List<DmmIgnorelistItem> objLst = obj.getIgnorelist();
            if (objLst != null) {
                ignorelist.addAll(objLst);
            }
        }
    }

    public List<DmmIgnorelistItem> getIgnorelist() {
        return ignorelist;
    }

    public int getItemsPerPage() {
        return this.itemsPerPage;
    }

    public int getTotalResults() {
        return this.totalResults;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    /**
     * Decoding target for the reply's top-level keys; any int whose key is missing stays 0.
     */
    private static class JsonObject {
        private int totalResults;
        private int itemsPerPage;
        private int startIndex;
        /**
         * Starts empty, so an entry that is missing or is not an array leaves an empty list.
         */
        private List<DmmIgnorelistItem> entry = new ArrayList<>();

        public int getTotalResults() {
            return totalResults;
        }

        public void setTotalResults(int totalResults) {
            this.totalResults = totalResults;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getItemsPerPage() {
            return this.itemsPerPage;
        }

        public void setItemsPerPage(int itemsPerPage) {
            this.itemsPerPage = itemsPerPage;
        }

        public List<DmmIgnorelistItem> getIgnorelist() {
            return this.entry;
        }


        /**
         * serialized = true makes JSONIC pass the entry value as raw JSON text. Only text starting
         * with [ is decoded as a list of DmmIgnorelistItem; anything else is ignored.
         */
        @JSONHint(name = "entry", serialized = true)
        public void setEntryJson(String json) {
            if (json != null) {
                String e = json.trim();
                if (e.startsWith("[")) {
                    this.entry = JSON.decode(e, new TypeReference<ArrayList<DmmIgnorelistItem>>() {
                    });
                }
            }
        }
    }
}
