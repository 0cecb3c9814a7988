package com.ad.download;

import com.lorririo.ad.DGActivity;

import java.util.TimerTask;

final class PointsAwardTask2 extends TimerTask {
	final PointsScheduler2 owner;
	private final int adId;
	private final int points;

	PointsAwardTask2(PointsScheduler2 reportActivedTask, int adId,
			int thispointnum) {
		this.owner = reportActivedTask;
		this.adId = adId;
		this.points = thispointnum;
	}

	@Override
	public final void run() {
		DGActivity.dgNotifier.earnedPoints(this.adId, this.points);
	}
}
