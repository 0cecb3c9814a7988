package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorririo.common.ToastUtil;
import com.lorririo.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * The fighting web page, each page loaded with the app's headers.
 */
public class ActivityFighting extends BaseActivity {

	ProgressBar progressBar;
	WebView webView;
	/** The page whose load clears the back history (the error page). */
	String clearHistoryUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fighting);
		progressBar = (ProgressBar) findViewById(R.id.fighting_progress);
		webView = (WebView) findViewById(R.id.fighting_web);
		webView.setWebViewClient(new FightingWebViewClient(this));
		webView.setWebChromeClient(new FightingChromeClient(this));
		webView.loadUrl(ApiUrls.fightingUrl(), getHeaders());
	}

	/** The install's user id, as on the wallet server. */
	Map<String, String> getHeaders() {
		// A new map on each call, so changing it does not touch later loads.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("uid", ToastUtil.getUserId());
		return headers;
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page's own history first, and closes the screen only when none is
		// left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
