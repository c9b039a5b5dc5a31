/*
 * Request for the User.Check command carrying an exploit id, which getJson adds to the parameter
 * map as exploit_id before the base class serialises it. The id comes from the two-argument
 * constructor or from setExploitId; the one-argument constructor leaves it null. Both sandbox
 * modes route to END_POINT_SANDBOX_CORE, and other modes route to END_POINT.
 */
package com.galratix.asdk.core.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.Constants;
import com.galratix.asdk.core.api.response.DmmApiUserCheckResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

public final class DmmApiUserCheckRequest extends DmmApiRequest<DmmApiUserCheckResponse> {

    private String exploitId;


    public DmmApiUserCheckRequest(DmmApi dmmAPI) {
        super(dmmAPI);
        setCommand("User.Check");
    }

    public DmmApiUserCheckRequest(DmmApi dmmAPI, String exploitId) {
        super(dmmAPI);
        setCommand("User.Check");

        this.exploitId = exploitId;
    }

    @Override
    protected Uri.Builder getBaseUri() {
        if (!"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())
                && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()))
            return Uri.parse(Constants.END_POINT).buildUpon();
        return Uri.parse(Constants.END_POINT_SANDBOX_CORE).buildUpon();
    }

    @Override
    protected DmmApiUserCheckResponse getDmmResponse(
            IHttpResponse response, Context applicationContext) throws IOException {
        return new DmmApiUserCheckResponse(this, response);
    }

    /**
     * @return the exploitId
     */
    public String getExploitId() {
        return exploitId;
    }

    /**
     * @param exploitId the exploitId to set
     */
    public void setExploitId(String exploitId) {
        this.exploitId = exploitId;
    }

    protected String getJson() {
        // Putting into the shared map on each call replaces any earlier exploit_id rather than
        // adding a second key. A null id is stored as a null value, because HashMap accepts it.
        getApiParameters().put("exploit_id", exploitId);
        return super.getJson();
    }
}
