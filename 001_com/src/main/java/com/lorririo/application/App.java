package com.lorririo.application;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.lorririo.ad.DGConnect;
import com.lorririo.ad.QmOs;
import com.lorririo.api.AccessToken;
import com.lorririo.api.ResourceInfo;
import com.lorririo.api.SiteConfig;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.common.BaseTask;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;
import com.lorririo.dotavideostation.R;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * The application: settings, login and the site config that the screens share.
 */
public class App extends Application {

	/** 0 = DOTA, otherwise LOL. */
	private static final int GAME_TYPE = 0;
	/** 1 = hero data is fetched ahead of use. */
	private static final int PREFETCH_MODE = 1;
	private static final String CATEGORY_BEGIN = "category:";

	private static App instance;
	private static Settings settings;
	private static AccountManager accountManager;
	private static SiteConfig catalog = new SiteConfig(null);
	private static List<ResourceInfo> shows;

	private String categoryConfig;
	/** Run on the main thread once a fetched site config is applied: the video browser rebuilds its lists. */
	public static Runnable siteConfigListener;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		settings = new Settings(this);
		accountManager = new AccountManager(settings);
		// The stored config is applied before the fetch, so screens have their lists right away.
		applySiteConfig(settings.getSiteConfig());
		// A fetched config replaces the stored one only when it is not empty.
		new SiteConfigTask().start(ApiUrls.getSiteConfigUrl());
		// The ad SDK reads these statics, so they are set here in onCreate, before any screen uses
		// the SDK.
		DGConnect.ctx = this;
		DGConnect.myappkey = getString(R.string.dg_app_key);
		// PointsNotifier posts to the main thread, because SDK threads call it.
		QmOs.notifier = new PointsNotifier(this);
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);// the SDK hands the installer its apks as file:// URIs
	}

	/**
	 * The config holds the SiteConfig sections, then the category JSON after "category:".
	 */
	void applySiteConfig(String config) {
		// A null or empty config keeps the one already in use.
		if (config == null || config.length() == 0) {
			return;
		}
		// SiteConfig receives the whole string, including the category part.
		catalog = new SiteConfig(config);
		// E.g. "x category: [..] " gives categoryConfig "[..]". Without the marker, categoryConfig
		// is null.
		int begin = config.indexOf(CATEGORY_BEGIN);
		categoryConfig = begin < 0 ? null : config.substring(begin + CATEGORY_BEGIN.length()).trim();
	}

	/** Fetches the site config, keeps it in the settings and applies it. */
	private class SiteConfigTask extends BaseTask {
		@Override
		protected Object doInBackground(Object... params) {
			return HttpClient2.get((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			String config = (String) result;
			// A failed or empty fetch changes nothing, and the listener is not run.
			if (config != null && config.length() != 0) {
				settings.setSiteConfig(config);
				applySiteConfig(config);
				if (siteConfigListener != null) {
					siteConfigListener.run();
				}
			}
		}
	}

	public static App getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Settings getSettings() {
		return settings;
	}

	public static AccountManager getAccountManager() {
		return accountManager;
	}

	public static SiteConfig getCatalog() {
		return catalog;
	}

	/** Hosts that replace ApiUrls.primaryHost() when it fails. */
	public static List<String> getBackupHosts() {
		// GAME_TYPE is a constant 0, so this always returns the DOTA list.
		return GAME_TYPE == 0 ? catalog.getDotaBaseUrls() : catalog.getLolBaseUrls();
	}

	public static boolean isSubscribeEnabled() {
		return settings.isSubscribeEnabled();
	}

	/** The shows listed in assets/shows/shows.json. */
	public static synchronized List<ResourceInfo> getShows() {
		// Synchronized, so the file is parsed by only one caller at a time.
		if (shows == null) {
			try {
				InputStream in = instance.getAssets().open("shows/shows.json");
				// The \\A delimiter makes next() return the whole file.
				shows = VideoJsonParser.parseShows(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return shows;
	}

	public void setAccessToken(AccessToken token) {
		accountManager.setToken(token);
	}

	/** The download folder; the download registry is rebuilt when it changes. */
	public String getStorageKey() {
		return settings.getDownloadDir();
	}

	/** The hero list that HeroDataLoadTask stored, else the site config's. */
	public String getCategoryConfig() {
		String heroList = settings.getHeroList();
		// An empty stored hero list falls back to the site config's list.
		return heroList == null || heroList.length() == 0 ? categoryConfig : heroList;
	}

	public int getGameType() {
		return GAME_TYPE;
	}

	public int getPrefetchMode() {
		return PREFETCH_MODE;
	}

	public boolean isChatEnabled() {
		return true;
	}

	public boolean isHideNavigationEnabled() {
		return true;
	}

	public boolean isScreenLocked() {
		return false;
	}

	public boolean useRgb565() {
		return false;
	}
}
