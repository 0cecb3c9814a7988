/*
 * Watches the login web view. When a page starts with an access token in its URL, the token is
 * stored app-wide and the login activity is closed. A load error on the API host posts a reload of
 * a fixed page.
 */
package com.lorririo.dotavideostation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorririo.api.AccessToken;
import com.lorririo.application.App;

class LoginWebViewClient extends WebViewClient {

    LoginWebViewClient(ActivityLogin activityLogin) {
        super();
        owner = activityLogin;
    }


    final ActivityLogin owner;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url.contains("access_token=")) {
            int start = url.indexOf("access_token=");
            // Everything from the parameter name on is passed, e.g.
            // ...#access_token=abc&expires_in=60 yields access_token=abc&expires_in=60.
            AccessToken token = new AccessToken(url.substring(start));
            App.getInstance().setAccessToken(token);
            owner.finish();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors from any other host, or with a null URL, are ignored.
        if (failingUrl != null) {
            if (failingUrl.startsWith("https://openapi.youku.com"))
                owner.handler.post(new YoukuReloadRunnable(this));
        }
    }
}
