package com.lorririo.ad;

import com.ad.download.WallboardUtils;

final class ApplyPageRunnable
        implements Runnable {
    final FetchPageTask fetchTask;
    private final String body;

    ApplyPageRunnable(FetchPageTask paramFetchPageTask, String paramString) {
        this.fetchTask = paramFetchPageTask;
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
