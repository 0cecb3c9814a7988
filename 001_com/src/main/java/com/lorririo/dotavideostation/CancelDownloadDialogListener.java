/*
 * Negative-button handler for the pending-item delete dialog built by
 * DownloadDeleteLongClickListener; it only dismisses the dialog, leaving the task, its files and
 * the list unchanged.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class CancelDownloadDialogListener implements DialogInterface.OnClickListener {
    final DownloadDeleteLongClickListener owner;

    CancelDownloadDialogListener(DownloadDeleteLongClickListener downloadDeleteLongClickListener) {
        owner = downloadDeleteLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
