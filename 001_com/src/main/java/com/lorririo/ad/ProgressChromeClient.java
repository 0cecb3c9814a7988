/*
 * Chrome client that mirrors page-load progress into the host activity's progress value and into
 * the activity's inverse progress bar and percentage label. The label's color changes with
 * progress, and both views are hidden once loading reaches 100.
 */
package com.lorririo.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient
        extends WebChromeClient {
    final DGActivity activity;
    private final Activity hostActivity;

    ProgressChromeClient(DGActivity activity, Activity hostActivity) {
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    public final void onProgressChanged(WebView view, int progress) {
        this.hostActivity.setProgress(progress * 1000);
        this.activity.progressBarInverse.setVisibility(View.VISIBLE);
        // setAlpha is available only from API 11, the first level above GINGERBREAD_MR1, so older
        // devices skip the fade.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.activity.progressBarInverse.setAlpha(100 - progress);
        }
        this.activity.pbtext.setText(progress + "%");
        this.activity.pbtext.setVisibility(View.VISIBLE);
        // Example: 10 shows red, 35 gray and 60 green. At 100 the text turns green, but both the
        // bar and the label are hidden.
        if (progress == 100) {
            this.activity.pbtext.setTextColor(Color.GREEN);
            this.activity.progressBarInverse.setVisibility(View.INVISIBLE);
            this.activity.pbtext.setVisibility(View.INVISIBLE);
        } else if (progress > 50) {
            this.activity.pbtext.setTextColor(Color.GREEN);
        } else if (progress > 20) {
            this.activity.pbtext.setTextColor(Color.GRAY);
        } else {
            this.activity.pbtext.setTextColor(Color.RED);
        }
    }
}
