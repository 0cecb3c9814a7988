/*
 * Fetches the wall board index with the base parameters plus flash=1. When state is success, it
 * takes the body string from the nested data JSON, sets DGConnect.us to it, and saves it with the
 * current time in the qmjfqsavetime preferences. A null reply or any other state changes nothing,
 * and JSON errors are only printed.
 */
package com.lorririo.ad;

import android.content.Context;

import com.ad.download.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

final class IndexFetchTask implements Runnable {

	final QmOs host;
	private final Context context;

	IndexFetchTask(QmOs appState, Context context) {
		this.host = appState;
		this.context = context;
	}

	@Override
	public final void run() {
		final String indexNew = HttpUtil
				.request("http://wall.adserver.example/api/sdk/wallboard/indexNew?",
						new StringBuilder(String.valueOf(Bota.getBaseParams()))
						.append("&flash=1").toString());
		if (indexNew != null) {
			try {
				final JSONObject indexObject = new JSONObject(indexNew);
				if (indexObject.getString("state").equalsIgnoreCase(
						"success")) {
					final String data = indexObject.getString("data");
					final String body = new JSONObject(data)
							.getString("body");
					DGConnect.us = body;
					final PrefsStore store = new PrefsStore(context,
							"qmjfqsavetime");
					store.setString("jftexts", body);
					store.setLong("jftextstime", Long.valueOf(System.currentTimeMillis()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
