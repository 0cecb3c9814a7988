/*
 * Timer task fired by PointsScheduler2 that passes the new balance and the awarded points to
 * DGActivity.dgNotifier; unlike PointsAwardTask, it does not cancel the Timer that ran it.
 */
package com.ad.download;

import com.lorririo.ad.DGActivity;

import java.util.TimerTask;

final class PointsAwardTask2 extends TimerTask {
	final PointsScheduler2 owner;
	private final int balance;
	private final int points;

	PointsAwardTask2(PointsScheduler2 pointsScheduler2, int balance,
			int points) {
		this.owner = pointsScheduler2;
		this.balance = balance;
		this.points = points;
	}

	@Override
	public final void run() {
		DGActivity.dgNotifier.earnedPoints(this.balance, this.points);
	}
}
