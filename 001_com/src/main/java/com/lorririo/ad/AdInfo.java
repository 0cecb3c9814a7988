package com.lorririo.ad;

/**
 * One ad of the banner list (ad/gets), as AdFetchTask fills it.
 */
public final class AdInfo {
	public String adId, targetUrl, appName, packageName, trackId, pictureUrl;
	/**
	 * clickEvent 1 opens targetUrl in DGActivity; any other value downloads the apk.
	 */
	public int adIdNumber, clickEvent;
}
