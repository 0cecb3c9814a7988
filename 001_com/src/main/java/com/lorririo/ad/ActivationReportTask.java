package com.lorririo.ad;

final class ActivationReportTask
        implements Runnable {
    final AdPingTask adTask;
    private final String trackId;
    private final int adId;
    private final String slotName;

    ActivationReportTask(AdPingTask paramAdPingTask, int paramInt, String paramString1, String paramString2) {
        this.adTask = paramAdPingTask;
        this.adId = paramInt;
        this.trackId = paramString1;
        this.slotName = paramString2;
    }

    public final void run() {
        if (HttpUtil.request("http://stats.example/api/sdk/stat/actived?", this.adTask.userAgent + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=banner&") != null) {
            new QuPrefs(this.adTask.context, "dgbanneractan").putLong("acts" + this.slotName + "acttime", Long.valueOf(System.currentTimeMillis()));
        }
    }
}
