/*
 * Puts a loaded avatar bitmap into the header holder's avatar view, and does nothing while that
 * view is null.
 */
package com.lorririo.dotavideostation.hero;

import android.graphics.Bitmap;

import com.lorririo.common.BitmapCallback;

class HeroHeaderCallback implements BitmapCallback{

	final HeroHeaderHolder owner;
	
	HeroHeaderCallback(HeroHeaderHolder owner){
		this.owner = owner;
	}
	
	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		if(owner.avatarView != null){
			owner.avatarView.setImageBitmap(bitmap);
		}
	}
}
