/*
 * Pause-all handler: after closing its dialog it stops every pending task whose status code in
 * getTotalParts is 1 or 4, sets that code to 0, and redraws the pending list once at the end.
 */
package com.lorririo.dotavideostation;

import android.app.Dialog;
import android.view.View;

import com.lorririo.api.DownloadTask;
import com.lorririo.http.Downloader;

class PauseAllClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    private final Dialog dialog;

    PauseAllClickListener(DownloadFragment fragment, Dialog dialog) {
        owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        for (DownloadTask item : owner.pendingItems) {
            if (item.getTotalParts() == 1 || item.getTotalParts() == 4) {
                Downloader.stop(item.getId());
                item.setTotalParts(0);
            }
        }
        owner.pendingAdapter.notifyDataSetChanged();
    }
}
