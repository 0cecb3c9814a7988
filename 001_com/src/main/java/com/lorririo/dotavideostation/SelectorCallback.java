package com.lorririo.dotavideostation;

/**
 * Told the chosen row index of a SelectorPopup and when it closes.
 */
public interface SelectorCallback {

	void onItemSelected(int pos);
	void onPopupDismissed();
}
