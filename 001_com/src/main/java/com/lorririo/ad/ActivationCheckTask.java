package com.lorririo.ad;

import java.util.Timer;
import java.util.TimerTask;

final class ActivationCheckTask
        extends TimerTask {
    final AdPingTask adTask;
    private final Timer timer;

    ActivationCheckTask(AdPingTask paramAdPingTask, Timer paramTimer) {
        this.adTask = paramAdPingTask;
        this.timer = paramTimer;
    }

    public final void run() {
        if (this.adTask.isAppInForeground(this.adTask.targetPackage)) {
            long l = new QuPrefs(this.adTask.context, "dgbanneractan").getLong("acts" + this.adTask.targetPackage + "acttime");
            int i = new QuPrefs(this.adTask.context, "dgads").getInt("in" + this.adTask.targetPackage);
            if ((i == 1) && (System.currentTimeMillis() - l >= 10000L)) {
                new QuPrefs(this.adTask.context, "dgactan").putLong(this.adTask.adId + "acttime", Long.valueOf(System.currentTimeMillis()));
                i = Integer.valueOf(this.adTask.adId).intValue();
                String cpid = this.adTask.slotName;
                String cchId = this.adTask.targetPackage;
                String js = this.adTask.trackId;
                new Thread(new ActivationReportTask(this.adTask, i, js, cchId)).start();
            }
            this.timer.cancel();
        }
    }
}
