/*
 * Timer task that sends the download progress to ApkDownloader's notifyHandler as what 0, with a
 * suffix that alternates between ".." and "..." on each tick. Once progress reaches 100, it
 * cancels progressTimer and sends what 1.
 */
package com.ad.download;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTicker extends TimerTask {
	final ApkDownloader owner;

	ProgressTicker(ApkDownloader apkDownloader) {
		this.owner = apkDownloader;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 0;
		if (this.owner.twoDots) {
			this.owner.twoDots = false;
			msg.obj = this.owner.progress + "..";
		} else {
			this.owner.twoDots = true;
			msg.obj = this.owner.progress + "...";
		}
		this.owner.notifyHandler.sendMessage(msg);
		// The 100% text goes out before the completion message, so the handler sees both.
		if (this.owner.progress == 100) {
			this.owner.progressTimer.cancel();
			this.owner.notifyHandler.sendEmptyMessage(1);
		}
	}
}
