/*
 * Base for command-style requests sent as POST. getJson serialises the command name together with
 * a string map of parameters, and getBaseUri picks the endpoint from the SDK development mode.
 * Subclasses set the command in their constructor and fill getApiParameters, either directly or by
 * overriding getJson to put fields before calling this version.
 */
package com.galratix.asdk.core.api.request;

import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.Constants;
import com.galratix.asdk.core.api.response.DmmApiResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class DmmApiRequest<T extends DmmApiResponse<?>> extends DmmRequest<T>{

    private String command = "";
    
    /**
     * This one map is handed to every JsonObject built by getJson, so entries put here persist
     * across calls and appear in every later serialisation.
     */
    private Map<String, String> apiParameters = new HashMap<String, String>();

    public DmmApiRequest(DmmApi dmmAPI) {
        super(dmmAPI);
        setMethod("POST");
    }

    @Override
    protected void buildEndpoint(Uri.Builder builder) {
    }

    @Override
    protected Uri.Builder getBaseUri() {
        // "sandbox" or "guest_sandbox" selects END_POINT_SANDBOX; every other value, including
        // null, selects END_POINT.
        if (!"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())
                && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()))
            return Uri.parse(Constants.END_POINT).buildUpon();
        return Uri.parse(Constants.END_POINT_SANDBOX).buildUpon();
    }

    @Override
    protected String getJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.setCommand(command);
        // Passes the live map rather than a copy.
        jsonObject.setParams(apiParameters);
        
        return getJsonEncoder().format(jsonObject);
    }

    /**
     * @return the command
     */
    protected String getCommand() {
        return command;
    }

    /**
     * @param command the command to set
     */
    protected void setCommand(String command) {
        this.command = command;
    }

    /**
     * @return the apiParameters
     */
    public Map<String, String> getApiParameters() {
        // Returns the live map, so callers add parameters by mutating it.
        return apiParameters;
    }
    
    /**
     * Bean whose getters supply the command and params fields to the JSON encoder.
     */
    static class JsonObject {
        private String command;
        private Map<String, String> params = new HashMap<String, String>();
        
        /**
         * @return the command
         */
        public String getCommand() {
            return command;
        }
        /**
         * @param command the command to set
         */
        public void setCommand(String command) {
            this.command = command;
        }
        
        /**
         * @return the params
         */
        public Map<String, String> getParams() {
            return params;
        }
        /**
         * @param params the params to set
         */
        public void setParams(Map<String, String> params) {
            this.params = params;
        }
    }
}
