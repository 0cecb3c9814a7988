package com.lorririo.ad;

import android.os.Handler;
import android.os.Message;

/**
 * A handler bound to an ExitAdDialog that passes each message to Handler, then ignores it.
 */
final class PopupHandler extends Handler {
	final ExitAdDialog popup;

	PopupHandler(ExitAdDialog popupDialog) {
		popup = popupDialog;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			return;
		}
	}
}
