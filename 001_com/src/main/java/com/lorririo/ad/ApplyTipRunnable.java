/*
 * After FetchTipTask posts it to the UI thread, it shows DGActivity.ab, loads the body as HTML,
 * hides tishilayout and calls WallboardUtils.fetchWallboard, without changing any page state.
 */
package com.lorririo.ad;

import android.view.View;

import com.ad.download.WallboardUtils;

final class ApplyTipRunnable
        implements Runnable {
    final FetchTipTask fetchTask;
    private final String body;

    ApplyTipRunnable(FetchTipTask fetchTask, String body) {
        this.fetchTask = fetchTask;
        this.body = body;
    }

    public final void run() {
        DGActivity.ab.setVisibility(View.VISIBLE);
        DGActivity.ab.loadDataWithBaseURL("", this.body, "text/html", "utf-8", null);
        DGActivity.tishilayout.setVisibility(View.INVISIBLE);
        WallboardUtils.fetchWallboard();
    }
}
