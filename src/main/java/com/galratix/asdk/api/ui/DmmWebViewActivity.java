/*
 * Hosts an in-app web page chosen by the PAGE extra, or an arbitrary KEY_URL, and reports the
 * outcome as task events and an activity result. onCreateInternal registers the "dmm" JavaScript
 * bridge with its close and setUserId commands, sets the title, writes auth cookies and starts
 * auto-login. The success or failure callback of that auto-login starts the browser once. The
 * resume, auth and startPortal flags coordinate re-authentication when the user comes back from an
 * external app opened for a legal or support link. A custom WebViewClient adds a load timeout and
 * an error page on top of the base client.
 */
package com.galratix.asdk.api.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.dmp.AiadSdkWrapper;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.sandbox.util.DmmCommonUtil;
import com.galratix.asdk.core.util.CookieUtil;
import com.galratix.asdk.core.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * DMMゲームのアプリ内ページを開くActivityクラスです。
 */
public class DmmWebViewActivity extends WebViewActivity {

	/**
	 * Extends the base client with external handling of legal and support links, a per-page load
	 * timeout and an in-layout error page.
	 */
	private class DmmWebViewClient2 extends WebViewActivity.DmmWebViewClient {
		/**
		 * Bound to the looper of the thread that creates the client; the timeout runnable runs on
		 * that looper.
		 */
		Handler  timeoutHandler = new Handler(Looper.myLooper());

