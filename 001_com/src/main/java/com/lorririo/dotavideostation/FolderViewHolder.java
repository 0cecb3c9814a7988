/*
 * Caches a folder row's title view along with its owning adapter.
 */
package com.lorririo.dotavideostation;

import android.widget.TextView;

class FolderViewHolder {
	TextView titleView;
	final FolderAdapter adapter;

	FolderViewHolder(FolderAdapter adapter) {
		this.adapter = adapter;
	}
}
