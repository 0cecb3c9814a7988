package com.a.b;

import java.util.Timer;
import java.util.TimerTask;

/** Shows the popup's close button, on its handler's thread. */
final class DismissTask extends TimerTask {
	final PopupDialog popup;
	private final Timer timer;

	DismissTask(PopupDialog popup, Timer timer) {
		this.popup = popup;
		this.timer = timer;
	}

	@Override
	public final void run() {
		popup.handler.post(popup.autoDismiss);
		timer.cancel();
	}
}
