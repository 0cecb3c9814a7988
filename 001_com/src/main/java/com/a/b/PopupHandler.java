package com.a.b;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/** Adds the popup's pages (what 1, the page's view) to its pager. */
final class PopupHandler extends Handler {
	final PopupDialog popup;

	PopupHandler(PopupDialog popup) {
		this.popup = popup;
	}

	@Override
	public final void handleMessage(Message message) {
		// Other message codes are ignored. Pages are added in the order their messages arrive.
		if (message.what == 1)
			popup.pager.addView((View) message.obj);
	}
}
