package com.a.b;

import java.util.TimerTask;

/** Shows the popup's close button, on its handler's thread. */
final class DismissTask extends TimerTask {
	final PopupDialog popup;

	DismissTask(PopupDialog popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		popup.handler.post(popup.autoDismiss);
	}
}
