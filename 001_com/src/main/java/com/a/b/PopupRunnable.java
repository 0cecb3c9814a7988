/*
 * Makes the popup's close button visible; run it on the view's thread.
 */
package com.a.b;

import android.view.View;

final class PopupRunnable implements Runnable {
	final PopupDialog popup;

	PopupRunnable(PopupDialog popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		popup.closeButton.setVisibility(View.VISIBLE);
	}
}
