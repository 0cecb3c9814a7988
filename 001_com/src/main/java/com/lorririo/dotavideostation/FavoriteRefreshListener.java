/*
 * Both paths start the same load task; refresh first resets the page to 0 so the task fetches page
 * 1, while load more keeps the counter and fetches the following page.
 */
package com.lorririo.dotavideostation;

import com.lorririo.pulltorefreshview.PullToRefreshGridView;

/**
 * Implementation of OnRefreshListener
 */
class FavoriteRefreshListener implements PullToRefreshGridView.OnRefreshListener {
	final ActivityFavorite favorite;

	FavoriteRefreshListener(ActivityFavorite favorite) {
		this.favorite = favorite;
	}

	@Override
	public void onLoadMore() {
		new FavoriteLoadTask(favorite).start();
	}

	@Override
	public void onRefresh() {
		favorite.page = 0;
		new FavoriteLoadTask(favorite).start();
	}
}
