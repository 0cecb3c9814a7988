package com.ad.download;

import java.util.Timer;

final class PointsScheduler implements Runnable {
	final ActivationReporter2 owner;
	private final int adId;
	private final int points;
	Timer timer;

	PointsScheduler(ActivationReporter2 activationReporter2, int yourPoint,
			int i) {
		this.owner = activationReporter2;
		this.adId = yourPoint;
		this.points = i;
	}

	@Override
	public final void run() {
		int time = new PrefsStore(this.owner.owner.owner.context, "dgads")
				.getInt(this.owner.owner.packageName + "dur");
		if (time < 0)
			time = 1;
		timer = new Timer();
		timer.schedule(new PointsAwardTask(this, this.adId, this.points),
				(time + 2) * 1000);
	}
}
