package com.a.b;

import android.os.Handler;

/** The rounded popup's handler: shows its close button on the main thread. */
final class DialogHandler extends Handler {
	/**
	 * A plain Handler that runs posted runnables on the thread's looper where it was made.
	 */
	final RoundedAdDialog dialog;

	DialogHandler(RoundedAdDialog dialog) {
		this.dialog = dialog;
	}
}
