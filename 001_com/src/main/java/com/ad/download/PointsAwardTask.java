/*
 * Timer task that gives DGActivity.dgNotifier the balance and points of an award from
 * ActivationReporter2, then cancels the Timer PointsScheduler created so its thread ends.
 */
package com.ad.download;

import com.lorririo.ad.DGActivity;

import java.util.TimerTask;

final class PointsAwardTask extends TimerTask {
	final PointsScheduler owner;
	private final int balance;
	private final int points;

	PointsAwardTask(PointsScheduler pointsScheduler, int balance, int points) {
		this.owner = pointsScheduler;
		this.balance = balance;
		this.points = points;
	}

	@Override
	public final void run() {
		DGActivity.dgNotifier.earnedPoints(this.balance, this.points);
		this.owner.timer.cancel();
	}
}
