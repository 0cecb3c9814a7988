package com.a.b;

import java.util.Timer;
import java.util.TimerTask;

/** Shows the popup's close button, on its handler's thread. */
final class CloseButtonTask extends TimerTask {
	final PopupDialog popup;
	private final Timer timer;

	CloseButtonTask(PopupDialog popup, Timer timer) {
		this.popup = popup;
		this.timer = timer;
	}

	@Override
	public final void run() {
		// Views are changed through the popup's handler, not on the timer's thread.
		popup.handler.post(popup.showCloseButton);
		// Cancelling the timer makes this a one-shot task and ends the timer's thread.
		timer.cancel();
	}
}
