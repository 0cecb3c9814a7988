/*
 * A timer task that waits for the installed package to show up in the recent task list, then sends
 * at most one activation report and cancels its own timer.
 */
package com.lorririo.ad;

import java.util.Timer;
import java.util.TimerTask;

final class ActivationPollTask2 extends TimerTask {
    final InstallPollTask owner;
    private final Timer timer;

    /*package*/ ActivationPollTask2(InstallPollTask owner, Timer timer) {
        super();
        this.owner = owner;
        this.timer = timer;
    }


    @Override
    public final void run() {
        // Until the package is seen in recent tasks, nothing happens and the timer keeps firing
        // each period.
        if(this.owner.isPackageInRecentTasks(this.owner.packageName)) {
            long lastActivated = new QuPrefs(this.owner.context, "dgbanneractan").getLong("acts" + this.owner.packageName + "acttime");
            // A report goes out only if the download marked the package with "in" = 1 and the last
            // stored activation is at least 10000 ms old; a stamp 4000 ms old blocks it.
            if(new QuPrefs(this.owner.context, "dgads").getInt("in" + this.owner.packageName) == 1 && System.currentTimeMillis() - lastActivated >= 10000L) {
                new QuPrefs(this.owner.context, "dgactan").putLong(this.owner.adId + "acttime", Long
                        .valueOf(System.currentTimeMillis()));
                InstallPollTask task = this.owner;
                int adIdValue = Integer.valueOf(this.owner.adId).intValue();
                String packageName = this.owner.packageName;
                String trackId = this.owner.trackId;
                new Thread(new ActivatedReportTask(task, adIdValue, trackId, packageName)).start();
            }

            // The timer is cancelled as soon as the package is found, whether or not a report was
            // sent.
            this.timer.cancel();
        }
    }
}
