/*
 * Handles the user check response. After the base class parses the body, a successful result
 * yields the user id, the OAuth token and token secret, and the service token st. When st is
 * non-empty, the current time is written into the shared settings from DmmSdkCore, so parsing also
 * changes global state that other code can read.
 */
package com.galratix.asdk.core.api.response;

import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.api.request.DmmApiUserCheckRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.Date;

/**
 * ユーザーID認証レスポンス
 * 
 * 
 */
public final class DmmApiUserCheckResponse extends DmmApiResponse<DmmApiUserCheckRequest> {
	/**
	 * ユーザーが未登録
	 */
	public static final int ERROR_NO_USER_UNREGISTERED = 2000;
	/**
	 * ユーザーがブラック
	 */
	public static final int ERROR_NO_USER_BLACK = 2001;

	/**
	 * ユーザーが退会済み
	 */
	public static final int ERROR_NO_USER_WITHDRAWED = 2002;
	

	/**
	 * エクスプロイト発見
	 */
	public static final int ERROR_EXPLOIT_ID = 300;

	/**
	 * All four stay null when isSuccess() was false during loadJson.
	 */
	private String tokenSecret;
	private String token;
	private String userId;
	private String st;

	/**
	 * コンストラクタ
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	public DmmApiUserCheckResponse(DmmApiUserCheckRequest request, IHttpResponse response) throws IOException {
		super(request, response);
	}

	protected void loadJson(String json_str){
		super.loadJson(json_str);
		if (isSuccess()) {
			userId = (String)getResult().get("user_id");
			token = (String)getResult().get("oauth_token");
			tokenSecret = (String)getResult().get("oauth_token_secret");
			st = (String)getResult().get("st");
			// An empty st leaves the previously stored update time unchanged.
			if (!st.isEmpty()) {
				// サービストークン取得時間を記録
				DmmSdkCore.getSettings().setStUpdateTime(new Date());
			}
		}
	}
	
	/**
	 * ユーザートークンシークレット
	 */
	public String getTokenSecret() {
		return tokenSecret;
	}

	/**
	 * ユーザートークン
	 */
	public String getToken() {
		return token;
	}

	/**
	 * ユーザーID
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * サービストークン
	 */
	public String getSt() {
		return st;
	}

}
