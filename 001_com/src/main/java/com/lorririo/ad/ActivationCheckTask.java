/*
 * Timer task that polls until the advertised package appears in the recent-task list, then stops
 * its own timer. If the package was recorded as installed and no successful banner activation was
 * stored for it in the last 10 seconds, it records an activation time and starts
 * ActivationReportTask on a new thread.
 */
package com.lorririo.ad;

import java.util.Timer;
import java.util.TimerTask;

final class ActivationCheckTask
        extends TimerTask {
    final AdPingTask adTask;
    private final Timer timer;

    ActivationCheckTask(AdPingTask adTask, Timer timer) {
        this.adTask = adTask;
        this.timer = timer;
    }

    public final void run() {
        if (this.adTask.isAppInForeground(this.adTask.targetPackage)) {
            // Read from the same preferences key that ActivationReportTask writes after a
            // successful request, so a missing key counts as no earlier report.
            long lastActivated = new QuPrefs(this.adTask.context, "dgbanneractan").getLong("acts" + this.adTask.targetPackage + "acttime");
            int installed = new QuPrefs(this.adTask.context, "dgads").getInt("in" + this.adTask.targetPackage);
            // Example: a report stored 4000 ms ago fails the 10000 ms gap, so nothing is sent.
            if ((installed == 1) && (System.currentTimeMillis() - lastActivated >= 10000L)) {
                new QuPrefs(this.adTask.context, "dgactan").putLong(this.adTask.adId + "acttime", Long.valueOf(System.currentTimeMillis()));
                int adId = Integer.valueOf(this.adTask.adId).intValue();
                String packageName = this.adTask.targetPackage;
                String trackId = this.adTask.trackId;
                new Thread(new ActivationReportTask(this.adTask, adId, trackId, packageName)).start();
            }
            // The timer is cancelled on the first tick that finds the package, even when no report
            // is sent, so each ping gets one activation attempt.
            this.timer.cancel();
        }
    }
}
