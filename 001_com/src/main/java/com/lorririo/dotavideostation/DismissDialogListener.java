/*
 * Dismisses the dialog whichever button is pressed and takes no other action, so the favorite is
 * left in place.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final FavoriteItemLongClickListener parent;

	DismissDialogListener(FavoriteItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
