/*
 * Carries an HTTP status code and the full response body. Both are set once in the constructor and
 * afterwards only read through the IHttpResponse getters.
 */
package com.galratix.asdk.core.api.values;

/**
 * IHttpResponseの実装クラス
 * 
 */
public class DMMHttpResponseVO implements IHttpResponse {

	private int statusCode;
	private String responseBody;
	
	public DMMHttpResponseVO(int statusCode, String responseBody) {
		this.statusCode = statusCode;
		this.responseBody = responseBody;
	}
	
	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String getResponseBody() {
		return responseBody;
	}

}
