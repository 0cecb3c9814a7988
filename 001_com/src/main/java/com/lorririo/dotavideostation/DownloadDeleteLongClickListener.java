/*
 * Long-press handler for the pending list that asks before deleting a task: a valid row opens a
 * confirm dialog naming the task's URL, with DownloadDeleteConfirmListener on delete and
 * CancelDownloadDialogListener on cancel.
 */
package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.api.DownloadTask;
import com.lorririo.application.App;

class DownloadDeleteLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadFragment owner;

    DownloadDeleteLongClickListener(DownloadFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
        // A position at or past the end of pendingItems reloads and redraws the list instead of
        // opening a dialog.
        if (position >= owner.pendingItems.size()) {
            owner.reloadItems();
            owner.pendingAdapter.notifyDataSetChanged();
        } else {
            DownloadTask item = owner.pendingItems.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setMessage(App.getInstance().getString(R.string.dialog_confirm_delete_single, item.getUrl()));
            builder.setNegativeButton(R.string.action_cancel, new CancelDownloadDialogListener(this));
            builder.setPositiveButton(R.string.action_delete, new DownloadDeleteConfirmListener(this, item));
            builder.show();
        }
        // Returning true consumes the long press in both cases, so no item click follows it.
        return true;
    }
}
