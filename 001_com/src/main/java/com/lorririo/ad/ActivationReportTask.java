/*
 * Sends one activation request for an ad and its track id. Only when HttpUtil returns a non-null
 * response does it store the current time under the package's key, which ActivationCheckTask reads
 * to hold off repeat reports for 10 seconds.
 */
package com.lorririo.ad;

final class ActivationReportTask
        implements Runnable {
    final AdPingTask adTask;
    private final String trackId;
    private final int adId;
    private final String packageName;

    ActivationReportTask(AdPingTask adTask, int adId, String trackId, String packageName) {
        this.adTask = adTask;
        this.adId = adId;
        this.trackId = trackId;
        this.packageName = packageName;
    }

    public final void run() {
        // A null response leaves the stored time unchanged, so a later check may report again.
        if (HttpUtil.request("http://stats.example/api/sdk/stat/actived?", this.adTask.baseParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=banner&") != null) {
            new QuPrefs(this.adTask.context, "dgbanneractan").putLong("acts" + this.packageName + "acttime", Long.valueOf(System.currentTimeMillis()));
        }
    }
}
