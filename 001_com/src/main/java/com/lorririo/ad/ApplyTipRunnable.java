package com.lorririo.ad;

import com.ad.download.WallboardUtils;

final class ApplyTipRunnable
        implements Runnable {
    final FetchTipTask fetchTask;
    private final String body;

    ApplyTipRunnable(FetchTipTask paramFetchTipTask, String paramString) {
        this.fetchTask = paramFetchTipTask;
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
