/*
 * Wraps the reply to a message request. loadJson ignores the body, so callers get only what the
 * DmmResponse base class offers, such as isSuccess.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmMessageRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

public class DmmMessageResponse extends DmmResponse<DmmMessageRequest> {

    public DmmMessageResponse(DmmMessageRequest request,
            IHttpResponse response, Context context) throws IOException {
        super(request, response, context);
    }

    @Override
    protected void loadJson(String json) {
    }

}
