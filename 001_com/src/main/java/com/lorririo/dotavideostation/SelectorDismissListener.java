/*
 * Forwards a popup window's dismissal to the SelectorPopup's callback, and does nothing when no
 * callback is set.
 */
package com.lorririo.dotavideostation;

import android.widget.PopupWindow;

class SelectorDismissListener implements PopupWindow.OnDismissListener {

	final SelectorPopup popup;
	
	SelectorDismissListener(SelectorPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onDismiss() {
		if (popup.callback != null) {
			popup.callback.onPopupDismissed();
		}
	}

}
