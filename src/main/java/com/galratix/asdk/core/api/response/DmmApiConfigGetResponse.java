/*
 * Parses the initial-settings response. The base class decodes code and result, and only when
 * isSuccess() holds are five sub-maps of result wrapped in config objects and the site string
 * checked. super.loadJson must run first, because getResult() and isSuccess() read what it stores.
 * The getters just return those objects, which stay null when the response was not successful.
 */
package com.galratix.asdk.core.api.response;

import com.galratix.asdk.core.MaintenanceConfig;
import com.galratix.asdk.core.PortalAppEndpointConfig;
import com.galratix.asdk.core.SocialApiEndpointConfig;
import com.galratix.asdk.core.WebViewEndpointConfig;
import com.galratix.asdk.core.WebViewTitleConfig;
import com.galratix.asdk.core.api.request.DmmApiConfigGetRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * 初期設定API 取得レスポンス
 * 
 *
 */
public final class DmmApiConfigGetResponse extends DmmApiResponse<DmmApiConfigGetRequest> {
	private boolean adult;
	private MaintenanceConfig maintenanceConfig;
	private PortalAppEndpointConfig portalAppEndpoints;
	private WebViewEndpointConfig webViewEndpoints;
	private WebViewTitleConfig webViewTitle;
	private SocialApiEndpointConfig socialApiEndpoints;

	/**
	 * コンストラクタ
	 * 
	 * @param request
	 * @param response
	 */
	public DmmApiConfigGetResponse(DmmApiConfigGetRequest request, IHttpResponse response) throws IOException {
		super(request, response);
	}

	@SuppressWarnings("unchecked")
	protected void loadJson(String json_str){
		super.loadJson(json_str);
		if (isSuccess()) {
			// Each value is cast unchecked to Map<String, Object>. A value of another JSON type,
			// such as an array decoded as a List, fails here with ClassCastException.
			maintenanceConfig = new MaintenanceConfig((Map<String, Object>) getResult().get("mente"));
			webViewEndpoints = new WebViewEndpointConfig((Map<String, Object>)getResult().get("webview"));
			webViewTitle = new WebViewTitleConfig((Map<String, Object>)getResult().get("title"));
			socialApiEndpoints = new SocialApiEndpointConfig((Map<String, Object>)getResult().get("social_api"));
			portalAppEndpoints = new PortalAppEndpointConfig((Map<String, Object>)getResult().get("portalapp"));
			
			String site = (String)getResult().get("site");
			// Only the exact, case-sensitive string adult sets the flag. Any other value, e.g.
			// Adult, leaves adult false.
			if (site.equals("adult")) {
				adult = true;				
			}
		}
	}


	/**
	 * ＤＭＭ年齢確認の表示判定を取得します
	 * 
	 * @return true（表示する）
	 */
	public boolean isAdult() {
		return adult;
	}

	/**
	 * 初期設定のメンテナンス情報を取得します
	 * 
	 * @return true（メンテナンス）
	 */
	public boolean isMente() {
		// Only flag 1 counts as maintenance: 0, and any other value such as 2, returns false.
		// maintenanceConfig is assigned only in a loadJson call where isSuccess() held, so this
		// reads a successful response.
		boolean ret = false;
		int flag = maintenanceConfig.getFlag();
		if (flag !=0) {
			if (flag == 1)
				ret = true;
		}
		return ret;
	}

	/**
	 * 初期設定のメンテナンス情報を取得します
	 * 
	 * @return メンテナンス情報
	 */
	public MaintenanceConfig getMaintenanceConfig() {
		return maintenanceConfig;
	}

	/**
	 * 初期設定の識別ＵＲＬ取得します
	 */
	public PortalAppEndpointConfig getPortalAppEndpoints() {
		return portalAppEndpoints;
	}

	/**
	 * 初期設定のWEBVIEW情報取得します
	 */
	public WebViewEndpointConfig getWebViewEndpoints() {
		return webViewEndpoints;
	}

	/**
	 * 初期設定のWEBVIEWタイトル情報取得します
	 */
	public WebViewTitleConfig getWebViewTitle() {
		return webViewTitle;
	}

	/**
	 * 初期設定のソーシャルAPI情報取得します
	 */
	public SocialApiEndpointConfig getSocialApiEndpoints() {
		return socialApiEndpoints;
	}

}
