/*
 * Reports an activation for one ad to the stats service on whichever thread runs it. Only when a
 * response comes back does it record the current time in the "dggridactan" QuPrefs store, under a
 * key built from actKey.
 */
package com.lorririo.ad;

import com.common.log.Logger;

final class ActivationReporter implements Runnable {
    final InstallPoller owner;
    private final int adId;
    private final String trackId;
    private final String actKey;

    ActivationReporter(InstallPoller owner, int adId, String trackId, String actKey) {
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
        this.actKey = actKey;
    }

    public void run() {
        // The query is the owner's base parameters followed by ad_id, track_id and from=wallboard;
        // String.valueOf turns a null baseParams into the text "null" instead of throwing.
        StringBuilder sb = new StringBuilder(String.valueOf(owner.baseParams));
        sb.append("&ad_id=").append(adId);
        sb.append("&track_id=").append(trackId);
        sb.append("&from=wallboard&");
        String response = HttpUtil.request("http://stats.example/api/sdk/cloud/stat/actived?", sb.toString());
        Logger.log("duijie", "激活 response:" + response);
        QuPrefs adsActs;
        // HttpUtil.request returns null only when no status message was obtained, so a failed
        // connection writes no timestamp, while a failed body read still does.
        if (response != null) {
            adsActs = new QuPrefs(owner.context, "dggridactan");
            adsActs.putLong("acts" + actKey + "acttime", Long.valueOf(System.currentTimeMillis()));
        }
    }
}
