package com.ad.download;

import java.util.TimerTask;

final class PointAwardTask extends TimerTask{
	final PointDelayTask owner;

	private final int totalPoint;
	private final int points;

	PointAwardTask(PointDelayTask owner,int totalPoint,int points){
		super();
		this.owner=owner;
		this.totalPoint=totalPoint;
		this.points=points;
	}
	@Override
	public final void run() {
		// Credits the points once, then cancels its own one-shot timer so the timer thread ends.
		owner.reporter.owner.notifier.earnedPoints(totalPoint, points);
		owner.timer.cancel();
	}
	

}
