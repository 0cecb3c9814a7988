package com.a.b;

import com.lorririo.ad.AdUtils;
import com.lorririo.ad.DGConnect;

import java.io.File;

/** Caches an ad's picture at its place in the SDK's image cache, when it is not there. */
final class ImageDownloader implements Runnable {
	private final String url;
	private final String imageLocation;

	ImageDownloader(String url, String imageLocation) {
		this.url = url;
		this.imageLocation = imageLocation;
	}

	@Override
	public final void run() {
		// Only the file's presence is checked, so any file at that place counts as cached.
		if (!new File(imageLocation).exists())
			AdUtils.cacheImageQm(DGConnect.ctx, url);
	}
}
