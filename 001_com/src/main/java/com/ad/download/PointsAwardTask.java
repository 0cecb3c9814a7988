package com.ad.download;

import com.lorririo.ad.DGActivity;

import java.util.TimerTask;

final class PointsAwardTask extends TimerTask {
	final PointsScheduler owner;
	private final int adId;
	private final int points;

	PointsAwardTask(PointsScheduler pointsScheduler, int adId, int thispointnum) {
		this.owner = pointsScheduler;
		this.adId = adId;
		this.points = thispointnum;
	}

	@Override
	public final void run() {
		DGActivity.dgNotifier.earnedPoints(this.adId, this.points);
		this.owner.timer.cancel();
	}
}
