package com.a.b;

import java.util.TimerTask;

/** Shows the rounded popup's close button, on its handler's thread. */
final class HideTask extends TimerTask {
	final RoundedAdDialog dialog;

	HideTask(RoundedAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.handler.post(dialog.dismissRunnable);
	}
}
