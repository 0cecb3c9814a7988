/*
 * Sends the activation stat for one grid ad on its own thread. On any non-null response it stores
 * the current time under the "dggridactan" key that ActivationPollTask reads to keep reports at
 * least 10 seconds apart.
 */
package com.lorririo.ad;

final class ActivationReportRunnable
  implements Runnable
{

	final InstallCheckTask	installCheckTask;
	
  private final String packageName;
  private final int adId;
  private final String trackId;  
  ActivationReportRunnable(InstallCheckTask installCheckTask, int adId,String trackId, String packageName)
  {
      this.installCheckTask=installCheckTask;
      this.adId = adId;
      this.trackId = trackId;
      this.packageName = packageName;
  }

  public void run()
  {
	  if(HttpUtil.request("http://api.adserver.example/api/sdk/cloud/stat/actived?", "" + this.installCheckTask.baseParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=grid&") != null)
		  {
		  new QuPrefs(this.installCheckTask.context, "dggridactan").putLong("acts"+this.packageName+"acttime", System.currentTimeMillis());
		  }
  }
}
