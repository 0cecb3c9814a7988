/*
 * Start-all handler: after closing its dialog it starts every pending task whose status code in
 * getTotalParts is 0 or 2, sets that code to 4, and redraws the pending list once at the end.
 */
package com.lorririo.dotavideostation;

import android.app.Dialog;
import android.view.View;

import com.lorririo.api.DownloadTask;
import com.lorririo.http.Downloader;

class StartAllClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    private final Dialog dialog;

    StartAllClickListener(DownloadFragment fragment, Dialog dialog) {
        owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        for (DownloadTask item : owner.pendingItems) {
            if (item.getTotalParts() == 0 || item.getTotalParts() == 2) {
                Downloader.start(item.getId());
                item.setTotalParts(4);
            }
        }
        owner.pendingAdapter.notifyDataSetChanged();
    }
}
