/*
 * Sets a loaded bitmap on whichever view in the adapter's list is currently tagged with that URL;
 * if that row has since been rebound, no view matches and the bitmap is dropped.
 */
package com.lorririo.dotavideostation;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorririo.common.BitmapCallback;

class VideoImageCallback2 implements BitmapCallback {

	final VideoListAdapter3 adapter;
	
	VideoImageCallback2(VideoListAdapter3 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if (adapter.listView != null) {
			ImageView view = (ImageView)(adapter.listView.findViewWithTag(url));
			if (view != null) {
				view.setImageBitmap(bitmap);
			}
		}
	}

}
