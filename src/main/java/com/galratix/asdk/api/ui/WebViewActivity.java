package com.galratix.asdk.api.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galratix.asdk.R;

/**
 * Base class of the screens that show a page in a WebView under the common title bar.
 */
public abstract class WebViewActivity extends DmmBaseActivity {

	/**
	 * Shows the title bar's progress indicator while a page loads.
	 */
	protected class DmmWebViewClient extends WebViewClient {

		protected DmmWebViewClient() {
			super();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// WebViewClient callbacks run on the UI thread, so the progress bar can be changed
			// here.
			getProgressBar().setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			getProgressBar().setVisibility(View.GONE);
		}
	}

	private WebView webView;

	/**
	 * @return the URL that {@link #startBrowser()} loads
	 */
	protected abstract String getUrl();

	@Override
	protected void onCreateInternal(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_view);
		webView = findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// newWebViewClient is called from inside onCreateInternal, so an override cannot rely on
		// fields its subclass sets later.
		webView.setWebViewClient(newWebViewClient());
	}

	/**
	 * @return the client given to the WebView; subclasses return their own
	 */
	protected WebViewClient newWebViewClient() {
		return new DmmWebViewClient();
	}

	/**
	 * Loads {@link #getUrl()} into the WebView.
	 */
	protected void startBrowser() {
		// webView is set only in onCreateInternal; calling this earlier throws a
		// NullPointerException.
		webView.loadUrl(getUrl());
	}

	protected WebView getWebView() {
		return webView;
	}
}
