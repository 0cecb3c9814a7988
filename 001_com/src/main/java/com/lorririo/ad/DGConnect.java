package com.lorririo.ad;

import android.content.Context;
import android.view.View;

import com.ad.download.AdActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * The SDK's state: the host's context and app key, the cached wall page, the cookie store, and the wall's
 * download entry, the banner's ad list and the exit ad.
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

	/** The exit ad has its ad and image: it may be shown. */
	public static boolean popReady;
	/** The user closed the banner. */
	public static boolean closebutton;
	/** The exit ad last ready to show. */
	static ExitAdDialog exitDialog;

	private static DGConnect instance;
	/**
	 * Copy-on-write, so readers on other threads can iterate the list while it changes.
	 */
	private final List<AdInfo> mbanAppInfo = new CopyOnWriteArrayList<AdInfo>();
	/** The ad ids in the order the banner shows them. */
	JSONArray mbanList = new JSONArray();
	/** The banner's ad shown last, and its index. */
	int prvsadid, prvsadnum;
	QD banner;

	public static synchronized DGConnect getDgConnectInstance() {
		// Synchronized so that two first callers end up with the same instance.
		if (instance == null)
			instance = new DGConnect();
		return instance;
	}

	public static String getUs() {
		return us;
	}

	public static String getcookie(String store, String key) {
		// Each call opens the store anew; nothing is cached here.
		return new QuPrefs(ctx, store).getString(key);
	}

	public static void savecookie(String store, String key, String value) {
		new QuPrefs(ctx, store).putString(key, value);
	}

	/** Dismisses the exit ad. */
	public static void canceldialog() {
		// Does nothing when no exit ad was ever ready.
		if (exitDialog != null)
			exitDialog.dismiss();
	}

	/** The banner's ads, from ad/gets. */
	public List<AdInfo> getMbanAppInfo() {
		return mbanAppInfo;
	}

	void setMbanList(JSONArray adQueue) {
		mbanList = adQueue;
	}

	/** Starts the banner's controller: it fetches the ads and shows them through the listener. */
	public void getDisplayAd(AdResponseListener listener) {
		// The old controller is stopped, so only the newest request shows ads.
		if (banner != null)
			banner.stopAdRefresh();
		// A listener that is a view supplies its own context for the banner; other listeners use
		// the host's context.
		banner = new QD(listener instanceof View ? ((View) listener).getContext() : ctx, listener);
		// The fetch runs on its own thread, and results reach the listener through the controller.
		new Thread(new AdFetchTask(banner)).start();
	}

	/** The wall page's download: the ad JSON goes to the download handler. */
	public void downjfAd(String adJson) {
		AdActionHandler.handleAdJson(adJson);
	}
}
