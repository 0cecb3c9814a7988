/*
 * Starts a hero video load; refresh first resets page to 0 so the task fetches page 1, and load
 * more continues from the current page.
 */
package com.lorririo.dotavideostation;

import com.lorririo.pulltorefreshview.PullToRefreshGridView;

class VideoRefreshListener implements PullToRefreshGridView.OnRefreshListener {
	final ActivityHeroVideo activity;

	VideoRefreshListener(ActivityHeroVideo activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		new HeroVideoLoadTask(activity).start();
	}

	@Override
	public void onRefresh() {
		activity.page = 0;
		new HeroVideoLoadTask(activity).start();
	}
}
