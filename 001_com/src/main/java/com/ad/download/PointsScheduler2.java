package com.ad.download;

import com.lorririo.ad.DGConnect;

import java.util.Timer;

final class PointsScheduler2 implements Runnable {
	final ReportActivedTask owner;
	private final String appName;
	private final int adId;
	private final int points;

	PointsScheduler2(ReportActivedTask activationReporter2, String appName,
			int yourPoint, int thispointnum) {
		this.owner = activationReporter2;
		this.appName = appName;
		this.adId = yourPoint;
		this.points = thispointnum;
	}

	@Override
	public final void run() {
		int time = new PrefsStore(DGConnect.ctx, "dgads").getInt(appName
				+ "dur");
		if (time < 0)
			time = 1;
		Timer timer = new Timer();
		timer.schedule(new PointsAwardTask2(this, this.adId, this.points),
				(time + 2) * 1000);
	}
}
