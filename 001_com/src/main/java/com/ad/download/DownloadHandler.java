package com.ad.download;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {
	final ApkDownloader owner;
	DownloadHandler(ApkDownloader owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other what values are ignored.
		switch (msg.what) {
		case 0:
			// 变更进度信息
			// 将下载任务加入通知栏
			owner.notification.setLatestEventInfo(owner.context, "正在下载 "+owner.appName,"下载已经完成:" + owner.progress + "%", owner.pendingIntent);
			owner.notificationManager.notify(Integer.valueOf(owner.adId), owner.notification);
			break;
		// 下载完毕后变换通知形式
		case 1:
			// 点击的意图ACTION是安装
			Intent intent =new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(owner.saveDir+File.separator+owner.appName+".apk")), "application/vnd.android.package-archive");        
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);   
			// Replaces the owner's pendingIntent, so any later update keeps the install action.
			owner.pendingIntent = PendingIntent.getActivity(owner.context, 0,
					intent, PendingIntent.FLAG_IMMUTABLE);
			owner.notification.setLatestEventInfo(owner.context, "下载完成 "+owner.appName+".apk",
					"下载已经完成:" + owner.progress + "%", owner.pendingIntent);

			owner.notificationManager.notify(Integer.valueOf(owner.adId), owner.notification);
			break;
		}
	}
}
