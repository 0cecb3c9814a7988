package com.lorririo.ad;

/**
 * The host's exit listener: the user chose to leave from the exit ad.
 */
public interface QMExitListener {
	void onExit();
}
