package com.lorririo.common;

import android.os.Handler;
import android.os.Looper;

import com.lorririo.api.StreamFormat;
import com.lorririo.config.ApiUrls;

import java.util.Locale;

/**
 * Resolves one playable URL for a video in a format: the HLS play list of the whole video, handed to
 * the callback on the UI thread once the play list is found to hold parts. Nothing is handed on when
 * it fails or after cancel().
 */
public class PlayUrlParser {

	private final PlayUrlCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Counts the requests; a cancel or a newer request makes an older answer stale. */
	private volatile int request;

	public PlayUrlParser(PlayUrlCallback callback) {
		this.callback = callback;
	}

	public void parse(String videoId, StreamFormat format) {
		// Each parse takes a new number. Only an answer carrying the latest number is handed on.
		final int current = ++request;
		// Locale.US keeps the lowercase name the same whatever the device locale is.
		final String url = String.format(ApiUrls.m3u8Url(), format.name().toLowerCase(Locale.US), videoId);
		new Thread() {
			@Override
			public void run() {
				String playlist = HttpClient2.get(url);
				// The reply must start with #EXTM3U and hold at least one #EXTINF entry. A list
				// with no parts counts as a failure.
				if (playlist == null || !playlist.startsWith("#EXTM3U") || !playlist.contains("#EXTINF")) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This is checked on the UI thread, so a cancel or a newer parse made
						// before it runs wins.
						if (current == request) {
							callback.onPlayUrlResolved(url);
						}
					}
				});
			}
		}.start();
	}

	public void cancel() {
		request++;
	}
}
