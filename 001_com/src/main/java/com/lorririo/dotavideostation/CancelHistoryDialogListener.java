/*
 * Dialog button handler for the history screen whose click cancels the dialog and leaves the
 * history untouched; it holds the history activity.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class CancelHistoryDialogListener implements DialogInterface.OnClickListener {

    CancelHistoryDialogListener(ActivityHistory activityHistory) {
        this.owner = activityHistory;
    }


    final ActivityHistory owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