		private DmmWebViewClient2() {
			super();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("com.galratix.asdk.api.ui", "link url : " + url);

			// Any URL containing one of the five link prefixes leaves the WebView for an external
			// app, and startPortal makes the next onResume repeat auto-login so the cookies are
			// rewritten; other URLs go to the base class.
			try {
				if(
					url.contains(URL_PRIVACY)				||
					url.contains(URL_SUPPORT)				||
					url.contains(URL_ONLINEGAME_SERVICE)	||
					url.contains(URL_LEGALCOMMERCE_COM) 	||
					url.contains(URL_LEGALCOMMERCE_COJP)
				) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startPortal = true;
					startActivity(intent);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
			catch (ActivityNotFoundException e) {
				// If no app can handle the link, event 260 carries the exception under
				// "__EXCEPTION", and true is still returned so the WebView does not load the link
				// either.
				Map<String, Object> taskResult=new HashMap<String, Object>();
				taskResult.put("__EXCEPTION", e);
				dispatchTaskEvent(260, taskResult);
				return true;
			}
		}

		@Override
		public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A timeout value of 0 or below disables the timer entirely.
			if (DmmSdk.getSettings().getWebViewTimeoutValue() > 0L) {
				timeout = true;
				// Cancels the timer from an earlier page start, so only the latest navigation can
				// trigger the timeout screen.
				timeoutHandler.removeCallbacksAndMessages(null);
				timeoutHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						synchronized (DmmWebViewClient2.this) {
							// Set by onPageStarted and cleared by onPageFinished under the same
							// monitor; e.g. with a 10000 ms setting, a page still unfinished after
							// 10 s is stopped and the timeout message is shown.
							if(timeout){
								try{
									//通信できなかった場合、errorpageの表示に変更する。
									if(view.getId() == R.id.web_view){
										view.stopLoading();
									}
								}catch(Exception e){
									e.printStackTrace();
								}
								//タイムアウトを通知
								TextView textViewTitle = findViewById(R.id.web_view_error_title);
								textViewTitle.setText(getResources().getString(R.string.web_view_error_title_timeout));
								TextView textViewMsg = findViewById(R.id.web_view_error_message);
								textViewMsg.setText(getResources().getString(R.string.web_view_error_message_timeout));
								View errorPageView = findViewById(R.id.web_view_error_page);
								errorPageView.setVisibility(View.VISIBLE);
							}
						}
					}
				 }, DmmSdk.getSettings().getWebViewTimeoutValue().longValue());
			}
		}
		//エラーが発生した場合のサポート
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only the activity's own web_view is stopped; an exception while stopping is reported
			// as event 260, and the connection-error page is shown in every case.
			super.onReceivedError(view, errorCode, description, failingUrl);
			// エラーが発生した場合
			try{
				//通信できなかった場合、errorpageの表示に変更する。
				if(view.getId() == R.id.web_view){
					view.stopLoading();
				}
			}catch(Exception e){
				Map<String, Object> taskResult=new HashMap<String, Object>();
				taskResult.put("__EXCEPTION", e);
				dispatchTaskEvent(260, taskResult);
			}
			TextView textViewTitle = findViewById(R.id.web_view_error_title);
			textViewTitle.setText(getResources().getString(R.string.web_view_error_title_connection));
			TextView textViewMsg = findViewById(R.id.web_view_error_message);
			textViewMsg.setText(getResources().getString(R.string.web_view_error_message_connection));
			View errorPageView = findViewById(R.id.web_view_error_page);
			errorPageView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			synchronized (this) {
				// Disarms the pending timeout; the posted runnable stays queued but does nothing
				// once this is false.
				timeout = false;
			}
		}
	}

	public static final String	URL_SUPPORT					= "http://sp.galratix.com/help/support";
	public static final String	URL_PRIVACY					= "http://sp.galratix.com/rule/index/category/privacy";
	public static final String	URL_ONLINEGAME_SERVICE		= "http://sp.galratix.com/rule/index/category/onlinegame_service";
	public static final String	URL_LEGALCOMMERCE_COM		= "http://sp.galratix.com/netgame/legalcommerce/index/app_id/";
	public static final String	URL_LEGALCOMMERCE_COJP		= "http://sp.galratix.co.jp/netgame/legalcommerce/index/app_id/";
	/**
	 * Single bridge instance exposed to page scripts as "dmm"; commands are looked up by name in
	 * its command map.
	 */
	private DmmJavascriptInterface javascriptInterface = new DmmJavascriptInterface();
	
	public static final String	KEY_PAGE			= "PAGE";
	public static final String	KEY_URL				= "URL";

	public static final int		REQUEST_DMM			= 4111;

	/**
	 * プロフィールページを開くページタイプを表す定数です。
	 */
	public static final int		PAGE_PROFILE		= 1;

	/**
	 * 問い合わせページ(ナビゲーション)を開くページタイプを表す定数です。
	 */
	public static final int		PAGE_SUPPORT		= 2;

	/**
	 * 問い合わせページ(フォーム)を開くページタイプを表す定数です。
	 */
	public static final int		PAGE_INQUIRY		= 3;

	/**
	 * 設定ページを開くページタイプを表す定数です。
	 */
	public static final int		PAGE_SETTING		= 4;

	/**
	 * 招待ページを開くページタイプを表す定数です。
	 */
	public static final int		PAGE_INVITE			= 5;

	/**
	 * 決済ページを開くページタイプを表す定数です。
	 */
	public static final int		PAGE_PAYMENT		= 6;

	/**
	 * ポイントページを開くページタイプを表す定数です。
	 */
	public static final int		PAGE_POINT			= 7;

	/**
	 * Becomes true in startBrowser, after which the auth callbacks stop reopening the browser.
	 */
	private boolean				resume			= false;
	/**
	 * Set on every isAutoLogin call and cleared by the next onResume while resume is true.
	 */
	private boolean				auth			= false;
	/**
	 * Set when an external link is opened, so that returning to this activity re-runs auto-login.
	 */
	private boolean				startPortal		= false;
	/**
	 * Shared with the client's timeout runnable; it is true between a page start and that page's
	 * finish.
	 */
	private boolean				timeout		= false;

	protected DmmJavascriptInterface getJavascriptInterface() {
		return this.javascriptInterface;
	}

	@Override
	protected String getUrl() {
		String url = null;

		// PAGE_PAYMENT and any unknown or missing page value (getInt gives 0 for a missing key)
		// fall through to the caller-supplied KEY_URL extra.
		switch(getPage()) {
		case PAGE_PROFILE:
			url = DmmSdkCore.getWebViewEndpoints().getProfile();
			break;
		case PAGE_SUPPORT:
			url = DmmSdkCore.getWebViewEndpoints().getSupport();
			break;
		case PAGE_INQUIRY:
			url = DmmSdkCore.getWebViewEndpoints().getInquiry();
			break;
		case PAGE_SETTING:
			url = DmmSdkCore.getWebViewEndpoints().getSetting();
			break;
		case PAGE_INVITE:
			url = DmmSdkCore.getWebViewEndpoints().getInvite();
			break;
		case PAGE_POINT:
			url = DmmSdkCore.getWebViewEndpoints().getPoint();
			break;
		default:
			url = getIntent().getExtras().getString(KEY_URL);
			break;
		}

		return url;
	}

	@Override
	protected void onCreateInternal(Bundle savedInstanceState) {
		super.onCreateInternal(savedInstanceState);

		getWebView().addJavascriptInterface(javascriptInterface, "dmm");

		javascriptInterface.getCommandMap().put("close", new JavascriptInterfaceCommand() {
			@Override
			public void execute(String command, Map<String, Object> params) {
				final Map<String, Object> p = params;
				// Posted to the UI thread because onCloseCommand sets the activity result and
				// finishes the activity.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onCloseCommand(p);
					}
				});
			}
		});

		javascriptInterface.getCommandMap().put("setUserId", new JavascriptInterfaceCommand() {
			@Override
			public void execute(String command, Map<String, Object> params) {
				String dmmUserId = null;
				Object obj = params.get("user_id");
				// An absent or empty user_id skips the sign-up call, but history and cache are
				// still cleared below.
				if (obj != null && !DmmCommonUtil.isEmpty(obj.toString())) {
					dmmUserId = obj.toString();
				}

				if (dmmUserId != null) {
					AiadSdkWrapper.signUp(dmmUserId);
				}
				final WebView webView = getWebView();
				if (webView == null) {
					return;
				}
				try {
					webView.clearHistory();
					// Passing true clears the disk cache as well as memory, so pages loaded before
					// the user change are not reused.
					webView.clearCache(true);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});

		setTitle(getTitleInternal());

		//Cookieに設定する
		setCookieAuthInfo();
		// Starts authentication; its success or failure callback is what opens the page through
		// startBrowser.
		this.isAutoLogin(null);
	}

	@Override
	public void onDmmAutoAuthFailed(String dmmErrorCode) {
		super.onDmmAutoAuthFailed(dmmErrorCode);
		// Acts only before the browser has started: the failure is reported as an exception event,
		// but the page is still opened.
		if (!resume) {
			dispatchTaskEvent(new Exception(dmmErrorCode));
			Log.d("com.galratix.asdk.api.ui", "AutoAuthFailed:" + dmmErrorCode);
			startBrowser();
		}
	}

	@Override
	public void onDmmAutoAuthSuccess(String uniqueId, String secureId) {
		super.onDmmAutoAuthSuccess(uniqueId, secureId);
		if (this.getWebView().getUrl() == null) {
			getUrl();
		}
		// Cookies are rewritten on every success, including re-authentication after an external
		// link, while the browser is started only the first time.
		setCookieAuthInfo();
		if (!resume) {
			startBrowser();
		}
	}

	private String getTitleInternal() {
		String title=null;
		switch(getPage()) {
		// プロフィールのタイトル
		case	PAGE_PROFILE:
			title=DmmSdkCore.getWebViewTitleConfig().getProfile();
			break;

		// 問い合わせ(ナビゲーション)のタイトル
		case	PAGE_SUPPORT:
			title=DmmSdkCore.getWebViewTitleConfig().getSupport();
			break;

		// 問い合わせ(フォーム)のタイトル
		case	PAGE_INQUIRY:
			title=DmmSdkCore.getWebViewTitleConfig().getInquiry();
			break;

		// 設定のタイトル
		case	PAGE_SETTING:
			title=DmmSdkCore.getWebViewTitleConfig().getSetting();
			break;

		// 招待のタイトル
		case	PAGE_INVITE:
			title=DmmSdkCore.getWebViewTitleConfig().getInvite();
			break;

		// 決済のタイトル
		case	PAGE_PAYMENT:
			title=getResources().getString(R.string.page_title_payment);
			break;

		// ポイントのタイトル
		case	PAGE_POINT:
			title=DmmSdkCore.getWebViewTitleConfig().getPoint();
			break;

		// それ以外の場合はエラーを通知して終了します
		default:
			// For an unknown page type the error is reported as event 260, the activity finishes,
			// and null is returned as the title.
			Map<String, Object> taskEventResult=new HashMap<String, Object>();
			Exception exception=new RuntimeException("Unknown page type specified.");
			taskEventResult.put("__EXCEPTION", exception);
			this.dispatchTaskEvent(260, taskEventResult);
			this.finish();
		}

		return title;
	}

	private void onCloseCommand(final Map<String, Object> params) {
		// パラメータのダンプ
		for(Map.Entry<String, Object> entry: params.entrySet()) {
			Log.d("com.galratix.asdk.api.ui", "" + entry.getKey() + " -> " + entry.getValue() + "[" + entry.getValue().getClass() + "]");
		}

		// レスポンスコードの取得
		String responseCode	= "";
		// A missing response_code leaves this empty, so none of the result branches below match
		// and the activity finishes without a task event.
		if(params.containsKey("response_code")) {
			responseCode = params.get("response_code").toString();
		}

		// 戻り値初期化
		Map<String, Object> taskResult=new HashMap<String, Object>();

		// Attaches the page's payload under "__RESULT": payment_id for payments and recipientIds
		// for invites; the profile page presets RESULT_OK, which a response code below may
		// override.
		switch(getPage()) {
		case PAGE_PROFILE:
			setResult(Activity.RESULT_OK);
			break;
		case PAGE_PAYMENT:
			// 決済識別子を取得
			taskResult.put("__RESULT", params.get("payment_id"));
			break;
		case PAGE_INVITE:
			// 招待成功
			taskResult.put("__RESULT", params.get("recipientIds"));
			break;
		}

		// Maps the page's code to an event and a result: "cancel" gives 259 with RESULT_CANCELED,
		// "ok" gives 258 with RESULT_OK, and "ng" or "error" gives 260 with RESULT_CANCELED.
		if(responseCode.equals("cancel")) {
			dispatchTaskEvent(259, taskResult);
			setResult(Activity.RESULT_CANCELED);
		}
		else if(responseCode.equals("ok")) {
			// 正常終了
			dispatchTaskEvent(258, taskResult);
			setResult(Activity.RESULT_OK);
		}
		else if(responseCode.equals("ng") || responseCode.equals("error")) {
			dispatchTaskEvent(260, taskResult);
			setResult(Activity.RESULT_CANCELED);
		}

		finish();
	}

	private int getPage() {
		// Throws if the intent has no extras at all; a bundle without PAGE gives 0.
		return getIntent().getExtras().getInt(KEY_PAGE);
	}

	@Override
	protected int getClassType() {
		// ページタイプに対応するタスクイベントのクラスタイプを返す
		int classType=0;
		// Example: PAGE_INVITE (5) maps to 258, PAGE_PAYMENT (6) to 259 and PAGE_POINT (7) to 263;
		// any other value leaves 0.
		switch(getPage()) {
			case PAGE_PROFILE:
				classType = 257;
				break;
			case PAGE_INVITE:
				classType = 258;
				break;
			case PAGE_PAYMENT:
				classType = 259;
				break;
			case PAGE_SETTING:
				classType = 260;
				break;
			case PAGE_SUPPORT:
				classType = 261;
				break;
			case PAGE_INQUIRY:
				classType = 262;
				break;
			case PAGE_POINT:
				classType = 263;
				break;
		}
		return classType;
	}

	@Override
	protected void startBrowser() {
		super.startBrowser();
		// Set after the base call, so auth callbacks that arrive later no longer restart the
		// browser.
		resume = true;
	}

	@Override
	protected WebViewClient newWebViewClient() {
		return new DmmWebViewClient2();
	}

	@Override
	public void isAutoLogin(String userToken) {
		this.auth = true;
		// Only release mode goes through the base auto-login; other modes report success at once
		// with the stored unique and secure IDs, which on the first call starts the browser
		// synchronously.
		if ("release".equals(DmmSdk.getSettings().getDevelopmentMode())) {
			super.isAutoLogin(null);
		} else {
			this.onDmmAutoAuthSuccess(DmmSdkCore.getSettings().getUniqueId(), DmmSdkCore.getSettings().getSecureId());
		}

	}

	@Override
	protected void onResume() {
		// The first resume after a login only clears auth; a resume that follows an external link
		// clears startPortal and repeats auto-login to refresh the cookies.
		if (resume) {
			if (auth) {
				auth = false;
			} else if (startPortal) {
				startPortal = false;
				isAutoLogin(null);
			}
		} else {
			resume = false;
		}
		super.onResume();
	}

	private void setCookieAuthInfo() {
		// Outside the sandbox modes both IDs must be non-empty; the cookies are then reset and
		// secid plus dmm_app_uid are written, with secid also set as a secure cookie. Sandbox
		// modes need only the secure ID, stored as DVAL. Missing IDs leave existing cookies
		// untouched.
		if (!"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())
				&& !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
			String secureId = DmmSdkCore.getSettings().getSecureId();
			String uniqueId = DmmSdkCore.getSettings().getUniqueId();
			if (secureId != null && !"".equals(secureId) && uniqueId != null && !"".equals(uniqueId)) {
				CookieUtil.resetCookie(this);
				CookieUtil.setCookie(this, "secid", secureId);
				CookieUtil.setCookie(this, "dmm_app_uid", uniqueId);
				// secure付きcookie用
				CookieUtil.setCookieSecure(this,"secid", secureId);
			}
		} else {
			String secureId = DmmSdkCore.getSettings().getSecureId();
			if (secureId != null && !"".equals(secureId)) {
				CookieUtil.resetCookie(this);
				CookieUtil.setCookie(this, "DVAL", secureId);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// In Unity builds a back press is reported as a cancellation, with event 259 and no result
		// map, before the base back handling runs.
		if (Util.isUnitySdk()) {
			dispatchTaskEvent(259, null);
			setResult(Activity.RESULT_CANCELED);
		}
		super.onBackPressed();
	}

}
