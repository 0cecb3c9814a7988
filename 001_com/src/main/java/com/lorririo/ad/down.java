package com.lorririo.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class down {
    private NotificationManager notificationManager;
    Context context;

    public down(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public final void startDownload(String downloadUrl, String adname, String adLogoUrl, String gader, String filePath) {
        if (downloadUrl != null) {
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.tickerText = "下载";
            Intent localIntent = new Intent();
            localIntent.setFlags(131072);
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, localIntent, 67108864);
            notification.setLatestEventInfo(this.context, "准备下载", "接收数据中,即将下载" + adname, contentIntent);
            this.notificationManager.notify(Integer.valueOf(adLogoUrl).intValue(), notification);
            new GridApkDownloader(this.context, downloadUrl, Integer.valueOf(adLogoUrl), adname, filePath, gader, notification, contentIntent).start();
        }
    }
}
