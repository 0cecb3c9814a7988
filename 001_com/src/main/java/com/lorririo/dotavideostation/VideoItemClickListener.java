/*
 * Opens the detail screen for a tapped hero video, passing it as an intent extra; a tap on any
 * position past the last loaded video starts loading more.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityHeroVideo video;

	VideoItemClickListener(ActivityHeroVideo video) {
		this.video = video;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position < video.videos.size()) {
			Intent intent = new Intent(video, ActivityDetail.class);
			intent.putExtra(ActivityDetail.EXTRA_VIDEO,
					video.videos.get(position));
			video.startActivity(intent);
		} else {
			video.listView.startLoadingMore();
		}
	}
}
