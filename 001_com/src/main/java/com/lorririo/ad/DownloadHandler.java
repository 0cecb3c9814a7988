/*
 * Handler that refreshes a download's notification from DownloadThread's fields. Message 0 updates
 * the progress text. Message 1 builds a view intent for the saved APK, wraps it in a PendingIntent
 * and posts the finished notification. Both use the ad id, parsed as an int, as the notification
 * id, so each ad keeps one notification that is replaced in place.
 */
package com.lorririo.ad;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler {

	final DownloadThread host;

	DownloadHandler(DownloadThread thread) {
		super();
		this.host = thread;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {
			host.notification.setLatestEventInfo(host.context, "正在下载 "
					+ host.appName + ".apk", "下载已经完成:" + host.progress + "%",
					host.contentIntent);
			host.notificationManager.notify(
					Integer.valueOf(host.adId).intValue(),
					host.notification);
			break;
		}
		case 1: {
			Intent installIntent = new Intent();
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			installIntent.setAction(Intent.ACTION_VIEW);
			// The APK is expected at savePath, separator, appName.apk.
			Uri data = Uri.fromFile(new File(host.savePath + File.separator
					+ host.appName + ".apk"));
			installIntent.setDataAndType(data,
					"application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			host.contentIntent = PendingIntent.getActivity(host.context, 0,
					installIntent, PendingIntent.FLAG_IMMUTABLE);
			host.notification.setLatestEventInfo(host.context, "下载完成 "
					+ host.appName + ".apk", "下载已经完成:" + host.progress + "%",
					host.contentIntent);
			host.notificationManager.notify(
					Integer.valueOf(host.adId).intValue(),
					host.notification);
			break;
		}
		}
	}
};
