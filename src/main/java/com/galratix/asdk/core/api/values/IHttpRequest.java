package com.galratix.asdk.core.api.values;

import java.util.Map;

/**
 * 
 * DMMFactryがHttpRequestを使用する時に利用するインターフェース
 * 
 * <p>
 * 各種DMMリクエストや教義した独自のリクエスト処理をするHttpClient実装を提供するために、
 * このクラスが使用されます
 * </p>
 * 
 */
public interface IHttpRequest {

	/**
	 * URLを取得します
	 * 
	 * @return URL
	 */
	public String getUrl();

	/**
	 * HTTPヘッダを設定します
	 * 
	 * @param key
	 *            キー
	 * @param value
	 *            バリュー
	 */
	public void setHeader(String key, String value);

	/**
	 * HTTPメソッド（GET / POST / PUTなど) を取得します
	 * 
	 * @return メソッド文字列
	 */
	public String getMethod();

	/**
	 * リクエストボディを設定します
	 * 
	 * @param requestBody
	 */
	public void setRequestBody(String requestBody);

	/**
	 * リクエストボディを返します
	 * 
	 * @return リクエストボディ文字列
	 */
	public String getRequestBody();

	/**
	 * HTTPヘッダパラメータを返します
	 * 
	 * @return HTTPヘッダパラメータ
	 */
	public Map<String, String> getHeaderParams();

	/**
	 * POST、PUTか判定を返します
	 * 
	 * @return POST、PUTの時はtrue
	 */
	public boolean isPostOrPut();

	/**
	 * 接続タイムアウトまでの時間を返します
	 * 
	 * @return 接続タイムアウト（ms)
	 */
	public int getConnectTimeout();
}
