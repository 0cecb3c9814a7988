package com.lorririo.ad;

import com.ad.download.WallboardUtils;

final class ApplyBannerRunnable
        implements Runnable {
    final FetchBannerTask fetchTask;
    private final String body;

    ApplyBannerRunnable(FetchBannerTask paramFetchBannerTask, String paramString) {
        this.fetchTask = paramFetchBannerTask;
        this.body = paramString;
    }

    public final void run() {
        DGActivity.ab.setVisibility(0);
        DGActivity.ab.loadDataWithBaseURL("", this.body, "text/html", "utf-8", null);
        this.fetchTask.activity.pageState = 1;
        String url = DGActivity.url;
        WallboardUtils.fetchWallboard();
    }
}
