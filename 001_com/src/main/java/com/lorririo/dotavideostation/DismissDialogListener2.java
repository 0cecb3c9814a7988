/*
 * Click handler that closes the dialog it was built with and does nothing else to the fragment or
 * its downloads.
 */
package com.lorririo.dotavideostation;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final DownloadFragment owner;
    private final Dialog dialog;

    DismissDialogListener2(DownloadFragment fragment, Dialog dialog) {
        owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
