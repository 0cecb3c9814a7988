package com.a.b;

import java.util.Timer;
import java.util.TimerTask;

/** Shows the rounded popup's close button, on its handler's thread. */
final class RoundedCloseButtonTask extends TimerTask {
	final RoundedAdDialog dialog;
	private final Timer timer;

	RoundedCloseButtonTask(RoundedAdDialog dialog, Timer timer) {
		this.dialog = dialog;
		this.timer = timer;
	}

	@Override
	public final void run() {
		// Runs once: the close button waits for the handler, and the timer is cancelled, which
		// ends its thread.
		dialog.handler.post(dialog.showCloseButton);
		timer.cancel();
	}
}
