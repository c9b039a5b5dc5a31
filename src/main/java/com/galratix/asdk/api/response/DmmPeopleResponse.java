/*
 * Parses a people reply into DmmPerson objects plus totalResults and itemsPerPage. loadJson
 * decodes the body with JSONIC into the private JsonObject, whose setEntry accepts entry as either
 * an array or a single object and produces a list. The list is reset before the success check, so
 * getPersons returns an empty list after a failure.
 */
package com.galratix.asdk.api.response;

import com.galratix.asdk.api.DmmPerson;
import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmPeopleRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

public class DmmPeopleResponse extends DmmResponse<DmmPeopleRequest> {

    private int totalResults;
    private int itemsPerPage;
    private List<DmmPerson> persons;

    public DmmPeopleResponse(DmmPeopleRequest request, IHttpResponse response) throws IOException {
        // No Context is passed to the base class.
        super(request, response, null);
    }

    @Override
    protected void loadJson(String json) {
        persons = new ArrayList<>();
        if (this.isSuccess()) {
            JsonObject obj = JSON.decode(json, JsonObject.class);
            totalResults = obj.getTotalResults();
            itemsPerPage = obj.getItemsPerPage();
            // entries stays null when the reply has no entry value, hence the check.
            if (obj.getEntries() != null) {
                persons.addAll(obj.getEntries());
            }
        }
    }

    public int getTotalResults() {
        return totalResults;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public List<DmmPerson> getPersons() {
        return persons;
    }

    private static class JsonObject {

        private int totalResults;
        private int itemsPerPage;
        private List<DmmPerson> entries;

        public int getTotalResults() {
            return totalResults;
        }

        public void setTotalResults(int totalResults) {
            this.totalResults = totalResults;
        }

        public int getItemsPerPage() {
            return itemsPerPage;
        }

        public void setItemsPerPage(int itemsPerPage) {
            this.itemsPerPage = itemsPerPage;
        }

        public List<DmmPerson> getEntries() {
            return entries;
        }

        /**
         * @param entries the entries to set
         */
        public void setEntries(List<DmmPerson> entries) {
            this.entries = entries;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @JSONHint(name = "entry", serialized = true)
        public void setEntry(String json) {
            if (json != null) {
                String e = json.trim();
                if (e.startsWith("[")) {
                    this.entries = (List) JSON.decode(json, new TypeReference<ArrayList<DmmPerson.JsonObject>>() {
                    });
                } else {
                    DmmPerson person = JSON.decode(e, DmmPerson.JsonObject.class);
                    this.entries = new ArrayList<>();
                    this.entries.add(person);
                }
            }
        }

    }
}
