package com.lorririo.ad;

import java.util.TimerTask;

/**
 * A timer task that caches one promo picture; ExitAdDialog runs it after 2 s for the promo two
 * ahead.
 */
final class SecondPreloadTask extends TimerTask {
	final ExitAdDialog popup;
	private final String imageUrl;

	SecondPreloadTask(ExitAdDialog dialog, String url) {
		this.popup = dialog;
		this.imageUrl = url;
	}

	@Override
	public final void run() {
		AdUtils.cacheImageQm(this.popup.context, this.imageUrl);
	}
}
