package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorririo.config.ApiUrls;

/**
 * The sign-in page in a WebView; LoginWebViewClient takes the token from the page's redirect and
 * closes the screen.
 */
public class ActivityLogin extends BaseActivity {
	WebView webView;
	ProgressBar progressBar;
	/**
	 * Made while the activity is constructed on the main thread, so anything posted through it
	 * runs there.
	 */
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		progressBar = (ProgressBar) findViewById(R.id.login_progress);
		webView = (WebView) findViewById(R.id.login_web);
		webView.setWebViewClient(new LoginWebViewClient(this));
		webView.setWebChromeClient(new LoginChromeClient(this));
		webView.loadUrl(ApiUrls.getAuthorizeUrl());
	}
}
