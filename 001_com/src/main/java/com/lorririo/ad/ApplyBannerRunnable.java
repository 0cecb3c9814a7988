/*
 * Runs on the UI thread after FetchBannerTask posts it. It shows DGActivity.ab, loads the fetched
 * HTML into it, marks the page state as 1 and then calls WallboardUtils.fetchWallboard.
 */
package com.lorririo.ad;

import android.view.View;

import com.ad.download.WallboardUtils;

final class ApplyBannerRunnable
        implements Runnable {
    final FetchBannerTask fetchTask;
    private final String body;

    ApplyBannerRunnable(FetchBannerTask fetchTask, String body) {
        this.fetchTask = fetchTask;
        this.body = body;
    }

    public final void run() {
        DGActivity.ab.setVisibility(View.VISIBLE);
        DGActivity.ab.loadDataWithBaseURL("", this.body, "text/html", "utf-8", null);
        // State 1 is the value ReloadClickListener treats as "not state 2", so a later reload
        // click finishes the activity.
        this.fetchTask.activity.pageState = 1;
        WallboardUtils.fetchWallboard();
    }
}
