/*
 * Makes the rounded popup's close button visible; run it on the view's thread.
 */
package com.a.b;

import android.view.View;

final class DialogRunnable implements Runnable {
	final RoundedAdDialog dialog;

	DialogRunnable(RoundedAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.closeButton.setVisibility(View.VISIBLE);
	}
}
