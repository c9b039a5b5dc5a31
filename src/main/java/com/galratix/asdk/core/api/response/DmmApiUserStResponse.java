/*
 * Parses a service token response: on success st is taken from the result map, otherwise it stays
 * null.
 */
package com.galratix.asdk.core.api.response;

import com.galratix.asdk.core.api.request.DmmApiUserStRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * サービストークン取得レスポンス
 *
 */
public class DmmApiUserStResponse extends DmmApiResponse<DmmApiUserStRequest> {
	/**
	 * サービストークン
	 */
	private String st;

	/**
	 * コンストラクタ
	 * 
	 * @param request - リクエスト
	 * @param response - レスポンス
	 */
	public DmmApiUserStResponse(DmmApiUserStRequest request, IHttpResponse response) throws IOException {
		super(request, response);
	}
	
	protected void loadJson(String json_str){
		// super.loadJson must come first, since isSuccess() and getResult() use the code and
		// result it stores.
		super.loadJson(json_str);
		if (isSuccess()) {
			st = (String)getResult().get("st");
		}
	}
	
	/**
	 * サービストークン
	 */
	public String getSt() {
		return st;
	}
}
