/*
 * Progress task that fills the history activity's video list in the background and refreshes its
 * adapter when the progress indicator is dismissed.
 */
package com.lorririo.dotavideostation;

class HistoryLoadTask extends ProgressTask {

    HistoryLoadTask(ActivityHistory activityHistory) {
        super(activityHistory);
        owner = activityHistory;
    }


    final ActivityHistory owner;

    @Override
    protected void dismissProgress(LoadState loadState) {
        super.dismissProgress(loadState);
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    protected LoadState runTask(Object params[]) {
        ActivityHistory.loadHistory(owner.videos);
        // Loading never reports failure; whatever loadHistory put into the list is shown.
        return LoadState.SUCCESS;
    }

}
