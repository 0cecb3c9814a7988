package com.lorririo.application;

import com.lorririo.api.AccessToken;
import com.lorririo.common.ToastUtil;

/**
 * The login token, kept in the settings.
 */
public class AccountManager {

	private final Settings settings;

	AccountManager(Settings settings) {
		this.settings = settings;
	}

	public AccessToken getToken() {
		return settings.getAccessToken();
	}

	void setToken(AccessToken token) {
		settings.setAccessToken(token);
	}

	/** A token that is set and not past its expiry. */
	public boolean isLoggedIn(AccessToken token) {
		// A null or empty token counts as logged out.
		if (token == null || token.getAccessToken() == null || token.getAccessToken().length() == 0) {
			return false;
		}
		try {
			// expires_in is in seconds, added to the save time in ms. E.g. saved at 1000 with 3600
			// stays valid before 3601000.
			return token.getTimestamp() + Long.parseLong(token.getExpiresIn()) * 1000L > System.currentTimeMillis();
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** -1 with no network, 1 for a usable token, 0 otherwise. */
	public int checkToken(AccessToken token) {
		// Checked before the token, so with no network the result is -1 even for a valid token.
		if (ToastUtil.getNetworkType() < 0) {
			return -1;
		}
		return isLoggedIn(token) ? 1 : 0;
	}

	public void logout() {
		settings.setAccessToken(null);
	}
}
