/*
 * Sends a signed POST through the gadgets makeRequest endpoint as a single GET. The callback URL,
 * form-encoded post data, OAuth token pair and optional public key all become query parameters,
 * and st is added last. execute first refreshes st when the stored one is 30 minutes old or more,
 * then builds the url field, sends it through the request API's HTTP client and wraps the result
 * in DmmMakeResponse. setPostData must be called before execute.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.response.DmmMakeResponse;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.request.DmmApiUserStRequest;
import com.galratix.asdk.core.api.response.DmmApiUserStResponse;
import com.galratix.asdk.core.api.values.IHttpRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DmmMakeRequest extends DmmRequest<DmmMakeResponse> {
	/**
	 * This is 1,800,000 ms; checkStLimit adds it to the stored st update time.
	 */
	private static final long ST_LIMIT_TIME = 30 * 60 * 1000; // 30分

	private String url;
	private String callbackUrl;
	private HashMap<String, String> postData;
	private String st;

	public DmmMakeRequest(DmmApi api) {
		super(api);
	}

	@Override
	protected String getJson() {
		// There is no JSON body, because all request data travels in the query string built by
		// buildEndpoint.
		return null;
	}

	@Override
	protected DmmMakeResponse getDmmResponse(IHttpResponse response,
			Context context) {
		try {
			return new DmmMakeResponse(this, response);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void buildEndpoint(Uri.Builder builder) {
		// The builder passed in is ignored. A fresh one from getBaseUri gives
		// .../gadgets/makeRequest, and the result goes into the url field instead of being
		// returned.
		Uri.Builder uriBuilder = getBaseUri();
		uriBuilder.appendPath("makeRequest");
		uriBuilder.appendQueryParameter("url", callbackUrl);
		uriBuilder.appendQueryParameter("httpMethod", "POST");
		uriBuilder.appendQueryParameter("headers", "application/x-www-form-urlencoded");
		String body = "";
		// postData must be set first. Entries become key=value joined by &, each side
		// percent-encoded, so {a=1, b=x&y} gives a=1&b=x%26y. Order follows HashMap iteration,
		// and an empty map gives an empty body.
		for (Map.Entry<String, String> post : postData.entrySet()) {
			String set = Uri.encode(post.getKey()) + "=" + Uri.encode(post.getValue());
			body += set;
			body += "&";
		}
		// This drops the separator left after the last pair, so "a=1&b=2&" becomes "a=1&b=2".
		if (body.endsWith("&")) {
			StringBuffer sb = new StringBuffer(body);
			int index = sb.lastIndexOf("&");
			sb.deleteCharAt(index);
			body = sb.toString();
		}
		uriBuilder.appendQueryParameter("postData", body);
		uriBuilder.appendQueryParameter("authz", "signed");
		uriBuilder.appendQueryParameter("contentType", "JSON");
		uriBuilder.appendQueryParameter("numEntries", "3");
		uriBuilder.appendQueryParameter("getSummaries", "false");
		uriBuilder.appendQueryParameter("signOwner", "true");
		uriBuilder.appendQueryParameter("signViewer", "true");
		uriBuilder.appendQueryParameter("container", "dmm");
		uriBuilder.appendQueryParameter("bypassSpecCache", "");
		uriBuilder.appendQueryParameter("getFullHeaders", "false");
		uriBuilder.appendQueryParameter("OAUTH_REQUEST_TOKEN", DmmSdkCore.getToken());
		uriBuilder.appendQueryParameter("OAUTH_REQUEST_TOKEN_SECRET", DmmSdkCore.getTokenSecret());
		if (DmmSdk.getSettings().getPublicKey() != null) {
			uriBuilder.appendQueryParameter("OAUTH_SIGNATURE_PUBLICKEY",
					DmmSdk.getSettings().getPublicKey());
		}

		this.url = uriBuilder.toString();
		// st is concatenated onto the finished string instead of going through the builder, so it
		// always ends the URL.
		url += "&st=" + st;
	}

	@Override
	protected Uri.Builder getBaseUri() {
		Uri.Builder builder = new Uri.Builder();
		// Sandbox and guest_sandbox use http; every other mode, including null, uses https.
		if ("sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())
				|| "guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
			builder.scheme("http");
		}else {
			builder.scheme("https");
		}
		builder.authority(DmmSdkCore.getSocialApiEndpoints().getHost());
		builder.path("/gadgets/");
		return builder;
	}

	@Override
	public DmmMakeResponse execute(Context context) throws IOException {

		// The refresh runs before buildEndpoint so that a new st reaches the URL. It passes a null
		// Context. If the refresh fails, st keeps whatever setSt supplied.
		if (!checkStLimit()) {
			DmmApiUserStRequest request = new DmmApiUserStRequest(DmmApi.getBatchApi());
			request.setExploitId(DmmSdkCore.getSettings().getUniqueId());
			request.setAppId(DmmSdk.getSettings().getAppId());
			DmmApiUserStResponse response = request.execute(null);
			if (response.isSuccess()) {
				Log.d("com.galratix.asdk.api", "st update");
				// Saving the token and the current time means requests within the next 30 minutes
				// skip this refresh.
				DmmSdkCore.getSettings().setSt(response.getSt());
				DmmSdkCore.getSettings().setStUpdateTime(new Date());
				st = response.getSt();
			}
		}

		buildEndpoint(getBaseUri());

		DmmApi api = DmmApi.getRequestApi();
		// URLにはトークンのシークレットが含まれるため、コールバックURLのみを出力する
		Log.d("com.galratix.asdk.api", "[make request] " + callbackUrl);
		IHttpRequest httpRequest = api.newHttpRequest("GET", url);
		IHttpResponse httpResponse = api.getHttpClient().execute(httpRequest, this);

		return getDmmResponse(httpResponse, context);
	}

	private boolean checkStLimit() {
		// For example, if st was updated at time t, a call at t + 29 min returns true. At exactly
		// t + 30 min, compareTo returns 0, so the result is false and st is refreshed.
		Date limit = new Date(DmmSdkCore.getSettings().getStUpdateTime().getTime() + ST_LIMIT_TIME);
		if (new Date().compareTo(limit) < 0) {
			return true;
		}
		return false;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setPostData(HashMap<String, String> postData) {
		this.postData = postData;
	}

	/**
	 * This is left empty: no body is prepared, since the request is sent as GET with the post data
	 * inside the URL.
	 */
	@Override
	protected void preparePostOrPutRequest(IHttpRequest httpRequest)
			throws UnsupportedEncodingException {
	}

	public void setSt(String st) {
		this.st = st;
	}
}
