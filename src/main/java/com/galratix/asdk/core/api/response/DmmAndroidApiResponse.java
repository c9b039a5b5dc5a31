/*
 * Base for responses whose body is an envelope with a boolean event flag, a data payload and an
 * integer error code. loadJson decodes the envelope and records the flag. It then either hands the
 * data text to the subclass through loadResponseData or stores the error code, and only one of the
 * two happens per call. Subclasses implement only loadResponseData.
 */
package com.galratix.asdk.core.api.response;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.request.DmmAndroidApiRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;

public abstract class DmmAndroidApiResponse<T extends DmmAndroidApiRequest<?>> extends DmmResponse<T> {
	private boolean apiSuccess;
	private int errorCode;
	
	public DmmAndroidApiResponse(T request, IHttpResponse response) throws IOException {
		super(request, response, null);
	}
	
	protected void loadJson(String json_str){
		JsonObject json = JSON.decode(json_str, JsonObject.class);
		setApiSuccess(json.isEvent());
		// On failure loadResponseData is skipped, so subclass fields keep their defaults. On
		// success errorCode is left as it was, 0 for a fresh object.
		if (json.isEvent()) {
			Log.d("com.galratix.asdk.core.api", json.getData());
			loadResponseData(json.getData());
		} else {
			setErrorCode(json.getError());
		}
	};
	
	protected abstract void loadResponseData(String jsonData);
	
	public boolean isApiSuccess() {
		return apiSuccess;
	}

	protected void setApiSuccess(boolean apiSuccess) {
		this.apiSuccess = apiSuccess;
	}

	public int getErrorCode() {
		return errorCode;
	}

	protected void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}


	private class JsonObject {
		private boolean event;
		private String data;
		private int error;
		
		@JSONHint(name="event")
		public boolean isEvent() {
			return event;
		}
		@JSONHint(name="event")
		public void setEvent(boolean event) {
			this.event = event;
		}
		
		/**
		 * serialized=true makes JSONIC keep the nested data value as its JSON text. That is why
		 * data is a String, which loadResponseData decodes a second time.
		 */
		@JSONHint(name="data", serialized=true)
		public String getData() {
			return data;
		}
		@JSONHint(name="data", serialized=true)
		public void setData(String data) {
			this.data = data;
		}
		
		@JSONHint(name="error")
		public int getError() {
			return error;
		}
		@JSONHint(name="error")
		public void setError(int error) {
			this.error = error;
		}
		
		
	}
}
