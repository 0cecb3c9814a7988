/*
 * A dialog button handler with an empty body, so pressing its button only closes the dialog the
 * usual way.
 */
package com.lorririo.ad;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final QD owner;

    /*package*/ DismissDialogListener(QD owner) {
        super();
        this.owner = owner;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
