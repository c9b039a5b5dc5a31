/*
 * Request for the User.St command that sends an app id and an exploit id as app_id and exploit_id.
 * Callers set both through the setters before serialisation. getJson copies the current values
 * into the inherited parameter map, and the reply is wrapped in a DmmApiUserStResponse.
 */
package com.galratix.asdk.core.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.Constants;
import com.galratix.asdk.core.api.response.DmmApiUserStResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

public class DmmApiUserStRequest extends DmmApiRequest<DmmApiUserStResponse> {

    private String appId;

    private String exploitId;

    public DmmApiUserStRequest(DmmApi dmmAPI) {
        super(dmmAPI);
        setCommand("User.St");
    }

    protected String getJson() {
        // Both keys are overwritten on every call, so the JSON reflects the setter values at
        // serialisation time; unset fields go in as null values.
        getApiParameters().put("exploit_id", exploitId);
        getApiParameters().put("app_id", appId);
        return super.getJson();
    }

    @Override
    protected Uri.Builder getBaseUri() {
        // Both sandbox modes route to END_POINT_SANDBOX_CORE, not the base class's
        // END_POINT_SANDBOX; any other mode, including null, uses END_POINT.
        if (!"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())
                && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()))
            return Uri.parse(Constants.END_POINT).buildUpon();
        return Uri.parse(Constants.END_POINT_SANDBOX_CORE).buildUpon();
    }

    @Override
    protected DmmApiUserStResponse getDmmResponse(
            IHttpResponse response, Context applicationContext) throws IOException {
        return new DmmApiUserStResponse(this, response);
    }


    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @param appId the appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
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


}
