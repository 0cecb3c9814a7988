/*
 * Puts a loaded bitmap into the icon holder's image view, and does nothing while that view is
 * null.
 */
package com.lorririo.dotavideostation.hero;

import android.graphics.Bitmap;

import com.lorririo.common.BitmapCallback;

class HeroIconCallback implements BitmapCallback{
	
	final HeroIconHolder holder;
	
	HeroIconCallback(HeroIconHolder holder){
		this.holder = holder;
	}
	
	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if(holder.iconView != null){
			holder.iconView.setImageBitmap(bitmap);
		}
	}
}
