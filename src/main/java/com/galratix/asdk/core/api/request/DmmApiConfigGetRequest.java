/*
 * Request for the Config.Get command that posts the JSON built by DmmApiRequest and wraps the
 * reply in a DmmApiConfigGetResponse.
 */
package com.galratix.asdk.core.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.Constants;
import com.galratix.asdk.core.api.response.DmmApiConfigGetResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

public final class DmmApiConfigGetRequest extends DmmApiRequest<DmmApiConfigGetResponse> {


    public DmmApiConfigGetRequest(DmmApi dmmAPI) {
        super(dmmAPI);
        setCommand("Config.Get");
    }


    @Override
    protected Uri.Builder getBaseUri() {
        // Unlike the base class, both "sandbox" and "guest_sandbox" go to END_POINT_SANDBOX_CORE
        // rather than END_POINT_SANDBOX. Any other mode, including null, fails both equals checks
        // and uses END_POINT.
        if (!"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())
                && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()))
            return Uri.parse(Constants.END_POINT).buildUpon();
        return Uri.parse(Constants.END_POINT_SANDBOX_CORE).buildUpon();
    }

    @Override
    protected DmmApiConfigGetResponse getDmmResponse(IHttpResponse response, Context applicationContext)
            throws IOException {
        return new DmmApiConfigGetResponse(this, response);
    }

}
