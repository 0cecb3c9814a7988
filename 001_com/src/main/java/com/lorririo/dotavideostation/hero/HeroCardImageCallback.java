/*
 * Puts a bitmap loaded for a HeroCardView into that card's icon view, skipping cards that have no
 * icon view; the URL is ignored.
 */
package com.lorririo.dotavideostation.hero;

import android.graphics.Bitmap;

import com.lorririo.common.BitmapCallback;

class HeroCardImageCallback implements BitmapCallback {
    final HeroCardView owner;
    HeroCardImageCallback(HeroCardView card) {
        owner = card;
    }
    
	@Override
	public void onImageLoaded(String imageUrl, Bitmap image) {
		if (owner.iconView != null) {
			owner.iconView.setImageBitmap(image);
		}
	}
	
}
