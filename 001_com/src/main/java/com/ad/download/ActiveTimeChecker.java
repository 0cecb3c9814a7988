/*
 * Polls, on the timer InstallChecker2 creates, whether the installed ad app appears in recent
 * tasks. On the first hit it marks the ad active on the page and may report an activation. A
 * report needs the "in"+package flag in "dgads" to be 1 and is throttled through timestamps kept
 * in "dgactan".
 */
package com.ad.download;

import android.os.Message;

import com.lorririo.ad.DGActivity;
import com.lorririo.ad.DGConnect;

import java.util.Timer;
import java.util.TimerTask;

final class ActiveTimeChecker extends TimerTask {
	final InstallChecker2 owner;
	private final Timer timer;

	ActiveTimeChecker(InstallChecker2 owner, Timer timer) {
		this.owner = owner;
		this.timer = timer;
	}

	@Override
	public final void run() {
		if (WallboardUtils.isAppRunning(this.owner.packageName) == true) {
			// 本次已经启动广告了。等于0说明是第一次启动
			PrefsStore prefs = new PrefsStore(this.owner.owner.context,
					"dgactan");
			int activecount = prefs.getInt(this.owner.adId + "actcount");
			// When never stored this is the PrefsStore default 1111111111, so the gap below is far
			// above 20000 ms and the first report goes out.
			long acttime_long = prefs.getLong(this.owner.adId + "acttime");

			Message msg = new Message();
			msg.what = 0;
			msg.obj = ("javascript:updateState(" + this.owner.adId + ", 1)");
			DGActivity.updatestate.sendMessage(msg);

			// 判断是否已经上报启动。
			int installStarted = new PrefsStore(this.owner.owner.context, "dgads")
					.getInt("in" + this.owner.packageName);
			if (installStarted == 1) {
				long time_difference = System.currentTimeMillis()
						- acttime_long;
				if (time_difference >= 20000L) {
					// 发送启动通知。
					prefs.setLong(this.owner.adId + "acttime",
							System.currentTimeMillis());

					// 判断是什么方式 做什么处理！　
					if (DGConnect.dcflg == true) {
						long prevSavedTime = new PrefsStore(
								this.owner.owner.context, "dgactan").getLong(
								this.owner.adId + "acttimeann");

						long gapTime = System.currentTimeMillis()
								- prevSavedTime;

						// With dcflg set, this is a second gate against the last successful
						// report: a success 25 s ago gives about 25000, not over 30000, so no
						// report is sent.
						if (gapTime > (1000 * 30)) {
							// adId must parse as a decimal int, or Integer.valueOf throws on the
							// timer thread.
							this.owner.reportActivation(
									Integer.valueOf(this.owner.adId).intValue(),
									activecount, this.owner.trackId);
						}
					} else {
						this.owner.reportActivation(
								Integer.valueOf(this.owner.adId).intValue(),
								activecount, this.owner.trackId);
					}
				}
			}// end installStarted

			// Cancels after the first detection whether or not a report was sent, so each checker
			// reports at most once.
			this.timer.cancel();
		}
	}
}
