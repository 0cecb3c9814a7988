/*
 * Stand-in for Umeng's update SDK (com.umeng.update), which is not served by any registry.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/** status 0: an update, with its response; 1: no update; 3: the check failed. */
	void onUpdateReturned(int status, UpdateResponse response);
}
