package com.lorririo.dotavideostation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorririo.api.AccessToken;
import com.lorririo.application.App;

/**
 * Watches the login page's redirects for an access token and closes the login screen once one is
 * seen.
 */
class LoginWebViewClient extends WebViewClient {

    LoginWebViewClient(ActivityLogin activityLogin) {
        super();
        owner = activityLogin;
    }


    final ActivityLogin owner;

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        // The token string passed on starts at "access_token=" and runs to the end of the URL,
        // including any parameters after it.
        if (s.contains("access_token=")) {
            int i = s.indexOf("access_token=");
            AccessToken accesstoken = new AccessToken(s.substring(i));
            App.getInstance().setAccessToken(accesstoken);
            owner.finish();
        }
        // The super call still runs after finish(), so the page load proceeds normally.
        super.onPageStarted(webview, s, bitmap);
    }

    /**
     * Only load errors for the openapi.youku.com host trigger a reload; other failures are
     * ignored.
     */
    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {
        if (s1 != null) {
            if (s1.startsWith("https://openapi.youku.com"))
                owner.handler.post(new YoukuReloadRunnable(this));
        }
    }
}
