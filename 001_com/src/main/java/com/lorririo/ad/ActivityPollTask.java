package com.lorririo.ad;

import java.util.Timer;
import java.util.TimerTask;

final class ActivityPollTask extends TimerTask {

	final InstallPoller installTask;
	private final Timer timer;

	ActivityPollTask(InstallPoller poller, Timer timer) {
		super();
		this.installTask = poller;
		this.timer = timer;
	}

	@Override
	public final void run() {
		boolean isTaskRunning = this.installTask.isTaskRunning(this.installTask.packageName);
		if (isTaskRunning) {
			final QuPrefs dgGridTimePrefs = new QuPrefs(installTask.context,
					"dggridactan");
			final long gridTime = dgGridTimePrefs.getLong("acts"
					+ installTask.packageName + "acttime");
			final QuPrefs dgIdPrefs = new QuPrefs(installTask.context, "dgads");
			final int gridId = dgIdPrefs.getInt("in"
					+ installTask.packageName);
			final long currenttime = System.currentTimeMillis();
			if (gridId == 1
					&& currenttime - gridTime >= 10000L) {
				final QuPrefs dgActPrefs = new QuPrefs(
						installTask.context, "dgactan");
				dgActPrefs.putLong(installTask.adId
						+ "acttime", Long
						.valueOf(System.currentTimeMillis()));
				new Thread(new ActivationReporter(
						installTask, Integer.valueOf(
								installTask.adId).intValue(),
						installTask.trackId, installTask.packageName))
				.start();
			}
			this.timer.cancel();
		}

	}

}
