/*
 * Starts an APK download for one ad. It posts a "preparing" notification whose id is adId, then
 * starts a GridApkDownloader thread that is given that notification and its pending intent.
 * Nothing happens when downloadUrl is null.
 */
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
        // Fetched once here and reused for every download this object starts.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void startDownload(String downloadUrl, String appName, String adId, String trackId, String packageName) {
        if (downloadUrl != null) {
            Notification notification = new Notification();
            notification.icon = android.R.drawable.stat_sys_download_done;
            notification.tickerText = "下载";
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The tap action starts as an empty intent with REORDER_TO_FRONT, wrapped as an
            // immutable PendingIntent.
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notification.setLatestEventInfo(this.context, "准备下载", "接收数据中,即将下载" + appName, contentIntent);
            // adId must be a decimal integer string ("42" gives id 42); anything else makes
            // Integer.valueOf throw before the download thread starts.
            this.notificationManager.notify(Integer.valueOf(adId).intValue(), notification);
            new GridApkDownloader(this.context, downloadUrl, Integer.valueOf(adId), appName, packageName, trackId, notification, contentIntent).start();
        }
    }
}
