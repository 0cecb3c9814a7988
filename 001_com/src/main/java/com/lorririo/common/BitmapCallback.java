package com.lorririo.common;

import android.graphics.Bitmap;

/**
 * Receives an image that ImageLoader fetched, on the UI thread.
 */
public interface BitmapCallback {

	/**
	 * url is the one that was asked for, so it can be matched to a view's tag.
	 */
	void onImageLoaded(String url, Bitmap bitmap);
}
