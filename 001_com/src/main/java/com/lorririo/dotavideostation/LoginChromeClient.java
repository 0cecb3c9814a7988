/*
 * Mirrors the login page's load progress onto the owning activity's progress bar, showing or
 * hiding it around a threshold.
 */
package com.lorririo.dotavideostation;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoginChromeClient extends WebChromeClient {

    LoginChromeClient(ActivityLogin activityLogin) {
        super();
        owner = activityLogin;
    }


    final ActivityLogin owner;

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // For example, progress 98 keeps the bar visible and 99 or 100 hides it; any later drop
        // below 99 shows it again.
        owner.progressBar.setProgress(progress);
        // The bar hides from 99 percent on.
        if (progress >= 99)
            owner.progressBar.setVisibility(View.GONE);
        else
            owner.progressBar.setVisibility(View.VISIBLE);
    }
}
