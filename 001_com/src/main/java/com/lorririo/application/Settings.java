package com.lorririo.application;

import android.content.Context;

import com.lorririo.ad.QuPrefs;
import com.lorririo.api.AccessToken;
import com.lorririo.config.StoragePaths;

/**
 * The app's persistent settings and cached server data, one SharedPreferences store.
 */
public class Settings {

	private final QuPrefs store;

	Settings(Context context) {
		store = new QuPrefs(context, "settings");
	}

	public QuPrefs getStore() {
		return store;
	}

	private boolean getBoolean(String key) {
		return store.getInt(key) != 0;
	}

	private void putBoolean(String key, boolean value) {
		store.putInt(key, value ? 1 : 0);
	}

	public boolean isMobilePlayAllowed() {
		return getBoolean("mobile_play");
	}

	public void setMobilePlayAllowed(boolean allowed) {
		putBoolean("mobile_play", allowed);
	}

	public boolean hasDownloadFlag() {
		return getBoolean("download_flag");
	}

	public void setDownloadFlag(boolean flag) {
		putBoolean("download_flag", flag);
	}

	public boolean isDownloadTipShown() {
		return getBoolean("download_tip");
	}

	public void setDownloadTipShown(boolean shown) {
		putBoolean("download_tip", shown);
	}

	public boolean useSystemPlayer() {
		return getBoolean("system_player");
	}

	public int getDownloadCount() {
		int count = store.getInt("download_count");
		return count == 0 ? 1 : count;
	}

	public void setDownloadCount(int count) {
		store.putInt("download_count", count);
	}

	public String getDownloadDir() {
		String dir = store.getString("download_dir");
		return dir == null ? StoragePaths.DOWNLOAD_DIR : dir;
	}

	public void setDownloadDir(String dir) {
		store.putString("download_dir", dir);
	}

	public boolean isRated() {
		return getBoolean("rated");
	}

	public void setRated(boolean rated) {
		putBoolean("rated", rated);
	}

	public long getLastRemindTime() {
		return store.getLong("last_remind_time");
	}

	public void setLastRemindTime(long time) {
		store.putLong("last_remind_time", time);
	}

	public String getUserProfile() {
		return store.getString("user_profile");
	}

	public void setUserProfile(String profile) {
		store.putString("user_profile", profile);
	}

	AccessToken getAccessToken() {
		String token = store.getString("access_token");
		if (token == null) {
			return null;
		}
		return new AccessToken(token, store.getString("expires_in"), store.getLong("token_time"));
	}

	void setAccessToken(AccessToken token) {
		store.putString("access_token", token == null ? null : token.getAccessToken());
		store.putString("expires_in", token == null ? null : token.getExpiresIn());
		store.putLong("token_time", token == null ? 0L : token.getTimestamp());
	}

	String getSiteConfig() {
		return store.getString("site_config");
	}

	void setSiteConfig(String config) {
		store.putString("site_config", config);
	}

	public int getCurrency() {
		return store.getInt("currency");
	}

	public void setCurrency(int currency) {
		store.putInt("currency", currency);
	}

	public int getVideoCurrency() {
		return store.getInt("video_currency");
	}

	public void setVideoCurrency(int currency) {
		store.putInt("video_currency", currency);
	}

	public String getOfferNameList() {
		return store.getString("offer_namelist");
	}

	public void setOfferNameList(String names) {
		store.putString("offer_namelist", names);
	}

	/** The balance that the wallet dialog last showed. */
	public int getShownCurrency() {
		return store.getInt("shown_currency");
	}

	public void setShownCurrency(int currency) {
		store.putInt("shown_currency", currency);
	}

	public String getMoneyRecords() {
		return store.getString("money_records");
	}

	public void setMoneyRecords(String records) {
		store.putString("money_records", records);
	}

	public String getHeroList() {
		return store.getString("hero_list");
	}

	public void saveHeroList(String list) {
		store.putString("hero_list", list);
	}

	public String getHeroDetail(String name) {
		return store.getString("hero_detail_" + name);
	}

	public void saveHeroDetail(String name, String detail) {
		store.putString("hero_detail_" + name, detail);
	}

	public String getHeroEquip(String name) {
		return store.getString("hero_equip_" + name);
	}

	public void saveHeroEquip(String name, String equip) {
		store.putString("hero_equip_" + name, equip);
	}

	public String getExchangeList() {
		return store.getString("exchange_list");
	}

	public void saveExchangeList(String list) {
		store.putString("exchange_list", list);
	}
}
