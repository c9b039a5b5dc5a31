package com.galratix.asdk.core.api.values;

/**
 * DMMFactryがHttpResponseを生成する時に利用するインターフェース
 * 
 */
public interface IHttpResponse {
	
	/**
	 * ステータスコードを返します
	 * 
	 * @return ステータスコード
	 */
	public int getStatusCode();
	
	/**
	 * 完全な応答ボディを返します
	 * 
	 * @return レスポンスボディ文字列
	 */
	public String getResponseBody();
}
