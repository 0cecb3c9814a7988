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

	public QuPrefs(Context aContext, String app) {
		this.context = aContext;
		this.prefs = context.getSharedPreferences(app, 0);
		this.editor = prefs.edit();
	}

	public final String getString(String key) {
		return prefs.getString(key, null);
	}
	

	public final void putInt(String app, int value) {
		editor = prefs.edit();
		editor.putInt(app, value);
		editor.commit();
	}
	
	public final void putLong(String app, Long value) {
		editor = prefs.edit();
		editor.putLong(app, value);
		editor.commit();
	}

	public final void putString(String app, String value) {
		editor = prefs.edit();
		editor.putString(app, value);
		editor.commit();
	}

	public final long getLong(String key) {
		return prefs.getLong(key, 1111111111L);
	}

	public final int getInt(String key) {
		return prefs.getInt(key, 0);
	}
}
