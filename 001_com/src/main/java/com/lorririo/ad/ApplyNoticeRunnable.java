/*
 * UI-thread step posted by FetchNoticeTask: it shows DGActivity.ab, loads the fetched HTML into
 * it, hides tishilayout and calls WallboardUtils.fetchWallboard. Unlike the banner and page
 * variants, it leaves the activity's page state untouched.
 */
package com.lorririo.ad;

import android.view.View;

import com.ad.download.WallboardUtils;

final class ApplyNoticeRunnable
        implements Runnable {
    final FetchNoticeTask fetchTask;
    private final String body;

    ApplyNoticeRunnable(FetchNoticeTask fetchTask, String body) {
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
