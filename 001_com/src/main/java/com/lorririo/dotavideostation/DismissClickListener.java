/*
 * Dialog button handler that just dismisses the dialog it was clicked in; it serves as the
 * negative choice of the logout prompt.
 */
package com.lorririo.dotavideostation;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final UserFragment owner;

	DismissClickListener(UserFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
