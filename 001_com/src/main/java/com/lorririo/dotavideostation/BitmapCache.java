/*
 * Caches bitmaps decoded from the app's assets, keyed by file name and held through soft
 * references that memory pressure can clear. A cleared or recycled entry is decoded again from
 * folder plus key. Loading needs the host fragment to be attached, because assets are reached
 * through its activity.
 */
package com.lorririo.dotavideostation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 
 * Cache bitmap object already loaded using {@link SoftReference} by file name.
 * 
 */
class BitmapCache {
	final SelectorFragment host;
	private HashMap<String, SoftReference<Bitmap>> cache;

	public BitmapCache(SelectorFragment host) {
		this.host = host;
		cache = new HashMap<>();
	}

	/**
	 * Returns null when the host has no activity or when opening or decoding throws.
	 */
	private Bitmap loadBitmap(String path, String folder) {
		Bitmap bitmap = null;
		try {
			if (host.getActivity() != null) {
				InputStream in = host.getActivity().getAssets().open(folder + path);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Failed loads are not stored, so a missing asset is tried again on every call.
	 */
	public Bitmap getBitmap(String key, String folder) {
		Bitmap bitmap;
		if (key == null) {
			bitmap = null;
		} else if (cache.containsKey(key) && (bitmap = cache.get(key).get()) != null && !bitmap.isRecycled()) {
			// cache hit
		} else if ((bitmap = loadBitmap(key, folder)) == null) {
			bitmap = null;
		} else {
			cache.put(key, new SoftReference<>(bitmap));
		}
		return bitmap;
	}

	/**
	 * Recycles each bitmap still reachable before emptying the map; a recycled bitmap can no
	 * longer be drawn.
	 */
	public void clear() {
		if (!cache.isEmpty()) {
			Bitmap bitmap;
			for (SoftReference<Bitmap> item : cache.values()) {
				bitmap = item.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			cache.clear();
			System.gc();
		}
	}
}
