package com.lorririo.ad;

import com.common.log.Logger;

final class ActivationReporter implements Runnable {
    final InstallCheckTask2 owner;
    private final int adId;
    private final String trackId;
    private final String actKey;

    ActivationReporter(InstallCheckTask2 owner, int adId, String trackId, String actKey) {
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
        this.actKey = actKey;
    }

    public void run() {
        StringBuilder sb = new StringBuilder(String.valueOf(owner.sessionId));
        sb.append("&ad_id=").append(adId);
        sb.append("&track_id=").append(trackId);
        sb.append("&from=wallboard&");
        String response = HttpUtil.request("http://stats.example/api/sdk/cloud/stat/actived?", sb.toString());
        Logger.log("duijie", "激活 response:" + response);
        PrefsStore adsActs;
        if (response != null) {
            adsActs = new PrefsStore(owner.context, "dggridactan");
            adsActs.putLong("acts" + actKey + "acttime", Long.valueOf(System.currentTimeMillis()));
        }
    }
}
