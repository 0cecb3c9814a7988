/*
 * Caches the four views of an item_show row so a recycled row is bound without repeated
 * findViewById calls.
 */
package com.lorririo.dotavideostation;

import android.widget.ImageView;
import android.widget.TextView;

class ShowViewHolder {
	final ShowListAdapter adapter;
	ImageView thumbnail;
	TextView titleView;
	TextView subtitleView;
	TextView detailView;

	ShowViewHolder(ShowListAdapter adapter) {
		this.adapter = adapter;
	}
}
