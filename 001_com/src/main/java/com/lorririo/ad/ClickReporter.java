/*
 * Sends the intercut "clicked" statistic using the static ExitAdDialog.urlParams and the given ad
 * and track ids. It runs on a thread started by IntercutClickListener and ignores the response.
 */
package com.lorririo.ad;

final class ClickReporter implements Runnable {
    private final String adId;
    final IntercutClickListener owner;
    private final String trackId;

    /*package*/ ClickReporter(IntercutClickListener owner, String adId, String trackId) {
        super();
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
    }


    @Override
    public final void run() {
        HttpUtil.request("http://intercut.adhost.example/api/sdk/intercut/stat/clicked?", ExitAdDialog.urlParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=intercut&");
    }
}
