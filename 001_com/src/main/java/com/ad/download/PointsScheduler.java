/*
 * Delays a point award by the ad's stored duration: it reads package+"dur" from "dgads", treats
 * negatives as 1, and runs PointsAwardTask after (time + 2) seconds, e.g. a stored 5 gives 7000
 * ms.
 */
package com.ad.download;

import java.util.Timer;

final class PointsScheduler implements Runnable {
	final ActivationReporter2 owner;
	private final int balance;
	private final int points;
	/**
	 * Shared with PointsAwardTask, which cancels it after the award.
	 */
	Timer timer;

	PointsScheduler(ActivationReporter2 reporter, int balance,
			int points) {
		this.owner = reporter;
		this.balance = balance;
		this.points = points;
	}

	@Override
	public final void run() {
		int time = new PrefsStore(this.owner.owner.owner.context, "dgads")
				.getInt(this.owner.owner.packageName + "dur");
		if (time < 0)
			time = 1;
		timer = new Timer();
		timer.schedule(new PointsAwardTask(this, this.balance, this.points),
				(time + 2) * 1000);
	}
}
