/*
 * Base for responses whose body is a JSON object with code, result, error_no and error_message
 * keys. loadJson decodes that body through the JsonResponse mirror and copies each value into a
 * field. Subclasses override loadJson, call it first, then pull their own values out of
 * getResult(). Success needs both the inherited isSuccess() check and a code of ok, so a
 * well-formed body with any other code counts as failure.
 */
package com.galratix.asdk.core.api.response;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.core.api.request.DmmApiRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.Map;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;

/**
 * APIレスポンス
 * 
 * <p>
 * HTTPリクエストにより取得するレスポンスのレポジトリです
 * </p>
 * 
 * @param <T>
 *            レスポンスの元となるリクエスト
 * 
 */
public abstract class DmmApiResponse<T extends DmmApiRequest<?>> extends DmmResponse<T> {
	private String code;
	/**
	 * The decoded result object as a map. Nested JSON objects appear as further maps, which
	 * subclasses cast to Map<String, Object>.
	 */
	private Map<String, Object> result;
	private int errorNumber;
	private String errorMessage;

	/**
	 * コンストラクタ
	 * 
	 * <p>
	 * このコンストラクタは通常はオーバーライドされます。
	 * サブクラスまたは隠蔽用インターフェースが次のように使用できることを明示してください。
	 * <blockquote>
	 * 
	 * <pre>
	 * <code>
	 * public {class_name}(TRequest, IHttpResponse response) throws IOException {
	 * 	super(request, response);
	 * }
	 * </code>
	 * </pre>
	 * 
	 * </blockquote>
	 * </p>
	 * 
	 * @param request
	 *            元となるリクエスト
	 * @param response
	 *            このレスポンスを表すHTTP応答
	 */
	public DmmApiResponse(T request, IHttpResponse response) throws IOException {
		super(request, response, null);
	}

	@SuppressWarnings("unchecked")
	protected void loadJson(String json_str){
		JsonResponse json = JSON.decode(json_str, JsonResponse.class);
		// Keys absent from the body leave code, result and errorMessage null and errorNumber 0.
		code = json.getCode();
		result = json.getResult();
		errorNumber = json.getErrorNo();
		errorMessage = json.getErrorMessage();
	};

	/**
	 * エラーメッセージ文字列を取得します
	 */
	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * APIの処理結果を返します
	 */
	public Map<String, Object> getResult() {
		return result;
	}


	/**
	 * 成功判定をします
	 * 
	 * @return true（成功）
	 */
	public boolean isSuccess() {
		boolean ret = false;
		// Worked cases: code ok gives true; code OK gives false, because equals is case-sensitive;
		// a missing code (null) gives false without calling equals.
		if (super.isSuccess()) {
			if (code != null) {
				if (code.equals("ok"))
					ret = true;
			}
		}
		return ret;
	}

	/**
	 * エラーコードを取得します
	 */
	public int getErrorNumber() {
		return errorNumber;
	}

	
	/**
	 * Each JSONHint name is the key on the wire, e.g. error_no feeds errorNo and error_message
	 * feeds errorMessage.
	 */
	static class JsonResponse {
		private String code;
		private Map<String, Object> result;
		private int errorNo;
		private String errorMessage;

		@JSONHint(name="code")
		public String getCode() {
			return code;
		}
		@JSONHint(name="code")
		public void setCode(String code) {
			this.code = code;
		}
		
		@JSONHint(name="result")
		public Map<String, Object> getResult() {
			return result;
		}
		
		@JSONHint(name="result")
		public void setResult(Map<String, Object> result) {
			this.result = result;
		}
		
		@JSONHint(name="error_no")
		public int getErrorNo() {
			return errorNo;
		}
		
		@JSONHint(name="error_no")
		public void setErrorNo(int errorNo) {
			this.errorNo = errorNo;
		}
		
		@JSONHint(name="error_message")
		public String getErrorMessage() {
			return errorMessage;
		}
		
		@JSONHint(name="error_message")
		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}
	}

}
