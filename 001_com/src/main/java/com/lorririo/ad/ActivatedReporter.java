/*
 * Sends the intercut "activated" statistic after a click launches an app that is already
 * installed. On any non-null response it stamps the activation time under the same preference key
 * that the install poller checks.
 */
package com.lorririo.ad;

final class ActivatedReporter implements Runnable {
    private final String adId;
    final IntercutClickListener owner;
    private final String packageName;
    private final String trackId;

    /*package*/ ActivatedReporter(IntercutClickListener owner, String adId, String trackId, String packageName) {
        super();
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
        this.packageName = packageName;
    }


    @Override
    public final void run() {
        // This matches ActivatedReportTask except for the base parameters, which come from the
        // static ExitAdDialog.urlParams and not from a poll task.
        String params = ExitAdDialog.urlParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=intercut&";
        if((HttpUtil.request("http://intercut.adhost.example/api/sdk/intercut/stat/actived?", params)) != null) {
            new QuPrefs(this.owner.owner.context, "dgbanneractan").putLong("acts" + this.packageName + "acttime", Long.valueOf(System.currentTimeMillis()));
        }
    }
}
