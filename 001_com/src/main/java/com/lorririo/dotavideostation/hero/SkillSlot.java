/*
 * Holds one skill slot: an icon loaded through an ImageLoader, a text overlay switched by
 * setLocked, and a click listener supplied by the owner.
 */
package com.lorririo.dotavideostation.hero;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.R;

public class SkillSlot {
	private BitmapCallback imageCallback = new SkillSlotImageCallback(this);
	ImageView iconView;
	private TextView overlayView;

	public SkillSlot(View rootView, View.OnClickListener listener) {
		if (rootView!=null) {
			rootView.setOnClickListener(listener);
			iconView = (ImageView) rootView.findViewById(R.id.skill_icon);
			overlayView = (TextView) rootView.findViewById(R.id.skill_light_off);
		}
	}

	public void loadIcon(ImageLoader loader, String url) {
		loader.loadImage(iconView, url, imageCallback);
	}

	/**
	 * true hides the overlay and false shows it. SkillView passes true only for the selected slot.
	 */
	public void setLocked(boolean locked) {
		if (locked) {
			overlayView.setVisibility(View.GONE);
		} else {
			overlayView.setVisibility(View.VISIBLE);
		}
	}
}
