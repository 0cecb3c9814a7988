/*
 * Sends the banner "clicked" statistic, built from the banner owner's urlParams plus the ad and
 * track ids; the response is ignored.
 */
package com.lorririo.ad;

final class BannerClickReporter implements Runnable {
    private final String adId;
    final BannerClickListener owner;
    private final String trackId;

    /*package*/ BannerClickReporter(BannerClickListener owner, String adId, String trackId) {
        super();
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
    }


    @Override
    public final void run() {
        HttpUtil.request("http://banner.adhost.example/api/sdk/stat/clicked?", this.owner.owner.urlParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=banner&");
    }
}
