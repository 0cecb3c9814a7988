/*
 * Positive-button handler that deletes one completed task: it stops the downloader for the task
 * id, deletes its stored files, removes it from the task manager, then removes it from the
 * fragment's completed list and refreshes that list and the empty state.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.DownloadTaskManager;
import com.lorririo.common.DownloadStorage;
import com.lorririo.http.Downloader;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ItemDeleteLongClickListener owner;
    private final DownloadTask item;

    DeleteConfirmListener(ItemDeleteLongClickListener itemDeleteLongClickListener, DownloadTask item) {
        owner = itemDeleteLongClickListener;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Downloader.stop(item.getId());
        DownloadStorage.deleteFiles(item.getId());
        DownloadTaskManager.getInstance().removeTask(item);
        // owner.owner is the DownloadFragment that holds the completed list and its adapter.
        owner.owner.completedItems.remove(item);
        owner.owner.completedAdapter.notifyDataSetChanged();
        owner.owner.updateEmptyState();
    }
}
