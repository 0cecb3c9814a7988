/*
 * Applies the same delay rule as PointsScheduler to awards from ReportActivedTask, but reads prefs
 * through DGConnect.ctx using the package name it was given: a stored 3 gives 5000 ms, and a
 * missing key reads 0, giving 2000 ms.
 */
package com.ad.download;

import com.lorririo.ad.DGConnect;

import java.util.Timer;

final class PointsScheduler2 implements Runnable {
	final ReportActivedTask owner;
	private final String packageName;
	private final int balance;
	private final int points;

	PointsScheduler2(ReportActivedTask reporter, String packageName,
			int balance, int points) {
		this.owner = reporter;
		this.packageName = packageName;
		this.balance = balance;
		this.points = points;
	}

	@Override
	public final void run() {
		int time = new PrefsStore(DGConnect.ctx, "dgads").getInt(packageName
				+ "dur");
		if (time < 0)
			time = 1;
		Timer timer = new Timer();
		timer.schedule(new PointsAwardTask2(this, this.balance, this.points),
				(time + 2) * 1000);
	}
}
