/*
 * Delivers a loaded thumbnail to whichever row of VideoListAdapter2's list still has its cover
 * tagged with the same URL. Rows recycled to other entries are skipped.
 */
package com.lorririo.dotavideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.BitmapCallback;

class VideoImageCallback implements BitmapCallback {
	final VideoListAdapter2 adapter;

	VideoImageCallback(VideoListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (adapter.listView != null) {
			ImageView cover = (ImageView) adapter.listView.findViewWithTag(url);
			if (cover != null) {
				cover.setImageBitmap(bitmap);
			}
		}
	}
}
