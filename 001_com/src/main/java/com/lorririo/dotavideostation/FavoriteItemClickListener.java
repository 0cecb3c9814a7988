/*
 * Opens the detail screen for a tapped favorite, passing the video as an intent extra; a tap on
 * any position past the last loaded video asks the list to load more instead, so with 20 videos
 * position 20 loads more.
 */
package com.lorririo.dotavideostation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Implementation of OnItemClickListener
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityFavorite favorite;

	FavoriteItemClickListener(ActivityFavorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (position < favorite.videos.size()) {
			Intent intent = new Intent(favorite, ActivityDetail.class);
			intent.putExtra(ActivityDetail.EXTRA_VIDEO,
					favorite.videos.get(position));
			favorite.startActivity(intent);
		} else {
			favorite.listView.startLoadingMore();
		}
	}
}
