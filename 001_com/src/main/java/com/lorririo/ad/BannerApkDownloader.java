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
  private String deviceId;
  private PendingIntent launchIntent;
  Timer progressTimer;
  boolean dotToggle;
 
  final Runnable toastRunnable;
  
  private Notification progressNotification;
  
  String adId;
  private AdUtils adTracker;
  private String placement;
  
  public BannerApkDownloader(Context context,String url,int id,String appName,String placement,String trackingId, Notification notification, PendingIntent intent)
  {
    progressTimer = new Timer();
    dotToggle = true;
    mainHandler = new Handler();
    progressHandler = new BannerProgressHandler(this);
    saveDir = "";
    toastRunnable = new BannerStartToast(this);
    this.downloadUrl = url;
    adId=String.valueOf(id);
    this.deviceId = Bota.getBaseParams();
    progress = 0;
    this.adTracker = new AdUtils();
    this.appName = appName;
    this.placement = placement;
    this.context = context;
    adTrackingId = trackingId;
    this.notification = notification;
    this.contentIntent=intent;
    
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
    launchIntent.setFlags(131072);     
    this.launchIntent=PendingIntent.getActivity(this.context, 0, launchIntent, 67108864);
    this.notificationManager = (NotificationManager)context.getSystemService("notification");
    this.progressNotification.setLatestEventInfo(context, "准备下载", "接收数据中,即将下载"+this.appName, this.launchIntent);
    this.notificationManager.notify(Integer.valueOf(this.adId).intValue(), this.progressNotification);
    
  }
  
  public final void run()
  {
    this.mainHandler.post(this.toastRunnable);
    this.progressTimer.schedule(new BannerProgressTimerTask(this), 0, 1000);
    // record the download start
    QuPrefs stun=new  QuPrefs(this.context, "dgAppStats");
    stun.putInt(""+this.appName, 1);
    stun.putLong(this.appName+"dStart",System.currentTimeMillis());
    
    try
    {
      HttpClient httpClient = new DefaultHttpClient();
      HttpGet request = new HttpGet(this.downloadUrl);
      
      try{
	      HttpResponse response = httpClient.execute(request);
	      HttpEntity entity = response.getEntity();
	      long length = entity.getContentLength();
	      InputStream is = entity.getContent();
	      FileOutputStream fileOutputStream = null;
	      
	      if(is != null)
	      {
	    	  File appFile = new File(this.saveDir+File.separator+this.appName+".apk");
	    	  if(!appFile.exists()) new File(this.context.getFilesDir().getPath()).mkdirs();
	
	    	  this.context.openFileOutput(this.appName+".apk", 32768).close();
	    	  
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
	          		  this.progress = ((int)(100.0F * count / length));
	          		  int progress=this.progress;
	          	  }
	            }
	          }
	          finally
	          {
	            is.close();
	            fileOutputStream.close();
	          }
	      }
	
	      
	      progress=100;
	      
	      QuPrefs infos = new QuPrefs(this.context,"dgbannerid");
	      infos.putString("ban"+placement, adId);
	      
	      try
	     {
	       HttpUtil.request("http://track.adstats.example/api/sdk/stat/downloaded?", "" + this.deviceId + "&ad_id=" + this.adId + "&track_id=" + this.adTrackingId + "&from=banner&");
	     }     
	     catch (Exception exception)
	     {
		exception.printStackTrace();
	     }
	     
	     QuPrefs finishstun=new  QuPrefs(this.context, "dgAppStats");
	     finishstun.putLong(""+placement+"dFinishTime", System.currentTimeMillis());
	     
	      File file=new File (saveDir+File.separator+this.appName+".apk");
	      
	      Intent intent1=new Intent();
	      intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	      intent1.setAction(Intent.ACTION_VIEW);
	      intent1.setDataAndType(Uri.fromFile(new File(saveDir+File.separator+this.appName+".apk")), "application/vnd.android.package-archive");	      
	      context.startActivity(intent1);
	      
	      if(AdUtils.isPackageInstalled(context, placement))
	     {
	     	AdUtils adtUtils=this.adTracker;
	     	AdUtils.reportBannerClick(adId, adTrackingId);
	     }
	     else 
	     {
	     	this.pollTimer=new Timer();
	     	this.pollTimer.schedule(new AdPingTask(this.context, this.appName, this.adId, this.adTrackingId, pollTimer,placement), 10000L,20000L);
	     }
	      QuPrefs manStore=new QuPrefs(this.context, "dgads");
	      manStore.putInt("in"+placement, 1);
	      		
      }     catch (ClientProtocolException exception1)
             {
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
