/*
 * Holds the payload of a version-check response. The base class first checks the event/data
 * envelope, then loadResponseData decodes the inner data JSON into a private mirror object and
 * copies its four values onto this response. When the envelope reports failure, the base class
 * never calls loadResponseData, so version stays 0 and the strings stay null.
 */
package com.galratix.asdk.core.api.response;

import com.galratix.asdk.core.api.request.DmmAndroidApiGetVersionRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;

public class DmmAndroidApiGetVersionResponse extends DmmAndroidApiResponse<DmmAndroidApiGetVersionRequest> {
	
	
	/**
	 * Named error code values, for comparison with getErrorCode() inherited from the base class.
	 */
	public static final int ERROR_EXCEPTION = 101;
	public static final int ERROR_UNDER_MAINTENANCE = 210;
	
	
	private int version;
	private String message;
	private String redirect_url;
	private String current_version;
	
	public DmmAndroidApiGetVersionResponse(DmmAndroidApiGetVersionRequest request, IHttpResponse response)
			throws IOException {
		super(request, response);
	}


	@Override
	protected void loadResponseData(String jsonData) {
		// jsonData is the data object, already turned back into JSON text by the base class. A key
		// missing from it leaves the int at 0 and the strings null.
		JsonObject json = JSON.decode(jsonData, JsonObject.class);
		setVersion(json.getVersion());
		setMessage(json.getMessage());
		setRedirectUrl(json.getRedirectUrl());
		setCurrentVersion(json.getCurrentVersion());
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRedirectUrl() {
		return redirect_url;
	}

	public void setRedirectUrl(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public String getCurrentVersion() {
		return current_version;
	}

	public void setCurrentVersion(String current_version) {
		this.current_version = current_version;
	}


	/**
	 * Decode-only mirror of the data object. Each getter and setter pair carries the same JSONHint
	 * name, so JSONIC maps the snake_case key, e.g. redirect_url, onto that property in both
	 * directions.
	 */
	private class JsonObject {
		private int version;
		private String message;
		private String redirect_url;
		private String current_version;
		
		@JSONHint(name="version")
		public int getVersion() {
			return version;
		}
		@JSONHint(name="version")
		public void setVersion(int version) {
			this.version = version;
		}
		
		@JSONHint(name="message")
		public String getMessage() {
			return message;
		}
		@JSONHint(name="message")
		public void setMessage(String message) {
			this.message = message;
		}
		
		@JSONHint(name="redirect_url")
		public String getRedirectUrl() {
			return redirect_url;
		}
		@JSONHint(name="redirect_url")
		public void setRedirectUrl(String redirect_url) {
			this.redirect_url = redirect_url;
		}
		
		@JSONHint(name="current_version")
		public String getCurrentVersion() {
			return current_version;
		}
		@JSONHint(name="current_version")
		public void setCurrentVersion(String current_version) {
			this.current_version = current_version;
		}
		
	}
}
