package com.lorririo.ad;

import com.ad.download.WallboardUtils;

final class ApplyNoticeRunnable
        implements Runnable {
    final FetchNoticeTask fetchTask;
    private final String body;

    ApplyNoticeRunnable(FetchNoticeTask paramFetchNoticeTask, String paramString) {
        this.fetchTask = paramFetchNoticeTask;
        this.body = paramString;
    }

    public final void run() {
        DGActivity.ab.setVisibility(0);
        DGActivity.ab.loadDataWithBaseURL("", this.body, "text/html", "utf-8", null);
        DGActivity.tishilayout.setVisibility(4);
        String url = DGActivity.url;
        WallboardUtils.fetchWallboard();
    }
}
