/*
 * Closes the rounded popup when the view it is set on is clicked.
 */
package com.a.b;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
	final RoundedAdDialog dialog;

	DialogCloseListener(RoundedAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
