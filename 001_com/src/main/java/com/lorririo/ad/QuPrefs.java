/*
 * Wraps one private SharedPreferences file with getters that supply defaults. Each put takes a
 * fresh editor and commits synchronously, so the value is saved before the call returns.
 */
package com.lorririo.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Handle the shared preferences
 */
public final class QuPrefs {

	Context context;
	SharedPreferences.Editor editor;
	SharedPreferences prefs;

	public QuPrefs(Context context, String name) {
		this.context = context;
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	public final String getString(String key) {
		return prefs.getString(key, null);
	}
	

	public final void putInt(String key, int value) {
		editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public final void putLong(String key, Long value) {
		editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public final void putString(String key, String value) {
		editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * A missing key returns 1111111111, which callers compare against to tell that no time was
	 * stored.
	 */
	public final long getLong(String key) {
		return prefs.getLong(key, 1111111111L);
	}

	public final int getInt(String key) {
		return prefs.getInt(key, 0);
	}
}
