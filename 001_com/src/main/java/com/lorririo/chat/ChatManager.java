package com.lorririo.chat;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorririo.common.BaseTask;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The chat overlay of a live room: while resumed it shows the layer and fetches the room's new messages
 * every few seconds into it; paused, the layer is hidden and nothing is fetched.
 */
public class ChatManager {

	private final TextView chatLayer;
	private final String room;
	private final long interval;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final StringBuilder lines = new StringBuilder();
	private int lastId = 0;
	private boolean running = false;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			new FetchTask().start();
		}
	};

	/** chatLayer is the TextView the messages show in; the room is fetched every intervalSeconds. */
	public ChatManager(View chatLayer, String room, int intervalSeconds) {
		this.chatLayer = (TextView) chatLayer;
		this.room = room;
		// Seconds below 1 count as 1, so 0 polls every 1000 ms. The 1000L keeps the product a
		// long.
		this.interval = Math.max(1, intervalSeconds) * 1000L;
	}

	public void resume() {
		chatLayer.setVisibility(View.VISIBLE);
		// A second resume while running posts no second poll, so only one fetch loop runs.
		if (!running) {
			running = true;
			handler.post(poll);
		}
	}

	public void pause() {
		running = false;
		// This cannot stop a FetchTask already under way. Its onPostExecute sees running false and
		// schedules nothing.
		handler.removeCallbacks(poll);
		chatLayer.setVisibility(View.INVISIBLE);
	}

	public void release() {
		pause();
	}

	public void sendMessage(String text) {
		new SendTask().start(text);
	}

	private static String encode(String text) {
		try {
			// A null text is sent as empty. UTF-8 is always supported, so the empty fallback is
			// not reached.
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Fetches the messages after the last one shown, adds them to the layer and schedules the next fetch. */
	private class FetchTask extends BaseTask {
		@Override
		protected Object doInBackground(Object... params) {
			return HttpClient2.get(String.format(ApiUrls.getChatMessagesUrl(), encode(room), lastId));
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				try {
					JSONArray messages = new JSONObject((String) result).getJSONArray("messages");
					for (int i = 0; i < messages.length(); i++) {
						JSONObject message = messages.getJSONObject(i);
						// Only ids above lastId are added, so a message returned twice shows once.
						// lastId becomes the highest id seen, and the next fetch asks after it.
						if (message.getInt("id") > lastId) {
							lastId = message.getInt("id");
							lines.append(message.getString("user")).append(": ").append(message.getString("text")).append('\n');
						}
					}
					// lines keeps every message shown since this ChatManager was made.
					chatLayer.setText(lines);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Removing first leaves one pending poll even if a SendTask posted one meanwhile. A
			// failed or unparsable fetch still schedules the next one.
			handler.removeCallbacks(poll);
			if (running) {
				handler.postDelayed(poll, interval);
			}
		}
	}

	/** Posts a message to the room, then fetches at once so it shows. */
	private class SendTask extends BaseTask {
		@Override
		protected Object doInBackground(Object... params) {
			return HttpClient2.post(ApiUrls.getChatSendUrl(), "room=" + encode(room) + "&text=" + encode((String) params[0]));
		}

		@Override
		protected void onPostExecute(Object result) {
			// After pause, a send starts no fetch.
			if (running) {
				handler.removeCallbacks(poll);
				handler.post(poll);
			}
		}
	}
}
