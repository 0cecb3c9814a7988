package com.lorririo.dotavideostation;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one video row's views for VideoListAdapter3, which keeps it as the row view's tag so
 * recycled rows skip findViewById.
 */
class VideoViewHolder2 {

	final VideoListAdapter3 owner;
	TextView titleView;
	TextView dateView;
	TextView viewsView;
	ImageView thumbView;
	ImageView badgeView;
	
	VideoViewHolder2(VideoListAdapter3 owner) {
		this.owner = owner;
	}
}
