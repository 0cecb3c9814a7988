/*
 * Negative-button handler for the completed-item delete dialog built by
 * ItemDeleteLongClickListener; it only dismisses the dialog, so no task or file is touched.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final ItemDeleteLongClickListener owner;

    CancelDialogListener3(ItemDeleteLongClickListener itemDeleteLongClickListener) {
        owner = itemDeleteLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
