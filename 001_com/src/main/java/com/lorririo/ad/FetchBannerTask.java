package com.lorririo.ad;

import android.os.Message;

import com.ad.download.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchBannerTask
        implements Runnable {
    final DGActivity activity;

    FetchBannerTask(DGActivity paramDGActivity) {
        this.activity = paramDGActivity;
    }

    public final void run() {
        Object localObject = HttpUtil.request(DGActivity.url + "&flash=1", "");
        if (localObject != null) {
            try {
                localObject = new JSONObject((String) localObject);
                if (((JSONObject) localObject).getString("state").equalsIgnoreCase("success")) {
                    String str1 = ((JSONObject) localObject).getString("data");
                    String str2 = new JSONObject(str1).getString("body");
                    DGConnect.us = str2;
                    localObject = new PrefsStore(this.activity, "qmjfqsavetime");
                    ((PrefsStore) localObject).setString("jftexts", str2);
                    ((PrefsStore) localObject).setLong("jftextstime", Long.valueOf(System.currentTimeMillis()));
                    DGActivity.ab.post(new ApplyBannerRunnable(this, str2));
                }
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
        } else {
            localObject = new Message();
            ((Message) localObject).what = 7;
            DGActivity.updatestate.sendMessage((Message) localObject);
        }
    }
}
