/*
 * Downloads an advertised APK on its own thread, opens the system installer for it and records
 * download stats. While run streams bytes to saveDir/appName.apk it updates the progress field. A
 * BannerProgressTimerTask reads that field every second and messages BannerProgressHandler, which
 * redraws the notification through the shared notification, contentIntent and adId fields. Forcing
 * progress to 100 after the copy is what makes the timer task stop and switch the notification to
 * its install state.
 */
package com.lorririo.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class BannerApkDownloader extends Thread
{
  private String adTrackingId;
  private Timer pollTimer;
  int progress;
  Notification notification;
  NotificationManager notificationManager;
  Context context;
  String saveDir;
  private String downloadUrl;
  
  Handler progressHandler;
  
  String appName;
  PendingIntent contentIntent;
  Handler mainHandler;
  private String baseParams;
  private PendingIntent launchIntent;
  Timer progressTimer;
  boolean dotToggle;
 
  final Runnable toastRunnable;
  
  private Notification progressNotification;
  
  String adId;
  private AdUtils adUtils;
  private String packageName;
  
  /**
   * Must be constructed on a thread with a Looper, because new Handler() binds to the current
   * thread's looper and throws without one. The toast and the notification updates later run on
   * that thread. The int id is kept as a string and parsed back as the notification id.
   */
  public BannerApkDownloader(Context context,String url,int id,String appName,String packageName,String trackingId, Notification notification, PendingIntent intent)
  {
    progressTimer = new Timer();
    dotToggle = true;
    mainHandler = new Handler();
    progressHandler = new BannerProgressHandler(this);
    saveDir = "";
    toastRunnable = new BannerStartToast(this);
    this.downloadUrl = url;
    adId=String.valueOf(id);
    this.baseParams = Bota.getBaseParams();
    progress = 0;
    this.adUtils = new AdUtils();
    this.appName = appName;
    this.packageName = packageName;
    this.context = context;
    adTrackingId = trackingId;
    this.notification = notification;
    this.contentIntent=intent;
    
    // Uses external storage when it is mounted, otherwise the app's private files directory. The
    // same saveDir is reused for the download and for both install intents.
    String state = Environment.getExternalStorageState();  
    if (state.equals(Environment.MEDIA_MOUNTED)) {  
        this.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();  
    } else {  
        this.saveDir = context.getFilesDir().getPath();  
    }  
 
    progressNotification=new Notification();
    progressNotification.icon = android.R.drawable.stat_sys_download_done;
    progressNotification.tickerText = "下载";
    
    Intent launchIntent = new Intent();      
    launchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);     
    this.launchIntent=PendingIntent.getActivity(this.context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
    this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    this.progressNotification.setLatestEventInfo(context, "准备下载", "接收数据中,即将下载"+this.appName, this.launchIntent);
    // Posting under the ad id makes each later update from BannerProgressHandler replace this
    // preparing notification instead of adding a new one.
    this.notificationManager.notify(Integer.valueOf(this.adId).intValue(), this.progressNotification);
    
  }
  
  public final void run()
  {
    // run executes off the looper thread, so the start toast is posted to mainHandler.
    this.mainHandler.post(this.toastRunnable);
    this.progressTimer.schedule(new BannerProgressTimerTask(this), 0, 1000);
    // record the download start
    QuPrefs appStats=new  QuPrefs(this.context, "dgAppStats");
    appStats.putInt(""+this.appName, 1);
    appStats.putLong(this.appName+"dStart",System.currentTimeMillis());
    
    try
    {
      HttpClient httpClient = new DefaultHttpClient();
      HttpGet request = new HttpGet(this.downloadUrl);
      
      try{
	      HttpResponse response = httpClient.execute(request);
	      HttpEntity entity = response.getEntity();
	      // Content length is negative when the server sends none. Progress then stays 0 until it
	      // is forced to 100 after the copy.
	      long length = entity.getContentLength();
	      InputStream is = entity.getContent();
	      FileOutputStream fileOutputStream = null;
	      
	      if(is != null)
	      {
	    	  File appFile = new File(this.saveDir+File.separator+this.appName+".apk");
	    	  if(!appFile.exists()) new File(this.context.getFilesDir().getPath()).mkdirs();
	
	    	  // Opening with MODE_APPEND and closing at once creates an empty file of that name in
	    	  // internal storage if none exists, without truncating an existing one.
	    	  this.context.openFileOutput(this.appName+".apk", Context.MODE_APPEND).close();
	    	  
	          // A FileOutputStream opened without append truncates the file, so a repeated
	          // download overwrites the old APK.
	          fileOutputStream = new FileOutputStream(appFile);
	          byte[] buf = new byte[1024];
	          int ch = -1;
	          int count = 0;
	          try
	          {
	            while((ch = is.read(buf)) != -1)
	            {
	          	  fileOutputStream.write(buf, 0, ch);
	          	  count += ch;
	          	  if(length > 0L)
	          	  {
	          		  // Example: 512000 of 2048000 bytes gives 100.0 * 512000 / 2048000 = 25. The
	          		  // float math keeps count * 100 from overflowing int.
	          		  this.progress = ((int)(100.0F * count / length));
	          	  }
	            }
	          }
	          finally
	          {
	            is.close();
	            fileOutputStream.close();
	          }
	      }
	
	      
	      // Set even when the body stream was null, so the timer task still sees completion,
	      // cancels itself and shows the install notification.
	      progress=100;
	      
	      QuPrefs bannerIds = new QuPrefs(this.context,"dgbannerid");
	      bannerIds.putString("ban"+packageName, adId);
	      
	      try
	     {
	       // A failed stat request is only logged, so the install launch and the bookkeeping below
	       // still run.
	       HttpUtil.request("http://track.adstats.example/api/sdk/stat/downloaded?", "" + this.baseParams + "&ad_id=" + this.adId + "&track_id=" + this.adTrackingId + "&from=banner&");
	     }     
	     catch (Exception exception)
	     {
		exception.printStackTrace();
	     }
	     
	     QuPrefs finishStats=new  QuPrefs(this.context, "dgAppStats");
	     finishStats.putLong(""+packageName+"dFinishTime", System.currentTimeMillis());
	     
	      Intent installIntent=new Intent();
	      installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	      installIntent.setAction(Intent.ACTION_VIEW);
	      installIntent.setDataAndType(Uri.fromFile(new File(saveDir+File.separator+this.appName+".apk")), "application/vnd.android.package-archive");	      
	      context.startActivity(installIntent);
	      
	      // If the package is already present, the click is reported at once. Otherwise AdPingTask
	      // runs on a new timer, first after 10 s and then every 20 s.
	      if(AdUtils.isPackageInstalled(context, packageName))
	     {
	     	AdUtils.reportBannerClick(adId, adTrackingId);
	     }
	     else 
	     {
	     	this.pollTimer=new Timer();
	     	this.pollTimer.schedule(new AdPingTask(this.context, this.appName, this.adId, this.adTrackingId, pollTimer,packageName), 10000L,20000L);
	     }
	      QuPrefs installedAds=new QuPrefs(this.context, "dgads");
	      // ActivationPollTask checks this "in" flag in "dgads" before it reports an activation.
	      installedAds.putInt("in"+packageName, 1);
	      		
      }     catch (ClientProtocolException e)
             {
        // ClientProtocolException is an IOException, so this inner catch handles protocol errors
        // first. Both catches stop the progress timer, which leaves the notification at its last
        // percentage and records no finish time.
        this.progressTimer.cancel();
      }
        
    }
        catch (IOException ioException)
    {
          this.progressTimer.cancel();
          Log.i("IOException", "da,IOExceptiona upgrading");
    }
  }

}
