/*
 * Click handler that closes its dialog first and then asks the owning DownloadFragment to reload.
 */
package com.lorririo.dotavideostation;

import android.app.Dialog;
import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    private final Dialog dialog;

    ReloadClickListener(DownloadFragment fragment, Dialog dialog) {
        owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.reload();
    }
}
