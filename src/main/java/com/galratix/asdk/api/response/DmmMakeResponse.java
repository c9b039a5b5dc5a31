/*
 * Parses a make reply whose first top-level JSON value holds body and rc, and fills a DmmMake from
 * it. Each loadJson call creates a fresh DmmMake before the success check, so getMake is non-null
 * after parsing even when the request failed.
 */
package com.galratix.asdk.api.response;

import com.galratix.asdk.api.DmmMake;
import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmMakeRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

public class DmmMakeResponse extends DmmResponse<DmmMakeRequest> {

	private DmmMake make;

	public DmmMakeResponse(DmmMakeRequest request, IHttpResponse response) throws IOException {
		// No Context is passed to the base class.
		super(request, response, null);
	}

	public DmmMake getMake() {
		return make;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void loadJson(String json) {
		HashMap<String,Object> jsonObject;
		make = new DmmMake();
		if (this.isSuccess()) {

			// Drops any text before the first {. A body with no { makes indexOf return -1, and
			// substring then throws.
			json = json.substring(json.indexOf("{"));
			jsonObject = JSON.decode(json);
			// only the first top-level entry is used
			HashMap<String,Object> body = null;
			for (Map.Entry<String,Object> request : jsonObject.entrySet()) {
				body = (HashMap<String,Object>)request.getValue();
				break;
			}

			if (body != null) {
				make.setBody((String)body.get("body"));
				// JSONIC decodes JSON numbers as BigDecimal, and intValue drops any fraction. A
				// missing rc makes intValue throw a NullPointerException.
				BigDecimal rc = (BigDecimal)body.get("rc");
				make.setRc(rc.intValue());
			}
		}
	}
}
