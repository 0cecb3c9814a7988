/*
 * Reports on a background thread that an app installed from an intercut ad has been opened. It
 * stores the report time only when the request returns a response, under the same "acts" + package
 * + "acttime" key that ActivationPollTask2 reads to space reports at least ten seconds apart.
 */
package com.lorririo.ad;

final class ActivatedReportTask implements Runnable {
    private final int adId;
    final InstallPollTask owner;
    private final String packageName;
    private final String trackId;

    /*package*/ ActivatedReportTask(InstallPollTask owner, int adId, String trackId, String packageName) {
        super();
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
        this.packageName = packageName;
    }


    @Override
    public final void run() {
        // The query starts with the owning poll task's base parameters and ends with
        // "&from=intercut&", so the trailing "&" comes after the last pair.
        String params = new StringBuilder().append(this.owner.baseParams).append("&ad_id=").append(this.adId).append("&track_id=").append(this.trackId).append("&from=intercut&").toString();
        if((HttpUtil.request("http://intercut.adhost.example/api/sdk/intercut/stat/actived?", params)) != null) {
            new QuPrefs(this.owner.context, "dgbanneractan").putLong("acts" + this.packageName + "acttime", Long.valueOf(System.currentTimeMillis()));
        }
    }
}
