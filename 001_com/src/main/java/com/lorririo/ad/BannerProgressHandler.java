package com.lorririo.ad;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class BannerProgressHandler
  extends Handler
{
  BannerProgressHandler(BannerApkDownloader apkDownloader) {
    owner = apkDownloader;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    default:
      return;
    case 0:
      this.owner.notification.setLatestEventInfo(this.owner.context, "正在下载 "+this.owner.appName+".apk", "下载已经完成:"+this.owner.progress+"%", this.owner.contentIntent);
      this.owner.notificationManager.notify(Integer.valueOf(this.owner.adId).intValue(), this.owner.notification);
      return;
    case 1:
    }
    
    new Intent();    
    File file=new File (this.owner.saveDir+File.separator+this.owner.appName+".apk");
    
    Intent intent1=new Intent();
    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent1.setAction(Intent.ACTION_VIEW);
    intent1.setDataAndType(Uri.fromFile(new File(this.owner.saveDir+File.separator+this.owner.appName+".apk")), "application/vnd.android.package-archive");
      
    intent1.addFlags(131072);     
    this.owner.contentIntent=PendingIntent.getActivity(this.owner.context, 0, intent1, 67108864);

    this.owner.notification.setLatestEventInfo(this.owner.context, "下载完成 "+this.owner.appName+".apk", "下载已经完成:"+this.owner.progress+"%", this.owner.contentIntent);
    this.owner.notificationManager.notify(Integer.valueOf(this.owner.adId).intValue(), this.owner.notification);
  }
  
  final BannerApkDownloader owner;
}
