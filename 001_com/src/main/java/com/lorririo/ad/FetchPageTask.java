/*
 * Off-thread fetch of DGActivity.url plus "&flash=1". On a "success" state it reads the nested
 * data.body, keeps it in DGConnect.us and saves it under "jftexts" with its save time under
 * "jftextstime". It then posts ApplyPageRunnable, which sets the page state on the held activity.
 * A null HTTP response instead sends message 7 to DGActivity.updatestate.
 */
package com.lorririo.ad;

import android.os.Message;

import com.ad.download.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

final class FetchPageTask
        implements Runnable {
    final DGActivity activity;

    FetchPageTask(DGActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        String response = HttpUtil.request(DGActivity.url + "&flash=1", "");
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // Only an exact "success" state, compared ignoring case, continues. Other states
                // and JSON errors leave the screen as it was and send no failure message.
                if (json.getString("state").equalsIgnoreCase("success")) {
                    String data = json.getString("data");
                    String body = new JSONObject(data).getString("body");
                    DGConnect.us = body;
                    PrefsStore store = new PrefsStore(this.activity, "qmjfqsavetime");
                    store.setString("jftexts", body);
                    store.setLong("jftextstime", Long.valueOf(System.currentTimeMillis()));
                    DGActivity.ab.post(new ApplyPageRunnable(this, body));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Message message = new Message();
            message.what = 7;
            DGActivity.updatestate.sendMessage(message);
        }
    }
}
