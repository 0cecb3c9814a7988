/*
 * Timer task that waits until the installed package shows up among recent tasks. On that poll it
 * cancels its own timer. Before cancelling, if the package is flagged installed and its stored
 * time is at least ten seconds old, it saves a new time and starts an ActivationReporter thread.
 */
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
			final long lastActivated = dgGridTimePrefs.getLong("acts"
					+ installTask.packageName + "acttime");
			final QuPrefs installedAds = new QuPrefs(installTask.context, "dgads");
			final int installed = installedAds.getInt("in"
					+ installTask.packageName);
			final long currenttime = System.currentTimeMillis();
			// With no stored time, getLong returns its default 1111111111, so the gap to the
			// current clock is far above 10000 ms and the check passes.
			if (installed == 1
					&& currenttime - lastActivated >= 10000L) {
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
