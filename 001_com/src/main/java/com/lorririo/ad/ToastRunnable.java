/*
 * Shows a long toast, using the download thread's context, saying the app download has started.
 */
package com.lorririo.ad;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

	final DownloadThread host;

	ToastRunnable(DownloadThread downloadThread) {
		this.host = downloadThread;
	}

	@Override
	public final void run() {
		Toast.makeText(host.context, "应用已经开始下载", Toast.LENGTH_LONG).show();
	}
}
