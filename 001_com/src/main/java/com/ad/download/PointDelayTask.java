package com.ad.download;

import java.util.Timer;

final class PointDelayTask implements Runnable {
	final ActivationReporter reporter;
	private final int totalPoint;
	private final int points;
	Timer timer;
	PointDelayTask(final ActivationReporter reporter,int totalPoint,int points) {
		this.reporter = reporter;
		this.totalPoint=totalPoint;
		this.points=points;
	}
	@Override
	public final void run() {
		
		PrefsStore dgads = new PrefsStore(
				reporter.owner.context, "dgads");
		int dur = dgads.getInt(reporter.owner.packageName + "dur");
		// A negative stored value becomes 1, and 2 is then added: a stored 5 gives 7 seconds, and
		// -3 gives 3 seconds.
		if (dur < 0)
			dur = 1;
		dur += 2;
		timer = new Timer();
		timer.schedule(new PointAwardTask(this,totalPoint,points), dur*1000);
	}
}
