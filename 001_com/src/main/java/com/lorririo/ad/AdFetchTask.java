/*
 * Fetches the banner ad list on a background thread, replaces the shared DGConnect ad info list
 * with the parsed entries, stores the ad queue, and then asks the owner to show the next ad.
 * Bota.testMode selects the mode parameter of the request. Any non-empty response leads to a
 * display attempt even if parsing failed, so the display works from whatever list state the parse
 * left. A null or empty response goes to the listener's failure callback instead.
 */
package com.lorririo.ad;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdFetchTask implements Runnable {
    final QD owner;

    /*package*/ AdFetchTask(QD owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void run() {
        String appName;
        String response;
        // The two branches differ only in "mode=test" versus "mode=deploy".
        if(Bota.testMode) {
            String params = new StringBuilder(String.valueOf(this.owner.urlParams)).append("&mode=test&from=banner&").toString();
            response = HttpUtil.request("http://banner.adhost.example/api/sdk/ad/gets?", params);
        }
        else {
            String params = new StringBuilder(String.valueOf(this.owner.urlParams)).append("&mode=deploy&from=banner&").toString();
            response = HttpUtil.request("http://banner.adhost.example/api/sdk/ad/gets?", params);
        }

        if(response != null && response.length() != 0) {
            try {
                JSONObject root = new JSONObject(response);
                String state = root.getString("state");
                if("success".equalsIgnoreCase(state)) {
                    // "data" and "addata" arrive as JSON documents stored as strings, so each one
                    // is parsed again from getString.
                    JSONObject data = new JSONObject(root.getString("data"));
                    JSONObject adData = new JSONObject(data.getString("addata"));
                    // The list is cleared before the loop so entries from the previous fetch do
                    // not remain; a failure partway through leaves only the ads parsed before it.
                    DGConnect.getDgConnectInstance().getMbanAppInfo().clear();
                    // Each key of addata is used only to look up one ad object; the key itself is
                    // not stored.
                    Iterator keys = adData.keys();
                    while(keys.hasNext()) {
                        String key = (String)keys.next();
                        JSONObject ad = new JSONObject(adData.getString(key));
                        String packageName = (String)ad.get("package_name");
                        String adId = "" + ad.get("ad_id");
                        appName = (String)ad.get("app_name");
                        String pictureUrl = (String)ad.get("picture_url");
                        String clickEvent = "" + ad.get("click_event");
                        String targetUrl = (String)ad.get("target_url");
                        String trackId = (String)ad.get("track_id");
                        AdInfo info = new AdInfo();
                        info.adId = adId;
                        info.targetUrl = targetUrl;
                        info.appName = appName;
                        info.packageName = packageName;
                        // The ids are read through "" + so numeric and string JSON values both
                        // work, but a non-numeric value makes Integer.valueOf throw
                        // NumberFormatException, which is not a JSONException and leaves run.
                        info.adIdNumber = Integer.valueOf(adId);
                        info.trackId = trackId;
                        info.pictureUrl = pictureUrl;
                        info.clickEvent = Integer.valueOf(clickEvent);
                        DGConnect.getDgConnectInstance().getMbanAppInfo().add(info);
                    }

                    JSONArray adQueue = new JSONArray(data.getString("adqueue"));
                    DGConnect.getDgConnectInstance().setMbanList(adQueue);
                }
            }
            catch(JSONException e) {
            }

            // The same index goes to both arguments of displayAd.
            int index = this.owner.nextAdIndex();
            this.owner.displayAd(index, index);

        }
        else {
            this.owner.listener.getDisplayAdResponseFailed("Network error.");
        }
    }
}
