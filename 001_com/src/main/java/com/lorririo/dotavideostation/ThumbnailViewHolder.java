/*
 * Holds the badge, image and title views of an item_thumbnail row so recycled rows skip
 * findViewById.
 */
package com.lorririo.dotavideostation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ThumbnailViewHolder {
	final ThumbnailListAdapter adapter;
	View badgeView;
	ImageView thumbnail;
	TextView titleView;

	ThumbnailViewHolder(ThumbnailListAdapter adapter) {
		this.adapter = adapter;
	}
}
