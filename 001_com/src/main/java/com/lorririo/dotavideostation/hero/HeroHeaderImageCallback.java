/*
 * Sets a bitmap loaded for a HeroHeaderView on its icon view when that view exists; the image URL
 * is not used.
 */
package com.lorririo.dotavideostation.hero;

import android.graphics.Bitmap;

import com.lorririo.common.BitmapCallback;

class HeroHeaderImageCallback implements BitmapCallback {
    final HeroHeaderView owner;
    HeroHeaderImageCallback(HeroHeaderView header) {
        owner = header;
    }
    
	@Override
	public void onImageLoaded(String imageUrl, Bitmap image) {
		if (owner.iconView != null) {
			owner.iconView.setImageBitmap(image);
		}
	}
	
}
