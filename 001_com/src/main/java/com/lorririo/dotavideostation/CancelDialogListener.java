/*
 * Closes the dialog that owns the pressed button; the which argument is ignored, so every button
 * acts alike.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final ActivityFolder folder;

	CancelDialogListener(ActivityFolder folder) {
		this.folder = folder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
