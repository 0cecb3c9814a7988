/*
 * Opens the detail screen for a tapped history entry, passing the video as an intent extra; unlike
 * the favorites and hero video lists, a tap past the last entry does nothing.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Implementation of OnItemClickListener
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityHistory history;

	HistoryItemClickListener(ActivityHistory history) {
		this.history = history;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (position < history.videos.size()) {
			Intent intent = new Intent(history, ActivityDetail.class);
			intent.putExtra(ActivityDetail.EXTRA_VIDEO,
					history.videos.get(position));
			history.startActivity(intent);
		}
	}
}
