package com.lorririo.dotavideostation;

import android.app.Dialog;
import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final DownloadFragment owner;
    private final Dialog dialog;

    ReloadClickListener(DownloadFragment fragment, Dialog dialog2) {
        owner = fragment;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before reloading, so it does not stay over the new list.
        dialog.dismiss();
        owner.reload();
    }
}
