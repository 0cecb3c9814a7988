/*
 * Positive-button handler that deletes one pending task: it stops the downloader for the task id,
 * deletes its stored files and removes it from the task manager, then drops it from the fragment's
 * pending list and refreshes that list and the empty state.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.DownloadTaskManager;
import com.lorririo.common.DownloadStorage;
import com.lorririo.http.Downloader;

class DownloadDeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadDeleteLongClickListener owner;
    private final DownloadTask item;

    DownloadDeleteConfirmListener(DownloadDeleteLongClickListener downloadDeleteLongClickListener, DownloadTask item) {
        owner = downloadDeleteLongClickListener;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Downloader.stop(item.getId());
        DownloadStorage.deleteFiles(item.getId());
        DownloadTaskManager.getInstance().removeTask(item);
        owner.owner.pendingItems.remove(item);
        owner.owner.pendingAdapter.notifyDataSetChanged();
        owner.owner.updateEmptyState();
    }
}
