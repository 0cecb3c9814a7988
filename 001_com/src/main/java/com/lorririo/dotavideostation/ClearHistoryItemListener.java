/*
 * Confirms deletion of one history entry: the list position fixed at construction is removed
 * through the owning listener's history activity, and that activity's adapter is then notified.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class ClearHistoryItemListener implements DialogInterface.OnClickListener {

    ClearHistoryItemListener(
            HistoryItemLongClickListener historyItemLongClickListener, int position) {
        this.owner = historyItemLongClickListener;
        this.position = position;
    }


    final HistoryItemLongClickListener owner;

    private final int position;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.history.removeHistoryItem(position);
        // Without this notify the list would keep drawing the removed row.
        owner.history.adapter.notifyDataSetChanged();
    }
}
