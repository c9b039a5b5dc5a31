/*
 * Request for the ignore list at ignorelist/{guid}/{selector}[/{pid}]. Paging and format are sent
 * as request parameters rather than path segments. There is no body of its own: getJson defers to
 * DmmRequest. guid has no default, unlike selector, and is appended with appendEncodedPath as
 * given.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmIgnorelistResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;

public class DmmIgnorelistRequest extends DmmRequest<DmmIgnorelistResponse> {
	private String guid;
	private String pid;
	private String selector = "@all";

	public DmmIgnorelistRequest(DmmApi api) {
		super(api);
	}

	@Override
	protected String getJson() {
		return super.getJson();
	}

	@Override
	protected DmmIgnorelistResponse getDmmResponse(IHttpResponse response, Context context) {
		try {
			return new DmmIgnorelistResponse(this, response, context);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void buildEndpoint(Uri.Builder builder) {
		builder.appendPath("ignorelist");
		builder.appendEncodedPath(guid);
		builder.appendEncodedPath(selector);
		if (pid != null) {
			builder.appendEncodedPath(pid);
		}
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getSelector() {
		return selector;
	}

	public void setSelector(String selector) {
		this.selector = selector;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	/**
	 * Package-private. The value is kept in the shared parameter map under "format", next to count
	 * and startIndex.
	 */
	String getFormat() {
		return (String) getParameters().get("format");
	}

	void setFormat(String format) {
		getParameters().put("format", format);
	}

	/**
	 * The value is read through Util.getInt with 0 passed as the default. setCount stores a boxed
	 * Integer under the same "count" key.
	 */
	public int getCount() {
		return Util.getInt(getParameters(), "count", 0);
	}

	public void setCount(int count) {
		getParameters().put("count", count);
	}

	public int getStartIndex() {
		return Util.getInt(getParameters(), "startIndex", 0);
	}

	public void setStartIndex(int startIndex) {
		getParameters().put("startIndex", startIndex);
	}
}
