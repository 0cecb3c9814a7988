/*
 * Tap handler for the pending list that flips one task between status codes held in getTotalParts,
 * stopping or starting its download to match and redrawing the rows.
 */
package com.lorririo.dotavideostation;

import android.view.View;
import android.widget.AdapterView;

import com.lorririo.api.DownloadTask;
import com.lorririo.http.Downloader;

class DownloadToggleListener implements AdapterView.OnItemClickListener {
    final DownloadFragment owner;

    DownloadToggleListener(DownloadFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // A stale position reloads the lists rather than indexing past the end.
        if (position >= owner.pendingItems.size()) {
            owner.reloadItems();
            owner.pendingAdapter.notifyDataSetChanged();
            return;
        }
        DownloadTask item = owner.pendingItems.get(position);
        // Status 1 or 4 becomes 0 and the download stops; any other value, for example 0 or 2,
        // becomes 4 and the download starts.
        if (item.getTotalParts() == 1 || item.getTotalParts() == 4) {
            item.setTotalParts(0);
            owner.pendingAdapter.notifyDataSetChanged();
            Downloader.stop(item.getId());
            return;
        }
        item.setTotalParts(4);
        owner.pendingAdapter.notifyDataSetChanged();
        Downloader.start(item.getId());
    }
}
