/*
 * Reports a banner impression together with the banner view's on-screen position and visibility.
 * The id of the last ad reported with a "success" state is kept under "dgbpreid" and sent as
 * last_ad_id when present. DGConnect's prvsadid and prvsadnum are updated after every request
 * whatever its outcome, but the stored id changes only on a "success" state.
 */
package com.lorririo.ad;

import org.json.JSONException;
import org.json.JSONObject;

final class ImpressionReporter implements Runnable {
    private final int adNum;
    private final String adId;
    final QD owner;
    private final String trackId;

    /*package*/ ImpressionReporter(QD owner, String adId, String trackId, int adNum) {
        super();
        this.owner = owner;
        this.adId = adId;
        this.trackId = trackId;
        this.adNum = adNum;
    }
    @Override
    public final void run() {
        // getLocationOnScreen fills x and then y; x = 0 and y = 1180 give "posi=0x1180".
        int[] xy = new int[]{0, 0};
        this.owner.view.getLocationOnScreen(xy);
        int x = xy[0];
        int y = xy[1];
        // The raw View constant is sent: 0 for visible, 4 for invisible, 8 for gone.
        int visibility = this.owner.view.getVisibility();
        String lastAdId = new QuPrefs(this.owner.context, "dgbpre").getString("dgbpreid");
        // The two branches differ only in whether last_ad_id is added to the query.
        if (lastAdId == null) {
            String params = this.owner.urlParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&posi=" + x + "x" + y + "&vis=" + visibility + "&&from=banner&";
            String response = HttpUtil.request("http://banner.adhost.example/api/sdk/stat/displayed?", params);
            // This is set before the response check, so it happens even when the request fails; a
            // non-numeric adId makes Integer.valueOf throw.
            DGConnect.getDgConnectInstance().prvsadid = Integer.valueOf(this.adId);
            DGConnect.getDgConnectInstance().prvsadnum = this.adNum;
            if (response == null || response.length() == 0) {
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                String state = json.getString("state");
                if ("success".equalsIgnoreCase(state)) {
                    // The stored id becomes last_ad_id in the next impression report.
                    new QuPrefs(this.owner.context, "dgbpre").putString("dgbpreid", this.adId);

                }
            } catch (JSONException e) {

            }
        } else {
            String params = this.owner.urlParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&posi=" + x + "x" + y + "&vis=" + visibility + "&last_ad_id=" + lastAdId + "&&from=banner&";
            String response = HttpUtil.request("http://banner.adhost.example/api/sdk/stat/displayed?", params);
            DGConnect.getDgConnectInstance().prvsadid = Integer.valueOf(this.adId);
            DGConnect.getDgConnectInstance().prvsadnum = this.adNum;
            if (response == null || response.length() == 0) {
                return;
            }
            try {
                JSONObject json = new JSONObject(response);
                String state = json.getString("state");
                if ("success".equalsIgnoreCase(state)) {
                    new QuPrefs(this.owner.context, "dgbpre").putString("dgbpreid", this.adId);
                }
            } catch (JSONException e) {
            }
        }
    }
}
