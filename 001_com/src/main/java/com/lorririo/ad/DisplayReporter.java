/*
 * Sends the intercut "displayed" statistic for one ad on a background thread, using the static
 * ExitAdDialog.urlParams. A null or empty response is skipped, and malformed JSON is caught and
 * ignored.
 */
package com.lorririo.ad;

import org.json.JSONException;
import org.json.JSONObject;

final class DisplayReporter implements Runnable {
    private final String adId;
    final ExitAdDialog owner;
    private final String trackId;

    /*package*/ DisplayReporter(ExitAdDialog owner, String adId, String trackId) {
        super();
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
    }


    @Override
    public final void run() {
        String params = ExitAdDialog.urlParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=intercut&";
        String response = HttpUtil.request("http://intercut.adhost.example/api/sdk/intercut/stat/displayed?", params);
        if(response != null && response.length() != 0) {
            try {
                JSONObject json = new JSONObject(response);
                json.getString("state").equalsIgnoreCase("success");
            }
            catch(JSONException e) {
            }
        }
    }
}
