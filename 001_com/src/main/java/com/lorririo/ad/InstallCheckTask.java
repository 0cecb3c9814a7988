/*
 * Polls until the advertised package is installed, then reports the install and starts activation
 * polling. Each run checks PackageManager for the package. Once the package is found, the task
 * sends the installed stat and calls AdTracker when the reply's state is "success". It then
 * cancels its own timer and starts a new one running ActivationPollTask. That task reads this
 * object's fields (context, packageName, adId, trackId, baseParams) and calls back into
 * isAppInForeground. The base params are captured once, at construction.
 */
package com.lorririo.ad;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.widget.Toast;

import com.common.util.AdTracker;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

final class InstallCheckTask
  extends TimerTask {

  public InstallCheckTask(Context context, String appName, String adId,String adTrackingId, Timer timer, String adPackageName) { 
    this.context = context;
    this.appTitle = appName;
    this.adId = adId;
    this.trackId = adTrackingId;
    this.pollTimer = timer;
    this.baseParams = Bota.getBaseParams();
    this.packageName=adPackageName;
  }

  /**
   * getPackageInfo throws NameNotFoundException for an absent package, which leaves packageinfo
   * null and yields false.
   */
  private boolean isInstalled(String packageName)
  {
    PackageInfo packageinfo;

    packageinfo = null;
    try
    {
      packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) { }
    if (packageinfo != null){       
      return true;
       }
    else {
      return false;
       }
  }

  /**
   * Scans up to 64 recent tasks, resolves each task's base intent to an activity and compares its
   * package case-insensitively. The method returns true on the first match, so being in the recent
   * list is enough.
   */
  protected final boolean isAppInForeground(String packageName)
  {
    ActivityManager activityManager=(ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
    final PackageManager packageManager = this.context.getPackageManager();
    
    try{
	    List<RecentTaskInfo> appTasks = activityManager.getRecentTasks(64, 0);
	    for (Iterator<RecentTaskInfo> iterator = appTasks.iterator(); iterator.hasNext();) {
	      RecentTaskInfo taskInfo=iterator.next();
	      ResolveInfo resolveInfo=packageManager.resolveActivity(taskInfo.baseIntent, 0);
	
	      if (resolveInfo != null){
	        String taskPackageName=resolveInfo.activityInfo.packageName;
	        if (taskPackageName.equalsIgnoreCase(packageName)) {
	          return true;
	        } 

	      } 
	    } 
    }catch(SecurityException e){
    	// Without GET_TASKS the call throws SecurityException. The method then logs, shows a toast
    	// and returns false, so ActivationPollTask keeps polling.
    	Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
    	Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
    	Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
    	Log.e("dg", "权限缺失，请在AndroidManifest.xml中添加：android.permission.GET_TASKS");
		Toast.makeText(this.context.getApplicationContext(), "权限缺失，请在AndroidManifest.xml中添加", Toast.LENGTH_LONG).show();
    } 
    
     return false;
  }

  public void run()
  {
    // While the package is absent this run does nothing, and the timer tries again 20 s later.
    if( isInstalled(this.packageName))
    {
      try
      {
        String response = HttpUtil.request("http://api.adserver.example/api/sdk/cloud/stat/installed?", "" + this.baseParams + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=grid&");
        if (response != null)
        {
          JSONObject jsonObject = new JSONObject(response);
          String state=jsonObject.getString("state");
          if (state.equalsIgnoreCase("success")) {
        	  AdTracker.getInstance().onInstalled(this.adId);
        	  }
          else{
        	  state.equalsIgnoreCase("error");
        	  }
          
        }
      }      
        catch (Exception exception)
      {
          exception.printStackTrace();
      }
      // Reached whether or not the report succeeded, because exceptions are caught above. Install
      // polling stops, and activation polling starts 3 s later, then repeats every 10 s.
      this.pollTimer.cancel();
      Timer timer = new Timer();
      timer.schedule(new ActivationPollTask(this,timer), 3000L, 10000L);
    }
  }

  String adId;
  String appTitle;	
  Context context;
  String packageName;
  Timer pollTimer;
  String trackId;
  String baseParams;
  
}
