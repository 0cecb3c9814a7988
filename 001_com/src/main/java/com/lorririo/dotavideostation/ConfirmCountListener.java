/*
 * Confirm handler for the download-count dialog: it closes the dialog, stores the fragment's
 * shared count in the app settings and shows a success toast.
 */
package com.lorririo.dotavideostation;

import android.app.Dialog;
import android.view.View;

import com.lorririo.application.App;
import com.lorririo.common.ToastUtil;

class ConfirmCountListener implements View.OnClickListener {
    final DownloadFragment owner;
    private final Dialog dialog;

    ConfirmCountListener(DownloadFragment fragment, Dialog dialog) {
        owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        App.getSettings().setDownloadCount(owner.count);
        ToastUtil.showToast(R.string.toast_modify_success);
    }
}
