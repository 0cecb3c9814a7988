/*
 * Puts a loaded avatar bitmap on the owner fragment's avatar view, and skips it while that view
 * has not been bound.
 */
package com.lorririo.dotavideostation;

import android.graphics.Bitmap;

import com.lorririo.common.BitmapCallback;

class UserAvatarCallback implements BitmapCallback {
	final UserFragment owner;

	UserAvatarCallback(UserFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onImageLoaded(String url, Bitmap image) {
		if (owner.avatarView != null) {
			owner.avatarView.setImageBitmap(image);
		}
	}
}
