/*
 * Mutable HTTP request description, filled in by setters and read back through the IHttpRequest
 * methods. Headers live in a HashMap created with the object. getHeaderParams returns that same
 * map, so headers added by setHeader and entries a caller puts into the returned map end up
 * together. The connect timeout is fixed and cannot be set per request.
 */
package com.galratix.asdk.core.api.values;

import java.util.HashMap;
import java.util.Map;

/**
 * IHttpRequestの実装クラス
 * 
 */
public class DMMHttpRequestVO implements IHttpRequest {
	private String url;
	private String method;
	private String requestBody;
	private Map<String, String> headers = new HashMap<String, String>();
	private static final int HTTP_API_DEFAULT_TIMEOUT = 10000;

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.galratix.asdk.core.api.values.IHttpRequest#getUrl()
	 */
	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.galratix.asdk.core.api.values.IHttpRequest#setHeader(java.lang.String,
	 * java.lang.String)
	 */
	@Override
	public void setHeader(String key, String value) {
		// A repeated key replaces the earlier value, because HashMap.put overwrites it.
		headers.put(key, value);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.galratix.asdk.core.api.values.IHttpRequest#getMethod()
	 */
	@Override
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.galratix.asdk.core.api.values.IHttpRequest#setRequestBody(java.lang.String)
	 */
	@Override
	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.galratix.asdk.core.api.values.IHttpRequest#getRequestBody()
	 */
	@Override
	public String getRequestBody() {
		return this.requestBody;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.galratix.asdk.core.api.values.IHttpRequest#getHeaderParams()
	 */
	@Override
	public Map<String, String> getHeaderParams() {
		return headers;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.galratix.asdk.core.api.values.IHttpRequest#isPostOrPut()
	 */
	@Override
	public boolean isPostOrPut() {
		// The comparison ignores case: POST or Put give true, GET or DELETE give false. setMethod
		// must be called first.
		return method.equalsIgnoreCase("put") || method.equalsIgnoreCase("post");
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.galratix.asdk.core.api.values.IHttpRequest#getConnectTimeout()
	 */
	@Override
	public int getConnectTimeout() {
		// Always 10000, which the IHttpRequest contract reads as milliseconds, i.e. 10 s.
		return HTTP_API_DEFAULT_TIMEOUT;
	}

}
