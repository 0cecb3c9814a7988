/*
 * Stand-in for Umeng's update SDK (com.umeng.update), which is not served by any registry.
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/** status 1: no update. */
	void onUpdateReturned(int status, UpdateResponse response);
}
