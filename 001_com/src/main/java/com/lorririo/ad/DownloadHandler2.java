package com.lorririo.ad;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler2 extends Handler {
    final ApkDownloader owner;

    DownloadHandler2(ApkDownloader owner) {
        this.owner = owner;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.owner.notification.setLatestEventInfo(this.owner.context, "正在下载 " + this.owner.appName + ".apk", "下载已经完成:" + this.owner.progress + "%", this.owner.contentIntent);
                this.owner.notificationManager.notify(Integer.valueOf(this.owner.adId).intValue(), this.owner.notification);
                break;
            case 1:
                Intent installInApkChagner = new Intent();
                File file = new File(this.owner.saveDir + File.separator + this.owner.appName + ".apk");
                Intent localIntent = new Intent();
                localIntent.addFlags(268435456);
                localIntent.addFlags(1073741824);
                localIntent.setAction("android.intent.action.VIEW");
                localIntent.setDataAndType(Uri.fromFile(new File(this.owner.saveDir + File.separator + this.owner.appName + ".apk")), "application/vnd.android.package-archive");
                localIntent.addFlags(131072);
                this.owner.contentIntent = PendingIntent.getActivity(this.owner.context, 0, localIntent, 67108864);
                this.owner.notification.setLatestEventInfo(this.owner.context, "下载完成 " + this.owner.appName + ".apk", "下载已经完成:" + this.owner.progress + "%", this.owner.contentIntent);
                this.owner.notificationManager.notify(Integer.valueOf(this.owner.adId).intValue(), this.owner.notification);
                break;
            default:
        }
    }
}
