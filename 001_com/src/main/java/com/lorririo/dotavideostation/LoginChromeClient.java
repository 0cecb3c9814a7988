package com.lorririo.dotavideostation;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Mirrors web page load progress on the login screen's progress bar.
 */
class LoginChromeClient extends WebChromeClient {

    LoginChromeClient(ActivityLogin activityLogin) {
        super();
        owner = activityLogin;
    }


    final ActivityLogin owner;

    @Override
    public void onProgressChanged(WebView webview, int i) {
        owner.progressBar.setProgress(i);
        // 8 is View.GONE and 0 is View.VISIBLE; the bar hides from 99 percent on.
        if (i >= 99)
            owner.progressBar.setVisibility(8);
        else
            owner.progressBar.setVisibility(0);
    }
}
