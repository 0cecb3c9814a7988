package com.lorririo.ad;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient
        extends WebChromeClient {
    final DGActivity activity;
    private final Activity hostActivity;

    ProgressChromeClient(DGActivity paramDGActivity, Activity paramActivity) {
        this.activity = paramDGActivity;
        this.hostActivity = paramActivity;
    }

    public final void onProgressChanged(WebView paramWebView, int paramInt) {
        this.hostActivity.setProgress(paramInt * 1000);
        this.activity.progressBarInverse.setVisibility(0);
        if (Build.VERSION.SDK_INT > 10) {
            this.activity.progressBarInverse.setAlpha(100 - paramInt);
        }
        this.activity.pbtext.setText(paramInt + "%");
        this.activity.pbtext.setVisibility(0);
        if (paramInt == 100) {
            this.activity.pbtext.setTextColor(-16711936);
            this.activity.progressBarInverse.setVisibility(4);
            this.activity.pbtext.setVisibility(4);
        } else if (paramInt > 50) {
            this.activity.pbtext.setTextColor(-16711936);
        } else if (paramInt > 20) {
            this.activity.pbtext.setTextColor(-7829368);
        } else {
            this.activity.pbtext.setTextColor(-65536);
        }
    }
}
