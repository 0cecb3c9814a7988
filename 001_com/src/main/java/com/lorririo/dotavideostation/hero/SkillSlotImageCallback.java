/*
 * Sets a bitmap loaded for a SkillSlot on its icon view, and does nothing when the slot has no
 * icon view.
 */
package com.lorririo.dotavideostation.hero;

import android.graphics.Bitmap;

import com.lorririo.common.BitmapCallback;

class SkillSlotImageCallback implements BitmapCallback {
    final SkillSlot owner;
    SkillSlotImageCallback(SkillSlot slot) {
        owner = slot;
    }
    
	@Override
	public void onImageLoaded(String imageUrl, Bitmap image) {
		if (owner.iconView != null) {
			owner.iconView.setImageBitmap(image);
		}
	}
	
}
