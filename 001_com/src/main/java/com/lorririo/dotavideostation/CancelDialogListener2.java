/*
 * Dialog button handler that only cancels the dialog it belongs to, holding a reference to the
 * long-click listener that created it.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

    CancelDialogListener2(
            HistoryItemLongClickListener historyItemLongClickListener) {
        this.owner = historyItemLongClickListener;
    }


    final HistoryItemLongClickListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
