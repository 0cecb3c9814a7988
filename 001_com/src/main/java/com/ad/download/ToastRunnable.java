package com.ad.download;

import android.widget.Toast;

final class ToastRunnable  implements Runnable {
	final ApkDownloader owner;
	ToastRunnable(ApkDownloader owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Posted through uiHandler because a Toast needs a thread with a Looper, not the download
		// thread.
		Toast.makeText(owner.context, "应用已经开始下载", Toast.LENGTH_LONG).show();
	}
}
