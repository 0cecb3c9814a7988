/*
 * Pull-to-refresh callbacks for the match grid, each of which starts a fresh MatchLoadTask.
 */
package com.lorririo.dotavideostation;

import com.lorririo.pulltorefreshview.PullToRefreshGridView;

class MatchRefreshListener implements PullToRefreshGridView.OnRefreshListener {

    MatchRefreshListener(ActivityMatch activitymatch) {
        owner = activitymatch;
    }

    final ActivityMatch owner;

    @Override
    public void onLoadMore() {
        (new MatchLoadTask(owner)).start();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the task, which increments before fetching, reload from page 1.
        owner.page = 0;
        (new MatchLoadTask(owner)).start();
    }
}
