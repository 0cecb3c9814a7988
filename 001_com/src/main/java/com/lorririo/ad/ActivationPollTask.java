/*
 * Watches for the advertised app to be opened after install and then reports its activation. Each
 * timer tick asks the owning InstallCheckTask whether the package shows up among recent tasks.
 * Only then are the stored flags checked and the timer cancelled.
 */
package com.lorririo.ad;

import java.util.Timer;
import java.util.TimerTask;

final class ActivationPollTask
  extends TimerTask {

  final InstallCheckTask	installCheckTask;
  private final Timer pollTimer;

  ActivationPollTask(InstallCheckTask installCheckTask, Timer timer){   
      this.installCheckTask=installCheckTask;
      this.pollTimer = timer;
  }

  public void run()
  {
    if (this.installCheckTask.isAppInForeground(this.installCheckTask.packageName)){
    	long acttime=(new QuPrefs(this.installCheckTask.context, "dggridactan")).getLong("acts"+this.installCheckTask.packageName+"acttime");
    	QuPrefs installedAds=new QuPrefs(this.installCheckTask.context, "dgads");
    	int installed=installedAds.getInt("in"+this.installCheckTask.packageName);
      // A report is sent only for a package flagged with 1 in "dgads" and at least 10000 ms after
      // the last successful report. A report made 4000 ms ago skips this run, yet the cancel below
      // still stops the polling.
      if (installed == 1 && System.currentTimeMillis()-acttime >= 10000){
    	  QuPrefs activations=new QuPrefs(this.installCheckTask.context, "dgactan");
    	  activations.putLong(this.installCheckTask.adId+"acttime", System.currentTimeMillis());  
    	  new Thread(new ActivationReportRunnable(this.installCheckTask, Integer.valueOf(this.installCheckTask.adId), this.installCheckTask.trackId, this.installCheckTask.packageName)).start();
       }
      this.pollTimer.cancel();
    }
  }
}
