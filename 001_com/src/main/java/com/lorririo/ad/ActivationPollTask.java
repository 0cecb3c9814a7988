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
    	QuPrefs manStore2=new QuPrefs(this.installCheckTask.context, "dgads");
    	int in=manStore2.getInt("in"+this.installCheckTask.packageName);
      if (in == 1 && System.currentTimeMillis()-acttime >= 10000){
    	  QuPrefs mStore2=new QuPrefs(this.installCheckTask.context, "dgactan");
    	  mStore2.putLong(this.installCheckTask.adId+"acttime", System.currentTimeMillis());  
    	  new Thread(new ActivationReportRunnable(this.installCheckTask, Integer.valueOf(this.installCheckTask.adId), this.installCheckTask.trackId, this.installCheckTask.packageName)).start();
       }
      this.pollTimer.cancel();
    }
  }
}
