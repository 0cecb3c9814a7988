/*
 * On a long press over a history entry, asks for confirmation with a fixed message; cancel goes to
 * CancelDialogListener2, and confirm goes to ClearHistoryItemListener with the pressed position.
 */
package com.lorririo.dotavideostation;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lorririo.application.App;

/**
 * Implementation of OnItemLongClickListener
 */
class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ActivityHistory history;

	HistoryItemLongClickListener(ActivityHistory history) {
		this.history = history;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions beyond the list return false so the press is not consumed; a handled press
		// returns true.
		if (position >= history.videos.size()) {
			return false;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(history);
		String message = App.getContext().getString(R.string.clear_history_message);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.cancel_button,
				new CancelDialogListener2(this));
		builder.setPositiveButton(R.string.confirm_button,
				new ClearHistoryItemListener(this, position));
		builder.create().show();
		return true;
	}
}
