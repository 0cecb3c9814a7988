/*
 * Shows a loaded bitmap in the detail thumbnail only when its URL equals the current video's
 * thumbnail URL, so loads for other images are ignored.
 */
package com.lorririo.dotavideostation;

import android.graphics.Bitmap;

import com.lorririo.common.BitmapCallback;

class DetailImageCallback implements BitmapCallback {
	
	final ActivityDetail activity;

	DetailImageCallback(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (url.equals(activity.video.getThumbnail())) {
			activity.thumbView.setImageBitmap(bitmap);
		}
	}
}
