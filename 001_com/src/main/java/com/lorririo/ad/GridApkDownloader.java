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
import org.json.JSONObject;

public final class GridApkDownloader extends Thread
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
  private PackageInstallChecker adTracker;
  private String placement;
  
  public GridApkDownloader(Context context,String url,int id,String appName,String placement,String trackingId, Notification notification, PendingIntent intent)
  {
    progressTimer = new Timer();
    dotToggle = true;
    mainHandler = new Handler();
    progressHandler = new GridProgressHandler(this);
    saveDir = "";
    toastRunnable = new GridStartToast(this);
    this.downloadUrl = url;
    adId=String.valueOf(id);
    this.deviceId = Bota.getBaseParams();
    progress = 0;
    this.adTracker = new PackageInstallChecker();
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
        this.saveDir = this.context.getFilesDir().getPath();  
    }  
 
    this.progressNotification=new Notification();
    this.progressNotification.icon = android.R.drawable.stat_sys_download_done;
    this.progressNotification.tickerText = "下载";
    
    Intent launchIntent = new Intent();      
    launchIntent.setFlags(131072);     
    this.launchIntent=PendingIntent.getActivity(this.context, 0, launchIntent, 67108864);
    this.notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    this.progressNotification.setLatestEventInfo(this.context, "准备下载", "接收数据中,即将下载"+this.appName, this.launchIntent);
    this.notificationManager.notify(Integer.valueOf(this.adId).intValue(), this.progressNotification);

  }
  
  public final void run()
  {
    this.mainHandler.post(this.toastRunnable);
    this.progressTimer.schedule(new GridProgressTimerTask(this), 0, 1000);
    // record the download start
    QuPrefs stun2=new  QuPrefs(this.context, "dgAppStats");
  	stun2.putInt(""+this.appName, 1);
  	stun2.putLong(this.appName+"dStart",System.currentTimeMillis());

    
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
	
	      
	      this.progress=100;
	      
	      QuPrefs infos = new QuPrefs(this.context,"dggridid");
	      infos.putString("grid"+placement, this.adId);
	      
	      try
	     {
	       HttpUtil.request("http://api.adserver.example/api/sdk/cloud/stat/downloaded?", "" + this.deviceId + "&ad_id=" + this.adId + "&track_id=" + this.adTrackingId + "&from=grid&");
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
	      intent1.setDataAndType(Uri.fromFile(new File(this.saveDir+File.separator+this.appName+".apk")), "application/vnd.android.package-archive");	      
	      context.startActivity(intent1);
	      
	      if(PackageInstallChecker.isPackageInstalled(context, placement))
	     {
	     	PackageInstallChecker checker = this.adTracker;
	     	String installParams = Bota.getBaseParams();
	     	try
	     	{
	     		String result = HttpUtil.request("http://api.adserver.example/api/sdk/cloud/stat/installed?", "" + installParams + "&ad_id=" + this.adId + "&track_id=" + this.adTrackingId + "&from=grid&");
	     		if (result != null)
	     		{
	     			new JSONObject(result).getString("state");
	     		}
	     	}
	     	catch (Exception exception)
	     	{
	     		exception.printStackTrace();
	     	}
	     }
	     else 
	     {
	     	this.pollTimer=new Timer();
	     	this.pollTimer.schedule(new InstallCheckTask(
	     			this.context, this.appName, this.adId, this.adTrackingId, pollTimer,placement), 10000L,20000L);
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
          Log.i("IOException", "griddown IOExceptiona upgrading");
    }
  }
}
