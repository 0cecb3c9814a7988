package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorririo.config.ApiUrls;

/**
 * The community page of the app's service in a WebView; its links open in the same view.
 */
public class ActivityTieba extends BaseActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// With a WebViewClient set, links load in this WebView rather than leaving the app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// Called from onCreate, so overrides such as ActivitySug's can read the intent.
		webView.loadUrl(pageUrl());
	}

	protected String pageUrl() {
		return ApiUrls.getCommunityUrl();
	}
}
