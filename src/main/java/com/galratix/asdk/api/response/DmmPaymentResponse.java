/*
 * Decodes a payment reply into a list of DmmPayment through the private JsonObject holder. The
 * entry value may be an array or a single object, and both become a list. payments is assigned
 * only on success, so getPayments returns null after a failure or when entry is absent.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmPayment;
import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmPaymentRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

public class DmmPaymentResponse extends DmmResponse<DmmPaymentRequest> {

    private List<DmmPayment> payments;

    public DmmPaymentResponse(DmmPaymentRequest request, IHttpResponse response, Context context) throws IOException {
        super(request, response, context);
    }

    @Override
    protected void loadJson(String json) {
        if (this.isSuccess()) {
            JsonObject jsonObject = JSON.decode(json, JsonObject.class);
            payments = jsonObject.getEntry();
        }
    }

    public List<DmmPayment> getPayments() {
        return payments;
    }

    private static class JsonObject {
        private List<DmmPayment> entry;

        public JsonObject() {
            super();
        }

        /**
         * @return the entries
         */
        public List<DmmPayment> getEntry() {
            return entry;
        }

        /**
         * @param json the entry to set
         */
        @JSONHint(name = "entry", serialized = true)
        public void setEntryJson(String json) {
            if (json != null) {
                String e = json.trim();
                if (e.startsWith("[")) {
                    this.entry = JSON.decode(e, new TypeReference<ArrayList<DmmPayment>>() {
                    });
                } else {
                    DmmPayment payment = JSON.decode(e, DmmPayment.class);
                    this.entry = new ArrayList<DmmPayment>();
                    this.entry.add(payment);
                }
            }
        }

    }
}
