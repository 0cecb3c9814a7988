/*
 * Keeps all navigation inside the activity's web view with its extra headers, and replaces a
 * failed load with a bundled error page whose load then wipes the back history.
 */
package com.lorririo.dotavideostation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FightingWebViewClient extends WebViewClient {
	final ActivityFighting fighting;

	FightingWebViewClient(ActivityFighting fighting) {
		this.fighting = fighting;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// clearHistoryUrl is set only by onReceivedError; once that page finishes, history is
		// cleared and the field reset so later pages keep their history.
		if (fighting.clearHistoryUrl != null && fighting.clearHistoryUrl.equals(url)) {
			fighting.webView.clearHistory();
			fighting.clearHistoryUrl = null;
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		fighting.clearHistoryUrl = "file:///android_asset/template/error.html";
		fighting.webView.loadUrl("file:///android_asset/template/error.html");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true marks the load as handled here, so every link goes through loadUrl with
		// the headers.
		fighting.webView.loadUrl(url, fighting.getHeaders());
		return true;
	}
	
}
