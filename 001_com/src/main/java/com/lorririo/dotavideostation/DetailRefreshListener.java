/*
 * Pull-to-refresh listener for the detail grid: a refresh does nothing, while a load-more request
 * starts a DetailLoadMoreTask.
 */
package com.lorririo.dotavideostation;

import com.lorririo.pulltorefreshview.PullToRefreshGridView.OnRefreshListener;

class DetailRefreshListener implements OnRefreshListener {

	final ActivityDetail activity;
	
	DetailRefreshListener(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		new DetailLoadMoreTask(activity).start();
	}

}
