/*
 * Long-press handler for the completed list that asks before deleting a task: a valid row opens a
 * confirm dialog naming the task's URL, wiring DeleteConfirmListener to delete and
 * CancelDialogListener3 to cancel.
 */
package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.api.DownloadTask;
import com.lorririo.application.App;

class ItemDeleteLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadFragment owner;

    ItemDeleteLongClickListener(DownloadFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long id) {
        // A position at or past the end of completedItems reloads and redraws the list instead of
        // opening a dialog.
        if (position >= owner.completedItems.size()) {
            owner.reloadItems();
            owner.completedAdapter.notifyDataSetChanged();
        } else {
            DownloadTask item = owner.completedItems.get(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            builder.setMessage(App.getInstance().getString(R.string.dialog_confirm_delete_single, item.getUrl()));
            builder.setNegativeButton(R.string.action_cancel, new CancelDialogListener3(this));
            builder.setPositiveButton(R.string.action_delete, new DeleteConfirmListener(this, item));
            builder.show();
        }
        // Returning true consumes the long press either way.
        return true;
    }
}
