package com.lorririo.ad;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Runs on the downloader's constructing thread. what 0 refreshes the progress text, and what 1
 * switches the notification to open the installer.
 */
final class GridProgressHandler
  extends Handler
{
  GridProgressHandler(GridApkDownloader apkDownloader) {
    owner = apkDownloader;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    // Unknown message codes are ignored.
    default:
      return;
    case 0:
      this.owner.notification.setLatestEventInfo(this.owner.context, "正在下载 "+this.owner.appName+".apk", "下载已经完成:"+this.owner.progress+"%", this.owner.contentIntent);
      this.owner.notificationManager.notify(Integer.valueOf(this.owner.adId).intValue(), this.owner.notification);
      return;
    // Falls through to the install-notification code after the switch.
    case 1:
    }
    
    new Intent();    
    
    Intent installIntent=new Intent();
    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    installIntent.setAction(Intent.ACTION_VIEW);
    installIntent.setDataAndType(Uri.fromFile(new File(this.owner.saveDir+File.separator+this.owner.appName+".apk")), "application/vnd.android.package-archive");
      
    installIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);     
    // Replaces the owner's contentIntent, so tapping the notification opens the installer for the
    // saved APK.
    this.owner.contentIntent=PendingIntent.getActivity(this.owner.context, 0, installIntent, PendingIntent.FLAG_IMMUTABLE);

    this.owner.notification.setLatestEventInfo(this.owner.context, "下载完成 "+this.owner.appName+".apk", "下载已经完成:"+this.owner.progress+"%", this.owner.contentIntent);
    this.owner.notificationManager.notify(Integer.valueOf(this.owner.adId).intValue(), this.owner.notification);
  }
  
  final GridApkDownloader owner;
}
