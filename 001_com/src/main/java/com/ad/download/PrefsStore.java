/*
 * Thin wrapper over one named SharedPreferences file in private mode. Each setter opens a fresh
 * editor and commits synchronously, so the write is on disk when the call returns. Getters return
 * fixed defaults that callers use as "never set" markers.
 */
package com.ad.download;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
	SharedPreferences.Editor editor;
	Context context;
	SharedPreferences prefs;

	public PrefsStore(Context context,String modulename) {
		this.context = context;
		this.prefs = this.context.getSharedPreferences(modulename, Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	public final String getString(String key) {
		return this.prefs.getString(key, null);
	}

	public final void setInt(String key, int value) {
		this.editor = this.prefs.edit();
		this.editor.putInt(key, value);
		this.editor.commit();
	}

	/**
	 * Takes a boxed Long, so a null argument throws NullPointerException on unboxing.
	 */
	public final void setLong(String key, Long value) {
		this.editor = this.prefs.edit();
		this.editor.putLong(key, value.longValue());
		this.editor.commit();
	}

	public final void setString(String key, String value) {
		this.editor = this.prefs.edit();
		this.editor.putString(key, value);
		this.editor.commit();
	}
	public final long getLong(String key) {
		// Missing keys give 1111111111; buildStateJson compares against it and ActiveTimeChecker
		// subtracts from it.
		return this.prefs.getLong(key, 1111111111L);
	}

	public final int getInt(String key) {
		// Missing keys give 0, so flags such as the "in"+package marker read as not set.
		return this.prefs.getInt(key, 0);
	}

}
