package com.lorririo.ad;

import android.content.Context;

import com.ad.download.AdActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's state: the host's context and app key, the cached wall page, the cookie store, and the wall's
 * download entry.
 */
public final class DGConnect {
	/** Set by the host at start. */
	public static Context ctx;
	/** The host's app key; the requests' parameters are encrypted with it. Set by the host at start. */
	public static String myappkey;
	/** The last wall page body fetched. */
	public static String us;
	/** When set, activations are reported at most every 30 seconds. */
	public static boolean dcflg;
	/** Activations the server counted ({anid, anlogcount}), told to the page at its next checkstate. */
	public static List<HashMap<String, String>> noticemaplist = new ArrayList<HashMap<String, String>>();

	private static DGConnect instance;

	public static synchronized DGConnect getDgConnectInstance() {
		if (instance == null)
			instance = new DGConnect();
		return instance;
	}

	public static String getUs() {
		return us;
	}

	public static String getcookie(String store, String key) {
		return new QuPrefs(ctx, store).getString(key);
	}

	public static void savecookie(String store, String key, String value) {
		new QuPrefs(ctx, store).putString(key, value);
	}

	/** The wall page's download: the ad JSON goes to the download handler. */
	public void downjfAd(String adJson) {
		AdActionHandler.handleAdJson(adJson);
	}
}
