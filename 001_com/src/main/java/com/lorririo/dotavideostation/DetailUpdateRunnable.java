/*
 * Runnable wrapper so the activity's updateDetail can be posted or scheduled.
 */
package com.lorririo.dotavideostation;

class DetailUpdateRunnable implements Runnable {

	final ActivityDetail activity;
	
	DetailUpdateRunnable(ActivityDetail activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.updateDetail();
	}

}
