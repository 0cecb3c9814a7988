package com.lorririo.common;

/**
 * Hears each change of a TrimTextView's status.
 */
public interface TrimStatusListener {

	/**
	 * Called only when a setText or setTrimEnable changes the status.
	 */
	void onTrimStatusChanged(TrimStatus oldStatus, TrimStatus newStatus);
}
