package com.ad.http;

import com.lorririo.ad.HttpUtil;

/**
 * One request off the caller's thread; the callback gets the answer (null when it failed).
 */
public final class GridStore {
	/**
	 * Must be set before request. A null callback throws on the worker thread.
	 */
	private ResponseCallback callback;

	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	public void request(final String url, final String params) {
		// Each request starts a new thread, and the callback runs on it, not on the caller's
		// thread.
		new Thread(new Runnable() {
			public void run() {
				callback.onResponse(HttpUtil.request(url, params));
			}
		}).start();
	}
}
