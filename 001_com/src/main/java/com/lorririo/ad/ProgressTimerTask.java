/*
 * Sends message 0 with the progress text, alternating two and three trailing dots. At progress 100
 * it cancels its timer and sends message 1, so the handler posts the finished notification.
 */
package com.lorririo.ad;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

	final DownloadThread task;

	ProgressTimerTask(DownloadThread downloadThread) {
		super();
		this.task = downloadThread;
	}

	@Override
	public final void run() {
		final Message message = new Message();
		message.what = 0;
		if (this.task.dotToggle) {
			task.dotToggle = false;
			message.obj = task.progress + ".." + "";
		} else {
			task.dotToggle = true;
			message.obj = task.progress + "..." + "";
		}
		task.uiHandler.sendMessage(message);
		if (task.progress == 100) {
			task.timer.cancel();
			task.uiHandler.sendEmptyMessage(1);
		}
	}
}
