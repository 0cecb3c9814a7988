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
		if (this.owner.running) {
			this.owner.running = false;
			msg.obj = new StringBuilder(String.valueOf(this.owner.progress))
					.append("..").toString();
		} else {
			this.owner.running = true;
			msg.obj = new StringBuilder(String.valueOf(this.owner.progress))
					.append("...").toString();
		}
		this.owner.notifyHandler.sendMessage(msg);
		if (this.owner.progress == 100) {
			this.owner.progressTimer.cancel();
			this.owner.notifyHandler.sendEmptyMessage(1);
		}
	}
}
