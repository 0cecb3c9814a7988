package com.lorririo.ad;

/**
 * The host's points listener: called when an activated ad has earned points.
 */
public interface DGNotifier {
	/**
	 * Called from SDK threads, so implementations must move any UI work to the main thread.
	 */
	void earnedPoints(int balance, int earned);
}
